/*
 * Washing machine command codes 0 to 4, with a lookup by code that falls back to START.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 洗衣机启动、暂停、取消、确认完成指令
 */
enum class CmdWashActionEnum(@get:JvmName("value") val value: Int, private val desc: String)  {
    START(0, "开始"),
    PAUSE(1, "暂停"),
    CANCEL(2, "取消"),
    COMFIRM_COMPLETE(3, "确认完成"),
    RUN_NOW(4, "立即运行");

    companion object {
        fun getEnumByValue(value: Int): CmdWashActionEnum {
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return START
        }
    }

    public fun getValue(): Int {
        return this.value
    }

    public fun getDesc(): String {
        return this.desc
    }
}
