/*
 * Holds one selectable list entry: its name, a display string and the integer value that is stored
 * when the entry is picked.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange

data class DailyEntity(
    val name: String,
    val showValue: String,
    val value: Int
)
