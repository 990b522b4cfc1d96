/*
 * Maps fault codes of a two-cavity appliance to a label, description, advice and flags. The flags
 * follow constructor order: light, hood speed, power, left steam, left roast, right steam, lack of
 * water. getEnumByValue searches values() in order and falls back to NONE, which allows every
 * function. Unlike X8BC01ErrorCodeEnum, codes 12 to 14 here describe right-cavity faults, and
 * steam is flagged per cavity.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.x8bc

enum class X8GCZ01ErrorCodeEnum(
    val value: Int,
    val type: String,
    val desc: String,
    val solution: String,
    val isLightEnable: Boolean,
    val isHoodSpeedEnable: Boolean,
    val isPowerEnable: Boolean,
    val isLeftSteamEnable: Boolean,
    val isLeftRoastEnable: Boolean,
    val isRightSteamEnable: Boolean,
    val isLackOfWater: Boolean
) {
    /**
     * Fallback for code 0 and unlisted codes: every function allowed and no lack of water.
     */
    NONE(0, "", "", "", true,true, true,true, true,true,false),

    ERRORCODE_1(
        1,
        "E1",
        "左腔蒸箱加热异常",
        "请拨打售后电话400-123-4567，咨询售后人",
        true,  true,true,false, false,true,false
    ),

    /**
     * E2 and E3 block both left and right steam but keep left roasting, since steam depends on the
     * water tank.
     */
    ERRORCODE_2(
        2,
        "E2",
        "没有水箱或水箱没有放到位",
        "请重新放置",
        true,true,true,false, true,false,false
    ),

    /**
     * The only entry with the lack-of-water flag set.
     */
    ERRORCODE_3(
        3,
        "E3",
        "水箱缺水",
        "请及时加水",
        true,true,true,false, true,false,true
    ),

    /**
     * E4 and E5 block left steam only; right steam and left roast remain allowed.
     */
    ERRORCODE_4(
        4,
        "E4",
        "左腔蒸箱干烧",
        "请暂停使用左腔蒸箱，并拨打售后电话400-123-4567",
        true,true,true, false, true,true,false
    ),

    ERRORCODE_5(
        5,
        "E5",
        "左腔干烧检测电路故障",
        "请拨打售后电话400-123-4567，咨询售后人员",
        true,true,true,false, true,true,false
    ),

    ERRORCODE_6(
        6,
        "E6",
        "防火墙传感器故障",
        "请拨打售后电话400-123-4567，咨询售后人",
        true,   true,true, true,true,true,false
    ),

    /**
     * E7 and E8 clear every function flag, power included.
     */
    ERRORCODE_7(
        7,
        "E7",
        "烟机进风口出现火情",
        "请及时关闭灶具旋钮，等待温度降低后使用",
        false,  false,false, false,false,false,false
    ),

    ERRORCODE_8(
        8,
        "E8",
        "燃气有泄漏风险",
        "请立即关闭灶具旋钮，关闭总阀并开窗通气！",
        false,  false,false, false,false,false,false
    ),

    /**
     * E9 and E16 leave only power usable.
     */
    ERRORCODE_9(
        9,
        "E9",
        "头部显示屏通讯故障",
        "请拨打售后电话400-123-4567，咨询售后人",
        false,  false,true,  false,false,false,false
    ),

    ERRORCODE_10(
        10,
        "E10",
        "左腔烤箱加热异常",
        "请拨打售后电话400-123-4567，咨询售后人员",
        true,true,true, true,  false,true,false
    ),
    ERRORCODE_11(
        11,
        "E11",
        "腰部显示屏通讯故障",
        "请拨打售后电话400-123-4567，咨询售后人",
        true,true,true, true,  true,true,false
    ),

    /**
     * E12 to E14 block only right steam; all left-cavity functions stay allowed.
     */
    ERRORCODE_12(
        12,
        "E12",
        "右腔加热异常",
        "请拨打售后电话400-123-4567，咨询售后人员",
        true,  true,true,true,  true,false,false
    ),

    ERRORCODE_13(
        13,
        "E13",
        "右腔干烧",
        "请暂停使用右腔，并拨打售后电话400-123-4567",
        true,true,true, true,  true,false,false
    ),

    ERRORCODE_14(
        14,
        "E14",
        "右腔干烧检测电路故障",
        "请拨打售后电话400-123-4567，咨询售后人员",
        true,true,true, true,  true,false,false
    ),

    ERRORCODE_15(
        15,
        "E15",
        "按键板通讯故障",
        "请拨打售后电话400-123-4567，咨询售后人员",
        true,true,true, true,  true,  true,false
    ),
    ERRORCODE_16(
        16,
        "E16",
        "驱动板通讯故障",
        "请拨打售后电话400-123-4567，咨询售后人员",
        false,false,true,false,  false,false,false
    );

    companion object {
        /**
         * Linear scan returning the first constant with a matching value, or NONE when nothing
         * matches.
         */
        fun getEnumByValue(value: Int): X8GCZ01ErrorCodeEnum {
            for (e in values()) {
                if (e.value == value) {
                    return e
                }
            }
            return NONE
        }
    }
}
