/*
 * Serializable device-type record whose cabinetName getter turns the numeric cabinetType into a
 * label, and whose itemType defaults to 1.
 */
package com.aliyun.iot.ilop.model

import java.io.Serializable

class HxrChooseTypeDeviceEntity(
    val id: Int,
    val categoryId: Int,
    val deviceType: String,
    val productKey: String,
    val productId: String,
    val icon: String,

    val isSupportMiniApp: Int,  // 是否支持小程序界面
    val cabinetType: Int,
    val itemType: Int = 1,
) : Serializable {

    /**
     * Computed on each read, not stored; codes 1 to 6 get fixed labels, and any other value, such
     * as 0 or 7, gets 其他.
     */
    val cabinetName: String
        get() = when (cabinetType) {
            1 -> "蒸烤一体"
            2 -> "蒸烤两体"
            3 -> "微蒸烤一体"
            4 -> "冰蒸两体"
            5 -> "蒸烤料理两体"
            6 -> "消毒柜"
            else -> "其他"
        }
}
