package com.aliyun.iot.ilop.changebind.data

/**
 * The steps of a change-bind run, in order: find the board over BLE, connect, connected, write the bind
 * data, over.
 */
enum class ChangeBindStateEnum {
    BLE_SEARCH,
    BLE_CONNECT,
    BLE_CONNECT_SUCCESS,
    BLE_CHANGE_BIND,
    BLE_CHANGE_OVER
}
