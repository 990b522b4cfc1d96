/*
 * Holds one equipment record as an immutable value: binding flags, purchase area, shop, product
 * codes, install order and installer details, warranty card and install photos. It implements
 * Serializable so it can be passed whole between components.
 */
package com.aliyun.iot.ilop.model

import java.io.Serializable

/**
 * Every String field defaults to an empty string, so callers may omit them. The Int and Boolean
 * fields and the nullable installPhotoList have no default and must always be given.
 */
data class HxrEquipmentEntity(
    val id: Int,
    val alreadyBound: Boolean,
    val buyAreaId: Int,
    val buyAreaName: String = "",
    val currentUserBound: Boolean,
    val equipmentSerialNumber: String = "",
    val installationTime: String = "",
    val maintenanceTime: String = "",
    val productTypeName: String = "",
    val productModelName: String = "",
    val productTypeCode: String = "",
    val productModelCode: String = "",
    val shopId: Int,
    val shopName: String = "",
    val userId: Int,
    val installOrderStatus: Int,
    val installUserName: String = "",
    val installUserMobile: String = "",
    val installUserAddr: String = "",
    val installUserLevel: String = "",
    val aduitTime: String = "",
    val warrantyCard: String = "",
    val installPhotoList: List<String>?
) : Serializable
