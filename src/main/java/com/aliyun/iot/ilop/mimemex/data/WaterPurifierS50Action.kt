package com.aliyun.iot.ilop.mimemex.data

/**
 * 净水器S50可执行的行动
 *
 * @param siid 国米定义的siid
 * @param aiid 国米定义的aiid
 * @param actionName 可执行行动名称
 *
 */
enum class WaterPurifierS50Action(val siid: Int, val aiid: Int, val actionName: String){

    // 滤芯1重置
    FILTER1_RESET(3, 1, "重置滤芯"),

    // 滤芯2重置
    FILTER2_RESET(5, 1, "重置滤芯"),

    // 停止制水
    STOP_MAKING_WATER(8, 1, "停止制水"),

    // 冲洗滤芯
    START_CLEAN(9, 1, "冲洗滤芯"),
    /**
     * Entries end at this semicolon, so add new ones above it. FILTER1_RESET and FILTER2_RESET
     * share actionName, so match actions by siid and aiid.
     */
    ;

    /**
     * find returns null when no entry has the pair.
     */
    companion object{

        /**
         * 根据siid和aiid查找对应的行动
         *
         * @return 行动
         */
        fun find(siid: Int, aiid: Int): WaterPurifierS50Action? =
            values().find { it.siid == siid && it.aiid == aiid }

        /**
         * 根据siid查找对应的行动
         *
         */
        fun findBySiid(siid: Int): List<WaterPurifierS50Action> =
            values().filter { it.siid == siid }
    }

}
