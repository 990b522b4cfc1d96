/*
 * Holds one OTA result as an immutable, serializable value; unlike HxrOtaResultEntity it carries
 * no progress object.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service

import java.io.Serializable

data class HxrOtaResultBriefEntity(
   val id:Int,
   val batchId:Int,
   val moduleName:String,
   val firmwareDesc:String,
   val currentStatus:Int,
    val currentStage:Int,
   val canRetry:Boolean

) : Serializable
