/*
 * Sets this ConstraintLayout's background to a left-selected or right-selected double-box
 * drawable, chosen in showDoubleBoxState, while the four constructors only forward to
 * ConstraintLayout.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.model.BoxWorkStateEntity
import com.aliyun.iot.ilop.horizontal_page.util.AiDeviceUtil

class DoubleBoxBackgroundView : ConstraintLayout {

    fun showDoubleBoxState(isLeft: Boolean, leftWorkingInfo: BoxWorkStateEntity, rightWorkingInfo: BoxWorkStateEntity) {
        val isLWorking = AiDeviceUtil.isStateWorking(leftWorkingInfo.workState)
        val isRWorking = AiDeviceUtil.isStateWorking(rightWorkingInfo.workState)
        // The drawable depends only on isLeft: for example isLeft=false picks the right-select
        // drawable whatever workState either box entity holds.
        if (isLeft) {
            this.setBackgroundResource(R.drawable.device_double_box_left_select)
        } else {
            this.setBackgroundResource(R.drawable.device_double_box_right_select)
        }
    }


    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int):super(context, attrs, defStyleAttr, defStyleRes)

}
