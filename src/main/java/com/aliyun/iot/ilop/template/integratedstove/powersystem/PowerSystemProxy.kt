/*
 * Implements the power-switch interface by delegating to a SingleBoxPowerImpl built from the same
 * product key and device. Sending a power state and registering a listener are passed straight
 * through to it.
 */
package com.aliyun.iot.ilop.template.integratedstove.powersystem

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum

class PowerSystemProxy(val productKey: String, val mDevice: CommonMarsDevice)
    : IPowerSystemProxy {

    /**
     * Created along with the proxy, so the delegate reads its oven-state property from the device
     * at proxy construction time.
     */
    private val handler: IPowerSystemProxy = SingleBoxPowerImpl(productKey, mDevice)
    override fun getPowerState(): Boolean = TODO("Not yet implemented")

    override fun sendPowerState(powerState: Boolean) {
        return handler.sendPowerState(powerState)
    }


    override fun setPowerListener(listener: OnParamChangeListener<SwitchEnum>) {
        handler.setPowerListener(listener)
    }

}
