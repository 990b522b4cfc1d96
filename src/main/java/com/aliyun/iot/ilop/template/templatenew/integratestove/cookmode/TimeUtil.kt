/*
 * Gives the minutes from one clock time to another, counting an earlier end as falling on the next
 * day. getTimeDiff wraps both times in Time holders, difference sets them on two calendars sharing
 * one date and subtracts, and a negative result gets 1440 added.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import java.util.Calendar

class TimeUtil {
    companion object {
        /**
         * 获取时分之间的时间差
         * @return start和end之间相差的分钟数
         */
        fun getTimeDiff(hour1:Int,minute1:Int,hour2:Int,minute2:Int):Int {

            val diff = difference(
                Time(hour1, minute1), Time(
                    hour2,
                    minute2
                )
            )
            // Example: 23:30 to 01:15 gives 75 - 1410 = -1335, plus 1440 = 105; equal times give
            // 0.
            return if(diff < 0)diff + 24*60 else diff;
        }

        private fun difference(start: Time, end: Time):Int {
            val startC = Calendar.getInstance();
            val endC = Calendar.getInstance();
            // Sharing one instant keeps date, seconds and milliseconds equal, so only hour and
            // minute differ.
            endC.timeInMillis = startC.timeInMillis;

            startC.set(Calendar.HOUR_OF_DAY, start.hours);
            startC.set(Calendar.MINUTE, start.minutes);

            endC.set(Calendar.HOUR_OF_DAY, end.hours);
            endC.set(Calendar.MINUTE, end.minutes);

            return ((endC.timeInMillis - startC.timeInMillis) / 60000).toInt();
        }

        class Time{
            internal var hours = 0
            internal var minutes = 0

            internal constructor(hours: Int, minutes: Int){
                this.hours = hours
                this.minutes = minutes
            }
        }
    }
}
