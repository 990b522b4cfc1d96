/*
 * Lists this model's error codes. Each constant pairs a numeric value with a display code, a
 * description and a remedy text. It also carries flags saying which functions stay enabled while
 * the error is present and whether the error means lack of water. getEnumByValue maps a received
 * number back to its constant.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.X503

/**
 * The enable flags are true when the function stays usable. isLackOfWater is the reverse: true
 * marks the lack-of-water condition.
 */
enum class X5BCZ03ErrorCodeEnum(val value:Int,
                                val type:String,
                                val desc:String,
                                val solution:String,
                                val isLightEnable:Boolean,
                                val isHoodSpeedEnable:Boolean,
                                val isPowerEnable:Boolean,
                                val isLeftSteamEnable:Boolean,
                                val isLeftRoastEnable:Boolean,
                                val isRightSteamEnable:Boolean,
                                val isRightStoveEnable:Boolean,
                                val isLackOfWater:Boolean) {

    /**
     * Every enable flag is true and lack of water is false, so an unmatched value blocks nothing.
     */
    NONE(0,"","","",
        true,true,true,true,true,true,true,false),

    ERRORCODE_1(1,"E1" ,"左腔蒸烤箱温度传感器连接异常" ,"请拨打售后电话400-000-0000,咨询售后人员",
        true,true,true,false,false,true,true,false),

    ERRORCODE_2(2,"E2", "没有水箱或水箱没有放到位", "请重新放置",
        true,true,true,false,true,false,true,false),

    /**
     * This is the only entry whose isLackOfWater is true.
     */
    ERRORCODE_3(3,"E3", "水箱缺水","请及时加水",
        true,true,true,false,true,false,true,true),

    ERRORCODE_4(4, "E4", "左腔蒸箱干烧", "请暂停使用左腔蒸箱，并拨打售后电话400-000-0000",
        true,true,true,false,true,true,true,false),

    ERRORCODE_5(5,"E5","左腔干烧检测电路故障", "请拨打售后电话400-000-0000，咨询售后人员",
        true,true,true,false,false,true,true,false),

    ERRORCODE_6(6, "E6", "防火墙传感器故障","请拨打售后电话400-000-0000咨询售后人员",
        true,true,true,true,true,true,true,false),

    /**
     * ERRORCODE_7 and ERRORCODE_8 set every flag false, so they disable all functions.
     */
    ERRORCODE_7(7,"E7", "烟机进风口出现火情","请及时关闭灶具旋钮，等待温度降低后使用",
        false,false,false,false,false,false,false,false),//都是否，

    ERRORCODE_8(8,"E8", "燃气有泄漏风险","请立即关闭灶具旋钮，关闭总阀并开窗通气！",
        false,false,false,false,false,false,false,false),//都是否

    ERRORCODE_9(9,"E9","显示板串口故障", "请拨打售后电话400-000-0000,咨询售后人员",
        false,false,true,false,false,false,false,false),

    ERRORCODE_10(10,"E10","左腔蒸烤箱加热异常", "请拨打售后电话400-000-0000，咨询售后人员",
        true,true,true,false,false,true,true,false),

    ERRORCODE_11(11,"E11","头部板串口故障", "请拨打售后电话400-000-0000,咨询售后人员",
        true,true,true,true,true,true,false,false),

    ERRORCODE_12(12,"E12","右腔蒸箱温度传感器连接异常", "请拨打售后电话400-000-0000，咨询售后人员",
        true,true,true,true,true,false,true,false),

    ERRORCODE_13(13,"E13","右腔干烧", "请暂停使用右腔，并拨打售后电话400-000-0000",
        true,true,true,true,true,false,true,false),

    ERRORCODE_14(14,"E14","右腔干烧检测电路故障", "请拨打售后电话400-000-0000,咨询售后人员",
        true,true,true,true,true,false,true,false)
    ;


    companion object{
        /**
         * Scans values() in declaration order and returns the first constant whose value matches.
         * Numbers outside 0 to 14, such as 15 or -1, return NONE rather than null or an exception.
         */
        fun getEnumByValue(value:Int): X5BCZ03ErrorCodeEnum {
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return NONE
        }
    }
}
