/*
 * Holds one serializable cooking stage with its temperature, time, mode and reminder settings.
 * Every field has a default, so it can also be built with no arguments.
 */
package com.torsavio.menu.aiscreen.bean

import java.io.Serializable

class ArithmeticS(
    var id: Int = 0,
    var no: Int = 0,
    var temp: Int = 0,
    var time: Int = 0,
    var mode: Int = 0,
    var modeId: Int = 0,
    var modeName: String? = "",
    var hasRemind: Boolean = false,
    var remindText: String? = "",
    var parameterId: Int = 0,
    var steamTime: Int = 0,
    var fanTime: Int = 0,
    var waterTime: Int = 0,
    var mid:String?=""
) : Serializable {
}
