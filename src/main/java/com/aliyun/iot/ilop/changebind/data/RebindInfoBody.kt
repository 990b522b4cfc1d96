/*
 * Carries one rebind record as immutable values: numeric state and result codes, previous and
 * current serial numbers, and location fields.
 */
package com.aliyun.iot.ilop.changebind.data

data class RebindInfoBody(
    val state: Int,
    val result: Int,
    val deviceMac: String,
    val reason: String,
    val snPre: String,
    val snNow: String,
    val activationAddress: String,
    val prov: String,
    val city: String,
    val district: String,
    val currentPhoto: String,
    val snCode: String,
    val location: String,
    val operator: String    // 操作人
)
