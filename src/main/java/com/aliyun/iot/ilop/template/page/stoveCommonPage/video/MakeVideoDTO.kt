/*
 * Groups four required mutable integers (an id, seconds, and start and end video ids) with no
 * defaults.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import java.io.Serializable

data class MakeVideoDTO(
    var endVideoId: Int,
    var id: Int,
    var seconds: Int,
    var startVideoId: Int
) : Serializable
