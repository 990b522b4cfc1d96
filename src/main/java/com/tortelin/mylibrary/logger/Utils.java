/*
 * Static helpers for the logger classes: null-safe text checks and comparison, and stack trace
 * rendering that returns nothing for host-lookup failures. The class also provides priority names,
 * array-aware object text and a null check that throws. None of the helpers keeps state, and the
 * private constructor prevents instances.
 */
package com.tortelin.mylibrary.logger;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * Small helpers shared by the logger classes.
 */
final class Utils {

    private Utils() {
    }

    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        // Compares content, so a StringBuilder and a String that hold the same text count as
        // equal.
        return a.toString().equals(b.toString());
    }

    /**
     * Stack trace as text. Network-less hosts are left out, as Log.getStackTraceString does.
     */
    static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        Throwable t = tr;
        // Walks the whole cause chain, so an UnknownHostException nested at any depth makes the
        // result empty.
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    static String logLevel(int value) {
        // Values that are not listed, such as 0 or 8, give UNKNOWN.
        switch (value) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Text for any object; arrays are written element by element.
     */
    static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        if (!object.getClass().isArray()) {
            return object.toString();
        }
        // Each primitive array needs its own Arrays.toString overload, because primitive arrays
        // cannot be cast to Object[].
        if (object instanceof boolean[]) return Arrays.toString((boolean[]) object);
        if (object instanceof byte[]) return Arrays.toString((byte[]) object);
        if (object instanceof char[]) return Arrays.toString((char[]) object);
        if (object instanceof short[]) return Arrays.toString((short[]) object);
        if (object instanceof int[]) return Arrays.toString((int[]) object);
        if (object instanceof long[]) return Arrays.toString((long[]) object);
        if (object instanceof float[]) return Arrays.toString((float[]) object);
        if (object instanceof double[]) return Arrays.toString((double[]) object);
        // deepToString also expands nested arrays, so new int[][]{{1},{2}} prints as [[1], [2]].
        if (object instanceof Object[]) return Arrays.deepToString((Object[]) object);
        return "Couldn't find a correct type for the object";
    }

    @NonNull
    static <T> T checkNotNull(@Nullable final T obj) {
        // Throws without a message, so callers such as Logger.printer fail at once on a null
        // argument.
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
