/*
 * Maps each dishwasher fault code to its display text, the system it belongs to and a set of
 * per-fault enable flags, and turns raw device values back into entries. getEnumByValue resolves a
 * single code value and falls back to NONE. getErrorCodeList expands a fault bitmask into the code
 * values whose bits are set. Only entries flagged isErrorCode are read from the bitmask, so the
 * two unflagged E20/E21 variants share those bits but are reached only through their own code
 * value.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.d60

import com.aliyun.iot.ilop.device.constant.errorcode.DevPartTypeEnum

enum class D60ErrorCodeShowEnum
    /**
     * value is the code reported for one fault, and errorBit is the mask tested against a bitmask
     * of faults. For every entry with isErrorCode true, errorBit equals 1 shl value, so E3 with
     * value 0x03 uses 0x08.
     */
    constructor(
        val value: Int,
        val errorBit: Int,
        val isErrorCode: Boolean,
        val type: String,
        val desc: String,
        val solution: String, // 解决措施
        val devPartType: DevPartTypeEnum,
        val system: String,
        val isPowerEnable: Boolean,
        val isWasherAppointEnable: Boolean,
        val isWasherModeSelectEnable: Boolean,
        val isWasherStartPauseEnable: Boolean,
        val isFruitAppointEnable: Boolean,
        val isFruitModeSelectEnable: Boolean,
        val isFruitStartPauseEnable: Boolean) {

    // NONE has value 0 and errorBit 0. It therefore never appears in getErrorCodeList, and
    // getEnumByValue returns it for any unknown code.
    NONE(0, 0x0, false, "", "无故障", "", DevPartTypeEnum.DISHWASHER,
        "进水系统", true, true,
        true, true,
        true, true,
        true),
    E2(0x02, 0x04, true, "E2", "洗碗机进水异常",
        "请检查并确保水龙头已打开、供水管未被弯折、进水阀滤网未堵塞。如仍未解决，请拨打售后电话，咨询售后人员。电话：400-555-0100",
        DevPartTypeEnum.DISHWASHER, "进水系统",
        true, false,
        false, false,
        true, true,
        true),
    E3(0x03, 0x08, true, "E3", "洗碗机加热异常",
        "请关机并拨打售后电话，咨询售后人员。电话：400-555-0100",
        DevPartTypeEnum.DISHWASHER, "加热系统",
        true, false,
        false, false,
        true, true,
        true),
    E5(0x05, 0x20, true, "E5", "洗碗机碎渣电机异常",
        "请关机并拨打售后电话，咨询售后人员。电话：400-555-0100",
        DevPartTypeEnum.DISHWASHER, "碎渣系统",
        true, false,
        false, false,
        true, true,
        true),
    E6(0x06, 0x40, true, "E6", "洗碗机温度传感器异常（包括热敏电阻线路开路、短路）",
        "请关机并拨打售后电话，咨询售后人员。电话：400-555-0100",
        DevPartTypeEnum.DISHWASHER, "温度检测系统",
        true, false,
        false, false,
        true, true,
        true),
    E7(0x07, 0x80, true, "E7", "洗碗机显示板通讯异常",
        "请关机并拨打售后电话，咨询售后人员。电话：400-555-0100",
        DevPartTypeEnum.DISHWASHER, "显示系统",
        true, false,
        false, false,
        true, true,
        true),
    E8(0x8, 0x100, true, "E8", "洗碗机漏水故障",
        "请关机并拨打售后电话，咨询售后人员。电话：400-555-0100",
        DevPartTypeEnum.DISHWASHER, "漏水系统",
        true, false,
        false, false,
        true, true,
        true),
    E9(0x9, 0x200, true, "E9", "洗碗机洗涤泵异常",
        "请关机并拨打售后电话，咨询售后人员。电话：400-555-0100",
        DevPartTypeEnum.DISHWASHER, "洗涤系统",
        true, false,
        false, false,
        true, true,
        true),
    E20(0x0a, 0x400, true, "E20", "WIFI和显示板通讯异常",
        "请关机并拨打售后电话，咨询售后人员。电话：400-555-0100",
        DevPartTypeEnum.DISHWASHER, "显示系统",
        true, false,
        false, false,
        true, true,
        true),
    E21(0x0b, 0x800, true, "E21", "整机编码不匹配",
        "请拨打售后电话400-555-0100，咨询售后人员。",
        DevPartTypeEnum.DISHWASHER, "显示系统",
        true, true,
        true, true,
        true, true,
        true),
    E20_VALUE20(0x14, 0x400, false, "E20", "WIFI和显示板通讯异常",
        "请关机并拨打售后电话，咨询售后人员。电话：400-555-0100",
        DevPartTypeEnum.DISHWASHER, "显示系统",
        true, false,
        false, false,
        true, true,
        true),
    E21_VALUE21(0x15, 0x800, false, "E21", "整机编码不匹配",
        "请拨打售后电话400-555-0100，咨询售后人员。",
        DevPartTypeEnum.DISHWASHER, "显示系统",
        true, true,
        true, true,
        true, true,
        true);


    /**
     * 静态方法
     */
    companion object {
        /**
         * Scans entries in declaration order and returns the first whose value matches. 0x14
         * yields E20_VALUE20, while 0x04 matches no value and yields NONE rather than null.
         */
        fun getEnumByValue(value: Int): D60ErrorCodeShowEnum {
            for (decse in D60ErrorCodeShowEnum.values()) {
                if (decse.value == value) {
                    return decse
                }
            }
            return NONE
        }

        //返回封装好的故障码
        fun getErrorCodeList(errorCode: Int): ArrayList<Int> {
            var list = ArrayList<Int>()
            for (decse in D60ErrorCodeShowEnum.values()) {
                // An entry counts only if it is flagged as an error code and every bit of its mask
                // is set in errorCode. The zero-mask check is needed because 0 and anything equals
                // 0. For errorCode 0x40C the result is [0x02, 0x03, 0x0a] in declaration order,
                // and E20_VALUE20 is skipped even though it shares mask 0x400.
                if (decse.isErrorCode && (decse.errorBit and errorCode == decse.errorBit) && decse.errorBit != 0x0) {
                    list.add(decse.value)
                }
            }
            // A bitmask with no matching bits, including 0, gives an empty list rather than NONE.
            return list
        }
    }
}
