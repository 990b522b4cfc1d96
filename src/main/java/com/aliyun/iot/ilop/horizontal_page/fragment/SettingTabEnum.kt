/*
 * Lists four setting tabs, pairing the consecutive values 0 to 3 with Chinese labels.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

enum class SettingTabEnum(val value: Int, val desc: String) {
    SMART(0, "智能配置"),
    NFC(1, "NFC碰一碰"),
    ABOUT_US(2, "关于本机"),
    SHARE(3, "共享给家人"),
}
