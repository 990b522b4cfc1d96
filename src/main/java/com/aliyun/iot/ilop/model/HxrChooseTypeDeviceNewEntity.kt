package com.aliyun.iot.ilop.model

import com.aliyun.iot.ilop.constdata.ConnectTypeEnum
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.activity.ConfigSourceEnum
import java.io.Serializable

class HxrChooseTypeDeviceNewEntity(
    val id: Int,
    val isUnitNew: Int,
    val categoryId: Int,
    val deviceType: String,
    val productId: String,
    val productKey: String,
    val network: Int,
    val appVersion: String,
    val versionCompare: String,
    val isSupportMiniApp: Int,  // 是否支持小程序界面
    val isSupportUnit: Int,  // 设备是否支持unit
    val icon: String,
    val cabinetType: Int,
    val oilBoxIcon: String,
    val bluetooth: String,
    val seriesId: Int,
    val seriesSort: Int,
    var seriesTitle: String,  // 设备系列名称
) : Serializable {

    /** 配网方式 (the server's config type): the method handed to SetWifiActivity. */
    var configType: Int = 0

    /** 1: a Yunmi device, provisioned through SetWifiYunmiActivity. */
    var coapType: Int = 0

    /** How the user picked this entry (set by the product list before provisioning). */
    var source: ConfigSourceEnum? = null

    /** A model that joins the Wi-Fi through the Espressif BLE link (connect type BLE_CONNECT). */
    fun isLexinOption(): Boolean {
        val info = DeviceInfoEnum.getEnumByProductType(deviceType ?: "")
        return info != DeviceInfoEnum.NONE && info.connetType == ConnectTypeEnum.BLE_CONNECT
    }

    /**
     * Same code-to-label table as HxrChooseTypeDeviceEntity.cabinetName. Edit both together so the
     * two entities show the same cabinet name for a code.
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
