package com.aliyun.iot.ilop.horizontal_page.dialog.entry

import java.io.Serializable

/**
 * describe：快捷菜单 实体类
 */
data class QuickMenuEntity(
    var id:Int=0,
    var menuName: String="",
    var icon: String="",
    var modeCode: String="",
    var modeName: String="",
    var temperatureDefault: String="",
    var timeDefault: String="",
    var timeMin: String="",
    var timeMax: String="",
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
