/*
 * Holds a device category's id, code and title with a replaceable device list.
 */
package com.aliyun.iot.ilop.model

import java.io.Serializable

class HxrDeviceCategoryNewEntity(
    val id: Int,
    val code: String,
    val title: String,
    var deviceList: ArrayList<HxrChooseTypeDeviceNewEntity>):
    Serializable {

}
