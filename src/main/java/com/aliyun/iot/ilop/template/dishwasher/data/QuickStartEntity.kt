/*
 * Describes one quick-start option: its type, a mutable selection flag, and an optional history
 * record and code.
 */
package com.aliyun.iot.ilop.template.dishwasher.data

import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord

class QuickStartEntity(
    val quickType: QuickType,//主要标识quickStartView将展示那么样的快捷操作
    var isSelect: Boolean,
    val record: WashHistoryRecord?,
    val mainCode: Int?
)
