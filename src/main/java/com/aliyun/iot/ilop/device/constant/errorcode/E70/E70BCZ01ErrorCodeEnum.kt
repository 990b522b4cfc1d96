/*
 * Holds the error code table for one device. Each constant ties a numeric code to its display
 * text, to flags saying which abilities stay enabled while that code is active, and to a flag
 * saying whether it means lack of water. Service classes fetch a constant with getEnumByValue and
 * then read its flags.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.E70

/**
 * 错误码
 *
 * @param value 错误码
 * @param type 错误码类型
 * @param desc 错误码描述
 * @param solution 错误码解决方案
 * @param isLightEnable 灯光能力
 * @param isHoodSpeedEnable 烟机风档能力
 * @param isPowerEnable 电源能力
 * @param isLeftSteamEnable 左蒸能力
 * @param isLeftRoastEnable 左烤能力
 * @param isRightSteamEnable 右蒸能力
 * @param isLackOfWater 是否缺水
 */
enum class E70BCZ01ErrorCodeEnum(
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
    val isLackOfWater : Boolean

){

    /**
     * The boolean arguments are positional in constructor order (light, hood speed, power, left
     * steam, left roast, right steam, lack of water), so adding or moving one shifts the meaning
     * of every row. NONE, with every ability on, is also what unknown values map to, so an
     * unlisted code blocks nothing.
     */
    NONE(0,"","","",
        true,true,true,true,true,true,false),

    ERRORCODE_1(1,"E1","左腔蒸烤箱温度传感器连接异常","请拨打售后电话400-000-0000咨询售后人员",
        true,true,true,false,false,true,false),

    ERRORCODE_2(2,"E2","没有水箱或水箱没有放到位","请重新放置",
        true,true,true,false,true,false,false),

    /**
     * ERRORCODE_3 is the only constant with isLackOfWater true.
     */
    ERRORCODE_3(3,"E3","水箱缺水","请及时加水",
        true,true,true,false,true,false,true),

    ERRORCODE_4(4,"E4","左腔蒸箱干烧","请暂停使用左腔蒸箱，并拨打售后电话400-000-0000",
        true,true,true,false,true,true,false),

    ERRORCODE_5(5,"E5","左腔干烧检测电路故障","请拨打售后电话400-000-0000，咨询售后人员",
        true,true,true,false,true,true,false),

    ERRORCODE_6(6,"E6","防火墙传感器故障","请拨打售后电话400-000-0000咨询售后人员",
        false, false,true,false,false,false,false),

    /**
     * ERRORCODE_7 and ERRORCODE_8 are the only rows that switch off every ability, including
     * power.
     */
    ERRORCODE_7(7,"E7","烟机进风口出现火情","请及时关闭灶具旋钮，等待温度降低后使用",
        false,false,false,false,false,false,false),

    ERRORCODE_8(8,"E8","燃气有泄漏风险","请立即关闭灶具旋钮，关闭总阀并开窗通气！",
        false,false,false,false,false,false,false),

    ERRORCODE_9(9,"E9","显示板串口通信故障","请拨打售后电话400-000-0000咨询售后人员请联系售后",
        false,false,true,false,false,false,false),

    ERRORCODE_10(10,"E10","左腔蒸烤箱加热异常","请拨打售后电话400-000-0000，咨询售后人员",
        true, true, true,true,false,false,false),

    ERRORCODE_11(11,"E11","头部板串口故障","请拨打售后电话400-000-0000咨询售后人员请联系售后",
        true,true,true,true,true,true,false),

    ERRORCODE_12(12,"E12","右腔蒸箱温度传感器连接异常","请拨打售后电话400-000-0000，咨询售后人员",
        true,true,true,true,true,false,false),

    ERRORCODE_13(13,"E13","右腔干烧","请暂停使用右腔，并拨打售后电话400-000-0000",
        true,true,true,true,true,false,false),

    ERRORCODE_14(14,"E14","右腔干烧检测电路故障","请拨打售后电话400-000-0000咨询售后人员",
        true,true,true,true,true,false,false);



    companion object{

        fun getEnumByValue(value: Int): E70BCZ01ErrorCodeEnum {

            // A linear scan over values() returns the first constant whose value matches; any
            // number not in the table, as well as 0, yields NONE.
            values().forEach {
                if(value == it.value){
                    return it
                }
            }

            return NONE
        }

    }


}
