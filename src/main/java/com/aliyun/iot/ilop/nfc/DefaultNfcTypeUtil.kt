/*
 * Supplies the NFC action used when none is stored for a device; as written, every product key,
 * D75 included, maps to DEV_NFC_GOTO_DEVICE_CONTROL.
 */
package com.aliyun.iot.ilop.nfc

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.NfcStatusEnum

class DefaultNfcTypeUtil {
    companion object {
        fun getDefaultNfcType(productKey: String): NfcStatusEnum {
            return if (productKey == DeviceInfoEnum.D75.productKey) {
                NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL
            } else {
                NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL
            }
        }
    }
}
