/*
 * Immutable value grouping a mode, temperature and time, compared by all three fields.
 */
package com.aliyun.iot.ilop.horizontal_page.model

data class FastModeEntity(
    val mode: Int,
    val temperature: Int,
    val time: Int
)
