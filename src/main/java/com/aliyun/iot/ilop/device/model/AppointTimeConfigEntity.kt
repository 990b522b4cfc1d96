package com.aliyun.iot.ilop.device.model

/**
 * 预约时间范围实体
 */
data class AppointTimeConfigEntity(
    val startHour: Int,//起始小时
    val endHour: Int,//结束
    val startMin: Int,//起始分钟
    val endMin: Int//结束
)
