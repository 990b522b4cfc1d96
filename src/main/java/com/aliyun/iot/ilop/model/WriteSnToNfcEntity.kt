/*
 * As a data class, it gets value-based equals, hashCode, copy and toString.
 */
package com.aliyun.iot.ilop.model

data class WriteSnToNfcEntity(
    val url: String, //跳转链接
    val appId: String, //跳转时要用的appid
    val orderId: String //业务订单id，结果同步时携带
)
