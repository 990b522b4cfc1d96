/*
 * Serializable record of four mutable text fields: unit, name, value and key.
 */
package com.torsavio.menu.data

import java.io.Serializable

data class BaiduBaikeEntity(
    var unit: String = "",
    var name: String = "",
    var value: String = "",
    var key: String = ""
) : Serializable
