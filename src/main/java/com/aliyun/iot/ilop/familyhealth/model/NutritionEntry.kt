/*
 * Fully mutable serializable entry: its four text fields default to null, and amount and percent
 * default to zero.
 */
package com.aliyun.iot.ilop.familyhealth.model

import java.io.Serializable

data class NutritionEntry(
    var title: String? = null,
    var code: String? = null,
    var unitCode: String? = null,
    var unitTitle: String? = null,
    var amount: Float = 0.0F,
    var percent: Int = 0
) : Serializable
