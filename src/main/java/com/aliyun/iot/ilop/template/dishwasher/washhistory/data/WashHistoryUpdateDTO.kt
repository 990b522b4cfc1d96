/*
 * Carries the id, keep, quick and name values for an update.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory.data

import java.io.Serializable

data class WashHistoryUpdateDTO(
    var id: Int,
    var keep: Int,
    var quick: Int,
    var name: String
) : Serializable
