/*
 * Maps each setting tag to a row title and a default subtitle, with NONE as the fallback.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

enum class SettingMainEnum (val tag: String, val namestr: String, val defaultContent: String) {
    NONE("0", "", ""),
    FZKW("1", "辅助控温", "调节右灶油温"),
    COOK_CURVE("2", "烹饪曲线", "查看油温变化"),
    OTA("3", "OTA升级", ""),
    OIL_CLEAR("4", "油盒清理", ""),
    SHARE_FAMILY("5", "共享给家人", "");

    companion object {
        @JvmStatic
        fun getEnumByTag(key: String): SettingMainEnum {
            // Linear search over the values; any unmatched tag yields NONE instead of null.
            return values().find { it.tag == key } ?: NONE
        }
    }
}
