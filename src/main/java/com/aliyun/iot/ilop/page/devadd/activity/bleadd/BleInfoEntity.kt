package com.aliyun.iot.ilop.page.devadd.activity.bleadd

/**
 * data is typed Any, so equals and hashCode depend on the object passed in.
 */
data class BleInfoEntity(val mac: String, val showName: String, val showImg: String, val data: Any)
