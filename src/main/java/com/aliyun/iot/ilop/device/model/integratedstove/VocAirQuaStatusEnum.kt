/*
 * Turns an integer VOC air-quality code into a status constant with its label.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

/**
 * VOC空气质量状态枚举：0 优 1 良 2差
 */
enum class VocAirQuaStatusEnum(val value:Int,val desc:String){

    STATUS_GOOD(0,"优"),
    STATUS_NORMAL(1,"良"),
    STATUS_BAD(2,"差");

    companion object{
        fun getEnumByValue(value:Int):VocAirQuaStatusEnum{
            VocAirQuaStatusEnum.values().forEach {
                if (it.value==value) return it
            }
            // Any code that matches no constant, such as 3 or -1, is reported as STATUS_GOOD, the
            // same as 0.
            return STATUS_GOOD
        }
    }

}
