/*
 * Maps each numeric T70BCZ01 error code to its display code, Chinese description, remedy and eight
 * flags, which separate left-cavity steam and roast from right-cavity steam. getEnumByValue
 * resolves a number to an entry, and NONE (value 0) enables everything. E1, E5 and E10 clear only
 * the left steam and roast flags, while E12 to E14 clear only the right steam flag.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.T70

/**
 * The booleans are positional, in the order light, hood speed, power, left steam, left roast,
 * right steam, right stove, lack of water. T70BC01ErrorCodeEnum has a single steam flag and one
 * fewer argument, so entries cannot be copied between the two tables unchanged.
 */
enum class T70BCZ01ErrorCodeEnum private constructor(
    val value: Int, val type: String, val desc: String, val solution: String,
    val isLightEnable: Boolean, val isHoodSpeedEnable: Boolean, val isPowerEnable: Boolean,
    val isLeftSteamEnable: Boolean, val isLeftRoastEnable: Boolean, val isRightSteamEnable: Boolean,
    val isRightStoveEnable: Boolean, val isLackOfWater: Boolean
) {
    NONE(
        0, "", "", "", true, true, true, true, true, true, true, false
    ),
    ERRORCODE_1(
        1,
        "E1",
        "左腔蒸烤箱温度传感器连接异常",
        "请拨打售后电话400-000-0000,咨询售后人员",
        true,
        true,
        true,
        false,
        false,
        true,
        true,
        false
    ),
    /**
     * E2 and E3 turn off steam in both cavities while left roast stays enabled.
     */
    ERRORCODE_2(
        2, "E2", "没有水箱或水箱没有放到位", "请重新放置", true, true, true, false, true, false, true,
        false
    ),
    /**
     * The only entry whose isLackOfWater is true.
     */
    ERRORCODE_3(3, "E3", "水箱缺水", "请及时加水", true, true, true, false, true, false, true, true),
    ERRORCODE_4(
        4,
        "E4",
        "左腔蒸箱干烧",
        "请暂停使用左腔蒸箱，并拨打售后电话400-000-0000",
        true,
        true,
        true,
        false,
        true,
        true,
        true,
        false
    ),
    ERRORCODE_5(
        5, "E5", "左腔干烧检测电路故障",
        "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, false, false, true, true,
        false
    ),
    ERRORCODE_6(
        6, "E6", "防火墙传感器故障",
        "请拨打售后电话400-000-0000咨询售后人员", true, true, true,
        true, true, true, true, false
    ),
    ERRORCODE_7(
        7, "E7", "烟机进风口出现火情", "请及时关闭灶具旋钮，等待温度降低后使用",
        false, false, false, false, false, false, false, false
    ),
    ERRORCODE_8(
        8, "E8", "燃气有泄漏风险", "请立即关闭灶具旋钮，关闭总阀并开窗通气！",
        false, false, false, false, false, false, false, false
    ),
    /**
     * Unlike E9 in T70BC01ErrorCodeEnum, this E9 also disables power, so every flag is false, as
     * for E7 and E8.
     */
    ERRORCODE_9(
        9, "E9", "显示板串口故障", "请拨打售后电话400-000-0000,咨询售后人员",
        false, false, false, false, false, false, false, false
    ),
    ERRORCODE_10(
        10, "E10", "左腔蒸烤箱加热异常",
        "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, false,
        false, true, true, false
    ),
    /**
     * E11 disables only the right stove.
     */
    ERRORCODE_11(
        11, "E11", "头部板串口故障",
        "请拨打售后电话400-000-0000,咨询售后人员", true, true, true, true, true, true,
        false, false
    ),
    /**
     * E12, E13 and E14 clear only isRightSteamEnable, so the left cavity stays usable.
     */
    ERRORCODE_12(
        12,
        "E12",
        "右腔蒸箱温度传感器连接异常",
        "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        true,
        true,
        false,
        true,
        false
    ),
    ERRORCODE_13(
        13,
        "E13",
        "右腔干烧",
        "请暂停使用右腔，并拨打售后电话400-000-0000",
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
     * The two joined literals produce the same description as one literal would.
     */
    ERRORCODE_14(
        14, "E14", "右腔干烧" + "检测电路故障",
        "请拨打售后电话400-000-0000,咨询售后人员", true, true, true, true, true,
        false, true, false
    );

    companion object {
        // Unknown values map to NONE
        fun getEnumByValue(value: Int): T70BCZ01ErrorCodeEnum {
            // Values 0 to 14 are unique, so declaration order never changes the result. In the
            // worst case each call compares all fifteen entries.
            for (errorCodeEnum in values()) {
                if (errorCodeEnum.value == value) {
                    return errorCodeEnum
                }
            }
            return NONE
        }
    }
}
