package com.aliyun.iot.ilop.template.page.smartscene.data.configJson

import com.alibaba.fastjson.JSON
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import java.io.Serializable

/**
 * 编辑场景信息参数
 *
 * @属性 数据点名称
 * @属性 数据点打开值
 * @属性 数据点关闭值
 * @属性 风机列表
 * @属性 风速名称
 */
data class HoodStoveAutoConfigJson(
    var orderName: String = "HoodStoveLink",
    var orderOpenVal: Int = 0,
    var orderCloseVal: Int = 0,
    var hoodList: ArrayList<HxrHoodListEntity>? = null,
    var hoodSpeedName: String = "",
) : Serializable {
    /**
     * Returns fastjson JSON instead of the data-class format; with default settings a null
     * hoodList is omitted from the output.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
