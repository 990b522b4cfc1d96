/*
 * Immutable value of dn and pid, both required non-null Strings.
 */
package com.aliyun.iot.ilop.model

data class RequestProductModelBody(val dn:String, val pid: String)
