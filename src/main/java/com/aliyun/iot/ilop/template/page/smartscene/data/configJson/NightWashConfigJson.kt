package com.aliyun.iot.ilop.template.page.smartscene.data.configJson

import com.alibaba.fastjson.JSON
import java.io.Serializable

/**
 * 晚间洗预约洗碗
 *
 * @属性 预约时间
 * @属性 附加模式
 * @属性 干燥时长
 * @属性 模式
 * @属性 模式名
 * @属性 洗涤范围
 */
data class NightWashConfigJson(
    var orderTime: String = "", // 预约时间
    var paraAttachMode: Int = 0, // 附加模式
    var dryTime: Int = 0, // 干燥时长
    var mode: Int = 0, // 模式
    var modeName: String = "", // 模式名
    var region: Int = 0, // 洗涤范围
    ) : Serializable {
    /**
     * Returns JSON rather than the data-class form, so string templates and logging produce the
     * fastjson text of this object.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
