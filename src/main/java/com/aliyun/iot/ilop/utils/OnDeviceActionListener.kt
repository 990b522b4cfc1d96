package com.aliyun.iot.ilop.utils

/**
 * The answer to one device operation (a command, a mode start, a scene step): success, or a failure code
 * with its message (for example 1 offline, 2 running, 4 fault, 5 not sent).
 */
interface OnDeviceActionListener {
    fun onActionSuccess()

    fun onActionFail(code: Int, msg: String)
}
