/*
 * Gson-mapped description of a health data type, with its field definitions, origin flags, owning
 * package and scope names for read, write and both.
 */
package com.tortelin.mylibrary.health.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a missing JSON key leaves the list and strings null and both
 * flags false.
 */
data class HealthDataType(
    @SerializedName("fieldsList")
    val fieldsList: List<HealthFieldDef>? = null,

    @SerializedName("isFromSelfDefined")
    val isFromSelfDefined: Boolean = false,

    @SerializedName("isPolymerized")
    val isPolymerized: Boolean = false,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("packageName")
    val packageName: String? = null,

    @SerializedName("scopeNameBoth")
    val scopeNameBoth: String? = null,

    @SerializedName("scopeNameRead")
    val scopeNameRead: String? = null,

    @SerializedName("scopeNameWrite")
    val scopeNameWrite: String? = null
)
