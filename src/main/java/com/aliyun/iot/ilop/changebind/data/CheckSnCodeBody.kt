/*
 * Pairs a model with a serial number as one immutable value.
 */
package com.aliyun.iot.ilop.changebind.data

data class CheckSnCodeBody(val model: String, val sn: String)
