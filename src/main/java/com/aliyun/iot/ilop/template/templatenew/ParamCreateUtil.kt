/*
 * Turns configured parameter names into property objects on a device. Every overload returns null
 * when the device is null or when getParamImpl throws ParamUnInitException; any other exception
 * propagates. The two keyed overloads trim the key, look up its mapped name in mParams and trim
 * that as well. They differ only in the name used when the key has no entry. The third overload
 * uses its name directly.
 */
package com.aliyun.iot.ilop.template.templatenew

import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.properties.IDeviceProperty

object ParamCreateUtil {
    fun createParamImpl(
        device: CommonMarsDevice?,
        paramKey: String,
        mParams: JSONObject
    ):IDeviceProperty<*>? {
        var property: IDeviceProperty<*>? = null
        if(device!=null) {
            try {
                // A key with no entry in mParams falls back to an empty name.
                property = device.getParamImpl(getCellParamKey(mParams, paramKey.trim())?:"")
            } catch (e: ParamUnInitException) {
                // an uninitialized parameter yields no property
            }
        }
        return property
    }
    /**
     * Returns null if jsonObject is null or the key is absent. For example, {"k":" a "} with key
     * "k" gives "a".
     */
    fun getCellParamKey(jsonObject: JSONObject?, key:String):String?{
        return jsonObject?.getString(key)?.trim()
    }
    fun createParamImpl(
            device: CommonMarsDevice?,
            paramKey: String,
             defaultPropertyValue:String,
            mParams: JSONObject
    ):IDeviceProperty<*>? {
        var property: IDeviceProperty<*>? = null
        if(device!=null) {
            try {
                // If key "x" is missing from mParams, defaultPropertyValue is looked up instead.
                property = device.getParamImpl(getCellParamKey(mParams, paramKey.trim())?:defaultPropertyValue)
            } catch (e: ParamUnInitException) {
                // an uninitialized parameter yields no property
            }
        }

        return property
    }

    fun createParamImpl(
            device: CommonMarsDevice?,
            defaultPropertyValue:String
    ):IDeviceProperty<*>?{
        var property: IDeviceProperty<*>? = null
        if(device!=null) {
            try {
                // The name is passed unchanged, with no trimming and no JSON lookup.
                property = device.getParamImpl(defaultPropertyValue)
            } catch (e: ParamUnInitException) {
                // an uninitialized parameter yields no property
            }
        }
        return property
    }
}
