/*
 * Holds one wash session's times, fruit and dish counts and the device iotId as an immutable,
 * Java-Serializable value.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.data

import java.io.Serializable

data class WashDataEntry(
    /**
     * 洁洗时间
     */
    val lastTime: Int,
    /**
     * 总时间
     */
    val allTime: Int,
    /**
     * 果蔬数量
     */
    val fruitCount: Int,
    /**
     * 餐具数量
     */
    val dishCount: Int,
    /**
     * 设备iotId
     */
    val iotId: String
) : Serializable {

}
