/*
 * Serializable grouping of HxrDeviceConfigInfoEntity items under one category code and title, kept
 * in a mutable ArrayList.
 */
package com.aliyun.iot.ilop.model

import java.io.Serializable
import java.util.ArrayList

class HxrDeviceCategoryInfoEntity(
    val code: String,
    val title: String,
    val deviceList: ArrayList<HxrDeviceConfigInfoEntity>
) : Serializable
