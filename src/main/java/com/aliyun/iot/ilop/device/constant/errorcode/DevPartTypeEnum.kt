/*
 * Maps device part codes and Chinese names to enum entries, and both lookups fall back to NONE.
 */
package com.aliyun.iot.ilop.device.constant.errorcode

enum class DevPartTypeEnum(var value: Int, var cname: String) {
    NONE(0, ""),
    DISHWASHER(1, "洗碗机"),//洗碗机
    VEGETABLEDRYER(2, "果蔬机");//果蔬机

    companion object {
        /**
         * Exact match on cname; an empty string matches NONE itself.
         */
        fun getEnumByName(value: String): DevPartTypeEnum {
            for (dpte in values()) {
                if (dpte.cname == value) {
                    return dpte
                }
            }
            return NONE
        }

        /**
         * An unknown value returns NONE, the same as 0, so callers cannot tell the two apart.
         */
        fun getEnumByValue(value: Int): DevPartTypeEnum {
            for (dpte in values()) {
                if (dpte.value == value) {
                    return dpte
                }
            }
            return NONE
        }
    }
}
