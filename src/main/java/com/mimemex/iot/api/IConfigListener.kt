/*
 * Callbacks a connector reports configuration through: the devices to configure, an intercept
 * decision delivered via a Boolean callback, and an error-code check.
 */
package com.mimemex.iot.api

import com.mimemex.iot.data.entity.ConfigDeviceInfo
import com.mimemex.iot.data.entity.ScanCommonDevice

/**
 * description: 配网接口
 */
interface IConfigListener {

    fun <T : ScanCommonDevice> onConfigure(configDeviceInfoList : List<ConfigDeviceInfo<T>>)


    fun onIntercept(callback: ((Boolean) -> Unit)?)

    //按错误码判断是否拦截配网
    fun checkInterceptConfig(errorCode: Int): Boolean
}
