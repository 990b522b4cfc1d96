package com.aliyun.iot.ilop.familyhealth.model

import java.io.Serializable

/**
 * 食谱菜肴模型
 **/

data class RecipeMenuEntity(
    val menuEfficacy: ArrayList<String>?,   // 食物功效
    val menuEnergy: String?,                // 食物能量
    val menuId: Int,                        // 食物id
    val menuName: String?,                  // 食物名称
    val menuUrl: String?                    // 食物图片
) : Serializable
