package com.aliyun.iot.ilop.ble

import android.content.Context

/**
 * One way of finding devices nearby (Aliyun BLE enrollees, the older stoves' BLE names, Yunmi purifiers);
 * HxrBleManager runs them together.
 */
interface IHxrBleService {
    fun preSearch()

    fun startSearchBle(context: Context)

    fun stopSearchBle()

    fun onDestroy()
}
