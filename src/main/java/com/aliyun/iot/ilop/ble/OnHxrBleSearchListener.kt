package com.aliyun.iot.ilop.ble

/**
 * What a nearby-device search reports: it is starting, the devices of one scan batch, a scan error, and
 * the end of the search time.
 */
interface OnHxrBleSearchListener {
    fun onPrepare()

    fun searchResult(resultList: ArrayList<SearchBleDeviceInfo>)

    fun onFail(code: Int)

    fun onTimeFinish() {}
}
