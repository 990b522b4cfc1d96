package com.aliyun.iot.ilop.mimemex.data

/**
 * 净水器S50可操作的属性
 *
 * @param siid 国米定义的siid
 * @param piid 国米定义的piid
 * @param propertyName 可操作的属性名称
 *
 */
enum class WaterPurifierS50Property(val siid: Int, val piid: Int, val propertyName: String){

    // 故障位
    FAULT_BIT(2, 1, "bit故障"),

    // 净水器机身当前工作状态
    WORK_STATE(2, 3, "工作状态"),

    // 温度
    TEMPERATURE(2, 4, "温度"),

    // 滤芯1寿命
    FILTER1_LIFE_LEVEL(3, 1, "滤芯剩余寿命"),

    // 滤芯1剩余时间
    FILTER1_LEFT_TIME(3, 2, "滤芯剩余时间"),

    // 滤芯1已使用时间
    FILTER1_USED_TIME(3, 3, "滤芯已使用时间"),

    // 滤芯1已使用流量
    FILTER1_USED_FLOW(3, 4, "滤芯已使用流量"),

    // 滤芯1剩余流量
    FILTER1_LEFT_FLOW(3, 5, "滤芯剩余流量"),

    // 出水水质
    TDS_OUT(4, 2, "出水水质"),

    // 滤芯2寿命
    FILTER2_LIFE_LEVEL(5, 1, "滤芯剩余寿命"),

    // 滤芯2剩余时间
    FILTER2_LEFT_TIME(5, 2, "滤芯剩余时间"),

    // 滤芯2已使用时间
    FILTER2_USED_TIME(5, 3, "滤芯已使用时间"),

    // 滤芯2已使用流量
    FILTER2_USED_FLOW(5, 4, "滤芯已使用流量"),

    // 滤芯2剩余流量
    FILTER2_LEFT_FLOW(5, 5, "滤芯剩余流量"),

    // 是否管线机
    PIPELINE_SUPPORTS(8, 2, "支持管线机"),

    // 无陈水模式
    RINSE_MODE(8, 3, "无陈水模式"),

    // 出水类型
    WATER_TYPE(8, 26, "出水类型"),

    // 滤芯类型
    FILTER_TYPE(9, 1, "滤芯类型"),

    // 自动冲洗滤芯
    AUTO_FILTER_CLEAN(9, 5, "自动冲洗滤芯"),

    // 滤芯冲洗提醒
    REMINDER(9, 6, "滤芯冲洗提醒"),

    // 水龙头类型
    WATER_TAP_TYPE(13, 1, "水龙头类型"),

    // 常温
    NORMAL_MODE(13, 3, "常温"),

    // 默认上次杯量
    DEFAULT_LAST_CUP(13, 13, "默认上次杯量"),

    /**
     * Filter 1 and filter 2 entries share names, so only the (siid, piid) pair identifies a
     * property. Each pair must stay unique, because find returns the first match.
     */
    ;

    /**
     * 创建实体
     *
     */
    fun toEntity(value: Any? = null): WaterPurifierPropertyEntity =
        WaterPurifierPropertyEntity(siid, piid, propertyName, value)

    /**
     * find returns null and findBySiid returns an empty list when nothing matches. Both scan every
     * entry.
     */
    companion object{

        /**
         * 查找对应的属性
         *
         * @return 属性
         */
        fun find(siid: Int, piid: Int): WaterPurifierS50Property? =
            values().find { it.siid == siid && it.piid == piid }

        /**
         * 根据siid查找对应的属性
         *
         */
        fun findBySiid(siid: Int): List<WaterPurifierS50Property> =
            values().filter { it.siid == siid }

        /**
         * 转换为rpc参数列表
         *
         * @param did 设备
         * @return rpc参数列表
         */
        fun toRpcParams(did: String): List<YunMiRpcParam> =
            values().map{
                // Every entry joins each get_properties request, in declaration order. That is 23
                // params for one did, with id "1" unless one is given.
                YunMiRpcParam(did, it.siid, it.piid)
            }

        /**
         * 获取Rpc参数
         */
        fun toRpcBody(did: String, id: String = "1"): YunMiRpcBody =
            YunMiRpcBody("get_properties", id, toRpcParams(did))

    }

}
