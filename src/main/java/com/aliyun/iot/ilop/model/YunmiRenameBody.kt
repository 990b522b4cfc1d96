package com.aliyun.iot.ilop.model

//云米重命名
data class YunmiRenameBody(
    val deviceId: String, //物联网deviceId
    val name: String //名字
)
