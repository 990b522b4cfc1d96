/*
 * Maps an integer mode-type code to a constant with a label, and falls back to NONE when the code
 * is unknown.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

/**
 * 模式类型（1：纯蒸 2：纯烤、3:即蒸又烤，4：辅助功能）
 */
enum class TypeEnum(val value:Int,val desc:String){
    NONE(-1,"未定义"),
    STEAM(1,"纯蒸"),
    ROAST(2,"纯烤"),
    STEAMANDROAST(3,"既蒸又烤"),
    ASSIST(4,"辅助");

    companion object{
        fun getEnumByValue(value: Int):TypeEnum{
            TypeEnum.values().forEach {
                if (it.value == value) return it
            }
            // Codes that match no constant, such as 0 or 5, return NONE (-1) rather than throwing;
            // -1 itself also returns NONE.
            return NONE
        }
    }
}
