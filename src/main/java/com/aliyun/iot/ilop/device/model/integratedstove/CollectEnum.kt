/*
 * Maps an integer collected flag to a state, where only COLLECTED has a label.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

enum class CollectEnum(val value: Int, val desc: String) {
    NOT_COLLECTED(0, ""),
    COLLECTED(1, "已收藏");

    companion object {
        fun getEnumByValue(value: Int): CollectEnum {
            for (ce in values()) {
                if (ce.value == value) {
                    return ce
                }
            }
            // Unmatched values such as 2 or -1 fall back to NOT_COLLECTED.
            return NOT_COLLECTED
        }
    }
}
