package com.tortelin.zalbezo.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its size for display and clearing it (Settings, "清除缓存").
 */
public class DataCleanManager {

    /** Deletes everything inside the internal cache directory (the directory itself stays). */
    public static void cleanInternalCache(Context context) {
        if (context != null) {
            deleteContents(context.getCacheDir());
        }
    }

    /** The size of everything under dir, e.g. "0K", "12.5K", "3.2M", "1.1G"; "0K" for a missing dir. */
    public static String getCacheSize(File dir) {
        return formatSize(sizeOf(dir));
    }

    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return trim(kb) + "K";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return trim(mb) + "M";
        }
        return trim(mb / 1024) + "G";
    }

    private static String trim(double value) {
        String s = String.format(Locale.US, "%.1f", value);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
