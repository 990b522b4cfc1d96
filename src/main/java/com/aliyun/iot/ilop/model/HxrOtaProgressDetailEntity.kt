/*
 * Holds one progress record, with batch, device, version and upgrade-timing fields, as an
 * immutable value with no behaviour beyond what a Kotlin data class generates.
 */
package com.aliyun.iot.ilop.model

/**
 * All thirty properties are non-nullable vals in the primary constructor, so every instance needs
 * all of them set, and equals, hashCode, toString and copy cover each one. Times stay plain
 * strings and statuses stay raw Int codes, unparsed and unchecked.
 */
data class HxrOtaProgressDetailEntity(
    val batchId:Int,
    val id:Int,
    val batchType:Int,
    val firmwareId:Int,
    val timeout:Int,
    val currentStatus:Int,
    val pushedCount:Int,
    val isNeedAck:Int,
    val ackSource:Int,
    val nodeId:String,
    val batchUpgradeTimeStart:String,
    val batchUpgradeTimeEnd:String,
    val iotId:String,
    val processId:String,
    val productKey:String,
    val deviceName:String,
    val deviceType:String,
    val initVersion:String,
    val currentStatusDetail:String,
    val upgradeStartTime:String,
    val upgradeSuccessTime:String,
    val upgradeFailTime:String,
    val upgradeFailReason:String,
    val log:String,
    val lastPushedTime:String,
    val ackTime:String,
    val currentVersion:String,
    val moduleName:String,
    val updateTime:String,
    val createTime:String
)
