/*
 * Maps each integer error code a device reports to its display code, a description, a suggested
 * fix and flags that say which functions stay usable while that error is active. Callers turn a
 * raw code into an entry through getEnumByValue and then read its texts and flags. The entries are
 * fixed constants, so no state changes.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.E70

/**
 * The five Boolean flags are positional, in this order: light, hood speed, power, steam, roast.
 * isLackOfWater defaults to false, and only ERRORCODE_3 sets it.
 */
enum class E70BC01ErrorCodeEnum(
    val value: Int,
    val type: String,
    val desc: String,
    val solution: String,
    val isLightEnable: Boolean,
    val isHoodSpeedEnable: Boolean,
    val isPowerEnable: Boolean,
    val isSteamEnable: Boolean,
    val isRoastEnable: Boolean,
    val isLackOfWater: Boolean = false

) {
    /**
     * Value 0 has blank texts and every flag true, so nothing is locked out.
     */
    NONE(0, "", "", "", true, true, true, true, true),


    ERRORCODE_1(
        1,
        "E1",
        "蒸烤箱温度传感器连接异常",
        "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        false,
        false
    ),

    ERRORCODE_2(
        2,
        "E2",
        "没有水箱或水箱没有放到位",
        "请重新放置",
        true,
        true,
        true,
        false,
        true
    ),


    ERRORCODE_3(
        3,
        "E3",
        "水箱缺水",
        "请及时加水",
        true,
        true,
        true,
        false,
        true,
        true
    ),

    ERRORCODE_4(
        4,
        "E4",
        "蒸箱出现干烧",
        "请暂停使用蒸烤箱，并拨打售后电话400-000-0000",
        true,
        true,
        true,
        false,
        true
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
        true
    ),

    ERRORCODE_6(
        6,
        "E6",
        "防火墙传感器故障",
        "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        false,
        false
    ),

    /**
     * E7 and E8 clear all five flags, and they are the only entries that also disable power.
     */
    ERRORCODE_7(
        7,
        "E7",
        "烟机进风口出现火情",
        "请及时关闭灶具旋钮，等待温度降低后使用",
        false,
        false,
        false,
        false,
        false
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
        false
    ),

    ERRORCODE_9(
        9,
        "E9",
        "显示板串口故障",
        "请拨打售后电话400-000-0000，咨询售后人员",
        false,
        false,
        true,
        false,
        false
    ),

    //蒸烤箱加热异常E10
    ERRORCODE_10(
        10,
        "E10",
        "蒸烤箱加热异常",
        "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        true,
        false
    ),

    //头部板串口故障E11
    ERRORCODE_11(
        11,
        "E11",
        "头部板串口故障",
        "请拨打售后电话400-000-0000，咨询售后人员",
        true,
        true,
        true,
        true,
        true
    );

    companion object {
        // Falls back to NONE when no error code matches
        fun getEnumByValue(value: Int): E70BC01ErrorCodeEnum {
            // Scans the entries in declaration order, and the values are unique. For example, 4
            // yields ERRORCODE_4, 0 yields NONE by a direct match, and 12 falls through.
            E70BC01ErrorCodeEnum.values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return E70BC01ErrorCodeEnum.NONE
        }
    }
}
