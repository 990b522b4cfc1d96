package com.torsavio.menu.data

/**
 * A recipe's nutrient line (title, code, amount, unit, percent) has the shape of the health part's
 * NutritionEntry, so the recipe pages use that class.
 */
typealias NutritionEntry = com.aliyun.iot.ilop.familyhealth.model.NutritionEntry
