/*
 * Serializable request body holding client id, grant type, scope and temporary code.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiPartnerBody(
    val clientId: String,
    val grantType: String,
    val scope: String,
    val tempCode: String
) : Serializable
