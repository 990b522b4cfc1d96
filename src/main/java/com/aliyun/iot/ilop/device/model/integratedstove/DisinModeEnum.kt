/*
 * Maps a setting-mode number to a mode with a fixed setTime, falling back to MODE_NOT_DEFINED.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

// 设置模式：消毒模式 1，烘干模式 2，暖盘模式 3
enum class DisinModeEnum(val value: Int, val desc: String, val setTime: Int) {
    MODE_NOT_DEFINED(0, "未设定", 0),
    MODE_STERILIZE(1, "消毒", 145),
    MODE_DRY(2, "烘干", 70),
    MODE_WARMING_PLATE(3, "暖盘", 15);

    companion object {
        fun getEnumByValue(value: Int): DisinModeEnum {
            for (dme in values()) {
                if (dme.value == value) {
                    return dme
                }
            }
            // Unmatched values yield MODE_NOT_DEFINED, whose setTime is 0.
            return MODE_NOT_DEFINED
        }
    }
}
