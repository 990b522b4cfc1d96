/*
 * Adapts a range hood whose speed property also encodes an automatic cruise mode, building on
 * RangeHoodImplTypeTwoImpl. Any raw speed above HIGH_FIRE's value becomes smartState true with
 * speed 0 before it reaches the speed or smart-state listeners. The same mapping is used by the
 * one-time push in initProxy and by the change listener that listenerHoodSpeed installs. Cruise
 * on/off is written to the device's HoodAutoCruise property and is refused with a toast while the
 * hood is stopped.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodAutoCruiseImpl
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.view.toast.ToastHelper

class X8BC01RangHoodImpl(productKey: String, mDevice: CommonMarsDevice) :
    RangeHoodImplTypeTwoImpl(productKey, mDevice) {
    /**
     * Looked up once at construction, and the cast requires the device to hold this parameter as a
     * HoodAutoCruiseImpl.
     */
    private val hoodAutoCruise: HoodAutoCruiseImpl =
        mDevice.getParamImpl("HoodAutoCruise") as HoodAutoCruiseImpl

    /**
     * Replays the current speed to whichever listeners are already set, skipping null ones. A
     * speed at or below HIGH_FIRE's value passes through unchanged with smartState false.
     */
    override fun initProxy() {
        var hoodSpeed = hoodSpeedImpl.state.value
        var smartState = false
        if (hoodSpeed > HoodSpeedEnum.HIGH_FIRE.value){
            smartState = true
            hoodSpeed = 0
        }
        hoodSpeedListener?.onSpeedChange(smartState,hoodSpeed)
        smartStateListener?.onSmartStateChange(smartState, hoodSpeed)
        hoodOffLeftTimeListener?.onDelayTime(hoodOffLeftTime.state)
    }


    override fun listenerHoodSpeed(listener: OnHoodSpeedListener) {
        hoodSpeedListener = listener
        onSpeedChangeListener = object :
            OnParamChangeListener<HoodSpeedEnum> {
            override fun onChange(paramName: String, data: HoodSpeedEnum) {
                var hoodSpeed = data.value
                var smartState = false
                if (hoodSpeed > HoodSpeedEnum.HIGH_FIRE.value){
                    smartState = true
                    hoodSpeed = 0
                }
                // The smart-state listener is told before the speed listener on every change.
                smartStateListener?.onSmartStateChange(smartState, hoodSpeed)
                listener.onSpeedChange(smartState, hoodSpeed)
            }

        }
        // The !! holds because the field was assigned just above.
        hoodSpeedImpl.addOnParamChangeListener(onSpeedChangeListener!!)
    }

    override fun listenerSmartState(listener: OnSmartStateListener) {
        smartStateListener = listener
    }

    override fun sendSmartState(isOn: Boolean) {
        // Only STOP blocks the request, and any running speed, including cruise, lets it through.
        if (hoodSpeedImpl.state == HoodSpeedEnum.STOP) {
            ToastHelper.toast("烟机未开启，无法开启巡航档位")
        } else {
            hoodAutoCruise.sendState(if (isOn) SwitchEnum.ON else SwitchEnum.OFF)
        }
    }

    /**
     * This overload only shows a toast, and nothing is sent to the device nor reported to the
     * listener.
     */
    override fun sendSmartState(isOn: Boolean, listener: OnDeviceActionListener?) {
        ToastHelper.toast("功能暂无使用")
    }
    override fun getAutoSpeedText():String{
        return "自动巡航"
    }
}
