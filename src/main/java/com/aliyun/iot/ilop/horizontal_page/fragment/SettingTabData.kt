/*
 * Holds one setting tab's value, description and a changeable new-item flag.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

data class SettingTabData(val value: Int, val desc: String, var hasNew: Boolean)
