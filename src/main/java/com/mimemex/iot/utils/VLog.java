package com.mimemex.iot.utils;

import android.util.Log;

/**
 * The SDK's log: debug and error lines under the SDK's tag prefix.
 */
public final class VLog {
    private static final String PREFIX = "Viot-";

    private VLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
