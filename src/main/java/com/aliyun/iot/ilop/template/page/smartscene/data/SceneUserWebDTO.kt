/*
 * Serializable holder for one user scene that pairs each device field with a Washer counterpart
 * for a second device, plus the scene id and an isOpen flag that defaults to 0.
 */
package com.aliyun.iot.ilop.template.page.smartscene.data

import java.io.Serializable

data class SceneUserWebDTO(
    var configJson: String = "",
    var configJsonWasher: String = "",
    var deviceId: String = "",
    var deviceIdWasher: String = "",
    var deviceType: String = "",
    var deviceTypeWasher: String = "",
    var deviceTypeName: String = "",
    var deviceTypeNameWasher: String = "",
    var instructJson: String = "",
    var instructJsonWasher: String = "",
    var instructString: String = "",
    var isOpen: Int = 0,
    var sceneId: Int = 0
) : Serializable
