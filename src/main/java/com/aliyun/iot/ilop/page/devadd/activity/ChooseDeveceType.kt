package com.aliyun.iot.ilop.page.devadd.activity

/**
 * Where an entry of the product list comes from: the manual entry (add by scanning the code on the
 * device) has this fixed device type.
 */
object ChooseDeveceType {
    const val TYPE_DEVICE_SOURCE_MANUAL = "manual"
}
