/*
 * Maps each numeric fault code from this device to a display code, a Chinese description, a
 * suggested action and a fixed set of flags. The flags say which functions stay usable while that
 * fault is active, and whether a water-shortage prompt applies. Callers resolve codes through the
 * companion's lookup, which returns an entry for any integer. Unmatched values fall back to the
 * fault-free entry.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.et50

/**
 * ET50BCZ 错误码枚举类
 *
 * @param  value:  错误码
 * @param  type:   错误码类型
 * @param  desc:  错误码描述
 * @param  solution:  解决方案
 * @param  isLightEnable:  照明灯可用
 * @param  isHoodSpeedEnable:  抽烟机工作档位可用
 * @param  isPowerEnable:  开机状态可用
 * @param  isLeftSteamEnable:  左腔蒸可用
 * @param  isLeftRoastEnable:  左腔烤可用
 * @param  isRightSteamEnable:  右腔蒸箱可用
 * @param  isRightStoveEnable:  右灶可用
 * @param  isLackOfWater:  水箱缺水提示
 */
enum class ET50BCZErrorCodeEnum(val value: Int, val type: String, val desc: String,
                                val solution: String, val isLightEnable:Boolean,
                                val isHoodSpeedEnable:Boolean, val isPowerEnable:Boolean,
                                val isLeftSteamEnable:Boolean, val isLeftRoastEnable:Boolean,
                                val isRightSteamEnable:Boolean, val isRightStoveEnable:Boolean,
                                val isLackOfWater:Boolean){

    /**
     * The fallback entry sets every function flag to true and isLackOfWater to false, so code 0 or
     * an unknown code never restricts anything.
     */
    NONE(0, "", "", "",true, true, true, true, true,
        true,true, false),             //0.无故障
    ERRORCODE_1(1, "E1", "左腔蒸烤箱温度传感器连接异常","请拨打售后电话400-000-0000,咨询售后人员",true, true, true, false,false,
        true,true, false),          //1.左腔蒸烤箱温度传感器连接异常
    ERRORCODE_2(2, "E2", "没有水箱或水箱没有放到位","请重新放置",true, true, true, false,true,
        false,true, false),    //2.没有水箱或水箱没有放到位
    /**
     * This is the only entry with isLackOfWater true. Apart from that flag, its flags match
     * ERRORCODE_2: left steam and right steam are off, and everything else stays on.
     */
    ERRORCODE_3(3, "E3", "水箱缺水", "请及时加水",true, true, true, false,true,
        false,true, true),       //3.水箱缺水
    ERRORCODE_4(4, "E4", "左腔蒸箱干烧", "请暂停使用左腔蒸箱，并拨打售后电话400-000-0000",true, true, true, false,true,
        true,true, false),       //4.左腔蒸箱干烧
    ERRORCODE_5(5, "E5", "左腔干烧检测电路故障","请拨打售后电话400-000-0000，咨询售后人员",true, true, true, false,true,
        true,true, false),        //5.左腔干烧检测电路故障
    ERRORCODE_6(6, "E6", "防火墙传感器故障","请拨打售后电话400-000-0000,咨询售后人员",true, true,true, true,true,
        true,true, false),                  //6.防火墙传感器故障
    /**
     * ERRORCODE_7, ERRORCODE_8 and ERRORCODE_9 set every function flag to false, including power
     * and light, so any of them blocks all functions.
     */
    ERRORCODE_7(7, "E7", "烟机进风口出现火情","请及时关闭灶具旋钮，等待温度降低后使用",false, false, false, false,false,
        false,false, false),         //7.烟机进风口出现火情
    ERRORCODE_8(8, "E8", "燃气有泄漏风险","请立即关闭灶具旋钮，关闭总阀并开窗通气！",false, false, false, false,false,
        false,false, false),          //8.燃气有泄漏风险
    ERRORCODE_9(9, "E9", "显示板串口通信故障","请拨打售后电话400-000-0000咨询售后人员请联系售后",false, false, false, false,false,
        false,false, false),          //9.显示板串口通信故障
    ERRORCODE_10(10, "E10", "左腔蒸烤箱加热异常","请拨打售后电话400-000-0000，咨询售后人员",true, true, true, true,false,
        true,true, false),       //10.左腔蒸烤箱加热异常
    ERRORCODE_11(11, "E11", "头部板串口故障","请拨打售后电话400-000-0000咨询售后人员请联系售后",true, true, true, true,true,
        true,false, false),      //11.头部板串口故障
    ERRORCODE_12(12, "E12", "右腔蒸箱温度传感器连接异常","请拨打售后电话400-000-0000，咨询售后人员",true, true,true, true,true,
        false,true, false),            //12.右腔蒸箱温度传感器连接异常
    ERRORCODE_13(13, "E13", "右腔干烧", "请暂停使用右腔，并拨打售后电话400-000-0000",true, true, true, true,true,
        false,true, false),          //13.右腔干烧
    ERRORCODE_14(14, "E14", "右腔干烧检测电路故障","请拨打售后电话400-000-0000咨询售后人员",true, true, true, true,true,
        false,true, false);           //14.右腔干烧检测电路故障

    companion object {
        // 未匹配到的错误码按无故障处理
        fun getEnumByValue(value: Int): ET50BCZErrorCodeEnum {
            // Scans the 15 entries in declaration order and returns the first one whose value
            // matches. Values 0 to 14 are each used once, so 13 yields ERRORCODE_13 and 15 or -1
            // fall through to NONE.
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return NONE
        }
    }
}
