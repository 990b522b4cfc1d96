/*
 * Maps connection status code 1 to online and code 3 to offline, and only online carries enable
 * true.
 */
package com.aliyun.iot.ilop.device.model

enum class StatusEnum(val value: Int,val desc: String, val enable: Boolean) {
    ONLINE(1, "在线", true),
    OFFLINE(3, "离线", false);

    companion object {
        fun getEnumByValue(value: Int): StatusEnum {

            for (se in StatusEnum.values()) {
                if (se.value == value) {
                    return se
                }
            }

            // Any other code, such as 2, counts as offline.
            return StatusEnum.OFFLINE
        }
    }

}
