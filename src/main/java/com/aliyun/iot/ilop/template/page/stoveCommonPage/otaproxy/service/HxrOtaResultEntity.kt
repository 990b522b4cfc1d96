/*
 * Serializable OTA result record in which only the stage and progress fields are var, so just
 * those can change after construction.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service

import java.io.Serializable

data class HxrOtaResultEntity(
   val id:Int,
   val batchId:Int,
   val moduleName:String,
   val firmwareDesc:String,
   val canRetry:Boolean,
    var currentStage:Int,
   val currentStatus:Int,
   var otaPercent: OtaPercentEntity
) : Serializable
