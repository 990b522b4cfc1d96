/*
 * Callbacks for a Bluetooth search, one for its start and one for failure.
 */
package com.aliyun.iot.ilop.view

/**
 * 搜蓝牙监听
 */
interface OnBleSearchListener {
    fun onStartSearch()
    fun onSearchFail()
}
