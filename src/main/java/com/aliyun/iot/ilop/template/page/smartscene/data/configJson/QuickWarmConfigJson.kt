/*
 * Holds string time, temp, mode and mode name plus int cavity, cabinet type and steam gear,
 * printed as JSON.
 */
package com.aliyun.iot.ilop.template.page.smartscene.data.configJson

import com.alibaba.fastjson.JSON
import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor also exists.
 */
data class QuickWarmConfigJson (
    var time: String = "",
    var temp: String = "",
    var mode: String = "",
    var modeName: String = "",
    var cavity: Int = 0,
    var cabinetType: Int = 0,
    var steamGear: Int = 0
): Serializable{
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
