/*
 * Holds one serializable parameter option for a menu, linking a menu id to its ArithmeticS stages
 * and its supported-device details. The stage list may be null.
 */
package com.torsavio.menu.aiscreen.bean

import java.io.Serializable

class MenuParameterPO(
    var parameterId: Int = 0,
    var parameterEnum: Int = 0,
    var parameter: String? = "",
    var menuId: Int = 0,
    var defaultChecked: Int = 0,
    var arithmeticS: List<ArithmeticS>? = null,
    var supportedDevices: Int = 0,
    var supportedDevicesName: String? = "",
    var productModel: String? = "",
    var remind: Int = 0,
    var remindText: String? = ""
) : Serializable {

}
