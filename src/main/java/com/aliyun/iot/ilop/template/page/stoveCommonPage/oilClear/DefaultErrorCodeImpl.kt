/*
 * Reads the device's "ErrorCode" property. getErrorCode returns its state as an Int, or 0 when
 * there is no state. Change listeners are passed on to that property.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl

/**
 * @desc : 错误码
 */
class DefaultErrorCodeImpl(val productKey: String, val mDevice: CommonMarsDevice) : IErrorCode {

    private var mErrorCodeImpl: ErrorCodeImpl? = null
    private lateinit var mListener: OnParamChangeListener<Int>

    init {
        mErrorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
    }


    /**
     * Falls back to 0 when the property or its state is null.
     */
    override fun getErrorCode(): Int = mErrorCodeImpl?.state?.toInt() ?: 0

    override fun setValueChangedListener(listener: OnParamChangeListener<Int>) {
        mListener = listener
        mErrorCodeImpl?.addOnParamChangeListener(mListener)
    }
}
