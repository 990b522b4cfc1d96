/*
 * Shows a device's online or offline label as text with a small dot drawn to its left. Each of the
 * three constructors sets up the same 4 dp dot, and callers then switch the label with
 * setOnlineState.
 */
package com.aliyun.iot.ilop.template.common

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.aliyun.iot.ilop.R
import com.renlano.huofen.util.SizeUtils

class OnlineStateTextCell : AppCompatTextView {

    constructor(context: Context) : super(context) {
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set
        // first to a 4 dp square; the !! throws if the resource cannot be loaded.
        ContextCompat.getDrawable(getContext(), R.drawable.device_icon_white_dot)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
        }.let {
            setCompoundDrawables(it, null, null, null)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ContextCompat.getDrawable(getContext(), R.drawable.device_icon_white_dot)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
        }.let {
            setCompoundDrawables(it, null, null, null)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ContextCompat.getDrawable(getContext(), R.drawable.device_icon_white_dot)!!.apply {
            setBounds(0, 0, SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
        }.let {
            setCompoundDrawables(it, null, null, null)
        }
    }


    public fun setOnlineState(isOnline: Boolean) {
        // Only the text changes, and the dot stays the same for both states.
        text = if (isOnline) "在线" else "离线"
    }
}
