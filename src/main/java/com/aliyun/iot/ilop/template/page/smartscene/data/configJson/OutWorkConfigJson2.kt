/*
 * Holds one power value, default 0, printed as JSON.
 */
package com.aliyun.iot.ilop.template.page.smartscene.data.configJson

import com.alibaba.fastjson.JSON
import java.io.Serializable

data class OutWorkConfigJson2(
    var sysPower: Int = 0,
) : Serializable{
    /**
     * A default instance prints as {"sysPower":0}.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
