package com.torsavio.menu.data

import java.io.Serializable

/**
 * 菜谱数据
 */
class ArithmeticS(
    var id: Int = 0,
    var no: Int = 0,
    /**
     * 温度
     */
    var temp: Int = 0,
    /**
     * 时间
     */
    var time: Int = 0,
    /**
     * 模式idx
     */
    var mode: Int = 0,
    /**
     * 模式id
     */
    var modeId: Int = 0,
    var modeName: String? = "",
    /**
     * 是否需要添加提醒
     */
    var hasRemind: Boolean = false,
    /**
     * 提醒语
     */
    var remindText: String? = "",
    /**
     * 参数id
     */
    var parameterId: Int = 0,

    var steamTime: Int = 0,

    var fanTime: Int = 0,

    var waterTime: Int = 0,

    var mid: String? = ""

) : Serializable
