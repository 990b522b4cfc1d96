/*
 * Formats the device's current UTC offset as text in hours, minutes and seconds.
 */
package com.mimemex.iot.utils;

import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtils {

    /**
     * 获取当前时区的UTC偏移量
     * */
    public static String getUTCOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        //单位是毫秒
        int milliseconds = timeZone.getOffset(System.currentTimeMillis());
        // A zero offset counts as positive and gives UTC+00:00:00.
        String prefix = "UTC+";
        if (milliseconds < 0) {
            prefix = "UTC-";
        }
        // The offset is taken for the current instant, so any daylight saving in effect is
        // included. Example: -19800000 ms gives the prefix UTC- and 19800 s, which is 5 h 30 min 0
        // s, returned as UTC-05:30:00.
        long second = (Math.abs(milliseconds) / 1000);
        long h = second / 60 / 60;
        long m = second % 3600 / 60;
        long s = second % 60;
        System.out.println(h+"时"+m+"分"+s+"秒");
        return prefix+String.format(Locale.US,"%02d",h)+":"+String.format(Locale.US,"%02d",m)+":"+String.format(Locale.US,"%02d",s);
    }

}
