package com.aliyun.iot.ilop.model

import java.io.Serializable

/*智能场景*/
data class SmartSceneEntity(
    val code: String,
    val icon: String,
    val id: Int,
    val image: String,
    val isCooker: Int,
    val isDefault: Int,
    val isWasher: Int,
    val tip: String,
    val title: String,
    val type: Int,
    val sceneUser: SceneUser?,
    /*支持的设备*/
    var deviceTypeList: ArrayList<String>?
): Serializable
