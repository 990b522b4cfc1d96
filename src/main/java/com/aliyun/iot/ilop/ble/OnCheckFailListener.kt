package com.aliyun.iot.ilop.ble

/**
 * Told by BleStateTool.checkBleState when a Bluetooth scan can't be started.
 */
interface OnCheckFailListener {
    fun onFail()
}
