/*
 * Holds one recipe parameter record, including its nested arithmetic list, as a Serializable data
 * class whose properties are all mutable and default to null, so readers must null-check each.
 */
package com.torsavio.menu.data

import java.io.Serializable

data class CookBookMenuParameterSDTO(
    var parameterId: Int? = null,
//    参数唯一id
    var parameterEnum: Int? = null,
    //    枚举外键名字
    var parameter: String? = null,
//    菜谱参数名字
    var menuId: Int? = null,
//    菜谱外键id
    var defaultChecked: Int? = null,
    var arithmeticS: List<ArithmeticSDTO>? = null,
    var supportedDevices: Int? = null,
    var supportedDevicesName: String? = null,
    var productModel: String? = null,
    var remind: Int? = null,
    var remindText: String? = null
) : Serializable
