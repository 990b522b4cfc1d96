/*
 * Maps each numeric fault code of this appliance to a display label, a description, advice text
 * and flags for which functions stay usable while the fault is active. The flags follow
 * constructor order: light, hood speed, power, steam, roast, lack of water. getEnumByValue
 * searches values() in order and falls back to NONE. Because NONE allows everything, an unlisted
 * code such as 12, 13 or 14 is treated as no fault.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.x8bc

/**
 * E1蒸箱加热异常 E2无水箱 E3缺水 E4干烧 E5电路异常 E6防火墙异常 E7烟机进风口火情
 * E8燃气泄漏 E9电源板异常 E10烤箱加热异常
 */
enum class X8BC01ErrorCodeEnum(
    val value: Int,
    val type: String,
    val desc: String,
    val solution: String,
    val isLightEnable: Boolean,
    val isHoodSpeedEnable: Boolean,
    val isPowerEnable: Boolean,
    val isSteamEnable: Boolean,
    val isRoastEnable: Boolean,
    val isLackOfWater: Boolean
) {
    /**
     * Fallback for code 0 and any unlisted code: every function allowed, not flagged as lack of
     * water, and empty label, description and advice.
     */
    NONE(0, "", "", "", true,true, true,true, true,false),

    ERRORCODE_1(
        1,
        "E1",
        "蒸箱加热异常",
        "请拨打售后电话400-123-4567，咨询售后人员",
        true,true, true,false, false,false
    ),

    ERRORCODE_2(
        2,
        "E2",
        "没有水箱或水箱没有放到位",
        "请重新放置",
        true,true, true,false,  true,false
    ),

    /**
     * E3 is the only entry whose lack-of-water flag is true, so it alone can make the service's
     * lack-of-water check return true.
     */
    ERRORCODE_3(
        3,
        "E3",
        "水箱缺水",
        "请及时加水",
        true,true, true,false,  true,true
    ),

    ERRORCODE_4(
        4,
        "E4",
        "蒸箱出现干烧",
        "请暂停使用蒸烤箱，并拨打售后电话400-123-4567",
        true,true, true,false,  true,false
    ),

    ERRORCODE_5(
        5,
        "E5",
        "干烧检测电路故障",
        "请拨打售后电话400-123-4567，咨询售后人员",
        true,true, true,false,  true,false
    ),

    ERRORCODE_6(
        6,
        "E6",
        "防火墙传感器故障",
        "请拨打售后电话400-123-4567，咨询售后人员",
        true,true, true,false, false,false
    ),

    /**
     * E7 and E8 switch off all five function flags, including power.
     */
    ERRORCODE_7(
        7,
        "E7",
        "烟机进风口出现火情",
        "请及时关闭灶具旋钮，等待温度降低后使用",
        false,false, false,false, false,false
    ),

    ERRORCODE_8(
        8,
        "E8",
        "燃气有泄漏风险",
        "请立即关闭灶具旋钮，关闭总阀并开窗通气！",
        false,false, false,false, false,false
    ),

    /**
     * E9 and E16 keep power usable but block light, hood speed, steam and roast.
     */
    ERRORCODE_9(
        9,
        "E9",
        "电源板串口故障",
        "请拨打售后电话400-123-4567，咨询售后人员",
        false,false, true,false, false,false
    ),

    ERRORCODE_10(
        10,
        "E10",
        "烤箱加热异常",
        "请拨打售后电话400-123-4567，咨询售后人员",
        true,true, true,true, false,false
    ),

    ERRORCODE_11(
        11,
        "E11",
        "头部通讯故障",
        "请拨打售后电话400-123-4567，咨询售后人员",
        true,true, true,true, true,false
    ),

    ERRORCODE_15(
        15,
        "E15",
        "按键板通讯故障",
        "请拨打售后电话400-123-4567，咨询售后人员",
        true,true, true,true, true,false
    ),
    ERRORCODE_16(
        16,
        "E16",
        "驱动板通讯故障",
        "请拨打售后电话400-123-4567，咨询售后人员",
        false,false, true,false, false,false
    );

    companion object {
        /**
         * Linear scan of every constant, returning the first whose value matches; value is unique
         * per constant, so at most one can match.
         */
        fun getEnumByValue(value: Int): X8BC01ErrorCodeEnum {
            for (e in values()) {
                if (e.value == value) {
                    return e
                }
            }
            // Returning NONE rather than null means callers never need a null check, but an
            // unknown code then silently permits every function.
            return NONE
        }
    }
}
