/*
 * Enumerates four video source categories, each with an index, a numeric value and a Chinese
 * display label.
 */
package com.tortelin.mylibrary.service

/**
 * Value is not unique: three entries share 0.
 */
enum class VideoSourceTypeEnum(val index: Int, val value: Int, val text: String) {
    FROM_MAINTENANCE_SKILL(1, 0, "保养技巧"),
    FROM_SERVICE_PROMISE(2, 1, "服务承诺"),
    FROM_VIDEO_GUIDANCE(3, 0, "视频指导"),
    FROM_SELF_ERROR_CHECK(4, 0, "故障自查");

    companion object
}
