/*
 * Maps each numeric fault code of the X5 unit to its display code, description and advice, plus
 * seven flags that say which functions stay usable while that fault is active. The flags follow
 * the constructor order: light, hood speed, power, left steam, left roast, right steam, lack of
 * water. NONE keeps every function usable and reports no lack of water. getEnumByValue turns a raw
 * code into an entry, and the service class reads these fields, so a new fault needs only a new
 * entry here.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.x5bcz02

/**
 * Description : 烟灶联动 X5 蒸烤蒸一体机X5
 */

enum class X5BCZ02ErrorCodeEnum(
    val value: Int, val type: String, val desc: String, val solution: String,
    val isLightEnable: Boolean, val isHoodSpeedEnable: Boolean, val isPowerEnable: Boolean,
    val isLeftSteamEnable: Boolean, val isLeftRoastEnable: Boolean, val isRightSteamEnable: Boolean,
    val isLackOfWater: Boolean
) {

    /**
     * 无故障
     */
    NONE(0, "", "", "", true, true, true, true, true, true, false),

    /**
     * 左腔蒸箱加热异常 E1
     */
    ERRORCODE_1(1, "E1", "左腔蒸箱加热异常", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, false, false, true, false),

    /**
     * 无水箱或水箱没有放到位 E2
     */
    ERRORCODE_2(2, "E2", "没有水箱或水箱没有放到位", "请重新放置", true, true, true, false, true, false, false),

    /**
     * 水箱缺水 E3
     */
    ERRORCODE_3(3, "E3", "水箱缺水", "请及时加水", true, true, true, false, true, false, true),

    /**
     * 左腔蒸箱干烧 E4
     */
    ERRORCODE_4(4, "E4", "左腔蒸箱干烧", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, false, true, true, false),

    /**
     * 左腔干烧检测电路故障 E5
     */
    ERRORCODE_5(5, "E5", "左腔干烧检测电路故障", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, false, true, true, false),

    /**
     * 防火墙传感器故障 E6
     */
    ERRORCODE_6(6, "E6", "防火墙传感器故障", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, false, false, false, false),

    /**
     * E7 烟机进风口出现火情
     */
    ERRORCODE_7(7, "E7", "烟机进风口出现火情", "请及时关闭灶具旋钮，等待温度降低后使用", false, false, false, false, false, false, false),

    /**
     * E8 燃气有泄漏风险
     */
    ERRORCODE_8(8, "E8", "燃气有泄漏风险", "请立即关闭灶具旋钮，关闭总阀并开窗通气！", false, false, false, false, false, false, false),

    /**
     * E9 电源板串口故障
     */
    ERRORCODE_9(9, "E9", "电源板串口故障", "请拨打售后电话400-000-0000，咨询售后人员", false, false, true, false, false, false, false),

    /**
     * 左腔烤箱加热异常 E10
     */
    ERRORCODE_10(10, "E10", "左腔烤箱加热异常", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, true, false, true, false),


    /**
     * 右腔加热异常 E12
     */
    ERRORCODE_12(12, "E12", "右腔加热异常", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, true, true, false, false),

    /**
     * 右腔干烧 E13
     */
    ERRORCODE_13(13, "E13", "右腔干烧", "请暂停使用右腔，并拨打售后电话400-000-0000", true, true, true, true, true, false, false),

    /**
     * 右腔干烧检测电路故障 E14
     */
    ERRORCODE_14(14, "E14", "右腔干烧检测电路故障", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, true, true, false, false),

    /**
     * 手势板故障 E15
     */
    ERRORCODE_15(15, "E15", "手势板故障", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, true, true, true, false),
    /**
     * Code 11 and any code above 15 have no entry, so getEnumByValue maps them to NONE and they
     * block nothing.
     */
    ;

    companion object {
        /**
         * A linear scan over values() is enough for the fifteen entries, and the first entry whose
         * value matches wins.
         */
        fun getEnumByValue(code: Int): X5BCZ02ErrorCodeEnum {
            for (oneEnum in values()) {
                if (oneEnum.value == code) {
                    return oneEnum
                }
            }
            // Unknown codes fall back to NONE rather than failing, so callers always get a
            // non-null entry with all functions enabled.
            return NONE
        }
    }
}
