/*
 * One appointment wheel entry: display text plus its appointTime in minutes.
 */
package com.aliyun.iot.ilop.template.widget

data class AppointDataEntity(
    val showText: String,
    val appointTime: Int
)
