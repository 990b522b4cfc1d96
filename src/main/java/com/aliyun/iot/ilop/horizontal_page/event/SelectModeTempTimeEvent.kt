/*
 * Bundles integer mode, temp and time with a success message string; being a data class, equality
 * compares all four values.
 */
package com.aliyun.iot.ilop.horizontal_page.event

data class SelectModeTempTimeEvent(val mode:Int, val temp:Int, val time:Int, val successMsg:String)
