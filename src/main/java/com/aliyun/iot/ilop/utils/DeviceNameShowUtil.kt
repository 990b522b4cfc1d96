package com.aliyun.iot.ilop.utils

class DeviceNameShowUtil {
    companion object {
        /**
         * Only the exact name "D75Pro" is renamed for display. Null and all other names pass
         * through unchanged.
         */
        fun checkDeviceShowName(deviceName: String?): String? {
            return if ("D75Pro" == deviceName) {
                "D75升级款"
            } else {
                deviceName
            }
        }
    }

}
