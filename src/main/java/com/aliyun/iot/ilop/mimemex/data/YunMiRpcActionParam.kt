package com.aliyun.iot.ilop.mimemex.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * did 为设备ID, 即deviceInfo的did
 * siid 为服务ID
 * aiid 为动作ID
 */
data class YunMiRpcActionParam(
    val did: String,
    val siid: Int,
    val aiid: Int,
    @SerializedName("in")
    val `in`: List<YunMiRpcActionInParam>,
) : Serializable
