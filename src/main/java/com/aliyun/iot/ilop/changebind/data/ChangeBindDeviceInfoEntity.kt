/*
 * Holds a device's serial code, product type and MAC, and can be written with Java serialization.
 */
package com.aliyun.iot.ilop.changebind.data

import java.io.Serializable

data class ChangeBindDeviceInfoEntity(val snCode: String, val productType: String, val mac: String): Serializable {

}
