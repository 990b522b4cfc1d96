/*
 * Wraps a single Authentication value, nesting it under an authentication field.
 */
package com.mimemex.iot.bean

data class OauthUserInfo(
    val authentication: Authentication
)
