/*
 * Abstract ConstraintLayout base for a right-stove row that shows a label and a tappable timer
 * text. Each constructor inflates the same layout into itself, looks up both text views and routes
 * taps on the timer text through OnMultiClickListener to clickToSetOneKeyStartCookTimer. A
 * subclass supplies that click action and initText, and it drives the display through the text and
 * colour setters.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 一键烹饪
 */
abstract class StoveTimerOneKeyStartCookView : ConstraintLayout {
    /**
     * Both views are non-null vals, so each constructor must inflate the layout before calling
     * findViewById on them.
     */
    private val mTvTimer: AppCompatTextView
    private val mTvLable: AppCompatTextView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_rightstove_timer_one_key_start_cook, this)
        mTvTimer = this.findViewById(R.id.tv_one_key_start_cook);
        mTvLable = this.findViewById(R.id.dev_rightstove_one_key_start_cook_tv);
        mTvTimer.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickToSetOneKeyStartCookTimer()
            }
        })
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        inflate(context, R.layout.view_template_rightstove_timer_one_key_start_cook, this)
        mTvTimer = this.findViewById(R.id.tv_one_key_start_cook);
        mTvLable = this.findViewById(R.id.dev_rightstove_one_key_start_cook_tv);
        mTvTimer.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickToSetOneKeyStartCookTimer()
            }
        })
    }

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        inflate(context, R.layout.view_template_rightstove_timer_one_key_start_cook, this)
        mTvTimer = this.findViewById(R.id.tv_one_key_start_cook);
        mTvLable = this.findViewById(R.id.dev_rightstove_one_key_start_cook_tv);
        mTvTimer.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickToSetOneKeyStartCookTimer()
            }
        })
    }

    /**
     * Called when the timer text is tapped, and the subclass decides what that tap does.
     */
    abstract fun clickToSetOneKeyStartCookTimer();

    /**
     * Open so that a subclass can change how the text is shown. The base version writes it to the
     * timer view through UIUtils.setText.
     */
    open fun showTimerText(text: String) {
        UIUtils.setText(mTvTimer,text)
    }

    /**
     * Colours only the timer text, while setLabelStateColor colours the label.
     */
    fun setTimerStateColor(color:Int) {
        mTvTimer.setTextColor(color);
    }

    fun setLabelStateColor(color:Int) {
        mTvLable.setTextColor(color);
    }

    fun setLabelText(text:String) {
        UIUtils.setText(mTvLable, text);
    }

    /**
     * Left to the subclass. No constructor here calls it, so the subclass chooses when the label
     * is written.
     */
    abstract fun initText()
}
