/*
 * Holds one right-stove time string, printed as JSON.
 */
package com.aliyun.iot.ilop.template.page.smartscene.data.configJson

import com.alibaba.fastjson.JSON
import java.io.Serializable

data class RightStoveTimeConfigJson(
    var rightStoveTime: String = ""
): Serializable{
    /**
     * A default instance prints as {"rightStoveTime":""}.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
