/*
 * Shows one error entry as a title line and a content line, inflated from
 * view_device_horizon_error_item into this ConstraintLayout. Each of the four constructors
 * inflates the same layout and looks up tv_title and tv_content, so the two text fields are set
 * whichever constructor runs, before setText can be called.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils

class ErrorItemView : ConstraintLayout {


    /**
     * Non-null vals assigned in every constructor, so the inflated layout must provide views with
     * ids tv_title and tv_content.
     */
    private val mTitle: AppCompatTextView
    private val mContent: AppCompatTextView


    /**
     * Inflating with this as the root attaches the layout's views as children, which is what lets
     * the findViewById calls below find them.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_device_horizon_error_item, this)
        mTitle = findViewById(R.id.tv_title)
        mContent = findViewById(R.id.tv_content)
    }

    /**
     * Writes through UIUtils.setText: title goes to tv_title and content to tv_content, and a
     * later call replaces both.
     */
    fun setText(title: String, content: String) {
        UIUtils.setText(mTitle, title)
        UIUtils.setText(mContent, content)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_device_horizon_error_item, this)
        mTitle = findViewById(R.id.tv_title)
        mContent = findViewById(R.id.tv_content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_device_horizon_error_item, this)
        mTitle = findViewById(R.id.tv_title)
        mContent = findViewById(R.id.tv_content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_device_horizon_error_item, this)
        mTitle = findViewById(R.id.tv_title)
        mContent = findViewById(R.id.tv_content)
    }

}
