/*
 * A Tangram cell view with a title, an icon and a next indicator that becomes highlighted when
 * tapped. Its Tangram lifecycle callbacks are empty, so no cell data reaches the views and only
 * the click handler changes their state.
 */
package com.aliyun.iot.ilop.template.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class SelectLineCell : LinearLayout, ITangramViewLifeCycle {

    private lateinit var mTextView: TextView
    private lateinit var mIconView: ImageView
    private lateinit var mJumpIcon: ImageView
    private var jumpUrl: String? = null

    private var isSelect: Boolean = false

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)  {
        initView()
    }

    fun initView() {
        inflate(context, R.layout.view_template_selectedline, this)
        mTextView = findViewById(R.id.tv_template_title)
        mIconView = findViewById(R.id.iv_icon)
        mJumpIcon = findViewById(R.id.tv_template_next)
        // A tap only selects; tapping a line that is already selected does nothing.
        setOnClickListener {
            if (!isSelect) {
                selectItem(true)
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {

    }

    override fun postUnBindView(cell: BaseCell?) {
    }

    override fun cellInited(cell: BaseCell?) {

    }

    /**
     * When selected, the line shows the next icon on the primary color background; otherwise it
     * uses a white background and hides the icon with GONE so the icon takes no space.
     */
    private fun selectItem(isSelect: Boolean) {
        this.isSelect = isSelect
        if (isSelect) {
            mJumpIcon.visibility = View.VISIBLE
            setBackgroundResource(R.color.hxr_color_primary)
        } else {
            setBackgroundResource(R.color.hxr_color_white)
            mJumpIcon.visibility = View.GONE
        }
    }
}
