/*
 * Decodes the disposer status code, where 0 means no unit fitted, 1 idle and 2 running, by
 * scanning the constants.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 垃圾处理器状态
 */
enum class ParaTrashCanStatusEnum (val value: Int, val desc: String){

    NONE(0,"无垃圾处理器"),             // 无垃圾处理器

    IDLE(1,"待机中"),                 // 垃圾处理器待机状态

    RUNNING(2,"运行中");               // 垃圾处理器工作状态

    companion object{

        fun getEnumByValue(value: Int): ParaTrashCanStatusEnum{

            for(ptcse in ParaTrashCanStatusEnum.values()){
                if(ptcse.value == value){
                    return ptcse
                }
            }

            // Unknown codes, such as 3, are reported as no disposer fitted.
            return ParaTrashCanStatusEnum.NONE
        }
    }
}
