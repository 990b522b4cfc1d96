/*
 * Serializable data holder for a video record entry, with a default for every field.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import java.io.Serializable

/**
 * id, state, videoUrl and isSelect are var, so they can change in place; isSelect starts false.
 */
data class VideoRecordEntity(
     val cover: String = "",
     val createTime: String = "",
     var id:Int =0,
     var state :Int =0,
     val  videoSeconds :Int =0,
     var videoUrl :String = "",
     var isSelect :Boolean = false
):Serializable
