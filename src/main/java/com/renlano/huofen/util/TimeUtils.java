/*
 * Formats instants with SimpleDateFormat patterns in the default locale and computes spans between
 * now and a given time; getTimeSpanByNow fills in the fields a short pattern leaves out from
 * today's date before measuring, and isToday compares calendar days in the default time zone.
 */
package com.renlano.huofen.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of times and spans relative to now.
 */
public final class TimeUtils {

    public static final class DateFormats {
        public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
        public static final String DATE_NORMAL_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
        public static final String DATE_MM_DD_HH_mm = "MM-dd HH:mm";

        private DateFormats() {
        }
    }

    private TimeUtils() {
    }

    public static String formatDate(long millis) {
        return formatDate(millis, DateFormats.DATE_TIME_FORMAT);
    }

    public static String formatDate(long millis, String pattern) {
        // A new SimpleDateFormat is made per call, because instances of that class are not safe to
        // share across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The time with milliseconds, for logs.
     */
    public static String formatDateNormal(long millis) {
        return formatDate(millis, DateFormats.DATE_NORMAL_FORMAT);
    }

    public static String getNowString() {
        return formatDate(System.currentTimeMillis());
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }

    /**
     * The moment timeSpan units (unit in milliseconds) from now.
     */
    public static Date getDateByNow(long timeSpan, long unit) {
        // Example: timeSpan 2 and unit 3600000 give the moment two hours ahead; a negative
        // timeSpan gives a moment in the past.
        return new Date(System.currentTimeMillis() + timeSpan * unit);
    }

    public static Date getDateByNow(int timeSpan, int unit) {
        // Widening both values before the multiply keeps the product in long: 30 days of 86400000
        // ms would overflow int.
        return getDateByNow((long) timeSpan, (long) unit);
    }

    /**
     * Units (unit in milliseconds) from now until the time written in time; fields the format
     * lacks are taken from today. -1 when time does not parse.
     */
    public static long getTimeSpanByNow(String time, DateFormat format, int unit) {
        try {
            Date parsed = format.parse(time);
            Calendar parsedCal = Calendar.getInstance();
            parsedCal.setTime(parsed);
            Calendar target = Calendar.getInstance();
            // A year other than 1970 means the pattern carried a year, so the parsed moment is
            // used whole; 1970 is what a parse yields when the year is absent.
            if (parsedCal.get(Calendar.YEAR) != 1970) {
                target.setTime(parsed);
            } else {
                // Month and day are copied when they differ from January 1 or the pattern has a
                // 'd'; otherwise today's date stays. Example: pattern HH:mm with "14:30" gives
                // today at 14:30:00.000.
                if (parsedCal.get(Calendar.DAY_OF_YEAR) != 1
                        || (format instanceof SimpleDateFormat
                        && ((SimpleDateFormat) format).toPattern().indexOf('d') >= 0)) {
                    target.set(Calendar.MONTH, parsedCal.get(Calendar.MONTH));
                    target.set(Calendar.DAY_OF_MONTH, parsedCal.get(Calendar.DAY_OF_MONTH));
                }
                target.set(Calendar.HOUR_OF_DAY, parsedCal.get(Calendar.HOUR_OF_DAY));
                target.set(Calendar.MINUTE, parsedCal.get(Calendar.MINUTE));
                target.set(Calendar.SECOND, parsedCal.get(Calendar.SECOND));
                target.set(Calendar.MILLISECOND, 0);
            }
            // Division truncates toward zero: with unit 60000 and now at 14:00:10, a target of
            // 14:30:00 gives 1790000 / 60000 = 29.
            return (target.getTimeInMillis() - System.currentTimeMillis()) / unit;
        } catch (ParseException e) {
            return -1;
        }
    }

    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(Date date) {
        return date != null && isToday(date.getTime());
    }
}
