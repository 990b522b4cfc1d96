package com.aliyun.iot.ilop.ble

/** The answer of a Bluetooth/location permission check. */
interface OnPermissionCallBack {
    fun onGranted()

    fun onDenied()
}
