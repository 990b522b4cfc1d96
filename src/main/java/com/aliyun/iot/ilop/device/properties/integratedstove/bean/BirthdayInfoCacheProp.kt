/*
 * Serializable cache entry that pairs a name and a year string with one birthday record.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove.bean

import java.io.Serializable

data class BirthdayInfoCacheProp(var name : String = "",var year: String="",var data : BirthdayInfoProp?=BirthdayInfoProp()) : Serializable
