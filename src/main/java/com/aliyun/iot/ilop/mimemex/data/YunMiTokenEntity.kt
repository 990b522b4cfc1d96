/*
 * Serializable token result in which every field has a default of an empty string or 0L, so it can
 * be built with no arguments and only the known fields filled.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiTokenEntity(
    val access_token: String = "",
    val refresh_token: String = "",
    val expires_in: Long = 0L,
    val token_type: String = "",
    val scope: String = "",
    val openId: String = ""
):Serializable
