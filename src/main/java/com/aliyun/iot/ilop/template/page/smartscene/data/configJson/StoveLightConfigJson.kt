/*
 * Holds a command name, which defaults to LightStoveLink, with open and close values, printed as
 * JSON.
 */
package com.aliyun.iot.ilop.template.page.smartscene.data.configJson

import com.alibaba.fastjson.JSON
import java.io.Serializable

/**
 * 灶灯Json
 */
data class StoveLightConfigJson(
    var orderName: String = "LightStoveLink",
    var orderOpenVal: Int = 0,
    var orderCloseVal: Int = 0
): Serializable{
    /**
     * With the default values, the JSON shows both values as 0.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
