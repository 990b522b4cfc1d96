/*
 * Maps each numeric T70BC01 error code to its display code, Chinese description and suggested
 * remedy, plus six enable flags and a lack-of-water flag that say which functions stay usable
 * while the fault is active. T70BC01ErrorCodeServiceImpl resolves numbers through getEnumByValue
 * and reads these flags. NONE (value 0) enables everything, and any unmatched number also resolves
 * to it.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.T70

/**
 * The constructor arguments are positional, so each entry's booleans must keep the order light,
 * hood speed, power, steam, roast, right stove, lack of water. Swapping two of them would silently
 * change which function a fault blocks.
 */
enum class T70BC01ErrorCodeEnum private constructor(
    val value: Int, val type: String, val desc: String, val solution: String,
    val isLightEnable: Boolean, val isHoodSpeedEnable: Boolean, val isPowerEnable: Boolean,
    val isSteamEnable: Boolean, val isRoastEnable: Boolean,
    val isRightStoveEnable: Boolean, val isLackOfWater: Boolean
) {
    /**
     * Every function is enabled and no water shortage is flagged, so a lookup that lands here
     * blocks nothing.
     */
    NONE(
        0, "", "", "", true, true, true, true, true, true, false
    ),
    ERRORCODE_1(
        1,
        "E1",
        "蒸烤箱温度传感器连接异常",
        "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        false,
        false,
        true,
        false
    ),
    ERRORCODE_2(
        2, "E2", "没有水箱或水箱没有放到位", "请重新放置", true, true, true, false, true,
        true, false
    ),
    /**
     * E3 is the only entry with isLackOfWater true.
     */
    ERRORCODE_3(3, "E3", "水箱缺水", "请及时加水", true, true, true, false, true, true, true),
    ERRORCODE_4(
        4,
        "E4",
        "蒸箱出现干烧",
        "请暂停使用蒸烤箱，并拨打售后电话400-000-0000",
        true,
        true,
        true,
        false,
        true,
        true,
        false
    ),
    ERRORCODE_5(
        5,
        "E5",
        "干烧检测电路故障",
        "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        false,
        true,
        true,
        false
    ),
    ERRORCODE_6(
        6,
        "E6",
        "防火墙传感器故障",
        "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        true,
        true,
        true,
        false
    ),
    /**
     * E7 and E8 turn off all six functions, including power and the hood.
     */
    ERRORCODE_7(
        7, "E7", "烟机进风口出现火情", "请及时关闭灶具旋钮，等待温度降低后使用", false, false,
        false, false, false, false, false
    ),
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
        false
    ),
    /**
     * E9 keeps power on but disables light, hood, steam, roast and the right stove.
     */
    ERRORCODE_9(
        9, "E9", "显示板串口故障", "请拨打售后电话400-000-0000，咨询售后人员", false, false, true,
        false, false, false, false
    ),
    ERRORCODE_10(
        10,
        "E10",
        "蒸烤箱加热异常",
        "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        true,
        false,
        true,
        false
    ),
    ERRORCODE_11(
        11,
        "E11",
        "头部板串口故障",
        "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        true,
        true,
        false,
        false
    );

    companion object {
        // Unknown values map to NONE
        fun getEnumByValue(value: Int): T70BC01ErrorCodeEnum {
            // This is a linear scan over values(), which builds a new array on each call. The
            // values are distinct, so at most one entry matches, and 0 matches NONE directly.
            for (errorCodeEnum in values()) {
                if (errorCodeEnum.value == value) {
                    return errorCodeEnum
                }
            }
            return NONE
        }
    }
}
