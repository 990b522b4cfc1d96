/*
 * Serializable holder for a stove-warm order with on and off values, printed as its JSON text.
 */
package com.aliyun.iot.ilop.template.page.smartscene.data.configJson

import com.alibaba.fastjson.JSON

import java.io.Serializable

/**
 * 转化json
 * 灶台灯开时保温线
 */
data class StoveWarmConfigJson(
    // "orderName": "StoveWarmLink",
    var orderName: String = "StoveWarmLink",

    // "orderOpenVal": 0,
    var orderOpenVal: Int = 0,

    // "orderCloseVal": 0,
    var orderCloseVal: Int = 0

) : Serializable {
    /**
     * Returns fastjson's JSON of this object, so logging or string concatenation shows JSON
     * instead of the data-class default text.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
