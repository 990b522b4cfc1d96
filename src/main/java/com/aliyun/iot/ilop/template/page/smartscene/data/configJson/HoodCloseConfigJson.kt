/*
 * Holds a scene's hood-off timer settings: a data-point name, defaulting to "HoodOffTimer", plus
 * its open and close values.
 */
package com.aliyun.iot.ilop.template.page.smartscene.data.configJson

import com.alibaba.fastjson.JSON
import java.io.Serializable

/**
 * 编辑场景信息参数
 *
 * @属性 数据点名称
 * @属性 数据点打开值
 * @属性 数据点关闭值
 */
data class HoodCloseConfigJson(
    var orderName: String = "HoodOffTimer",
    var orderOpenVal: Int = 0,
    var orderCloseVal: Int = 0
) : Serializable {
    /**
     * Overrides the data-class text form, so logging or string concatenation yields fastjson's
     * JSON of these fields.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
