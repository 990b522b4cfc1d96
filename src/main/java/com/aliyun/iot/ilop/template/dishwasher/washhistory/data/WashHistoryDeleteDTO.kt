/*
 * Wraps the ids of wash history entries to delete in one mutable IntArray.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory.data

import java.io.Serializable

data class WashHistoryDeleteDTO(
    var ids: IntArray
): Serializable
