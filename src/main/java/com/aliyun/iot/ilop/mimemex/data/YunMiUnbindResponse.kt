/*
 * Response value whose code and desc are both nullable and default to null, so either can be
 * absent.
 */
package com.aliyun.iot.ilop.mimemex.data

data class YunMiUnbindResponse(
    val code:Int? = null,
    val desc:String? = null
)
