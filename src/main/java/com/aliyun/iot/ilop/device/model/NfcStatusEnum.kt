/*
 * Names the four NFC targets, each with a numeric code, a label and a boolean flag, and finds a
 * target either by its code or by its exact label text.
 */
package com.aliyun.iot.ilop.device.model

/**
 * ("0；智慧菜谱；false", "1；智能控制；true", "2；一键启动；false", "3；AI屏；false")
 * 菜谱固定 value=0，智能控制 value=1 ...
 */
enum class NfcStatusEnum(val value: Int, val desc: String, val businessValue: Boolean) {

    DEV_NFC_GOTO_COOKBOOK(0,"智慧菜谱", false),                 // 进智慧菜谱

    DEV_NFC_GOTO_DEVICE_CONTROL(1,"智能控制", true),            // 进智能控制

    DEV_NFC_GOTO_ONE_KEY_START(2,"一键启动", false),            // 一键启动

    DEV_NFC_GOTO_AI_SCREEN(3,"AI屏", false);                         // 进AI屏幕

    companion object {

        fun getSwitchByValue(value: Int): NfcStatusEnum {

            for (nse in NfcStatusEnum.values()) {
                if (nse.value == value) {
                    return nse
                }
            }

            // Codes outside 0 to 3 fall back to the cookbook target.
            return NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK
        }

        fun getSwitchByDesc(desc: String): NfcStatusEnum {

            for (nse in NfcStatusEnum.values()) {
                if (nse.desc == desc) {
                    return nse
                }
            }

            // The label match is exact and case-sensitive, and any unmatched text also yields the
            // cookbook target.
            return NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK
        }
    }
}
