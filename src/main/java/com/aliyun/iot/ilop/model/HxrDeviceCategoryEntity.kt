/*
 * Serializable grouping of device entries under one category code and title.
 */
package com.aliyun.iot.ilop.model

import java.io.Serializable
import java.util.ArrayList

class HxrDeviceCategoryEntity(
    val code: String,
    val title: String,
    val deviceList: ArrayList<HxrChooseTypeDeviceEntity>
) : Serializable
