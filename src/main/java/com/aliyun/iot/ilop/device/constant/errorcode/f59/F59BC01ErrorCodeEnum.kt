/*
 * Each entry pairs a numeric device error code with a display label, a description and a suggested
 * remedy. It also carries flags that say which appliance functions stay usable while that error is
 * active. getEnumByValue scans the entries in declaration order and falls back to NONE. NONE
 * permits every function and reports no water shortage, so an unknown code is treated as no error.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.f59

public enum class F59BC01ErrorCodeEnum(
        public val value: Int,
        public val type: String,//错误码类型
        public val desc: String,
        //描述
        public val solution: String,
        public val isLightEnable: Boolean,//灯光是否可用
        public val isHoodSpeedEnable: Boolean,//风速是否可用
        public val isPowerEnable: Boolean,//开机是否可用
        public val isSteamEnable: Boolean,//蒸是否可用
        public val isRoastEnable: Boolean,//烤是否可用
        public val isLackOfWater: Boolean,//是否缺水
        public val isTableEnable: Boolean,//是否灶具可用
        public val isRightStoveEnable: Boolean//右灶是否可用
) {
    NONE(0, "", "", "", true, true, true, true, true, false, true, true),
    ERRORCODE_1(1, "E1", "蒸烤箱温度传感器连接异常", "请拨打售后电话400-555-0100，咨询售后人员", true, true, true, false, false, false, true, true),
    ERRORCODE_2(2, "E2", "没有水箱或水箱没有放到位", "请重新放置", true, true, true, false, true, false, true, true),
    /**
     * E3 is the only entry whose isLackOfWater flag is true, and it blocks steaming but not
     * roasting.
     */
    ERRORCODE_3(3, "E3", "水箱缺水", "请及时加水", true, true, true, false, true, true, true, true),
    ERRORCODE_4(4, "E4", "蒸箱出现干烧", "请暂停使用蒸烤箱，并拨打售后电话400-555-0100", true, true, true, false, true, false, true, true),
    ERRORCODE_5(5, "E5", "干烧检测电路故障", "请拨打售后电话400-555-0100，咨询售后人员", true, true, true, false, false, false, true, true),
    ERRORCODE_6(6, "E6", "防火墙传感器故障", "请拨打售后电话400-555-0100，咨询售后人员", true, true, true, true, true, false, true, true),
    /**
     * E7 and E8 clear every flag, so they block all functions, including power, light and hood
     * speed.
     */
    ERRORCODE_7(7, "E7", "烟机进风口出现火情", "请及时关闭灶具旋钮，等待温度降低后使用", false, false, false, false, false, false, false, false),
    ERRORCODE_8(8, "E8", "燃气有泄漏风险", "请立即关闭灶具旋钮，关闭总阀并开窗通气！", false, false, false, false, false, false, false, false),
    /**
     * E9 still allows power but blocks everything else.
     */
    ERRORCODE_9(9, "E9", "显示板串口故障", "请拨打售后电话400-555-0100，咨询售后人员", false, false, true, false, false, false, false, false),
    ERRORCODE_10(10, "E10", "蒸烤箱加热异常", "请拨打售后电话400-555-0100，咨询售后人员", true, true, true, true, false, false, true, true),
    /**
     * E11 is the only entry that blocks the right stove while leaving the stove as a whole usable.
     */
    ERRORCODE_11(11, "E11", "头部板串口故障", "请拨打售后电话400-555-0100，咨询售后人员", true, true, true, true, true, false, true, false),
    ;


    public companion object {
        /**
         * If two entries shared a value, the first one declared would be returned.
         */
        public fun getEnumByValue(value: Int): F59BC01ErrorCodeEnum {
            for (item: F59BC01ErrorCodeEnum in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return NONE
        }
    }
}
