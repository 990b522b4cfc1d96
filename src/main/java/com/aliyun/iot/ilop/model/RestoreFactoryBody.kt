/*
 * Immutable value grouping a device mac, an iot id and a token, all non-null Strings.
 */
package com.aliyun.iot.ilop.model

data class RestoreFactoryBody(val deviceMac: String, val iotId: String, val token: String)
