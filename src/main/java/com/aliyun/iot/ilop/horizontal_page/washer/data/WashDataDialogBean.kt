package com.aliyun.iot.ilop.horizontal_page.washer.data

import com.aliyun.iot.ilop.template.dishwasher.data.WasherModeEntity
import java.io.Serializable

/**
 * <pre>
 *     desc: 洗碗机预约界面部分数据封装
 * </pre>
 */
data class WashDataDialogBean(
    var wheel1Index: Int = 0,
    var wheel2Index: Int = 0,
    var wheel3Index: Int = 0,
    var wheel4Index: Int = 0,
    var wheel5Index: Int = 0,

    var appointmentHour: Int = 0,
    var appointmentMinute: Int = 0,

    var wheel1Datas: ArrayList<String> = arrayListOf(),
    var wheel2Datas: ArrayList<String> = arrayListOf(),
    var wheel3Datas: ArrayList<String> = arrayListOf(),
    var wheel4Datas: ArrayList<String> = arrayListOf(),
    var wheel5Datas: ArrayList<String> = arrayListOf(),

    var washerModeEntity: WasherModeEntity = WasherModeEntity(),
    var isSelfDrying: Boolean = false,
    var dryTime: Int = 0,
    var isSuperDegerming:Boolean = false,   //是否超强除菌
    var isHalfCleaning:Boolean = false,     //是否半容量清洗
    var defaultAppointmentTime:Int = 120,   //预约时间
    var isWashHistory:Boolean = false,      //是否洗了历史记忆
) : Serializable
