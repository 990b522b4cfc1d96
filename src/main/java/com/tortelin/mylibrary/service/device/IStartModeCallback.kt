package com.tortelin.mylibrary.service.device

/**
 * Told how starting a cooking mode on a device went; both are optional.
 */
interface IStartModeCallback {
    fun onStartSuccess() {}

    fun onStartFail(msg: String) {}
}
