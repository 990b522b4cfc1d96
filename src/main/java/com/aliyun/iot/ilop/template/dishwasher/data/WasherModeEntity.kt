package com.aliyun.iot.ilop.template.dishwasher.data

import com.aliyun.iot.ilop.device.model.DataWashStepEnum

import java.util.ArrayList

/**
 * Every field has a default, so an entity can be built empty and filled later; each instance gets
 * its own runSteps list.
 */
data class WasherModeEntity(
    //洗涤模式
    var mode: Int = 0,
    //洗涤模式描述
    var desc: String = "",
    //设备机型
    var deviceType: Int = 1,
    //模式详情 热冲洗 、主洗、排水、 烘干
    var runSteps: ArrayList<DataWashStepEnum> = arrayListOf(),
    //模式耗时
    var time: Int = 0,
    //半程水耗时
    var halfTime: Int = 0,
    //支持温度
    var temperature: String = "",
    //模式介绍
    var modeIntroduce: String = "",
    //模式图标
    var aiIcon: Int = 0,
    //该模式是否支持烘干
    var isSuperDryingSupport: Boolean = false,
    //该模式是否支持超级消毒
    var isSuperDegermingSupport: Boolean = false,
    //是否支持半程水洗涤
    var isHalfCleaningSupport: Boolean = false
)
