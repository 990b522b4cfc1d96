/*
 * Maps hood fan speeds to and from seek bar positions and display text, with the scale chosen by
 * product key: the T70BC01 and T70BCZ01 keys use positions 0 to 8, every other key uses 0 to 4.
 * The top position always stands for the HoodSpeedEnum.T20 speed, so getHoodSeekBarMax,
 * transSpeedToSeek and transSeekToSpeed must be kept on the same scale when any one of them
 * changes.
 */
package com.aliyun.iot.ilop.horizontal_page.util

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum

object HorizonHoodConfigUtil {


    fun getHoodSeekBarMax(productKey: String): Int {
        return if (productKey == DeviceInfoEnum.T70BC01.productKey ||
                productKey == DeviceInfoEnum.T70BCZ01.productKey
        )
            8 else 4
    }

    /**T70BC01、T70BCZ01为智能排烟  X5BCZ03为自动巡航  其余自动  */
    fun getAutoText(productKey: String): String {
        return if (productKey == DeviceInfoEnum.T70BC01.productKey ||
                productKey == DeviceInfoEnum.T70BCZ01.productKey
        ) "智能排烟" else if (productKey == DeviceInfoEnum.X5BCZ03.productKey) "自动巡航" else "自动"
    }

    /**转换风速-》进度条*/
    fun transSpeedToSeek(productKey: String, speed: Int): Int {
        var seek = speed
        if (productKey == DeviceInfoEnum.T70BC01.productKey ||
                productKey == DeviceInfoEnum.T70BCZ01.productKey
        ) {
            // Ordinary speeds map one to one, the T20 speed takes the top slot and anything else
            // falls to 0; for example speed 5 stays 5 here, while under other keys 5 becomes 0.
            seek = if (speed in 0..7) {
                speed
            } else if (speed == HoodSpeedEnum.T20.value) 8 else 0
        } else {
            seek = if (speed in 0..3) {
                speed
            } else if (speed == HoodSpeedEnum.T20.value) 4 else 0
        }
        return seek
    }

    /**转换进度->风速*/
    fun transSeekToSpeed(productKey: String, seek: Int): Int {
        var speed = seek
        speed = if (productKey == DeviceInfoEnum.T70BC01.productKey ||
                productKey == DeviceInfoEnum.T70BCZ01.productKey
        ) {
            // Inverse of transSpeedToSeek: seek 8 (or 4 for other keys) becomes the T20 speed, and
            // a seek past the bar becomes 0.
            if (seek in 0..7) {
                seek
            } else if (seek == 8) HoodSpeedEnum.T20.value else 0
        } else {
            if (seek in 0..3) {
                seek
            } else if (seek == 4) HoodSpeedEnum.T20.value else 0
        }
        return speed
    }

    fun getSpeedText(speed: Int, productKey: String): String {
        if (productKey == DeviceInfoEnum.T70BC01.productKey ||
                productKey == DeviceInfoEnum.T70BCZ01.productKey
        ) {
            // This method compares with the literal 20 instead of HoodSpeedEnum.T20, and any speed
            // outside the listed values yields an empty string.
            return if (speed == 0) "停"
            else if (speed in 1..7) speed.toString() else if (speed == 20) "爆" else ""
        }
        return if (productKey == DeviceInfoEnum.X5BCZ03.productKey
                || productKey == DeviceInfoEnum.X5BC03.productKey
        ) {
            // The X5 keys and all other keys share the same five-entry table, so speeds 4 to 7
            // show no text for them.
            when (speed) {
                0 -> "停"
                1 -> "低"
                2 -> "中"
                3 -> "高"
                20 -> "爆"
                else -> ""
            }
        } else { //其余默认为5档
            when (speed) {
                0 -> "停"
                1 -> "低"
                2 -> "中"
                3 -> "高"
                20 -> "爆"
                else -> ""
            }
        }
    }
}
