/*
 * Single-method callback whose onAddressClick takes no arguments and returns nothing.
 */
package com.tortelin.zalbezo.widge

/**
@description 事件通知
 */
interface OnMineToolViewListener {
    fun onAddressClick()
}
