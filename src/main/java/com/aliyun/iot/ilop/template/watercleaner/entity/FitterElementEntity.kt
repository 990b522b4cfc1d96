/*
 * Serializable record of one filter's display title, filter kind, usage percentage and remaining
 * days.
 */
package com.aliyun.iot.ilop.template.watercleaner.entity

import java.io.Serializable

data class FitterElementEntity(
    val showTitle:String,           //显示的滤芯名称
    val fitterElement:FitterElementEnum, //滤芯元素
    val useProgress:Int,            //使用百分比
    val leftTime:Int,               //剩余天数
):Serializable
