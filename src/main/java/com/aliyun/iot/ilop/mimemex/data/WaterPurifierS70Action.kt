package com.aliyun.iot.ilop.mimemex.data

/**
 * Supported WaterPurifierS70 device actions
 *
 * Actions are grouped by siid (service instance ID):
 * - siid=3: filter1 reset
 * - siid=8: stop making water, heater on/off
 * - siid=9: filter flushing
 * - siid=15: DELETE_TIMER
 */
enum class WaterPurifierS70Action(
    val siid: Int,
    val aiid: Int,
    val actionName: String
) {
    /** Reset filter1 (siid=3)  */
    FILTER1_RESET(3, 1, "重置滤芯"),

    /** Stop making water (siid=8)  */
    STOP_MAKING_WATER(8, 1, "停止制水"),

    /** Turn on/off heating (siid=8)  */
    SET_CSI_HEAT(8, 4, "开启/关闭加热"),

    /** Flush the filter (siid=9)  */
    START_CLEAN(9, 1, "冲洗滤芯"),

    /** Delete timing tasks (siid=15)  */
    DELETE_TIMER(15, 1, "删除定时任务");

    companion object {
        /**
         * Returns the first action matching both ids, or null when the pair is unknown; siid 8
         * holds two actions, so siid alone is not enough.
         */
        fun find(siid: Int, aiid: Int): WaterPurifierS70Action? {
            return entries.firstOrNull { it.siid == siid && it.aiid == aiid }
        }

        /**
         * Result keeps declaration order and is empty when no action uses that siid.
         */
        fun findBySiid(siid: Int): List<WaterPurifierS70Action> {
            return entries.filter { it.siid == siid }
        }
    }
}
