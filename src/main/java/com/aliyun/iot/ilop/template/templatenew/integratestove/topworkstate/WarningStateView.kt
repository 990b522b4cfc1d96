/*
 * Shows a label and a state value. init inflates view_warning_state and keeps its tv_label and
 * tv_state text views, and showStateValue writes both through UIUtils.setText.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils

class WarningStateView : ConstraintLayout {

    private val mTvLabel: AppCompatTextView
    private val mTvState: AppCompatTextView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Runs after whichever constructor is used, so both text views are set before showStateValue
     * can be called.
     */
    init {
        inflate(context, R.layout.view_warning_state, this)
        mTvLabel = findViewById(R.id.tv_label)
        mTvState = findViewById(R.id.tv_state)
    }

    fun showStateValue(label: String, text: String) {
        UIUtils.setText(mTvLabel, label)
        UIUtils.setText(mTvState, text)
    }
}
