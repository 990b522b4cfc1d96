package com.aliyun.iot.ilop.model

/**
 * Holds the same sn, phone, operator and cssInfo fields as SyncCommuBoardBody, all non-null.
 */
data class WriteSnToNfcBody(
    val sn: String, //设备SN
    val phone: String, //授权手机号
    val operator: String, //操作人
    val cssInfo: String //营销员工号
)
