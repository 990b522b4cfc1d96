/*
 * Defines the fault table for the X5BW03 unit. Each entry pairs a numeric fault value with a
 * display code, a description, a suggested remedy and seven flags saying which functions stay
 * usable while that fault is active. X5BW03ErrorCodeServiceImpl looks entries up by value and
 * treats a false flag as a block on that function.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.X503

/**
 * Describe:错误码表
 */
enum class X5BW03ErrorCodeEnum(
    val value: Int,
    val type: String,
    val desc: String,
    val solution: String,
    val isLightEnable: Boolean,
    val isHoodSpeedEnable: Boolean,
    val isPowerEnable: Boolean,
    val isSteamEnable: Boolean,
    val isRoastEnable: Boolean,
    val isMicrowaveEnable: Boolean,
    val isRightStoveEnable: Boolean
) {
    /**
     * NONE allows everything and is the fallback for unmatched values, so an unknown value never
     * restricts a function.
     */
    NONE(0, "", "", "",
        true,
        true,
        true,
        true,
        true,
        true,
        true),
    /**
     * Blocks steam, roast and microwave, but leaves light, hood speed, power and the right stove
     * usable.
     */
    ERRORCODE_1(1, "E1", "蒸烤箱温度传感器连接异常", "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        false,
        false,
        false,
        true),
    ERRORCODE_2(2, "E2", "没有水箱或水箱没有放到位", "请重新放置",
        true,
        true,
        true,
        false,
        true,
        true,
        true),
    ERRORCODE_3(3, "E3", "水箱缺水", "请及时加水",
        true,
        true,
        true,
        false,
        true,
        true,
        true),
    ERRORCODE_4(4, "E4", "蒸箱干烧", "请暂停使用蒸烤箱，并拨打售后电话400-000-0000",
        true,
        true,
        true,
        false,
        true,
        true,
        true),
    ERRORCODE_5(5, "E5", "干烧检测电路故障", "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        false,
        true,
        true,
        true),
    ERRORCODE_6(6, "E6", "防火墙传感器故障", "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        true,
        true,
        true,
        true),
    /**
     * ERRORCODE_7 and ERRORCODE_8 clear every flag, so either one blocks all functions.
     */
    ERRORCODE_7(7, "E7", "烟机进风口出现火情", "请及时关闭灶具旋钮，等待温度降低后使用",
        false,
        false,
        false,
        false,
        false,
        false,
        false),
    ERRORCODE_8(8, "E8", "燃气有泄漏风险", "请立即关闭灶具旋钮，关闭总阀并开窗通气！",
        false,
        false,
        false,
        false,
        false,
        false,
        false),
    /**
     * Only power stays enabled for this fault.
     */
    ERRORCODE_9(9, "E9", "显示板串口故障", "请拨打售后电话400-000-0000，咨询售后人员",
        false,
        false,
        true,
        false,
        false,
        false,
        false),
    ERRORCODE_10(10, "E10", "蒸烤箱加热异常", "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        true,
        false,
        false,
        true),
    ERRORCODE_11(11, "E11", "头部板串口故障", "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        true,
        true,
        true,
        false),
    /**
     * Values 12 to 18 have no entry, so lookups for them return NONE.
     */
    ERRORCODE_19(19, "E19", "微波通讯故障", "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        true,
        true,
        false,
        true),
    ;

    companion object {
        /**
         * 根据枚举类型的value值获取枚举类型的方法
         * @param value 枚举类型的value值
         * @return 枚举类型
         */
        fun getEnumByValue(value: Int): X5BW03ErrorCodeEnum {
            // Scans every entry in declaration order and compares the numeric value. For example,
            // 19 returns ERRORCODE_19, while 20 matches nothing and falls through to NONE.
            values().forEach {
                if (it.value == value) return it
            }
            return NONE
        }
    }
}
