/*
 * Holds serializable connection-guide text, an image URL and the router-confirmed value.
 */
package com.aliyun.iot.ilop.model

import java.io.Serializable

data class HxrDeviceConnectInfoEntity(
    val content: String, //文字描述
    val image: String,  //图片url
    val confirm: String    //已确认路由器状态的值
) : Serializable
