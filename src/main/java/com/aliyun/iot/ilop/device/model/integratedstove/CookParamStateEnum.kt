/*
 * Lists cook categories with a numeric value and the state code sent to hardware, and looks them
 * up by value.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

// 烹饪类型 -1：未定义  1、纯蒸   2、纯烤  3、既蒸又烤  4、微波  5、微波蒸  6、微波烤  8、制冷
enum class CookParamStateEnum(val value: Int, val desc: String, val hardwareState: Int) {
    NONE(-1, "未定义", 0),
    STEAM(1, "纯蒸", 1),
    ROAST(2, "纯烤", 2),
    STEAMANDROAST(3, "既蒸又烤", 3),
    MICROWAVE(4, "微波", 4),
    MICROWAVE_STEAM(5, "微波蒸", 5),
    MICROWAVE_ROAST(6, "微波烤", 6),
    FROZEN(8, "制冷", 8),
    /**
     * Unlike most entries, hardwareState differs from value here: 9 maps to hardware state 3,
     * which it shares with STEAMANDROAST.
     */
    XIAO_STEAM_ROAST(9,"消+蒸烤",3),
    DISIN(10,"消毒",0xf);


    companion object {

        /**
         * These constants repeat the values of STEAM, ROAST, MICROWAVE and FROZEN.
         */
        const val steamValue = 1;
        const val roastValue = 2;
        const val microwaveValue = 4;
        const val frozenValue = 8;
        fun getEnumByValue(value: Int): CookParamStateEnum {
            for (cpse in values()) {
                if (cpse.value == value) {
                    return cpse
                }
            }
            // Unknown values such as 7 resolve to NONE.
            return NONE
        }

    }
}
