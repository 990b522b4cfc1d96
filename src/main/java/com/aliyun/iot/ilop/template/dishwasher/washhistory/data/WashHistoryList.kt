package com.aliyun.iot.ilop.template.dishwasher.washhistory.data

import java.io.Serializable
import java.util.ArrayList

//        历史记录分页列表
data class WashHistoryList(
    var records: ArrayList<WashHistoryRecord>,
    var total: Int,
    var size: Int,
    var current: Int,
    var orders: ArrayList<Any>,
    var searchCount: Boolean,
    var pages: Int,
    var optimizeCountSql: Boolean,
    var hitCount: Boolean,
    var countId: Int?,
    var maxLimit: Int?
): Serializable
