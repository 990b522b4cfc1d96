/*
 * Immutable Serializable value that groups client credentials, a code, the grant type, a redirect
 * URI and a user id; as a data class, its equality compares all six fields.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiTokenBody(
    val clientId: String,
    val clientSecret: String,
    val code: String,
    val grant_type: String,
    val redirect_uri: String,
    val userId: Int
):Serializable
