/*
 * Holds one shopping-cart ingredient with its unit and amount as a mutable Serializable record, so
 * it can be passed around and edited in place.
 */
package com.torsavio.menu.data

import java.io.Serializable

/**
 * weight is a Float, but unitParameterValue is text, so any arithmetic on amounts must use weight
 * or parse the string first.
 */
data class IngredientEntity(

    /**
     * 分组
     */
    var groups: String,

    /**
     * 购物车食材主键ID
     */
    var ingredientId: Int,

    /**
     * 购物车食材名称
     */
    var ingredientName: String,

    /**
     * 购物车食材备注
     */
    var remarks: String,

    /**
     * 单位参数编码
     */
    var unitParameterCode: String,

    /**
     * 单位参数名称
     */
    var unitParameterName: String,

    /**
     * 单位参数量
     */
    var unitParameterValue: String,

    /**
     * 参数量
     */
    var weight: Float

) : Serializable
