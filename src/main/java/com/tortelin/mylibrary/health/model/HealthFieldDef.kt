/*
 * Gson-mapped pair of a field name and an integer format code.
 */
package com.tortelin.mylibrary.health.model

import com.google.gson.annotations.SerializedName

data class HealthFieldDef(@SerializedName("format") val format: Int = 0, @SerializedName("name") val name: String?= null)
