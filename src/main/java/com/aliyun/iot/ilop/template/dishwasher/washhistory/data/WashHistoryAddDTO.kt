/*
 * Holds a wash history entry to add: eight mutable integers plus a device MAC string, all
 * Serializable.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory.data

import java.io.Serializable

data class WashHistoryAddDTO(
    var accessoryModeCode: Int,
    var accessoryModeTime: Int,
    var deviceMac: String,
    var keep: Int,
    var mainModeCode: Int,
    var quick: Int,
    var region: Int,
    var washTime: Int,
    var wishType: Int
): Serializable
