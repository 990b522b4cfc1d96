/*
 * Displays one publish tab entry as a tappable row with a name label and a count label, both taken
 * from a PublishTabEntity. setData stores the entity and fills the labels. A tap on the inner
 * container reaches onLayoutClick, which hands the stored entity to the listener set through
 * setClickListener.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.publish.PublishTabEntity

class PublishTabListItemView : FrameLayout {
    private val mTvName: TextView
    private val mTvCount: TextView

    interface OnItemClickListener {
        fun onClick(entity: PublishTabEntity)
    }

    private var mLayout: LinearLayout? = null
    private var itemInfo: PublishTabEntity? = null
    private var mOnClickListener: OnItemClickListener? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_publish_tab_listitem, this)
        mLayout = findViewById(R.id.layout_container)
        mTvName = findViewById(R.id.tv_name)
        mTvCount = findViewById(R.id.tv_count)
        // Only the container inside the inflated layout is clickable. If the layout lacks
        // layout_container, mLayout stays null and taps do nothing.
        mLayout?.setOnClickListener { onLayoutClick(it) }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_publish_tab_listitem, this)
        mLayout = findViewById(R.id.layout_container)
        mTvName = findViewById(R.id.tv_name)
        mTvCount = findViewById(R.id.tv_count)
        mLayout?.setOnClickListener { onLayoutClick(it) }

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_publish_tab_listitem, this)
        mLayout = findViewById(R.id.layout_container)
        mTvName = findViewById(R.id.tv_name)
        mTvCount = findViewById(R.id.tv_count)
        mLayout?.setOnClickListener { onLayoutClick(it) }

    }

    private fun onLayoutClick(view: View) {
        // Before setData runs, the listener gets a new default PublishTabEntity instead of null.
        // With no listener set, the tap is ignored.
        mOnClickListener?.onClick(itemInfo ?: PublishTabEntity())
    }

    fun setClickListener(listener: OnItemClickListener) {
        mOnClickListener = listener
    }

    fun setData(data: PublishTabEntity) {
        this.itemInfo = data
        UIUtils.setText(mTvName, data.title)
        // The count gets the 篇 suffix with no space, so a count of 12 shows as "12篇".
        UIUtils.setText(mTvCount, "${data.count}篇")
    }
}
