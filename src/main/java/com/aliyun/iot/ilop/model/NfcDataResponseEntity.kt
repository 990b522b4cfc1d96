/*
 * Serializable value of mac, dn and sn, compared field by field as a data class.
 */
package com.aliyun.iot.ilop.model

import java.io.Serializable

data class NfcDataResponseEntity(val mac: String, val dn:String, val sn: String):Serializable
