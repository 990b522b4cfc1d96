/*
 * Couples a title string with an integer reason code, compared by value.
 */
package com.aliyun.iot.ilop.changebind.data

data class ErrorReasonEntity(val title: String, val reason: Int)
