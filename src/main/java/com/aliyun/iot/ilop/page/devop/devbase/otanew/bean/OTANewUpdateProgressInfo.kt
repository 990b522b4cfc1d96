package com.aliyun.iot.ilop.page.devop.devbase.otanew.bean

import java.io.Serializable

/**
 * Only step, status and totalLog are var, so progress can be updated on the same instance; the
 * remaining fields stay as constructed.
 */
data class OTANewUpdateProgressInfo(
    val moduleName : String = "", // 升级模块名称
    val currentVersion : String = "", // 当前版本
    val firmwareVersion : String = "", // 固件版本
    var step: Int = 0, // 升级进度
    val desc : String = "", // 升级描述
    val otaType : String = "", // 升级包类型
    val needConfirm : Boolean = false, // 是否需要确认
    var status : String = "", // 进度状态
    val iotId : String = "", // 升级设备 iotId
    var totalLog: String = ""
        ) : Serializable
