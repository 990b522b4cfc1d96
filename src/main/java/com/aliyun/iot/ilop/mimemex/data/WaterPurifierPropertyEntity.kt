package com.aliyun.iot.ilop.mimemex.data

/**
 * 净水器实体
 *
 */
data class WaterPurifierPropertyEntity(val siid: Int, val piid: Int, val propertyName: String, var value: Any? = null)
