/*
 * Maps a dry-fire status number to a state label.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

// 干烧目前的状态   0：未干烧  1：已干烧
enum class DryFireStateEnum(val value: Int, val desc: String) {
    MODE_NOTDRYFIRE(0, "未干烧"),
    MODE_DRYFIRED(1, "已干烧"),
    MODE_DRYFIRE_QUIT(2, "干烧退出"),
    MODE_UNKNOWN(3,"状态不明");

    companion object {
        fun getEnumByValue(value: Int): DryFireStateEnum {
            for (dfse in values()) {
                if (dfse.value == value) {
                    return dfse
                }
            }
            // Unmatched values, e.g. 7, give MODE_NOTDRYFIRE rather than MODE_UNKNOWN, which is
            // returned only for 3.
            return MODE_NOTDRYFIRE
        }
    }
}
