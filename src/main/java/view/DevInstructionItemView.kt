/*
 * A list row that shows an instruction entry's name and, when there is one, its version as a tag.
 * Each constructor inflates view_dev_instuction_listitem with full width and content height.
 * setData fills both text views from the entry and keeps that entry in mData. A nested interface
 * declares a click callback that receives the whole entity.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.torsavio.component_service.R
import data.DevInstructionEntity

class DevInstructionItemView : FrameLayout {
    private val mTvName: TextView
    private val mTvTab: TextView
    /**
     * Holds the entry from the most recent setData call, replaced on every bind.
     */
    private var mData: DevInstructionEntity? = null

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        inflate(context, R.layout.view_dev_instuction_listitem, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        mTvName = findViewById(R.id.tv_title)
        mTvTab = findViewById(R.id.tv_tab)
    }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_dev_instuction_listitem, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        mTvName = findViewById(R.id.tv_title)
        mTvTab = findViewById(R.id.tv_tab)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_dev_instuction_listitem, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        mTvName = findViewById(R.id.tv_title)
        mTvTab = findViewById(R.id.tv_tab)

    }


    /**
     * Sets both the name and the tag visibility on every call, so a recycled row never keeps
     * values from its previous entry.
     */
    public fun setData(position: Int, entry: DevInstructionEntity) {
        mData = entry
        // A null name clears the text, so nothing from an earlier bind stays on screen.
        if (entry.name != null) {
            mTvName.text = entry.name
        } else {
            mTvName.text = ""
        }
        // A null or empty version hides the tag with GONE, so it takes no space. For example, ""
        // hides it, and "V2" shows a tag reading V2.
        if (entry.version != null && !entry.version.equals("")) {
            mTvTab.visibility = VISIBLE
            mTvTab.text = entry.version
        } else {
            mTvTab.visibility = GONE
        }
    }

    /**
     * Callback contract that passes the bound entity itself rather than a position.
     */
    interface onClickListener {
        fun onClick(entity: DevInstructionEntity)
    }
}
