package com.aliyun.iot.ilop.device.constant.errorcode

/**
 * 错误信息实体类
 */
data class ErrorInfoEntity(

    // 错误码类型
    val type: String,
    // 错误码描述
    val desc: String,
    // 错误码解决方案
    val solution: String
)
