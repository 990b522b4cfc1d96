/*
 * Wraps an IOilClear chosen by product key at construction and forwards every call to it
 * unchanged. Both branches build a DefaultOilClearImpl, so all keys share that behavior, including
 * its offline check and image choice.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum

/**
 * @desc : 油盒清洗 代理类
 */
class OilClearProxy(val productKey: String, val mDevice: CommonMarsDevice) : IOilClear {

    private val handle: IOilClear

    /**
     * The handler is fixed once here, so the product key and device cannot change later.
     */
    init {
        handle =
            if (productKey == DeviceInfoEnum.E70BCZ01.productKey || productKey == DeviceInfoEnum.E70BC01.productKey) {
                DefaultOilClearImpl(productKey, mDevice)
            } else {
                DefaultOilClearImpl(productKey, mDevice)
            }
    }

    override fun getOilClearState(): Int {
        return handle.oilClearState
    }

    override fun getTopImageRes(): Int {
        return handle.topImageRes
    }

    /**
     * The handler needs setValueChangedListener to have been called before removing. This proxy
     * adds no check of its own.
     */
    override fun removeListener() {
        handle.removeListener()
    }

    override fun setOilClearState(callback: IPanelCallback) {
        handle.setOilClearState(callback)
    }

    override fun setValueChangedListener(listener: OnParamChangeListener<SwitchEnum>) {
        handle.setValueChangedListener(listener)
    }
}
