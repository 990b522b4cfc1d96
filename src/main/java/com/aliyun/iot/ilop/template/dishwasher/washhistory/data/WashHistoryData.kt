/*
 * Bundles a quick record list, a paged WashHistoryList and two latest records as read-only
 * Serializable values.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory.data

import java.io.Serializable
import java.util.ArrayList

data class WashHistoryData(
    val quickList: ArrayList<WashHistoryRecord>,
    val wishHistoryRespDTOIPage: WashHistoryList,
    val latestBowl: WashHistoryRecord,
    val latestFruit: WashHistoryRecord
):Serializable
