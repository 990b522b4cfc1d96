/*
 * Pairs a device's display icon, name, ownership and share flags with its optional binding info.
 */
package com.aliyun.iot.ilop.homepage.data

import com.tortelin.mylibrary.dev.BindDeviceInfo

data class FamilyShowDeviceEntity(
    val icon: String,
    val showName: String,
    val isOwner: Boolean,
    val shareAble: Boolean,
    val categoryId: Int,
    val deviceInfo: BindDeviceInfo?,
)
