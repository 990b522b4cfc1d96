/*
 * Looks up a fruit-washing mode's duration and display name from a product key, an optional device
 * name and a mode id. The D75PRO model, resolved through HxrDeviceProductModelUtil, is checked
 * first and has its own mode enum, and the D75 key uses another. Any other product yields 0 or
 * "--".
 */
package com.aliyun.iot.ilop.template.uitl

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.washer.D75FruitParaWashModeEnum
import com.aliyun.iot.ilop.device.model.washer.D75ProFruitParaWashModeEnum
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil

class FruitDeviceModeUtil {
    companion object {
        fun getModeTime(productKey: String, deviceName: String, modeId: Int) : Int {
            var time = 0
            // Time stays 0 when neither the D75PRO model nor the D75 key matches.
            if (HxrDeviceProductModelUtil.getProductModelByKey(productKey, deviceName) == DeviceInfoEnum.D75PRO.productType) {
                time = D75ProFruitParaWashModeEnum.getEnumByValue(modeId).time
            } else if (productKey == DeviceInfoEnum.D75.productKey) {
                time = D75FruitParaWashModeEnum.getEnumByValue(modeId).time
            }
            return time
        }

        fun getModeTime(productKey: String, modeId: Int) : Int {
            return getModeTime(productKey, "", modeId)
        }

        /**
         * Unlike the three-argument overload, this one never checks the D75PRO model, so only the
         * D75 key gets a name and everything else gets "--".
         */
        fun getMainModeName(productKey: String, modeId: Int) : String {
            return if (productKey == DeviceInfoEnum.D75.productKey) {
                D75FruitParaWashModeEnum.getEnumByValue(modeId).desc
            } else {
                "--"
            }
        }

        fun getMainModeName(productKey: String, deviceName: String, modeId: Int) : String {
            return if (HxrDeviceProductModelUtil.getProductModelByKey(productKey, deviceName)
                == DeviceInfoEnum.D75PRO.productType
            ) {
                // D75PRO names join the main title and subtitle with a hyphen, so main title A and
                // subtitle B give "A-B".
                val washModeEnum = D75ProFruitParaWashModeEnum.getEnumByValue(modeId)
                "${washModeEnum.mainTitle}-${washModeEnum.subTitle}"
            } else if (productKey == DeviceInfoEnum.D75.productKey) {
                D75FruitParaWashModeEnum.getEnumByValue(modeId).desc
            } else {
                "--"
            }
        }
    }
}
