/*
 * Inflates a dialog layout into this ConstraintLayout and fills its text views with a title, a
 * device state, an accessory state, a "more" label and the mTvJiTang text. Each constructor
 * inflates the layout before calling init, so init's view lookups find the inflated children. The
 * setters can be called in any order after construction, and each one writes only its own view.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page_new.model.NfcDialogDevStatusEnum
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

open class WasherStateDialogView : ConstraintLayout {
    private var mTvTitle: TextView ?= null
    private var mTvDevState: TextView ?= null
    private var mTvAccessoriesState: TextView ?= null
    private var mTvMore: TextView ?= null
    private var mTvJiTang: TextView ?= null

    constructor(context: Context) : super(context) {
        // Inflating must come before init, because init's findViewById calls search only the
        // children this adds.
        View.inflate(context, R.layout.view_template_dialog_dev_washer_state, this)
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_template_dialog_dev_washer_state, this)
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_template_dialog_dev_washer_state, this)
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {

        mTvTitle = findViewById(R.id.tv_title)
        mTvDevState = findViewById(R.id.tv_dev_state)
        mTvAccessoriesState = findViewById(R.id.tv_accessories_state)
        mTvMore = findViewById(R.id.tv_more)
        mTvJiTang = findViewById(R.id.tv_jitang)

        // The `!!` makes construction throw if the layout has no tv_dev_state, while the other
        // views are only null-checked when used.
        mTvDevState!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
            }
        })
    }

    open fun moreClick() {
    }

    open fun itemClick(position: Int) {}

    fun setJiTang(jitang: String?) {
        mTvJiTang?.setText(jitang)
    }

    fun showTitle(title: String) {
        UIUtils.setText(mTvTitle, title)
    }

    fun showMoreText(text: String) {
       UIUtils.setText(mTvMore, text)
    }

    /**
     * 设置设备状态
     */
    fun setDevState(status: NfcDialogDevStatusEnum) {
        mTvDevState?.setText(status.desc)
        // Both the text and the colour resource come from the enum constant, so adding a constant
        // needs both a desc and a color.
        mTvDevState?.setTextColor(resources.getColor(status.color))
    }

    /**
     * 0:充足，1：有缺失
     */
    fun setAccessoriesState(status: Int) {
        // 0 gives "充足" in green and 1 gives "有缺失" in orange, while any other value, such as 2,
        // leaves the text and colour as they were.
        when (status) {
            0-> {
                mTvAccessoriesState?.setText("充足")
                mTvAccessoriesState?.setTextColor(resources.getColor(R.color.color_01C44D))}
            1-> {
                mTvAccessoriesState?.setText("有缺失")
                mTvAccessoriesState?.setTextColor(resources.getColor(R.color.color_F59A41))}
        }
    }
}
