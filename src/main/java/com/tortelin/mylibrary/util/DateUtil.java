package com.tortelin.mylibrary.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server and the screens write them.
 */
public class DateUtil {

    /**
     * "yyyy-MM-dd".
     */
    public static String getTimeData2(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of a time in milliseconds.
     */
    public static String getDateToString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when the text is empty or neither.
     */
    public static Date stringToDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                format.setLenient(false);
                return format.parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
