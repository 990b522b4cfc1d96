package com.aliyun.iot.ilop.horizontal_page.dialog.entry

import java.io.Serializable

/**
 * 烹饪累积数据统计
 */
data class CookDataEntry(val lastTime: Int, val allTime: Int, val roastCount: Int, val stemCount: Int,val otherCount:Int, val iotId: String) :Serializable {
}
