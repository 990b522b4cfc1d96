/*
 * One titled row of failure text, used as a child of the failure panel. Every constructor inflates
 * view_fail_reason and binds the title and content views, and showReason fills both.
 */
package com.aliyun.iot.ilop.changebind.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils

class FailReasonItemView : FrameLayout {

    private val mTitle: AppCompatTextView
    private val mContent: AppCompatTextView

    constructor(context: Context) : super(context) {

        FrameLayout.inflate(context, R.layout.view_fail_reason, this)

        mTitle = findViewById(R.id.tv_title)
        mContent = findViewById(R.id.tv_content)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        FrameLayout.inflate(context, R.layout.view_fail_reason, this)

        mTitle = findViewById(R.id.tv_title)
        mContent = findViewById(R.id.tv_content)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        FrameLayout.inflate(context, R.layout.view_fail_reason, this)

        mTitle = findViewById(R.id.tv_title)
        mContent = findViewById(R.id.tv_content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {

        FrameLayout.inflate(context, R.layout.view_fail_reason, this)

        mTitle = findViewById(R.id.tv_title)
        mContent = findViewById(R.id.tv_content)
    }

    /**
     * The reason is a string resource id, not text. setText(Int, BufferType) loads it from
     * resources, and SPANNABLE keeps the stored text spannable so spans can be applied later. An
     * id with no matching resource makes the lookup throw.
     */
    fun showReason(title: String, reason:Int) {
        UIUtils.setText(mTitle, title)
        mContent.setText(reason, TextView.BufferType.SPANNABLE)
    }
}
