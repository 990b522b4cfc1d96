package com.torsavio.menu.data

import java.io.Serializable

/**
 * One cooking stage of a recipe's device parameters: mode, temperature (℃), time (minutes) and,
 * for steam devices, the steam gear.
 */
class ArithmeticSDTO(
    var modeName: String? = null,
    var temp: Int = 0,
    var time: Int = 0,
    var steamGear: Int? = null
) : Serializable
