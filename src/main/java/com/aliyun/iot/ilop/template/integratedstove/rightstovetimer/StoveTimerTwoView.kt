/*
 * Abstract timer row for a stove. It inflates a layout holding a timer text, a switch and a label,
 * and turns user taps into calls on the subclass hooks openSwitch and closeSwitch. A tap does not
 * leave the switch on: the subclass decides what to do, then shows the device state through
 * setSwitch. The timer text, label text and label colour are set from outside through the setters.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

abstract class StoveTimerTwoView : ConstraintLayout {
    private val mTvTimer: AppCompatTextView
    private val mSwitch: Switch
    private val mTvLable: AppCompatTextView

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    init {
        ViewGroup.inflate(getContext(), R.layout.view_template_rightstove_timer_two, this)
        mTvTimer = findViewById<AppCompatTextView>(R.id.tv_timer)
        mSwitch = findViewById<Switch>(R.id.switch_btn)
        mTvLable = findViewById<AppCompatTextView>(R.id.dev_rightstove_tv)
        // A Switch flips isChecked before this listener runs, so "checked" here means the user
        // tried to turn it on. The switch is reset to off, and only a later setSwitch(true) shows
        // it on, for example once a timer has really been set.
        mSwitch.setOnClickListener {
            if (mSwitch.isChecked) {
                mSwitch.isChecked = false
                openSwitch()
            } else {
                closeSwitch()
            }
        }
        mTvTimer.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                openSwitch()
            }

        })
    }

    abstract fun initText()

    open fun showTimerText(text: String) {
        UIUtils.setText(mTvTimer, text)
    }

    fun setLabelText(text: String) {
        UIUtils.setText(mTvLable, text)
    }

    fun setLabelStateColor(color: Int) {
        mTvLable.setTextColor(color)
    }

    fun setSwitch(open: Boolean) {
        mSwitch.isChecked = open
    }

    abstract fun openSwitch()
    abstract fun closeSwitch()

}
