/*
 * Shows a single switch for the device's tablewear setting and keeps it in step with the device in
 * both directions. When the user flips the switch, the new state is sent through the handle given
 * to initHandle. showAfterWashState moves the switch when the device reports its state. Until
 * initHandle is called, flipping the switch changes only the switch and sends nothing.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

import androidx.appcompat.widget.LinearLayoutCompat

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService

class WasherAfterWashStateView : LinearLayoutCompat {
    /**
     * Stays null until initHandle runs, and every device call below is skipped while it is null.
     */
    private var mHandle: IWasherDeviceService? = null
    private lateinit var mSwitch: Switch

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_after_wash_ai, this)
        mSwitch = findViewById(R.id.switch_wear)
        // The guard skips the command when the device already reports this state, so syncing the
        // switch through showAfterWashState does not echo it back. With no handle, null != isChecked is
        // always true, and setAfterWashState then sends nothing.
        mSwitch.setOnCheckedChangeListener { button, isChecked ->
            if (mHandle?.isOpenTableWear != isChecked) {
                setAfterWashState(isChecked)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_after_wash_ai, this)
        mSwitch = findViewById(R.id.switch_wear)
        mSwitch.setOnCheckedChangeListener { button, isChecked ->
            if (mHandle?.isOpenTableWear != isChecked) {
                setAfterWashState(isChecked)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_after_wash_ai, this)
        mSwitch = findViewById(R.id.switch_wear)
        mSwitch.setOnCheckedChangeListener { button, isChecked ->
            if (mHandle?.isOpenTableWear != isChecked) {
                setAfterWashState(isChecked)
            }
        }
    }

    /**
     * Call this before the user can reach the switch, because toggles made earlier are never
     * re-sent.
     */
    fun initHandle(handle: IWasherDeviceService) {
        mHandle = handle
    }

    /**
     * 设置贴餐具识别模式
     */
    fun setAfterWashState(state: Boolean) {
        // The callback ignores its result, so if the command fails the switch keeps showing the
        // new state until the next showAfterWashState call.
        mHandle?.setAttachTableWearState(state, object : IPanelCallback {
            override fun onComplete(aBoolean: Boolean, o: Any?) {
            }
        })
    }

    /**
     * 贴餐具识别状态同步
     */
    fun showAfterWashState(state: Boolean) {
        // Setting isChecked fires the change listener only when the value actually changes, so
        // repeating the current state sends nothing.
        mSwitch.isChecked = state
    }
}
