/*
 * Serializable bind request values; source defaults to 0 when a caller omits it.
 */
package com.aliyun.iot.ilop.model

import java.io.Serializable

data class HxrToBindBody(
    val deviceName: String,
    val deviceType: String,
    val productKey: String, val mac: String, val userId: Int, val source: Int = 0): Serializable {

}
