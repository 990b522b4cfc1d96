/*
 * Turns dishwasher and fruit-and-vegetable washer fault reports into display entries. Each entry
 * pairs a fault number (value) with a one-bit mask (errorBit) in a combined error word. It also
 * carries the fault text, the failing part and which home-screen controls stay usable.
 * getErrorCodeList decodes a bit word into fault numbers, and getEnumByValue turns each number
 * back into its entry.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.d75

import com.aliyun.iot.ilop.device.constant.errorcode.DevPartTypeEnum

/**
 * 设备故障码
 */
enum class D75ErrorCodeShowEnum(
    val value: Int,
    val errorBit: Int,
    val type: String,
    val desc: String,
    val solution: String,
    // 故障所在的设备部位
    val devPartType: DevPartTypeEnum,
    // 该故障造成设备不可使用的系统
    val system: String,
    // 主页电源按钮是否可用
    val isPowerEnable: Boolean,
    // 主页洗碗机预约是否可用
    val isWasherAppointEnable: Boolean,
    // 洗碗机模式选择是否可用
    val isWasherModeSelectEnable: Boolean,
    // 洗碗机开始暂停是否可用
    val isWasherStartPauseEnable: Boolean,
    // 主界面果蔬机预约是否可用
    val isFruitAppointEnable: Boolean,
    // 果蔬机清洗模式选择是否可用
    val isFruitModeSelectEnable: Boolean,
    // 果蔬机开始暂停是否可用
    val isFruitStartPauseEnable: Boolean
) {

    /**
     * NONE has no bit, so the decoder never reports it. It serves only as the fallback of
     * getEnumByValue.
     */
    NONE(0,0,"","无故障","",DevPartTypeEnum.DISHWASHER,"进水系统",true,true,true,true,true,true,true),
    /**
     * Every dishwasher entry keeps power and all fruit-machine controls enabled but blocks the
     * dishwasher's appointment, mode and start/pause controls; the F entries do the reverse.
     */
    E2(2,4,"E2","洗碗机进水异常","请检查并确保水龙头已打开、供水管未被弯折、进水阀滤网未堵塞。如仍未解决，请拨打售后电话，咨询售后人员。电话：400-000-0000",DevPartTypeEnum.DISHWASHER,"进水系统",true,false,false,false,true,true,true),
    E3(3,8,"E3","洗碗机加热异常","请关机并拨打售后电话，咨询售后人员。电话：400-000-0000",DevPartTypeEnum.DISHWASHER,"加热系统",true,false,false,false,true,true,true),
    E5(5,32,"E5","洗碗机碎渣电机异常","请关机并拨打售后电话，咨询售后人员。电话：400-000-0000",DevPartTypeEnum.DISHWASHER,"碎渣系统",true,false,false,false,true,true,true),
    E6(6,64,"E6","洗碗机温度传感器异常（包括热敏电阻线路开路、短路）","请关机并拨打售后电话，咨询售后人员。电话：400-000-0000",DevPartTypeEnum.DISHWASHER,"温度检测系统",true,false,false,false,true,true,true),
    E7(7,128,"E7","洗碗机显示板通讯异常","请关机并拨打售后电话，咨询售后人员。电话：400-000-0000",DevPartTypeEnum.DISHWASHER,"显示系统",true,false,false,false,true,true,true),
    E8(8,256,"E8","洗碗机漏水故障","请关机并拨打售后电话，咨询售后人员。电话：400-000-0000",DevPartTypeEnum.DISHWASHER,"漏水系统",true,false,false,false,true,true,true),
    E9(9,512,"E9","洗碗机洗涤泵异常","请关机并拨打售后电话，咨询售后人员。电话：400-000-0000",DevPartTypeEnum.DISHWASHER,"洗涤系统",true,false,false,false,true,true,true),
    F2(101,65536,"F2","果蔬机进水异常","请关机并拨打售后电话，咨询售后人员。电话：400-000-0000",DevPartTypeEnum.VEGETABLEDRYER,"进水系统",true,true,true,true,false,false,false),
    F8(103,262144,"F8","果蔬机漏水故障","请关机并拨打售后电话，咨询售后人员。电话：400-000-0000",DevPartTypeEnum.VEGETABLEDRYER,"漏水系统",true,true,true,true,false,false,false),
    F7(104,524288,"F7","果蔬机通讯异常","请关机并拨打售后电话，咨询售后人员。电话：400-000-0000",DevPartTypeEnum.VEGETABLEDRYER,"通讯系统",true,true,true,true,false,false,false),
    /**
     * F7_2 shares the "F7" label and text with F7 but has its own value 106 and its own bit.
     */
    F7_2(106,2097152,"F7","果蔬机通讯异常","请关机并拨打售后电话，咨询售后人员。电话：400-000-0000",DevPartTypeEnum.VEGETABLEDRYER,"通讯系统",true,true,true,true,false,false,false),
    F9(102,131072,"F9","果蔬机洗涤泵异常","请关机并拨打售后电话，咨询售后人员。电话：400-000-0000",DevPartTypeEnum.VEGETABLEDRYER,"洗涤系统",true,true,true,true,false,false,false),
    ;

    companion object {
        /**
         * Linear scan by fault number; a number that matches no entry yields NONE.
         */
        fun getEnumByValue(value: Int): D75ErrorCodeShowEnum {
            D75ErrorCodeShowEnum.values().forEach {
                if (it.value == value) return it
            }
            return D75ErrorCodeShowEnum.NONE
        }

        /**
         * 获取错误码中各故障位对应的故障值
         */
        fun getErrorCodeList(errorCode: Int): ArrayList<Int>{
            val array = ArrayList<Int>()
            values().forEach {
                // Both tests matter. The mask test keeps an entry only when its whole bit is set
                // in the word, and the non-zero test drops NONE, whose zero mask would match any
                // word. E.g. 65544 (8 + 65536) gives [3, 101]. Results follow declaration order,
                // so F9 (102) lands after 106.
                if(it.errorBit and errorCode ==it.errorBit && it.errorBit!=0){
                    array.add(it.value)
                }
            }
            return array
        }
    }
}
