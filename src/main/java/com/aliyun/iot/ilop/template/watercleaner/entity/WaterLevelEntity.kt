/*
 * Serializable pair of a water-level option and whether it is selected, compared by
 * WaterLevelDiffCallBack.
 */
package com.aliyun.iot.ilop.template.watercleaner.entity

import com.aliyun.iot.ilop.device.model.waterpurifier.WaterLevelEnum

import java.io.Serializable

data class WaterLevelEntity(
    val type:WaterLevelEnum,
    val isSelect:Boolean,
):Serializable
