/*
 * Serializable data holder for one video record's details, with a default for every field.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import java.io.Serializable

/**
 * Only id and videoUrl are var; every other field is fixed once constructed.
 */
data class VideoRecordDetailEntity(
    var     id:Int =0,
    val deviceMac :String = "",
    val userId :Int = 0,
    val dateString :String = "",
    val recordId :String = "",
    val pictureCount :Int = 0,
    val state :Int = 0,
    val time :Int = 0,
    val temperature :Int = 0,
    val createTime :String = "",
    val updateTime :String = "",
    var videoUrl: String = ""
):Serializable
