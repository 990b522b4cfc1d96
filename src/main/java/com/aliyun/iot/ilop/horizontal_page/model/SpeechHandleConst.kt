/*
 * String constants that name voice-handled actions, such as quitting, pausing, changing wind,
 * mode, temperature or time, showing menus, and opening or closing a device. Two property keys sit
 * at the end.
 */
package com.aliyun.iot.ilop.horizontal_page.model

object SpeechHandleConst {
    const val QUIT = "QUIT"
    const val PAUSE = "PAUSE"
    const val WIND = "WIND"
    const val WIND_DOWN = "WIND_DOWN"
    const val WIND_UP = "WIND_UP"
    const val CLOSE_DEVICE = "CLOSE_DEVICE"
    const val MODE = "MODE"
    const val MENU = "MENU"
    const val TEMPERATURE = "TEMPERATURE"
    const val ORDER = "ORDER"
    const val TIME = "TIME"
    const val FAST_MENU = "FAST_MENU"
    const val MENU_DETAIL = "MENU_DETAIL"
    const val SHOW_MENU = "SHOW_MENU"
    const val TO_ROUTE = "TO_ROUTE"
    const val COOKER_TEMPERATURE = "COOKER_TEMPERATURE"
    const val COOKER_CLOSE = "COOKER_CLOSE"
    const val ORDER_START = "ORDER_START"
    const val ORDER_CANCEL = "ORDER_CANCEL"
    const val OPEN_DEVICE = "OPEN_DEVICE"
    const val SERVICE_PHONE = "SERVICE_PHONE"
    /**
     * The two KEY_ values differ from the constants above: each value is a property name, not a
     * copy of the constant's own name.
     */
    const val KEY_STEAMFUNC = "SteamFunc"  // 蒸汽功能开关(Enum)
    const val KEY_MovePot ="RMovePotLowHeatSwitch"//移锅低功率预热开关
}
