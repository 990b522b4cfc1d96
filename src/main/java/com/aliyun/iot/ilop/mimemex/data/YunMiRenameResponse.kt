/*
 * Rename reply whose code and desc both default to null when not given.
 */
package com.aliyun.iot.ilop.mimemex.data

data class YunMiRenameResponse(
    val code: Int? = null,
    val desc: String? = null,
)
