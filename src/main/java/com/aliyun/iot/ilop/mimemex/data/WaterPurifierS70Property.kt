package com.aliyun.iot.ilop.mimemex.data

/**
 * WaterPurifierS70 Device Properties
 *
 * This enum represents all supported properties for the WaterPurifierS70 model.
 */
enum class WaterPurifierS70Property(
    val siid: Int,
    val piid: Int,
    val propertyName: String
) {
    // FAULT
    /** bit故障  */
    FAULT_BIT(2, 1, "bit故障"),

    // GENERAL
    /** 工作状态  */
    WORK_STATE(2, 3, "工作状态"),
    /** 温度  */
    TEMPERATURE(2, 4, "温度"),

    // Filter
    /** 滤芯剩余寿命  */
    FILTER1_LIFE_LEVEL(3, 1, "滤芯剩余寿命"),
    /** 滤芯剩余时间  */
    FILTER1_LEFT_TIME(3, 2, "滤芯剩余时间"),
    /** 滤芯已使用时间  */
    FILTER1_USED_TIME(3, 3, "滤芯已使用时间"),
    /** 滤芯已使用流量  */
    FILTER1_USED_FLOW(3, 4, "滤芯已使用流量"),
    /** 滤芯剩余流量  */
    FILTER1_LEFT_FLOW(3, 5, "滤芯剩余流量"),

    /** 出水水质  */
    TDS_OUT(4, 2, "出水水质"),

    // Settings
    /** 无陈水模式  */
    RINSE_MODE(8, 3, "无陈水模式"),
    /** 勿扰模式  */
    DO_NOT_DISTURB(8, 4, "勿扰模式"),
    /** 管路清洗  */
    PIPELINE_CLEAN(8, 5, "管路清洗"),
    /** 加热开关  */
    HEATING(8, 10, "加热开关"),
    /** 定时加热  */
    TIMED_HEATING(8, 11, "定时加热"),
    /** 补水开关  */
    REFILL(8, 12, "补水开关"),
    /** 补水模式  */
    REFILL_MODE(8, 13, "补水模式"),
    /** 出水流速  */
    OUT_FLOW_SPEED(8, 14, "出水流速"),
    /** 热罐温度  */
    TANK_TEMPERATURE(8, 15, "热罐温度"),
    /** 热罐容量  */
    TANK_CAPACITY(8, 16, "热罐容量"),
    /** 触发加热类型  */
    TRIGGERED_HEAT_TYPE(8, 18, "触发加热类型"),

    // Filter1 flush
    /** 滤芯类型  */
    FILTER_TYPE(9, 1, "滤芯类型"),
    /** 滤芯防伪异常  */
    FILTER_SECURITY_ERRORS(9, 2, "滤芯防伪异常"),
    /** 滤芯清洗  */
    FILTER_CLEAN(9, 4, "滤芯清洗"),
    /** 自动冲洗滤芯  */
    AUTO_FILTER_CLEAN(9, 5, "自动冲洗滤芯"),
    /** 滤芯冲洗提醒  */
    REMINDER(9, 6, "滤芯冲洗提醒"),

    // Other
    /** 物理控制锁  */
    PHYSICAL_CONTROLS_LOCKED(10, 1, "物理控制锁"),
    /** 物理控制锁模式  */
    PHYSICAL_CONTROLS_LOCK_MODE(10, 2, "物理控制锁模式"),

    /** 水龙头类型 */
    WATER_TAP_TYPE(13,1,"水龙头类型"),

    // Timetask
    /** 定时开关  */
    TIMER1_ON(15, 1, "定时开关"),
    /** 定时重复类型  */
    TIMER1_REPEAT_TYPE(15, 2, "定时重复类型"),
    /** 定时启用日期  */
    TIMER1_DAYS_ACTIVE(15, 3, "定时启用日期"),
    /** 定时类型  */
    TIMER1_TIME_SETTING_TYPE(15, 4, "定时类型"),
    /** 定时开始时间  */
    TIMER1_START_TIME(15, 5, "定时开始时间"),
    /** 定时结束时间  */
    TIMER1_END_TIME(15, 6, "定时结束时间"),
    /** 定时汇总属性  */
    TIMER1_SUMMARY(15, 11, "定时汇总属性"),

    // OTHER
    /** 自动息屏时间  */
    AUTO_SCREEN_OFF(20, 2, "自动息屏时间");

    /**
     * Convert to database entity
     */
    fun toEntity(value: Any? = null): WaterPurifierPropertyEntity {
        // With no value given, the entity is built with a null value.
        return WaterPurifierPropertyEntity(
            siid = siid,
            piid = piid,
            propertyName = propertyName,
            value = value
        )
    }

    companion object {
        /**
         * Find property by siid and piid
         */
        fun find(siid: Int, piid: Int): WaterPurifierS70Property? {
            // Returns null when no property has this siid/piid pair; several properties share a
            // siid, so both ids are needed.
            return entries.firstOrNull { it.siid == siid && it.piid == piid }
        }

        /**
         * Find properties by siid
         */
        fun findBySiid(siid: Int): List<WaterPurifierS70Property> {
            // Result keeps declaration order and is empty for an unknown siid, such as 5.
            return entries.filter { it.siid == siid }
        }

        /**
         * Build RPC body for batch querying all properties
         */
        fun toRpcBody(did: String, id: String = "1"): YunMiRpcBody {
            // One get_properties call asks for every property at once; the id defaults to "1"
            // unless the caller supplies another.
            return YunMiRpcBody(
                method = "get_properties",
                id = id,
                params = toRpcParams(did)
            )
        }

        /**
         * Build RPC params list for all properties
         */
        fun toRpcParams(did: String): List<YunMiRpcParam> {
            // Yields one param per enum entry, in declaration order, each repeating the same did,
            // so a newly added entry is queried automatically.
            return entries.map { property ->
                YunMiRpcParam(did = did, siid = property.siid, piid = property.piid)
            }
        }
    }
}
