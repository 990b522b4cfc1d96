/*
 * Base view for the assisted temperature cells. It inflates the shared layout, holds its label and
 * value text views, and turns any tap on the view into a call to the subclass's toSetTempControl.
 * Subclasses push state in through showTitle and showTempText.
 */
package com.aliyun.iot.ilop.template.integratedstove.tempcontrol

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 辅助控温view
 * */
abstract class AssistTempControlView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    // The layout must be inflated before the views below are looked up
    init {
        ViewGroup.inflate(context, R.layout.view_template_assist_temp_control, this)
    }

    private val mTvTempState: TextView = findViewById(R.id.tv_value)
    private val mTvTitle: TextView = findViewById(R.id.tv_label)

    /**
     * The whole view is the click target, so a tap anywhere on the cell reaches toSetTempControl.
     */
    init {
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                toSetTempControl()
            }
        })
    }


    /**
     * 设置控温页面
     * */
    abstract fun toSetTempControl()

    /**
     * When on, it shows the side name and temperature in the darker font colour: isOn true, temp
     * 180 and sideText "右灶" give "右灶180℃". When off, it shows a grey prompt built from sideText
     * and ignores temp.
     */
    fun showTempText(isOn: Boolean, temp: Int, sideText: String, defaultLabel: String) {
        if (isOn) {
            mTvTempState.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
            UIUtils.setText(mTvTempState, "$sideText${temp}℃")
        } else {
            mTvTempState.setTextColor(context.resources.getColor(R.color.color_B2B2B2))
            UIUtils.setText(mTvTempState, "点击设置${sideText}烹饪温度")
        }
    }

    fun showTitle(text: String) {
        UIUtils.setText(mTvTitle, text)
    }
}
