/*
 * Defines a table of error codes for one appliance model. Each entry holds a numeric code, a
 * display label, a description and a suggested solution. It also holds flags for which features
 * stay usable while that code is active, and whether the code means the water tank is short of
 * water. getEnumByValue turns a raw code into an entry. Unknown codes fall back to NONE, which
 * keeps every feature enabled.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.X503

/**
 * The value fields should stay distinct, because the lookup returns the first entry in declaration
 * order whose value matches.
 */
enum class X5BC03ErrorCodeEnum(val value: Int, val type: String, val desc: String, val solution: String,
        val isLightEnable: Boolean,
        val isHoodSpeedEnable: Boolean,
        val isPowerEnable: Boolean,
        val isSteamEnable: Boolean,
        val isRoastEnable: Boolean,
        val isRightStoveEnable: Boolean,
        val isLackOfWater: Boolean) {

    /**
     * NONE is both the entry for code 0 and the fallback for any code with no entry; it sets every
     * enable flag to true and isLackOfWater to false.
     */
    NONE(0, "", "", "",
            isLightEnable = true,
            isHoodSpeedEnable = true,
            isPowerEnable = true,
            isSteamEnable = true,
            isRoastEnable = true,
            isRightStoveEnable = true,
            isLackOfWater = false),

    /**
     * E1 turns off steam and roast but leaves light, hood speed, power and the right stove usable.
     */
    ERRORCODE_1(1,
            "E1",
            "蒸烤箱温度传感器连接异常",
            "请拨打售后电话400-000-0000，咨询售后人员",
            isLightEnable = true,
            isHoodSpeedEnable = true,
            isPowerEnable = true,
            isSteamEnable = false,
            isRoastEnable = false,
            isRightStoveEnable = true,
            isLackOfWater = false),

    /**
     * E2 turns off only steam, so roasting stays available while the tank is out of place.
     */
    ERRORCODE_2(2,
            "E2",
            "没有水箱或水箱没有放到位",
            "请重新放置",
            isLightEnable = true,
            isHoodSpeedEnable = true,
            isPowerEnable = true,
            isSteamEnable = false,
            isRoastEnable = true,
            isRightStoveEnable = true,
            isLackOfWater = false),

    /**
     * ERRORCODE_3 is the only entry with isLackOfWater set; like E2, it turns off steam but not
     * roast.
     */
    ERRORCODE_3(3,
            "E3",
            "水箱缺水",
            "请及时加水",
            isLightEnable = true,
            isHoodSpeedEnable = true,
            isPowerEnable = true,
            isSteamEnable = false,
            isRoastEnable = true,
            isRightStoveEnable = true,
            isLackOfWater = true),

    /**
     * E4 and E5 also turn off only steam.
     */
    ERRORCODE_4(4,
            "E4",
            "蒸箱干烧",
            "请暂停使用蒸烤箱，并拨打售后电话400-000-0000",
            isLightEnable = true,
            isHoodSpeedEnable = true,
            isPowerEnable = true,
            isSteamEnable = false,
            isRoastEnable = true,
            isRightStoveEnable = true,
            isLackOfWater = false),

    ERRORCODE_5(5,
            "E5",
            "干烧检测电路故障",
            "请拨打售后电话400-000-0000，咨询售后人员",
            isLightEnable = true,
            isHoodSpeedEnable = true,
            isPowerEnable = true,
            isSteamEnable = false,
            isRoastEnable = true,
            isRightStoveEnable = true,
            isLackOfWater = false),

    /**
     * E6 turns no feature off; the code is still reported, but nothing is blocked.
     */
    ERRORCODE_6(6,
            "E6",
            "防火墙传感器故障",
            "请拨打售后电话400-000-0000，咨询售后人员",
            isLightEnable = true,
            isHoodSpeedEnable = true,
            isPowerEnable = true,
            isSteamEnable = true,
            isRoastEnable = true,
            isRightStoveEnable = true,
            isLackOfWater = false),

    /**
     * E7, E8 and E20 set every enable flag to false, so they stop light, hood speed, power, steam,
     * roast and the right stove at once.
     */
    ERRORCODE_7(7,
            "E7",
            "烟机进风口出现火情",
            "请及时关闭灶具旋钮，等待温度降低后使用",
            isLightEnable = false,
            isHoodSpeedEnable = false,
            isPowerEnable = false,
            isSteamEnable = false,
            isRoastEnable = false,
            isRightStoveEnable = false,
            isLackOfWater = false),

    ERRORCODE_8(8,
            "E8",
            "燃气有泄漏风险",
            "请立即关闭灶具旋钮，关闭总阀并开窗通气！",
            isLightEnable = false,
            isHoodSpeedEnable = false,
            isPowerEnable = false,
            isSteamEnable = false,
            isRoastEnable = false,
            isRightStoveEnable = false,
            isLackOfWater = false),

    /**
     * E9 turns off everything except power.
     */
    ERRORCODE_9(9,
            "E9",
            "显示板串口故障",
            "请拨打售后电话400-000-0000，咨询售后人员",
            isLightEnable = false,
            isHoodSpeedEnable = false,
            isPowerEnable = true,
            isSteamEnable = false,
            isRoastEnable = false,
            isRightStoveEnable = false,
            isLackOfWater = false),

    /**
     * E10 is the reverse of E2: roast is off and steam stays on.
     */
    ERRORCODE_10(10,
            "E10",
            "蒸烤箱加热异常",
            "请拨打售后电话400-000-0000，咨询售后人员",
            isLightEnable = true,
            isHoodSpeedEnable = true,
            isPowerEnable = true,
            isSteamEnable = true,
            isRoastEnable = false,
            isRightStoveEnable = true,
            isLackOfWater = false),

    /**
     * E11 turns off only the right stove.
     */
    ERRORCODE_11(11,
            "E11",
            "头部板串口故障",
            "请拨打售后电话400-000-0000，咨询售后人员",
            isLightEnable = true,
            isHoodSpeedEnable = true,
            isPowerEnable = true,
            isSteamEnable = true,
            isRoastEnable = true,
            isRightStoveEnable = false,
            isLackOfWater = false),

    /**
     * The numbering jumps from 11 to 20, so codes 12 to 19 have no entry and resolve to NONE.
     */
    ERRORCODE_20(20,
            "E20",
            "通讯板与显示板连接异常",
            "请拨打售后电话400-000-0000，咨询售后人员",
            isLightEnable = false,
            isHoodSpeedEnable = false,
            isPowerEnable = false,
            isSteamEnable = false,
            isRoastEnable = false,
            isRightStoveEnable = false,
            isLackOfWater = false),

    /**
     * E21 turns off steam and roast, the same flag set as E1.
     */
    ERRORCODE_21(21,
            "E21",
            "整机编码不匹配",
            "请拨打售后电话400-000-0000，咨询售后人员",
            isLightEnable = true,
            isHoodSpeedEnable = true,
            isPowerEnable = true,
            isSteamEnable = false,
            isRoastEnable = false,
            isRightStoveEnable = true,
            isLackOfWater = false);


    companion object {
        /**
         * This is a linear scan over values(), which builds a new array on each call. For example,
         * 3 returns ERRORCODE_3, and 15 finds no match and returns NONE.
         */
        fun getEnumByValue(code: Int): X5BC03ErrorCodeEnum {
            for (value in values()) {
                if (value.value == code) {
                    return value
                }
            }
            // Returning NONE instead of null lets callers read flags without a null check, and an
            // unknown code then disables nothing.
            return NONE
        }
    }
}
