package com.aliyun.iot.ilop.device

/**
 * The answer of a device lookup: the device, or the failure's code and message.
 */
interface IMarsDeviceCallback<T> {
    fun onSuccess(device: T)

    fun onFailed(code: Int, msg: String)
}
