/*
 * Stops both ALCS device discovery and the DeviceManager's open-ended discovery in one static call
 * that Java can reach directly.
 */
package com.aliyun.iot.ilop.ble

import com.aliyun.alink.linksdk.tmp.api.DeviceManager
import com.aliyun.linksdk.alcs.AlcsCmpSDK

import kotlin.jvm.JvmStatic

class AliBleUtil {
    companion object {
        @JvmStatic
        fun releaseAliBle() {
            AlcsCmpSDK.stopDiscoveryDevices()
            DeviceManager.getInstance().stopDiscoverDevicesInfinite()
        }
    }
}
