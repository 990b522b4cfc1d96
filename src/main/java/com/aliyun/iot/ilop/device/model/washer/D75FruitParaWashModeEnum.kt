/*
 * Lists the fruit washer's settable wash modes. Each mode carries its code, a label, a time value,
 * sample produce text and two icon resources.
 */
package com.aliyun.iot.ilop.device.model.washer

import com.aliyun.iot.ilop.R

/**
 * 果蔬臻享机-参数-设置洗涤模式（1：轻柔洗 2：标准洗 3：强力洗）
 */

enum class D75FruitParaWashModeEnum(val value:Int,val desc:String,val time:Int,val modeIntroduce:String,val selectIcon: Int,val unSelectIcon: Int){
    /**
     * For every mode, selectIcon holds the white resource and unSelectIcon holds the blue one.
     */
    SOFT(1,"轻柔洗",15,"草莓、四季豆等",R.mipmap.device_fruit_icon_blx_white,R.mipmap.device_fruit_icon_blx_blue),
    STANDARD(2,"标准洗",20,"樱桃、西红柿等",R.mipmap.device_fruit_icon_rcx_white,R.mipmap.device_fruit_icon_rcx_blue),
    STRONG(3,"强力洗",30,"苹果、香菇等",R.mipmap.device_fruit_icon_cqx_white,R.mipmap.device_fruit_icon_cqx_blue);

    companion object{
        fun getEnumByValue(value:Int): D75FruitParaWashModeEnum {
            D75FruitParaWashModeEnum.values().forEach {
                if (it.value==value) return it
            }
            // Unknown codes, such as 0 or 4, fall back to SOFT (code 1).
            return SOFT
        }
    }
}
