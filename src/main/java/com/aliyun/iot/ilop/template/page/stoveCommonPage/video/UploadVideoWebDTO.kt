/*
 * Pairs a mutable Int id with read-only seconds and video URL, defaulting to 0, 0 and empty.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import java.io.Serializable

data class UploadVideoWebDTO(var id: Int = 0, val seconds: Int = 0, val videoUrl:String = ""):Serializable
