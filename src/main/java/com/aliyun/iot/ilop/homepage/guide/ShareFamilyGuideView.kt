package com.aliyun.iot.ilop.homepage.guide

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Guide card of the beginner's guide: "共享给家人", with a line on how to use it.
 */
class ShareFamilyGuideView : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = VERTICAL
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply {
            text = "共享给家人"
            setTextColor(0xFFFFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        })
        addView(TextView(context).apply {
            text = "在设备设置中选择“共享设备”，家人扫码即可一起控制设备。"
            setTextColor(0xFFB3B3B3.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        })
    }
}
