/*
 * Wraps an IErrorCode chosen by product key at construction and forwards both calls to it. Both
 * branches build a DefaultErrorCodeImpl, so every key currently gets the same behavior.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener

/**
 * @desc : 错误码 代理类
 */
class ErrorCodeProxy(val productKey: String, val mDevice: CommonMarsDevice) : IErrorCode {

    private val handle: IErrorCode

    init {
        handle =
            if (productKey == DeviceInfoEnum.E70BCZ01.productKey || productKey == DeviceInfoEnum.E70BC01.productKey) {
                DefaultErrorCodeImpl(productKey, mDevice)
            } else {
                DefaultErrorCodeImpl(productKey, mDevice)
            }
    }

    override fun getErrorCode(): Int {
        // Kotlin property syntax for the handler's getErrorCode().
        return handle.errorCode
    }

    override fun setValueChangedListener(listener: OnParamChangeListener<Int>) {
        handle.setValueChangedListener(listener)
    }
}
