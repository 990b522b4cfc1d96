/*
 * Serializable holder for an error response's code, message and payload.
 */
package com.aliyun.iot.ilop.device.deviceservice

import java.io.Serializable

data class ResponseErrorEntity(
        val code: Int,
        val message: String,
        val data: Any
) : Serializable
