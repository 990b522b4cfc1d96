/*
 * Two factory-setting change options, each paired with a boolean business value. They can be
 * looked up by their description or by their integer value.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 更换出厂设置
 */
enum class ChangeFactorySettingEnum(val value: Int, val desc: String, val businessValue: Boolean) {
    CHANGE_COMMU_BOARD(1, "通讯板配置", true),
    CHANGE_NFC_TAG(2, "更换NFC标签", false);

    companion object {
        /**
         * The description must match exactly. Any other text returns CHANGE_COMMU_BOARD, which is
         * also what getSwitchByValue returns for unknown values.
         */
        fun getSwitchByDesc(desc: String): ChangeFactorySettingEnum {
            for (item in values()) {
                if (item.desc == desc) {
                    return item
                }
            }
            return CHANGE_COMMU_BOARD
        }

        fun getSwitchByValue(value: Int): ChangeFactorySettingEnum {
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return CHANGE_COMMU_BOARD
        }
    }
}
