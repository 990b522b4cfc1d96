/*
 * Controls the range hood for models that take the smart state from the SmartSmokeSwitch property,
 * reusing device properties and listener fields inherited from RangeHoodImplTypeTwoImpl. While the
 * smart switch is on, both the initial push and the change callbacks report the speed as the STOP
 * value instead of the actual hood speed. Listeners should be registered through the listener
 * methods before initProxy, which pushes the current speed, smart state and delay time to
 * whichever listeners are set.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum

open class RangeHoodImplTypeThreeImpl(productKey: String,mDevice: CommonMarsDevice) : RangeHoodImplTypeTwoImpl(productKey,mDevice) {

    override fun getHoodSpeed(): Int {
        return hoodSpeedImpl.state.value
    }

    override fun initProxy() {
        // Example: with the hood at the MIDD value and the switch on, listeners get STOP. With the
        // switch off they get MIDD.
        var speed: Int = hoodSpeedImpl.state.value
        if (smartSmokeSwitchImpl.state.businessValue) {
            speed = HoodSpeedEnum.STOP.value
        }
        hoodSpeedListener?.onSpeedChange(smartSmokeSwitchImpl.state.businessValue, speed)
        smartStateListener?.onSmartStateChange(smartSmokeSwitchImpl.state.businessValue, speed)
        hoodOffLeftTimeListener?.onDelayTime(hoodOffLeftTime.state)
    }

    override fun listenerHoodDelayTime(listener: OnDelayTimeListener) {
        hoodOffLeftTimeListener = listener
        // Each call replaces the stored callback reference and adds another callback to
        // hoodOffLeftTime, so calling twice registers two.
        onDelayChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                listener?.onDelayTime(data)
            }
        }
        hoodOffLeftTime.addOnParamChangeListener(onDelayChangeListener!!)
    }

    override fun listenerSmartState(listener: OnSmartStateListener) {
        smartStateListener = listener
        onSmartChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                var speed: Int = hoodSpeedImpl.state.value
                if (data.businessValue) {
                    speed = HoodSpeedEnum.STOP.value
                }
                listener?.onSmartStateChange(data.businessValue, speed)
            }
        }
        // Only the most recent onSmartChangeListener is kept, so releaseListener removes just that
        // one.
        smartSmokeSwitchImpl.addOnParamChangeListener(onSmartChangeListener!!)
    }

    /** This class listens on SmartSmokeSwitch rather than SmartSmokeValid. */
    override fun releaseListener() {
        super.releaseListener()
        onSmartChangeListener?.let { smartSmokeSwitchImpl.removeOnParamChangeListener(it) }
    }

    /**
     * Sends only when the requested state differs from the smart smoke switch. When enabling,
     * SmartSmokeSwitch and SysPower are written together in one request.
     */
    override fun sendSmartState(enabled: Boolean) {
        // Example: if the switch is already on and enabled is true, no request is sent. Disabling
        // sends a map with only SmartSmokeSwitch.
        if (enabled != smartSmokeSwitchImpl.state.businessValue) {
            val data: HashMap<String, Any> = HashMap()
            data["SmartSmokeSwitch"] = if (enabled) SwitchEnum.ON.value else SwitchEnum.OFF.value
            if (enabled) data["SysPower"] = SwitchEnum.ON.value
            // The completion result is not inspected, so a failed write goes unreported.
            mDevice.setProperties(data, object : IPanelCallback {
                override fun onComplete(success: Boolean, result: Any?) {

                }

            })
        }
    }
}
