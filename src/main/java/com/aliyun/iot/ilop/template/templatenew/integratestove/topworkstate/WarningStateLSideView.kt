/*
 * Base view for the left-side hints. Its init inflates view_lside_hint into this LinearLayout and
 * keeps the door-open frame, its text and the lack-water frame. The two show methods only toggle
 * and relabel those children. It holds no device state, and a subclass decides when to call them.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.renlano.huofen.util.SizeUtils

open class WarningStateLSideView : LinearLayout {

    private val mFlDoorOpen: FrameLayout
    private val mTvDoorOpen: TextView
    private val mFlLackWater: FrameLayout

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

    init {
        inflate(context, R.layout.view_lside_hint, this)
        mFlDoorOpen = findViewById(R.id.fl_door_open)
        mTvDoorOpen = findViewById(R.id.tv_door_state)
        mFlLackWater = findViewById(R.id.fl_lack_water)
    }

    /**
     * The code picks the text and size: "1" labels the left door, "2" the right door, and anything
     * else a generic door. Width is 128dp for the first two and 115dp otherwise, all 44dp high
     * with a 15dp bottom margin. When show is false only visibility changes, so the last text and
     * size stay.
     */
    fun showDoorOpen(show: Boolean, doorOpen: String) {
        mFlDoorOpen.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            if ("1" == doorOpen){
                mTvDoorOpen.text = "左腔门未关"
                var params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(128f), SizeUtils.dp2px(44f))
                params.setMargins(0,0,0,SizeUtils.dp2px(15f))
                mFlDoorOpen.layoutParams = params
            }else if("2" == doorOpen) {
                mTvDoorOpen.text = "右腔门未关"
                var params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(128f), SizeUtils.dp2px(44f))
                params.setMargins(0,0,0,SizeUtils.dp2px(15f))
                mFlDoorOpen.layoutParams = params
            }else {
                mTvDoorOpen.text = "腔门未关"
                var params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(115f), SizeUtils.dp2px(44f))
                params.setMargins(0,0,0,SizeUtils.dp2px(15f))
                mFlDoorOpen.layoutParams = params
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden frame takes no space in the layout.
     */
    fun showLackWater(show: Boolean) {
        mFlLackWater.visibility = if (show) View.VISIBLE else View.GONE
    }
}
