/*
 * Groups event-tracking names by pairing stage: events shared across flows, BLE pairing, AP
 * pairing over TCP, mesh sub-device provisioning, and scan reporting. Each constant's type string
 * is the name recorded for the event. The object holds nothing but these enums and only serves as
 * a namespace, so callers write DeviceEventType.BleConnectEvent.APP_VERIFY_DEV.
 */
package com.mimemex.iot.data.enums

/**
 *
 * Function: 埋点的事件分类
 *
 **/
object DeviceEventType{

    /**
     * Shared by the flows: device selection, Wi-Fi confirmation, connection result, and the start
     * and result of the device query.
     */
    enum class CommonEvent(val type: String) {
        APP_SELECT_DEV("app_select_dev"),
        APP_WIFI_CONFIRM("app_wifi_confirm"),
        APP_CONNECT_RESULT("app_connect_result"),
        APP_QUERY_DEV_START("app_query_dev_start"),
        APP_QUERY_DEV_RESULT("app_query_dev_result");
    }

    enum class BleConnectEvent(val type: String) {
        APP_BLE_CONNECT("app_ble_connect"),
        APP_GET_INFO_FROM_DEV("app_get_info_from_dev"),
        APP_VERIFY_DEV("app_verify_dev"),
        APP_SEND_WIFI_DEV("app_send_wifi_dev"),
        APP_DEV_WIFI_CONNECT_RESULT("app_dev_wifi_connect_result"),
        APP_DEV_WIFI_CONNECT_LOG("app_dev_wifi_connect_log");
    }

    enum class APConnectEvent(val type: String) {
        APP_DEV_CONNECT("app_dev_connect"),
        APP_GET_DEV_IP("app_get_dev_ip"),
        APP_TCP_CONNECT_DEV("app_tcp_connect_dev"),
        APP_SEND_ENCRYPTED_DATA("app_send_encrypted_data"),
        APP_GET_ENCRYPTED_DATA("app_get_encrypted_data"),
        APP_REPLY_DEV_INFO_RECEIVED("app_reply_dev_info_received"),
        APP_TCP_CLOSE("app_tcp_close");
    }


    /**
     * Mesh steps cover unicast address assignment, provisioning, key binding and registering the
     * sub-device.
     */
    enum class MeshConnectEvent(val type: String) {
        APP_APPLY_UNICASTADDR("app_apply_unicastaddr"),
        APP_SUB_DEV_PROVISION("app_sub_dev_provision"),
        APP_SUB_DEV_KEYBIND("app_sub_dev_keybind"),
        APP_REGISTER_SUB_DEV("app_register_sub_dev");
    }

    enum class ScanEvent(val type: String) {
        APP_SCAN_REPORT("app_scan_report")
    }



}
