/*
 * Pairs a device iotId with its property parameters held in a Gson JsonObject.
 */
package com.aliyun.iot.ilop.helper

import com.google.gson.JsonObject

data class PropertiesEntity(
        val iotId: String,
        val params: JsonObject
)
