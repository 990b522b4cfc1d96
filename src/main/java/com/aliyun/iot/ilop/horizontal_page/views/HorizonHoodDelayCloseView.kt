/*
 * Shows a single-line notice that the range hood will turn off after a delay, and hides itself
 * when no delay remains.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils

/**
 * 烟机延时关闭的提示view
 */
class HorizonHoodDelayCloseView : ConstraintLayout {
    private val mTipsView: AppCompatTextView

    /**
     * All constructors inflate the same layout and bind the tips text view.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.horizon_hood_delay_view, this)
        mTipsView = findViewById(R.id.tv_tips)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        inflate(context, R.layout.horizon_hood_delay_view, this)
        mTipsView = findViewById(R.id.tv_tips)
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        inflate(context, R.layout.horizon_hood_delay_view, this)
        mTipsView = findViewById(R.id.tv_tips)
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int, styleRes: Int) : super(
        context,
        attr,
        defStyleAttr,
        styleRes
    ) {
        inflate(context, R.layout.horizon_hood_delay_view, this)
        mTipsView = findViewById(R.id.tv_tips)
    }

    /**
     * Zero or negative minutes hide the view and leave its old text in place. A positive value
     * shows it, so 5 gives 烟机延时运行5分钟后关闭.
     */
    fun showHoodDelay(value: Int) {
        if(value <= 0) {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        UIUtils.setText(mTipsView, "烟机延时运行${value}分钟后关闭")
    }

}
