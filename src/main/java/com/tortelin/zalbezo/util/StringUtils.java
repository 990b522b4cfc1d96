package com.tortelin.zalbezo.util;

/**
 * String checks of the older screens.
 */
public class StringUtils {
    /** True when any of the values is null or "" (no value at all counts as none empty). */
    public static boolean isAnyEmpty(String... values) {
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
