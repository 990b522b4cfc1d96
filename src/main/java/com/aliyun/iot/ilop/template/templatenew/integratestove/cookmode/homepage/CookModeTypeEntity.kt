package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage

import java.io.Serializable

/**
 * 模式类型数据
 */
class CookModeTypeEntity(
    val title: String? = null,
    val stoveType: Int = 0,
    // 选中icon
    val selectIcon:String? = null,
    // 未选中icon
    val unSelectIcon:String? = null,
    // 禁用状态 icon
    val unableIcon:String? = null,
    val ratio : Double? = 0.0

) : Serializable
