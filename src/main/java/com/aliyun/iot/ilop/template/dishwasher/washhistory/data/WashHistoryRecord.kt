/*
 * Holds one wash history entry as a mutable, Serializable data class.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory.data

import java.io.Serializable

/**
 * Only five fields have defaults, and mainModeCode starts at -1 rather than 0; the generated
 * equals and hashCode also compare the isSelect flag.
 */
data class WashHistoryRecord(
    var isDefaultQuick : Boolean = false,
    var isSelect : Boolean = false,
    var accessoryModeCode : Int = 0,
    var accessoryModeTime : Int,
    var createTime: String,
    var deviceMac: String,
    var id: Int,
    var keep: Int,
    var keepMode: Int,
    var mainModeCode: Int = -1,
    var name: String,
    var quick: Int,
    var region: Int,
    var updateTime: String,
    var washTime: Int,
    var wishType: Int = 0,
) : Serializable {

}
