/*
 * Table of ET50 fault codes. Each entry holds a label, description and remedy, six flags saying
 * which functions stay usable while that fault is active, and a lack-of-water flag. getEnumByValue
 * turns a code into an entry, and ET50BCErrorCodeServiceImpl reads these flags across all active
 * faults to decide what to allow.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.et50

enum class ET50BCErrorCodeEnum(
        /**
         * 错误码代码
         */
        val value: Int,
        /**
         * 错误码对应的显示字符
         */
        val type: String,

        /**
         * 错误码对应的描述
         */
        val desc: String,

        /**
         * 错误码对应的解决办法
         */
        val solution: String,

        /**
         * 表示当前灯是否可以点亮
         */
        val isLightEnable: Boolean,

        /**
         * 表示当前油烟机转速是否可以设置
         */
        val isHoodSpeedEnable: Boolean,

        /**
         * 表示当前是否可以点击开关机
         */
        val isPowerEnable: Boolean,

        /**
         * 表示当前蒸功能是否可用
         */
        val isSteamEnable: Boolean,

        /**
         * 表示当前烤功能是否可用
         */
        val isRoastEnable: Boolean,

        /**
         * 表示右炉设置是否可以点亮
         */
        val isRightStoveEnable: Boolean,

        /**
         * 表示是否缺水
         */
        val isLackOfWater: Boolean) {

    /**
     * NONE is also returned for unknown codes, so an unrecognised code blocks nothing and never
     * reports lack of water.
     */
    NONE(0, "", "", "", true, true, true, true, true, true, false), //正常状态的灯点量、转速设置、开关机、左炉、右炉、都是可用的
    ERRORCODE_1(1, "E1", "蒸烤箱温度传感器连接异常", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, false, false, true,false),
    ERRORCODE_2(2, "E2", "没有水箱或水箱没有放到位", "请重新放置", true, true, true, false, true, true,false),
    ERRORCODE_3(3, "E3", "水箱缺水", "请及时加水", true, true, true, false, true, true,true),

    ERRORCODE_4(4, "E4", "蒸箱出现干烧", "请暂停使用蒸烤箱，并拨打售后电话400-000-0000", true, true, true, false, true, true,false),
    ERRORCODE_5(5, "E5", "干烧检测电路故障", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, false, true, true,false),
    ERRORCODE_6(6, "E6", "防火墙传感器故障", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, true, true, true,false),
    /**
     * E7 and E8 clear every usability flag, power included. E9 clears all but power, and only E3
     * sets lack of water.
     */
    ERRORCODE_7(7, "E7", "烟机进风口出现火情", "请及时关闭灶具旋钮，等待温度降低后使用", false, false, false, false, false, false,false),
    ERRORCODE_8(8, "E8", "燃气有泄漏风险", "请立即关闭灶具旋钮，关闭总阀并开窗通气！", false, false, false, false, false, false,false),
    ERRORCODE_9(9, "E9", "显示板串口故障", "请拨打售后电话400-000-0000，咨询售后人员", false, false, true, false, false, false,false),

    ERRORCODE_10(10, "E10", "蒸烤箱加热异常", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, true, false, true,false),
    /**
     * E11 is the only entry that blocks just the right stove, and E10 the only one that blocks
     * just roasting.
     */
    ERRORCODE_11(11, "E11", "头部板串口故障", "请拨打售后电话400-000-0000，咨询售后人员", true, true, true, true, true, false,false);

    companion object {

        /**
         * 根据value得到枚举，找不到时返回NONE
         */
        fun getEnumByValue(value: Int): ET50BCErrorCodeEnum {
            // Scans entries in declaration order. The values 0 to 11 are distinct, so at most one
            // entry matches.
            for (decse in ET50BCErrorCodeEnum.values()) {
                if (decse.value == value) {
                    return decse
                }
            }
            return NONE
        }
    }
}
