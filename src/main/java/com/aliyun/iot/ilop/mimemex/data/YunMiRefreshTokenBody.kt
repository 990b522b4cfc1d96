/*
 * Serializable body for a token refresh request; grant_type keeps its underscore while the other
 * fields are camelCase.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiRefreshTokenBody(
    val clientId: String,
    val clientSecret: String,
    val grant_type: String,
    val refreshToken: String,
    val userId: String
) : Serializable
