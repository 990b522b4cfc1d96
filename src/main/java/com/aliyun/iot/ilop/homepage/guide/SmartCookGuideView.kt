package com.aliyun.iot.ilop.homepage.guide

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Guide card of the beginner's guide: "智能烹饪", with a line on how to use it.
 */
class SmartCookGuideView : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = VERTICAL
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply {
            text = "智能烹饪"
            setTextColor(0xFFFFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        })
        addView(TextView(context).apply {
            text = "在菜谱详情中选择已绑定的设备，一键下发烹饪参数。"
            setTextColor(0xFFB3B3B3.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        })
    }
}
