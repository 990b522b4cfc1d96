package com.aliyun.iot.ilop.utils;

import java.util.Locale;

/** Time texts of the device cards. */
public class NetTimeUtil {

    /** Minutes as "HH:mm", e.g. 75 gives "01:15"; a negative value counts as 0. */
    public static String formatMinute(int minutes) {
        int m = Math.max(0, minutes);
        return String.format(Locale.getDefault(), "%02d:%02d", m / 60, m % 60);
    }
}
