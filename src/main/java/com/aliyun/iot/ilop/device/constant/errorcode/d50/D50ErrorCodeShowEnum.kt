/*
 * Maps a numeric D50 fault code to its display label, description and suggested remedy, with NONE
 * standing for no fault. Callers look up an entry with getEnumByValue, which gives NONE for code 0
 * and for any code outside 0 to 9.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.d50

enum class D50ErrorCodeShowEnum private constructor(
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
        val solution: String) {

    NONE(0, "", "无故障", ""),
    F1(1, "F1", "WIFI通讯异常", "请关机上电后重试"),
    E2(2, "E2", "进水异常", "请检查并确保水龙头已打开、供水管未被弯折、进水阀滤网未堵"),
    E3(3, "E3", "加热异常", "请拨打售后电话，咨询售后人员.电话：400-000-0000"),
    E4(4, "E4", "高水位故障", "请拨打售后电话，咨询售后人员.电话：400-000-0000"),
    E5(5, "E5", "碎渣电机异常", "请拨打售后电话，咨询售后人员.电话：400-000-0000"),
    E6(6, "E6", "温度传感器异常", "请拨打售后电话，咨询售后人员.电话：400-000-0000"),
    E7(7, "E7", "显示板通讯异常", "请关机上电重试 "),
    E8(8, "E8", "漏水故障", "请拨打售后电话，咨询售后人员.电话：400-000-0000"),
    E9(9, "E9", "洗涤泵异常", "请拨打售后电话，咨询售后人员.电话：400-000-0000");


    companion object {

        /**
         * 根据value得到枚举，找不到时返回NONE
         */
        fun getEnumByValue(value: Int): D50ErrorCodeShowEnum {
            // Scans entries in declaration order. The values 0 to 9 are distinct, so at most one
            // entry matches: 5 gives E5 and 12 gives NONE.
            for (decse in D50ErrorCodeShowEnum.values()) {
                if (decse.value == value) {
                    return decse
                }
            }
            return NONE
        }
    }
}
