package com.torsavio.menu.data

import java.io.Serializable

/**
 * @ Description:   快捷菜谱
 */
data class QuickMenuEntity(
    var id: Int = 0,
    var menuName: String = "",
    var icon: String = "",
    var modeCode: String = "",
    var modeName: String = "",
    var temperatureDefault: String = "",
    var timeDefault: String = "",
    var timeMin: String = "",
    var timeMax: String = "",
    var orderTimeMin: Int = 0,
    var orderTimeMax: Int = 0,
    var orderTimeDefault: Int = 0,
    var cookType: Int = 0,
) : Serializable
