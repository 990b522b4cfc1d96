/*
 * Builds the MParams for a device online or offline event. It stores the status flag under
 * "status" and the description under "desc", which default to true and an empty string.
 */
package com.mimemex.iot.utils

import com.mimemex.iot.retrofit.MParams

object MParamsUtils {

    const val KEY_STATUS = "status"
    const val KEY_DESC = "desc"

    /**
     * 创建设备上下线事件参数
     *
     * @param status [true：online; false: offline]
     * @param desc [具体描述]
     */
    @JvmStatic
    @JvmOverloads
    fun createDeviceEventParams(status: Boolean = true, desc: String? = ""): MParams {
        return MParams()
                .add(KEY_STATUS, status)
                .add(KEY_DESC, desc)
    }
}
