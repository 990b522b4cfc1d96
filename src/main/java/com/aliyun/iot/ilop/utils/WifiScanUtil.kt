/*
 * Holds Wi-Fi scan helpers. scanWifi reads the current scan results through WiFiUtils and logs
 * them as JSON. checkItemExists merges one ScanResult into a list, so a new result for an SSID
 * already listed replaces the stored one only when its signal is stronger.
 */
package com.aliyun.iot.ilop.utils

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

import androidx.fragment.app.Fragment

import com.aliyun.alink.business.devicecenter.utils.WiFiUtils
import com.tortelin.mylibrary.logger.Logger
import com.google.gson.Gson

class WifiScanUtil {
    companion object {

        fun getConnectWifiInfo() {

        }


        fun isWifi24(ssid: String): Boolean {

            return false
        }


        fun checkItemExists(newWiFiList: MutableList<ScanResult>, resultNew: ScanResult) {

            if (newWiFiList.size > 0) {
                //判断是否有相同的建立，如果有相同的就比较信号大小，信号大的给
                var exsitFlag = -1
                for (i in 0..newWiFiList.size - 1) {
                    val item = newWiFiList[i]

                    if (item.SSID == resultNew.SSID) {
                        // calculateSignalLevel with 100 levels maps both RSSI values to 0..99, so
                        // these hold signal levels; an equal level keeps the stored entry.
                        val pretime = WifiManager.calculateSignalLevel(item.level, 100)
                        val nowtime = WifiManager.calculateSignalLevel(resultNew.level, 100)
                        if (nowtime > pretime) {
                            exsitFlag = i
                            break
                        } else {
                            exsitFlag = -2
                        }
                    }
                }

                // A stronger result replaces the old one at the same index, so list order is kept;
                // -2 adds nothing and -1 appends. Example: stored level 40 and new 70 for the same
                // SSID at index 0 replaces index 0.
                if (exsitFlag > -1) {
                    newWiFiList.removeAt(exsitFlag)
                    newWiFiList.add(exsitFlag, resultNew)
                } else if (exsitFlag == -1) {
                    newWiFiList.add(resultNew)
                }
            } else {
                // An empty list always takes the result.
                newWiFiList.add(resultNew)
            }
        }


        /**
         * @return 通用的wifi扫描
         */
        fun scanWifi(context: Context): List<ScanResult> {
            val scanResult = WiFiUtils.getScanResult(context)
            Logger.t("WIFI INFO--").d(Gson().toJson(scanResult))
            // The !! throws NullPointerException when WiFiUtils returns null.
            return scanResult!!

        }

        fun scanWifi(context: Context, fragment: Fragment): List<ScanResult> {
            // Same steps and result as the one-argument overload.
            val scanResult = WiFiUtils.getScanResult(context)
            Logger.t("WIFI INFO--").d(Gson().toJson(scanResult))
            return scanResult!!

        }


    }
}
