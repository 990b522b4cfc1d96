/*
 * Picks an IAssistTempControl for a product key and forwards requests to start assisted control to
 * it. The other interface calls are answered here and never reach the chosen implementation.
 */
package com.aliyun.iot.ilop.template.integratedstove.tempcontrol

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice

class AssistTempControlProxy(val productKey: String, val mDevice: CommonMarsDevice) : IAssistTempControl {


    /**
     * Both named product keys and every other key get a CommonAssistTempImpl, so the branch makes
     * no difference to the result.
     */
    private val handle: IAssistTempControl = when (productKey) {
        DeviceInfoEnum.E70BCZ01.productKey, DeviceInfoEnum.E70BC01.productKey -> {
            CommonAssistTempImpl(productKey, mDevice)
        }
        else -> {
            CommonAssistTempImpl(productKey, mDevice)
        }
    }

    override fun listenerLeftAssistTemp(listener: OnAssistTempListener) {
    }

    override fun listenerRightAssistTemp(listener: OnAssistTempListener) {
    }

    override fun startAssistTemp(temp: Int) {
        handle.startAssistTemp(temp)
    }

    override fun closeAssistTemp() {
    }

    /**
     * These are fixed answers, off and 0, whatever the device state.
     */
    override fun getRightControlState(): Boolean = false

    override fun getRightDefineTemp(): Int = 0
}
