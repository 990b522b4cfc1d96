package com.aliyun.iot.ilop.horizontal_page.dialog.entry

import java.io.Serializable

/**
 * describe：快捷菜单 实体类
 */
data class QuickMenuEntity(
    var id:Int=0,
    var menuName: String="",
    var icon: String="",
    var modeCode: Int=0,
    var modeName: String="",
    var temperatureDefault: Int=0,
    var timeDefault: Int=0,
    var timeMin: Int=0,
    var timeMax: Int=0,
    var orderTimeMin: Int=0,
    var orderTimeMax: Int=0,
    var orderTimeDefault: Int=0,
    var cookType:Int=0,
    var rightModeCode :String? ="0",
    var rightModeName :String? ="",
    var rightModeId:Int=0,
    var leftModeId:Int=0,
    var baseId:Int=0,
    var cookingModeId:Int=0
) : Serializable
