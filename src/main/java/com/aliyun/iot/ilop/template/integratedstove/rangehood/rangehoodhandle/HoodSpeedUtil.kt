/*
 * Maps a product key to the numeric speed value sent for each hood level, reading every value from
 * HoodSpeedEnum. Each getter is a static companion call with no shared state: callers pass the
 * device's product key and get an Int back. Only getFireSpeedValue gives a result that depends on
 * the key. The fast, low, mid and stop getters return the same enum value whatever key is passed.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum

class HoodSpeedUtil {
    companion object {
        /**
         * X5BC03 and every other key both yield HoodSpeedEnum.FAST.value.
         */
        fun getFastSpeedValue(productKey: String): Int {
            return when (productKey) {
                DeviceInfoEnum.X5BC03.productKey -> {
                    HoodSpeedEnum.FAST.value
                }
                else -> {
                    HoodSpeedEnum.FAST.value
                }
            }
        }

        /**
         * The ten listed keys, X5BC03 through Q60BCZ01, get the T20 value. An unlisted key such as
         * X8BC01 falls through to HIGH_FIRE.
         */
        fun getFireSpeedValue(productKey: String): Int {
            return when (productKey) {
                DeviceInfoEnum.X5BC03.productKey, DeviceInfoEnum.Q50BC01.productKey, DeviceInfoEnum.X5BCZ03.productKey,
                DeviceInfoEnum.X5BW03.productKey, DeviceInfoEnum.ET50BCZ.productKey, DeviceInfoEnum.ET50BC.productKey,
                DeviceInfoEnum.Q36BC01.productKey, DeviceInfoEnum.Q36BCZ01.productKey, DeviceInfoEnum.Q60BC01.productKey,
                DeviceInfoEnum.Q60BCZ01.productKey -> {
                    HoodSpeedEnum.T20.value
                }
                else -> {
                    HoodSpeedEnum.HIGH_FIRE.value
                }
            }
        }

        /**
         * Both branches yield HoodSpeedEnum.LOW.value, and the mid and stop getters below follow
         * the same pattern.
         */
        fun getLowSpeedValue(productKey: String): Int {
            return when (productKey) {
                DeviceInfoEnum.X5BC03.productKey -> {
                    HoodSpeedEnum.LOW.value
                }
                else -> {
                    HoodSpeedEnum.LOW.value
                }
            }
        }
        fun getMidSpeedValue(productKey: String): Int {
            return when (productKey) {
                DeviceInfoEnum.X5BC03.productKey -> {
                    HoodSpeedEnum.MIDD.value
                }
                else -> {
                    HoodSpeedEnum.MIDD.value
                }
            }
        }
        fun getStopSpeedValue(productKey: String): Int {
            return when (productKey) {
                DeviceInfoEnum.X5BC03.productKey -> {
                    HoodSpeedEnum.STOP.value
                }
                else -> {
                    HoodSpeedEnum.STOP.value
                }
            }
        }
    }
}
