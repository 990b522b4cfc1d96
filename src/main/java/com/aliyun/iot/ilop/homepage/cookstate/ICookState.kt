package com.aliyun.iot.ilop.homepage.cookstate

import com.aliyun.iot.ilop.homepage.data.DeviceMenuRunInfoEntity
import com.google.gson.JsonObject

/**
 * Per-product adapter over device property JSON. transCookState may return null, so callers
 * check its result. isOffLine reads an int status, while isCooking and getCookBookName read the
 * JSON.
 */
interface ICookState {
    /** 设备key */
    var productKey: String

    /** Iotid */
    var iotid: String

    /** productType */
    var productType: String

    /** 解析设备返回的数据 */
    fun transCookState(res: JsonObject): DeviceMenuRunInfoEntity?

    /** 判断设备是否离线 */
    fun isOffLine(status: Int): Boolean

    /** 判断设备是否工作中 */
    fun isCooking(res: JsonObject): Boolean

    /** 获取工作状态描述 */
    fun getCookBookName(res: JsonObject): String
}
