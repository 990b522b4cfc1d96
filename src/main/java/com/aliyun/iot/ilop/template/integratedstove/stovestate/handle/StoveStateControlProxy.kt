/*
 * Implements IStoveStateControl by forwarding every call to one handler, chosen from the product
 * key when the proxy is constructed.
 */
package com.aliyun.iot.ilop.template.integratedstove.stovestate.handle

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice

class StoveStateControlProxy(val productKey: String, val mDevice: CommonMarsDevice) :
    IStoveStateControl {

    // 两个分支目前使用同一实现
    private val handle: IStoveStateControl = when (productKey) {
        DeviceInfoEnum.E70BCZ01.productKey, DeviceInfoEnum.E70BC01.productKey -> StoveStateControlTypeTwoImpl(
            productKey,
            mDevice
        )
        else -> {
            StoveStateControlTypeTwoImpl(productKey, mDevice)
        }
    }

    override fun closeLeftStove() {
        handle.closeLeftStove()
    }

    override fun closeRightStove() {
        handle.closeRightStove()
    }

    /**
     * The handler attaches its device properties listener in its own constructor, not here;
     * removeListener detaches it.
     */
    override fun listenerStoveState(listener: OnStoveListener) {
        handle.listenerStoveState(listener)

    }

    override fun removeListener() {
        handle.removeListener()
    }
}
