/*
 * Carries one device update: its iotId, deviceType, an integer status and its JSON data.
 */
package com.aliyun.iot.ilop.template

import com.google.gson.JsonObject

class CommonDevInfoEvent(val iotId:String,val deviceType:String,val status:Int,val data:JsonObject) {
}
