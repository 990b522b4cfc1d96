/*
 * Washing machine step codes 0 to 7, with a lookup by code.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 消息昆（_47）洗衣机步骤
 */
enum class DataWashStepEnum(@get:JvmName("value") val value: Int, private val desc: String) {
    MODE_NOT_DEFINED(0, "未设定"),
    PRE_WASH(1, "预洗"),
    MAIN_WASH(2, "主洗"),
    COLD_RINSE(3, "冷漂"),
    HOT_RINSE(4, "热漂"),
    DRYING(5, "干燥"),
    HARD_DRYING(6, "加强烘干"),
    HARD_DEGERMING(7, "加强除菌");

    companion object {
        /**
         * Codes outside 0 to 7 yield MODE_NOT_DEFINED.
         */
        fun getEnumByValue(value: Int): DataWashStepEnum {
            for (item in values()) {
                if (value == item.value) {
                    return item
                }
            }
            return MODE_NOT_DEFINED
        }
    }

    public fun getValue(): Int {
        return this.value
    }

    public fun getDesc(): String {
        return this.desc
    }
}
