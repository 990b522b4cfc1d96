/*
 * Holds one piece of equipment's record as read-only fields covering binding state, purchase area,
 * shop, install order and installer details, and can be passed whole through Java serialization.
 */
package data

import java.io.Serializable

/**
 * Text fields default to an empty string so callers may leave them out, while the numeric and
 * boolean fields have no default and must always be given. installPhotoList is the only field that
 * can be null, so readers must check it before use.
 */
data class DevEquipmentEntity (
    val id: Int,                                //设备id
    val alreadyBound: Boolean,                  //是否已经绑定
    val buyAreaId: Int,                         //区域id
    val buyAreaName: String = "",               //区域名称
    val currentUserBound: Boolean,              //是否是当前用户绑定的
    val equipmentSerialNumber: String = "",     //设备序列号
    val installationTime: String = "",          //装机时间
    val maintenanceTime: String = "",           //保养时间
    val productTypeName: String = "",           //设备类型-名称
    val productModelName: String = "",          //设备型号-名称
    val productTypeCode: String = "",           //设备类型-标识
    val productModelCode: String = "",          //设备型号-标识
    val shopId: Int,                            //门店id
    val shopName: String = "",                  //门店名称
    val userId: Int,                            //用户id
    val installOrderStatus: Int,                //安装单状态
    val installUserName: String = "",           //安装人员姓名
    val installUserMobile: String = "",         //安装人员手机号码
    val installUserAddr: String = "",           //安装人员地址
    val installUserLevel: String = "",          //安装人员级别
    val aduitTime: String = "",                 //审核时间
    val warrantyCard: String = "",              //保修卡
    val installPhotoList: List<String>?         //安装照片列表
): Serializable
