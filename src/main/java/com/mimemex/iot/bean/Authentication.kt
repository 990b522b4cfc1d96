/*
 * Holds a user's id, type, login type and attribute block as one immutable value.
 */
package com.mimemex.iot.bean

data class Authentication(
    val loginType: String,
    val userAttrs: UserAttrs,
    val userId: Int,
    val userType: String
)
