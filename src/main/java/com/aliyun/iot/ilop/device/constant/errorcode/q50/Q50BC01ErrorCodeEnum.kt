/*
 * Maps each numeric fault code of this device to a display code, a description, a remedy and a set
 * of flags that say which functions stay usable while that fault is active. getEnumByValue turns a
 * raw number into an entry and falls back to NONE, whose flags allow every function and report no
 * water shortage.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.q50

/**
 * 故障码和描述
 */
enum class Q50BC01ErrorCodeEnum(//故障码
    val value: Int, //类型
    val type: String, //描述
    val desc: String, //解决办法
    val solution: String, //灯光
    val isLightEnable: Boolean, //烟机调速
    val isHoodSpeedEnable: Boolean, //动力
    val isPowerEnable: Boolean, //蒸汽
    val isSteamEnable: Boolean, //烘烤
    val isRoastEnable: Boolean, //右灶
    val isRightStoveEnable: Boolean, //缺水
    val isLackOfWater: Boolean
) {
    /**
     * NONE stands for 0 and for any value not listed, so an unknown code blocks nothing.
     */
    NONE(
        0,
        "",
        "",
        "",
        true,
        true,
        true,
        true,
        true,
        true,
        false
    ),
    ERRORCODE_1(1, "E1", "蒸烤箱温度传感器连接异常", "请拨打售后电话400-555-0100，咨询售后人员", true, true, true, false, false, true,false), //蒸汽、烘烤不可用

    ERRORCODE_2(2, "E2", "没有水箱或水箱没有放到位", "请重新放置", true, true, true, false, true, true,false),//蒸汽不可用

    ERRORCODE_3(3, "E3", "水箱缺水", "请及时加水", true, true, true, false, true, true,true),//缺水

    ERRORCODE_4(4, "E4", "蒸箱干烧", "请暂停使用蒸烤箱，并拨打售后电话400-555-0100", true, true, true, false, true, true,false),//蒸汽不可用

    ERRORCODE_5(5, "E5", "干烧检测电路故障", "请拨打售后电话400-555-0100，咨询售后人员", true, true, true, false, true, true,false),//蒸汽不可用

    ERRORCODE_6(6, "E6", "防火墙传感器故障", "请拨打售后电话400-555-0100，咨询售后人员", true, true, true, true, true, true,false),

    /**
     * E7 and E8 set every flag to false, so any check that sees one of them disables the function
     * it tests.
     */
    ERRORCODE_7(7, "E7", "烟机进风口出现火情", "请及时关闭灶具旋钮，等待温度降低后使用", false, false, false, false, false, false,false),

    ERRORCODE_8(8, "E8", "燃气有泄漏风险", "请立即关闭灶具旋钮，关闭总阀并开窗通气！", false, false, false, false, false, false,false),

    ERRORCODE_9(9, "E9", "显示板串口故障", "请拨打售后电话400-555-0100，咨询售后人员", false, false, true, false, false, false,false),//仅动力可用

    ERRORCODE_10(10, "E10", "蒸烤箱加热异常", "请拨打售后电话400-555-0100，咨询售后人员", true, true, true, true, false, true,false),//烘烤不可用

    ERRORCODE_11(11, "E11", "头部板串口故障", "请拨打售后电话400-555-0100，咨询售后人员", true, true, true, true, true, false,false);//右灶不可用

    companion object {
        /**
         * Scans values() in order; each value is distinct, so at most one entry matches. For
         * example, 12 or -1 matches none and returns NONE.
         */
        fun getEnumByValue(value: Int): Q50BC01ErrorCodeEnum {
            for (item in Q50BC01ErrorCodeEnum.values()) {
                if (item.value == value) {
                    return item
                }
            }
            return NONE
        }
    }
}
