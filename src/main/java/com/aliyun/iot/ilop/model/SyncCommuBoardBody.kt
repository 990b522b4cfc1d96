package com.aliyun.iot.ilop.model

/**
 * Every field is a non-null String, so callers must supply all nine values.
 */
data class SyncCommuBoardBody(
    val sn: String, //设备sn
    val phone: String, //授权手机号
    val mac: String, //蓝牙mac
    val dn: String, //设备名称
    val ds: String, //设备密钥
    val pk: String, //设备pk
    val operator: String, //操作人
    val cssInfo: String, //营销员工号
    val mqVerify: String //同步id
)
