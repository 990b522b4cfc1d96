package com.tortelin.mylibrary.dev

import java.io.Serializable

/**
 * 场景模式
 */
data class SceneUser(
    var configJson: String = "",
    var configJsonWasher: String = "",
    var deviceId: String = "",
    var deviceIdWasher: String = "",
    var deviceType: String = "",
    var deviceTypeWasher: String = "",
    var deviceTypeName: String = "",
    var deviceTypeNameWasher: String = "",
    var id: Int = 0,
    var instructJson: String = "",
    var instructJsonWasher: String = "",
    var instructString: String = "",
    var isOpen: Int = 0,
    var sceneId: Int = 0,
    var userId: Int = 0
) : Serializable
