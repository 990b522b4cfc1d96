/*
 * Serializable cooking entry with id, name, temperature, URL and time strings, where id and both
 * times are read-only.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove.bean

import java.io.Serializable

data class TempControlCookListEntity(
    val id: Int,
    var name: String,
    var temp: Int,
    var url: String,
    val createTime: String,
    val updateTime: String
): Serializable
