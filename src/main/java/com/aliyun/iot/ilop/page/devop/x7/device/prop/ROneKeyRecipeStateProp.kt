/*
 * Serializable mutable holder of a recipe switch, type, set time and remaining time, each
 * defaulting to 0.
 */
package com.aliyun.iot.ilop.page.devop.x7.device.prop

import java.io.Serializable

data class ROneKeyRecipeStateProp(var RecipeSwitch: Int = 0, var RecipeType: Int = 0, var RecipeTimeSet: Int = 0, var RecipeTimeLeft: Int = 0) :
    Serializable
