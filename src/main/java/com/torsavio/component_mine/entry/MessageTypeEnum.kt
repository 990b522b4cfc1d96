/*
 * Maps system message module codes to message types with display titles.
 */
package com.torsavio.component_mine.entry

/**
 * 系统消息类型枚举
 */
enum class MessageTypeEnum (val module:String,val title: String) {
    SERVICE("3", "服务通知"),
    INTERACTION("2", "互动消息"),
    MALL("1", "商城消息");

    companion object {
        /**
         * Compares by string equality in declaration order; an unmatched code, such as "4", falls
         * back to SERVICE.
         */
        fun getEnumByModule(module: String): MessageTypeEnum {
            for (mte in MessageTypeEnum.values()) {
                if (mte.module.equals(module)) {
                    return mte
                }
            }
            return SERVICE
        }
    }

}
