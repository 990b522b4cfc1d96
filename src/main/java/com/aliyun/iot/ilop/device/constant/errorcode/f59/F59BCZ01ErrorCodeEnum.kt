/*
 * Maps each numeric fault code of this appliance to its display code, description and suggested
 * remedy, plus nine flags that say which features stay usable while that fault is active. The
 * flags are read per code by F59BCZ01ErrorCodeServiceImpl, which combines them across all active
 * codes. Lookups go through the companion, which falls back to NONE, so a code with no entry
 * behaves like no fault at all.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.f59

/**
 * Entries pass their thirteen constructor arguments by position, so a new or edited entry must
 * keep exactly this parameter order, or a flag silently lands on the wrong feature.
 */
enum class F59BCZ01ErrorCodeEnum(
    val value: Int, //0-机器运行正常，无报错（无）
    val type: String, //报错类型
    val desc: String, //报错内容
    val solution: String, //解决方案
    val isLightEnable: Boolean, //灯是否能开
    val isHoodSpeedEnable: Boolean, //风机是否能开
    val isPowerEnable: Boolean, //电源是否能开
    val isLeftSteamEnable: Boolean, //左蒸是否能开
    val isLeftRoastEnable: Boolean, //左腔烤是否能开
    val isRightSteamEnable: Boolean, //右蒸是否能开
    val isLackOfWater: Boolean, //是否是缺水的报警
    val isTableEnable: Boolean, //桌面是否能开
    val isRightStoveEnable: Boolean, //右灶是否能开
) {

    /**
     * Every usable-flag is true and isLackOfWater is false, so an unmatched code resolved to NONE
     * never blocks any feature.
     */
    NONE(0, "", "", "", true, true, true, true, true, true, false, true, true),

    /**
     * Blocks both left steaming and left roasting, so this code alone makes the combined
     * left-cavity check false.
     */
    ERRORCODE_1(
        1,
        "E1",
        "左腔蒸烤箱温度传感器连接异常",
        "请拨打售后电话400-555-0199,咨询售后人员",
        true,
        true,
        true,
        false,
        false,
        true,
        false,
        true,
        true
    ),

    /**
     * Blocks left and right steaming but not left roasting; it differs from E3 only in
     * isLackOfWater.
     */
    ERRORCODE_2(
        2,
        "E2",
        "没有水箱或水箱没有放到位",
        "请重新放置",
        true,
        true,
        true,
        false,
        true,
        false,
        false,
        true,
        true
    ),

    /**
     * The only entry with isLackOfWater set, so it is the only code that can make the
     * water-shortage check true.
     */
    ERRORCODE_3(3, "E3", "水箱缺水", "请及时加水", true, true, true, false, true, false, true, true, true),

    ERRORCODE_4(
        4,
        "E4",
        "左腔蒸箱干烧",
        "请暂停使用左腔蒸箱，并拨打售后电话400-555-0199",
        true,
        true,
        true,
        false,
        true,
        true,
        false,
        true,
        true
    ),

    ERRORCODE_5(
        5,
        "E5",
        "左腔干烧检测电路故障",
        "请拨打售后电话400-555-0199，咨询售后人员",
        true,
        true,
        true,
        false,
        false,
        true,
        false,
        true,
        true
    ),

    /**
     * All usable-flags are true, so this code is reported but blocks nothing.
     */
    ERRORCODE_6(
        6,
        "E6",
        "防火墙传感器故障",
        "请拨打售后电话400-555-0199咨询售后人员",
        true,
        true,
        true,
        true,
        true,
        true,
        false,
        true,
        true
    ),

    //全部功能不可用
    ERRORCODE_7(
        7,
        "E7",
        "烟机进风口出现火情",
        "请及时关闭灶具旋钮，等待温度降低后使用",
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false
    ),

    /**
     * Like E7, every flag is false, so any check that includes this code reports the feature as
     * unavailable.
     */
    ERRORCODE_8(
        8,
        "E8",
        "燃气有泄漏风险",
        "请立即关闭灶具旋钮，关闭总阀并开窗通气！",
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false
    ),

    /**
     * Power is the only feature left usable.
     */
    ERRORCODE_9(
        9,
        "E9",
        "显示板串口故障",
        "请拨打售后电话400-555-0199,咨询售后人员",
        false,
        false,
        true,
        false,
        false,
        false,
        false,
        false,
        false
    ),

    //左蒸是可以开的
    ERRORCODE_10(
        10,
        "E10",
        "左腔蒸烤箱加热异常",
        "请拨打售后电话400-555-0199，咨询售后人员",
        true,
        true,
        true,
        true,
        false,
        true,
        false,
        true,
        true
    ),

    /**
     * Blocks only the right stove flag, which feeds the right-stove order check.
     */
    ERRORCODE_11(
        11,
        "E11",
        "头部板串口故障",
        "请拨打售后电话400-555-0199,咨询售后人员",
        true,
        true,
        true,
        true,
        true,
        true,
        false,
        true,
        false
    ),

    /**
     * E12, E13 and E14 each block only right steaming.
     */
    ERRORCODE_12(
        12,
        "E12",
        "右腔蒸箱温度传感器连接异常",
        "请拨打售后电话400-555-0199，咨询售后人员",
        true,
        true,
        true,
        true,
        true,
        false,
        false,
        true,
        true
    ),

    ERRORCODE_13(
        13,
        "E13",
        "右腔干烧",
        "请暂停使用右腔，并拨打售后电话400-555-0199",
        true,
        true,
        true,
        true,
        true,
        false,
        false,
        true,
        true
    ),

    ERRORCODE_14(
        14, "E14", "右腔干烧检测电路故障", "请拨打售后电话400-555-0199,咨询售后人员",
        true, true, true, true, true, false, false, true, true
    );


    companion object {
        /**
         * Scans the entries linearly and returns the first whose value matches; for example, 13
         * returns ERRORCODE_13, while 15 or -1 fall through to NONE.
         */
        fun getEnumByValue(code: Int): F59BCZ01ErrorCodeEnum {
            for (errorCodeEnum in values()) {
                if (errorCodeEnum.value == code) {
                    return errorCodeEnum
                }
            }
            return NONE
        }
    }

}
