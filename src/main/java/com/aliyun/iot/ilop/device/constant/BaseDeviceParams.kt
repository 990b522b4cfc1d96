/*
 * Defines string keys for device properties, each value equal to its constant name, gathered in
 * the companion object of an open class so other classes can extend it and use them as property
 * keys.
 */
package com.aliyun.iot.ilop.device.constant

open class BaseDeviceParams {
    companion object {
        /**
         * errorShow and ErrorCode differ only in spelling and case, so they are separate keys.
         */
        const val errorShow = "errorShow" //错误码是否需要前端显示
        const val ErrorCode = "ErrorCode" //错误码
        const val ErrorCodeShow = "ErrorCodeShow" //错误码描述
        const val PwrSWVersion = "PwrSWVersion" //电源软件版本
        const val ComHWVersion = "ComHWVersion" //通信板硬件版本
        const val PwrHWVersion = "PwrHWVersion" //电源硬件版本
        const val DriBoardHWVersion = "DriBoardHWVersion" //Panel板硬件版本
        const val WifiMac = "WifiMac" //WIFI MAC地址
        const val SysPower = "SysPower" //待机功耗
        const val BlueToothMac = "BlueToothMac" //机子蓝牙mac地址
        const val ComSWVersion = "ComSWVersion" //通信板软件版本
        const val ElcHWVersion = "ElcHWVersion"  // 电机板硬件版本
        const val ElcSWVersion = "ElcSWVersion"  // 电机板软件版本
        const val DisplayHWVersion = "DisplayHWVersion" //主控板硬件版本 (显示屏) MCU
        const val DisplaySWVersion = "DisplaySWVersion" //主控板软件版本 (显示屏) MCU
        const val DriBoardSWVersion = "DriBoardSWVersion" // Panel板软件版本
        const val HisiSWVersion = "HisiSWVersion"
        const val ProductName = "ProductName" // 产品型号
        const val LogPostSwitch = "LogPostSwitch"
        const val LogSwitchUrl = "LogSwitchUrl"
        const val status = "status"
        /**
         * The debug_ keys below share one lower-case prefix.
         */
        const val debug_heap_info = "debug_heap_info"

        const val debug_stack_info = "debug_stack_info"
        const val debug_reset_reason = "debug_reset_reason"
        const val debug_com_board_time = "debug_com_board_time"
        const val debug_wifi_ap_ssid = "debug_wifi_ap_ssid"
        const val debug_wifi_ap_pd = "debug_wifi_ap_pd"
        const val debug_wifi_ap_rssi = "debug_wifi_ap_rssi"
        const val debug_wifi_ip = "debug_wifi_ip"
        /**
         * Each temppost and cookhistorypost pair has a URL key and an enable key.
         */
        const val temppost_url = "temppost_url"
        const val temppost_enable = "temppost_enable"
        const val cookhistorypost_url = "cookhistorypost_url"
        const val cookhistorypost_enable = "cookhistorypost_enable"
        const val debug_com_board_run_time = "debug_com_board_run_time"

        /**
         * Keys are compared as plain strings, so a change to any value breaks lookups that use it.
         */
        const val RebootInfo = "RebootInfo" // 主控板重启信息
    }

}
