/*
 * Holds one settings tab's value, its label, and a mutable new-item flag.
 */
package com.aliyun.iot.ilop.horizontal_page.washer

data class WasherSettingTabData(
    val value: Int,
    val desc: String,
    var hasNew: Boolean
)
