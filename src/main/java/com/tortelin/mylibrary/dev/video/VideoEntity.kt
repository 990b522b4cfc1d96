/*
 * Video record kept in a device's cached list, where id selects records for deletion.
 */
package com.tortelin.mylibrary.dev.video

import java.io.Serializable

data class VideoEntity(
    val cover: String = "",
    val createTime: String = "",
    var id: Int = 0,
    val videoSeconds: Int = 0,
    var videoUrl: String = "",
    var isSelect : Boolean = false
):Serializable
