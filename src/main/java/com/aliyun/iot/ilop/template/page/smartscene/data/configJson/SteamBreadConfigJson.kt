/*
 * Holds the same fields as QuickWarmConfigJson: string time, temp, mode and mode name, and int
 * cavity, cabinet type and steam gear.
 */
package com.aliyun.iot.ilop.template.page.smartscene.data.configJson

import com.alibaba.fastjson.JSON
import java.io.Serializable

data class SteamBreadConfigJson(
    var time: String = "",
    var temp: String = "",
    var mode: String = "",
    var modeName: String = "",
    var cavity: Int = 0,
    var cabinetType: Int = 0,
    var steamGear: Int = 0
) : Serializable{
    /**
     * Returns fastjson text, not the generated data-class form.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
