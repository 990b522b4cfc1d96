package com.aliyun.iot.ilop.template.page.smartscene.data.configJson

import com.alibaba.fastjson.JSON
import java.io.Serializable

/**
 * 预约烹饪
 *
 * @属性 预约时间
 * @属性 烹饪时间
 * @属性 烹饪温度
 * @属性 模式值
 * @属性 模式名
 * @属性 腔体
 * @属性 柜体类型
 * @属性 蒸汽等级
 */
data class FoodOrderConfigJson(
    var orderTime: String = "", // 预约时间
    var time: String = "", // 烹饪时间
    var temp: String = "", // 烹饪温度
    var mode: String = "", // 模式
    var modeName: String = "", // 模式名
    var cavity: Int = 0, // 腔体
    var cabinetType: Int = 0,// 柜体类型
    var steamGear: Int = 0,// 蒸汽等级
) : Serializable {
    /**
     * Replaces the data-class toString, so the text form of this object is its fastjson JSON,
     * built from the property getters.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
