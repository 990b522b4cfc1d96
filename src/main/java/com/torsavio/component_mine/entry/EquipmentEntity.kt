package com.torsavio.component_mine.entry

import java.io.Serializable

/**
 * Serializable, so the list passed as installPhotoList must also be serializable. Strings default
 * to empty; Int, Boolean and photo-list fields have no default and must be passed, the list
 * possibly as null.
 */
data class EquipmentEntity(
    // 概况
    val id: Int, // ID
    val alreadyBound: Boolean, //	是否被用户绑定
    val buyAreaId: Int, //	购买区域ID
    val buyAreaName: String = "", //购买区域名称
    val currentUserBound: Boolean, //是否被当前用户绑定
    val equipmentSerialNumber: String = "", //产品序列号
    val installationTime: String = "", //安装时间
    val maintenanceTime: String = "", //维保时间
    val productTypeName: String = "", //产品类型名称
    val productModelName: String = "", //产品型号名称
    val productTypeCode: String = "", //产品名称
    val productModelCode: String = "", //产品型号
    val productSpecName: String = "", //产品规格名称
    val shopId: Int, //店铺ID
    val shopName: String = "", //店铺名称
    val userId: Int, //用户ID
    //安装
    val installOrderStatus: Int, //安装工单状态
    val installUserName: String = "", //安装人
    val installUserMobile: String = "", //安装人电话
    val installUserAddr: String = "", //安装人地址
    val installUserLevel: String = "", //安装人等级
    val aduitTime: String = "", //安装人进入时间
    val warrantyCard: String = "", //质保卡
    val installPhotoList: List<String>? //安装照片

) : Serializable
