package com.aliyun.iot.ilop.template.templatenew.integratestove.video

import java.io.Serializable

/**
 * Answer of the video file upload (file/upload/video): the address of the stored file, which the
 * second step (user/camera/video) records as the video's videoUrl.
 */
data class UploadVideoEntry(var url: String = "") : Serializable
