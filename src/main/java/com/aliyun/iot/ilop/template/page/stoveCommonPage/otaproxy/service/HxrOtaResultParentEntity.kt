/*
 * Groups brief OTA results with id lists, an ids string, update logs and doWhat; every field has a
 * default, so an empty instance needs no arguments.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service

import java.io.Serializable

data class HxrOtaResultParentEntity(
   var list:ArrayList<HxrOtaResultBriefEntity> = ArrayList(),
   var idArray:ArrayList<Int> = ArrayList(),
    val ids:String ="",
    var updateLogs:ArrayList<String> = ArrayList(),
    var doWhat:Int = 0
):Serializable
