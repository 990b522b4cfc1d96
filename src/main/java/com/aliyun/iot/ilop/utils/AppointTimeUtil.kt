/*
 * Helpers for appointment times held as minute counts. They format a count as a zero-padded
 * hours:minutes string, or offset the current time by that many minutes to format it or to check
 * whether it falls today.
 */
package com.aliyun.iot.ilop.utils

import com.renlano.huofen.util.TimeUtils
import kotlin.jvm.JvmStatic

class AppointTimeUtil {
    companion object {
        /**
         * 时间戳（分钟）转  hh:mm
         * eg: 930 -> 15:30
         */
        @JvmStatic
        fun appointTimeFormat(secs: Int): String {
            val timeString = StringBuilder()
            // Hours are not wrapped at 24, so 65 gives "01:05" and 1500 gives "25:00".
            val hour = secs / 60
            val miniute = secs % 60
            if (hour >=  10){
                timeString.append(hour)
            }else{
                timeString.append("0" + hour)
            }
            timeString.append(":")
            if (miniute >= 10){
                timeString.append(miniute)
            }else{
                timeString.append("0" + miniute)
            }
            return timeString.toString()
        }

        /**
         * 当前时间加上 diffTime 分钟后，格式化为日期时间字符串
         */
        fun diffTime(diffTime :Int): String {
            return TimeUtils.formatDate(TimeUtils.getDateByNow(diffTime,60000),TimeUtils.DateFormats.DATE_TIME_FORMAT)
        }

        @JvmStatic
        fun isToday(appointTime: Int): Boolean {
            // 60000 is the milliseconds in one minute, so the value is read as minutes from now;
            // the Long overload below does the same.
            return  TimeUtils.isToday(TimeUtils.getDateByNow(appointTime,60000))
        }


        @JvmStatic
        fun isToday(appointTime: Long): Boolean {
            return  TimeUtils.isToday(TimeUtils.getDateByNow(appointTime,60000))
        }

    }




}
