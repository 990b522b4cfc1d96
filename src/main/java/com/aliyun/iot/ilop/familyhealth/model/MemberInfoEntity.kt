/*
 * Serializable member record with a role name, two URL strings and an int sex code.
 */
package com.aliyun.iot.ilop.familyhealth.model

import java.io.Serializable

/**
 * isSelect is the only mutable field and defaults to false.
 */
data class MemberInfoEntity(
    val userRoleName: String,
    val minUrl: String,
    val bigUrl: String,
    val sex: Int,
    var isSelect: Boolean = false
) : Serializable
