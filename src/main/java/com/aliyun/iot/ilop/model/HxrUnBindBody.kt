/*
 * Immutable value of device id, user id and source; data-class equality compares all three.
 */
package com.aliyun.iot.ilop.model

data class HxrUnBindBody(val deviceId: String, val userId: String, val source: Int)
