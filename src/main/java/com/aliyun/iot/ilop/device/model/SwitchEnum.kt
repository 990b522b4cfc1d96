/*
 * Converts a switch between its numeric code, 0 or 1, and its boolean form, defaulting to off.
 */
package com.aliyun.iot.ilop.device.model

enum class SwitchEnum(val value: Int,val desc: String,val businessValue: Boolean) {
    OFF(0, "关", false),
    ON(1, "开", true);

    companion object {
        fun getSwitchByValue(value: Int): SwitchEnum {

            for (se in SwitchEnum.values()) {
                if (se.value == value) {
                    return se
                }
            }

            // Codes other than 0 or 1 yield OFF.
            return SwitchEnum.OFF
        }

        /**
         * True finds ON and false finds OFF, so every boolean has a match.
         */
        fun getSwitchByBusinessValue(businessValue: Boolean): SwitchEnum {

            for (se in SwitchEnum.values()) {
                if (se.businessValue == businessValue) {
                    return se
                }
            }

            return SwitchEnum.OFF
        }
    }
}
