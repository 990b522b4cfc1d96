/*
 * Holds one device found by a BLE scan: product identity, MAC, display names and optionally the
 * Bluetooth handle or a dual-mode scan record. As a data class, its equality and hashCode come
 * from all twelve primary-constructor fields. The secondary constructor leaves bleDevice null and
 * cabinetTypeName empty, and turns a null deviceType into an empty string.
 */
package com.aliyun.iot.ilop.ble

import android.bluetooth.BluetoothDevice
import com.mimemex.iot.data.entity.ScanCommonDevice
import java.io.Serializable

/**
 * Only productImg among the Strings is nullable, though it defaults to empty.
 */
data class SearchBleDeviceInfo(
    val productKey: String,
    val productId: String,
    var categoryName: String,
    val mac: String,
    var productModel: String,
    val bleDevice: BluetoothDevice? = null,
    var productImg: String? = "",
    var cabinetTypeName: String = "",
    var devType: String = "",
    var bleShowModel: String = "",
    var isYunmi: Boolean = false,
    val yunmiDevice: ScanCommonDevice? = null
    ):Serializable{

    /**
     * The scanners name the same fields by what they show: category (categoryName), label (mac),
     * productTypeName (productModel), deviceType (devType), icon (productImg), productTypeShowName
     * (bleShowModel), isDoubleMode (isYunmi) and dualModeDevice (yunmiDevice).
     */
    constructor(
        productKey: String,
        productId: String,
        category: String,
        label: String,
        productTypeName: String,
        deviceType: String? = "",
        icon: String? = "",
        productTypeShowName: String = "",
        isDoubleMode: Boolean = false,
        dualModeDevice: ScanCommonDevice? = null
    ) : this(productKey, productId, category, label, productTypeName, null, icon, "", deviceType ?: "",
        productTypeShowName, isDoubleMode, dualModeDevice)

    /**
     * Replaces the generated toString and prints nine fields, leaving out bleDevice, isYunmi and
     * yunmiDevice.
     */
    override fun toString(): String {
        // Values from cabinetTypeName on print without quotes; a null productImg prints as null.
        return "SearchBleDeviceInfo{" +
                "productKey='" + productKey + '\'' +
                ", productId='" + productId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", mac='" + mac + '\'' +
                ", productModel='" + productModel + '\'' +
                ", productImg='" + productImg + '\'' +
                ", cabinetTypeName=" + cabinetTypeName +
                ", devType=" + devType +
                ", bleShowModel=" + bleShowModel +
                '}'
    }
}
