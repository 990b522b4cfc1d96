/*
 * Holds one mutable, serializable menu parameter; since every constructor argument has a default,
 * it can also be built with no arguments.
 */
package com.torsavio.menu.data

import java.io.Serializable

/**
 * As a plain class rather than a data class, it has no generated equals, hashCode or copy, so two
 * instances compare by identity.
 */
class MenuParameterPO(
    /**
     * 参数取值ID(媒介表)
     */
    var parameterId: Int = 0,

    /**
     * 参数枚举ID(参数明细)
     */
    var parameterEnum: Int = 0,

    /**
     * 内容(参数明细)
     */
    var parameter: String? = "",

    /**
     * 菜谱ID
     */
    var menuId: Int = 0,

    /**
     * 默认选中:1,0
     */
    var defaultChecked: Int = 0,

    /**
     * 算法安卓
     */
    var arithmeticS: List<ArithmeticS>? = null,

    var supportedDevices: Int = 0,

    var supportedDevicesName: String? = "",

    var productModel: String? = "",
    /**
     * 是否提醒
     *0不用提醒
     * 1提醒
     * 2 不允许操作
     */
     var remind: Int = 0,
    var remindText: String? = "",
    ): Serializable
