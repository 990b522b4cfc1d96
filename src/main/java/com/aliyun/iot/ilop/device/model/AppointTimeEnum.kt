/*
 * Maps each device product key to the hour and minute bounds for an appointment, and turns a match
 * into an AppointTimeConfigEntity. getDefaultAppointTimeConfig calls getEnumByProductKey, then
 * copies the four bounds of the entry it gets back into a new entity. A key that matches no entry
 * falls back to DEFAULT.
 */
package com.aliyun.iot.ilop.device.model

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum

/**
 * 可预约时间范围
 */
enum class AppointTimeEnum(
    val productKey: String,
    val startHour: Int,
    val endHour: Int,
    val startMin: Int,
    val endMin: Int
) {
    X8BC01(DeviceInfoEnum.X8BC01.productKey, 0, 23, 0, 59),
    E70BC01(DeviceInfoEnum.E70BC01.productKey, 0, 23, 0, 59),
    T70BC01(DeviceInfoEnum.T70BC01.productKey, 0, 23, 0, 59),
    F59BC01(DeviceInfoEnum.F59BC01.productKey, 0, 23, 0, 59),
    /**
     * Entries whose end hour is 11 allow hours 0 to 11 only, while the others allow 0 to 23.
     * Minutes run from 0 to 59 for every entry.
     */
    F59BCZ01(DeviceInfoEnum.F59BCZ01.productKey, 0, 11, 0, 59),
    E70BCZ01(DeviceInfoEnum.E70BCZ01.productKey, 0, 11, 0, 59),
    X5BCZ03(DeviceInfoEnum.X5BCZ03.productKey, 0, 11, 0, 59),
    T70BCZ01(DeviceInfoEnum.T70BCZ01.productKey, 0, 11, 0, 59),
    X5BC03(DeviceInfoEnum.X5BC03.productKey, 0, 11, 0, 59),
    Q36BC01(DeviceInfoEnum.Q36BC01.productKey, 0, 11, 0, 59),
    Q36BCZ01(DeviceInfoEnum.Q36BCZ01.productKey, 0, 11, 0, 59),
    Q50BC01(DeviceInfoEnum.Q50BC01.productKey, 0, 11, 0, 59),
    X5BW03(DeviceInfoEnum.X5BW03.productKey, 0, 11, 0, 59),
    ET50BC(DeviceInfoEnum.ET50BC.productKey, 0, 23, 0, 59),
    ET50BCZ(DeviceInfoEnum.ET50BCZ.productKey, 0, 11, 0, 59),
    Q60BC01(DeviceInfoEnum.Q60BC01.productKey, 0, 11, 0, 59),
    Q60BCZ01(DeviceInfoEnum.Q60BCZ01.productKey, 0, 11, 0, 59),
    ET70BC(DeviceInfoEnum.ET70BC.productKey, 0, 23, 0, 59),
    ET70BCZ(DeviceInfoEnum.ET70BCZ.productKey, 0, 11, 0, 59),
    T70BC02(DeviceInfoEnum.T70BC02.productKey, 0, 11, 0, 59),
    N60BCZ02(DeviceInfoEnum.N60BCZ02.productKey, 0, 11, 0, 59),

    /**
     * DEFAULT is the result for any key that no other entry matches, and it gives the full 0 to 23
     * hour range.
     */
    DEFAULT("", 0, 23, 0, 59);//默认

    companion object {
        fun getDefaultAppointTimeConfig(productKey: String): AppointTimeConfigEntity {
            val appointTimeEnum = getEnumByProductKey(productKey)
            return AppointTimeConfigEntity(
                startHour = appointTimeEnum.startHour,
                endHour = appointTimeEnum.endHour,
                startMin = appointTimeEnum.startMin,
                endMin = appointTimeEnum.endMin
            )
        }

        /**
         * Scans the entries in declaration order and returns the first one whose key is exactly
         * equal to the argument, so the comparison is case-sensitive.
         */
        fun getEnumByProductKey(productKey: String): AppointTimeEnum {
            for (item in AppointTimeEnum.values()) {
                if (productKey == item.productKey) {
                    return item
                }
            }
            return DEFAULT
        }
    }
}
