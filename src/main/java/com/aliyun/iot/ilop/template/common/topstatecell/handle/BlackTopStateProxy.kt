/*
 * Chooses one top-state handler from the device's product key at construction and passes each
 * overridden call straight to it, so callers use one type for every device.
 */
package com.aliyun.iot.ilop.template.common.topstatecell.handle

import android.content.Context

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice

class BlackTopStateProxy(
    val productKey: String,
    val mDevice: CommonMarsDevice,
    val mProductType: String = "",
) : ITopStateHandler {

    /**
     * Chosen once and never reassigned. Any key not listed, including an empty one, goes to
     * CommonBlackTopStateImpl, the only branch given mProductType.
     */
    private val handler: ITopStateHandler = when (productKey) {
        DeviceInfoEnum.X50BCZ.productKey -> X50BCZTopStateImpl(mDevice)
        // D60 and D75 share the washer handler and differ only by the productKey passed in.
        DeviceInfoEnum.D60.productKey -> CommonWasherTopStateImpl(productKey, mDevice)
        DeviceInfoEnum.D75.productKey -> CommonWasherTopStateImpl(productKey, mDevice)
        else -> CommonBlackTopStateImpl(productKey, mDevice, mProductType)
    }

    override fun clickMore(context: Context) {
        handler.clickMore(context)
    }

    override fun closeItem() {
        handler.closeItem()
    }

    override fun getContent(): String = handler.getContent()

    override fun getMoreText(): String = handler.getMoreText()

    override fun getMoreTextNew(): String = handler.getMoreTextNew()

    override fun isShowClose(): Boolean = handler.isShowClose()

    override fun isVisible(): Boolean = handler.isVisible()

    /**
     * The proxy keeps no listener itself; registration lives in the delegate.
     */
    override fun registerListener(listener: OnTopStateChangeListener) {
        handler.registerListener(listener)
    }

    override fun unRegisterListener() {
        handler.unRegisterListener()
    }
}
