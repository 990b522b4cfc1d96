/*
 * Implements IAssistTempControl for one product key and device. AssistTempControlProxy creates it
 * as its handle for every product key and forwards startAssistTemp to it.
 */
package com.aliyun.iot.ilop.template.integratedstove.tempcontrol

import com.aliyun.iot.ilop.device.CommonMarsDevice

class CommonAssistTempImpl(val productKey: String, val mDevice: CommonMarsDevice) : IAssistTempControl {

    override fun startAssistTemp(temp: Int) {
        TODO("Not yet implemented")
    }

    override fun closeAssistTemp() {
        TODO("Not yet implemented")
    }

    override fun getRightControlState(): Boolean = TODO("Not yet implemented")

    override fun getRightDefineTemp(): Int = TODO("Not yet implemented")

    override fun listenerLeftAssistTemp(listener: OnAssistTempListener) {
        TODO("Not yet implemented")
    }

    override fun listenerRightAssistTemp(listener: OnAssistTempListener) {
        TODO("Not yet implemented")
    }
}
