/*
 * Decides whether a BLE result and an AP result are the same device by comparing MAC addresses
 * with small tolerances. matchMacEqu2 first compares the plain MAC strings. If they differ,
 * matchBaseMac rebuilds a MAC from the AP's BSSID and SSID and compares it with the BLE station
 * MAC.
 */
package com.mimemex.iot.utils

import com.mimemex.baselib.util.VAppLog
import com.mimemex.iot.bean.ViotWifiDevice
import com.mimemex.iot.data.entity.ScanCommonDevice
import iot.espressif.esp32.model.device.ble.MeshBleDevice

object ScanUtils {

    //Esp32 未用MAC地址当SSID时，BLE和SSID之间的MAC地址可能相差1
    fun matchMacEqu(bleMac: String, apMac: String): Boolean {
        // Matches exactly when colons and case are ignored, so "aa:bb:cc:dd:ee:0f" equals
        // "AABBCCDDEE0F".
        if (bleMac.replace(":", "").equals(apMac.replace(":", ""), true)) {
            return true
        }

        //截取中间部分
        val bleMacMiddle = bleMac.substring(2, bleMac.length - 2)
        val apMacMiddle = apMac.substring(2, apMac.length - 2)
        if (bleMacMiddle.equals(apMacMiddle, true)) {//中间部分相同

            //截取MAC最后的两位字符串，前两位字符串
            val bleMacPre = bleMac.substring(0, 2)
            val bleMacLast = bleMac.substring(bleMac.length - 2)

            val apMacPre = apMac.substring(0, 2)
            val apMacLast = apMac.substring(apMac.length - 2)

            if (bleMacPre.equals(apMacPre, true)) {//前两位字符串相同
                if (bleMacLast.equals(apMacLast, true)) {
                    return true
                } else {
                    if (bleMacLast == "ff" || bleMacLast == "FF") {
                        // Treats a BLE last byte of ff as wrapping to 00. This returns at once,
                        // and the comparison keeps bleMac's colons.
                        return (bleMac.substring(0, bleMac.length - 2) + "00").equals(apMac, true)
                    }
                    //如果bleMac加1等于apMac，那也算相同
                    try {

                        // For example, AA:BB:CC:DD:EE:0F gives AABBCCDDEE0F, and adding 1 gives
                        // AABBCCDDEE10, which matches AA:BB:CC:DD:EE:10. Non-hex input is caught
                        // and ends as false.
                        if (bleMac.replace(":", "").toLong(16) + 1 == apMac.replace(":", "").toLong(16)) {
                            return true
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            } else {//前两位字符串不相同
                if (bleMacLast.equals(apMacLast, true) && bleMacPre.equals("5C", true) && apMacPre.equals("5E", true)) {//后两位相同，且前两位为5C/5E
                    return true
                }
            }
        }
        return false
    }


    /**
     * 根据MAC地址最后两位不一样的情况，比较设备的匹配
     */
    private fun matchBaseMac(bleDevice: MeshBleDevice?, apDevice: ViotWifiDevice?): Boolean {
        try {
            val bleDeviceMac = bleDevice?.staMac?.replace(":", "")
            val apDeviceMac = apDevice?.ssid?.takeLast(4)

            // For example, BSSID 11:22:33:44:55:66 loses its last four digits to become 11223344.
            // With an SSID ending in ABCD this forms 11223344ABCD, which is compared with staMac
            // without its colons.
            if (bleDeviceMac.equals("${apDevice?.bssid?.replace(":", "")?.dropLast(4)}$apDeviceMac", true)) {
                return true
            }

        } catch (e: Exception) {
            VAppLog.w("MatchMacEqu", "error, ${e.message}")
        }
        return false
    }

    fun matchMacEqu2(device: ScanCommonDevice, compareDevice: ScanCommonDevice): Boolean {
        if (matchMacEqu(device.mac, compareDevice.mac)) {
            return true
        }

        // Either device may hold the BLE or the Wi-Fi data, so each argument takes whichever side
        // is non-null.
        return matchBaseMac(device.meshBleDevice ?: compareDevice.meshBleDevice, device.vIoTWifiDevice
                ?: compareDevice.vIoTWifiDevice)
    }


}
