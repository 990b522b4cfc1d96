/*
 * Input block with a required prompt and optional file URLs, serialized as file_list.
 */
package com.aliyun.iot.ilop.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DashScopeInput(
    @SerializedName("prompt")
    val prompt: String,

    // fileUrl列表
    @SerializedName("file_list")
    val fileList: List<String>? = null
) : Serializable {

}
