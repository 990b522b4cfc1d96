/*
 * Resolves a mode code from 0 to 2 to one of three modes, each carrying a label and a temperature
 * string.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 过度保护模式
 */
enum class ParaAttachModeEnum(val value: Int, val desc: String, val temperature: String){

    STRONG_DEGERMING(0,"加强除菌", "75"),             // 温度：75度

    STRONG_DRYING(1,"加强烘干", "--"),                 // 温度：较强烘干模式

    STORE_TABLEWARE(2,"洗后储存餐具", "--");               // 温度：关闭

    companion object {

        fun getEnumByValue(value: Int): ParaAttachModeEnum{

            for(pame in ParaAttachModeEnum.values()){
                if(pame.value == value){
                    return pame
                }
            }

            // Unknown codes yield strong drying (1), not the first entry.
            return ParaAttachModeEnum.STRONG_DRYING
        }

    }
}
