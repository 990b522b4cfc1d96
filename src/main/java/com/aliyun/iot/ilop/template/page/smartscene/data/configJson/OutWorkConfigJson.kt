/*
 * Holds a keep time, keep mode and mode name, and prints them as JSON.
 */
package com.aliyun.iot.ilop.template.page.smartscene.data.configJson

import com.alibaba.fastjson.JSON
import java.io.Serializable

data class OutWorkConfigJson(
    var paraSmartKeepTime: Int = 0,
    var paraSmartKeepMode: Int = 0,
    var paraSmartKeepModeName: String = "",
) : Serializable{
    /**
     * Returns fastjson text of the getters instead of the generated data-class form.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
