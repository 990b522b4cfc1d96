/*
 * Immutable wrapper around one non-null code string; it has no default value, so the code must
 * always be supplied.
 */
package com.aliyun.iot.ilop.mimemex.data

data class YunmiCodeEntity (
    val code: String
)
