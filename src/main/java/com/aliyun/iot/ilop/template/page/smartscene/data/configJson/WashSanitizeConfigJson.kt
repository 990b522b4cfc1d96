/*
 * Serializable holder for wash-and-sanitize settings: mode, name, dry time, region and an attach
 * mode, all defaulting to zero or blank.
 */
package com.aliyun.iot.ilop.template.page.smartscene.data.configJson

import com.alibaba.fastjson.JSON

import java.io.Serializable

/**
 * 转化json
 * 洗消模式
 */
data class WashSanitizeConfigJson(
    // "paraAttachMode": 0,
    var paraAttachMode: Int = 0,

    // "dryTime": 0,
    var dryTime: Int = 0,

    // "mode": 0,
    var mode: Int = 0,

    // "modeName": "string",
    var modeName: String = "",

    // "region": 0
    var region: Int = 0

) : Serializable {
    /**
     * Returns fastjson's JSON of this object rather than the data-class default string.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
