package com.uyumao.sdk;

import android.content.Context;

/**
 * Stand-in for the Umeng UYuMao device-identifier add-on, which no registry serves: it keeps the
 * on/off switches the app sets for the six identifier collectors (the app switches them all off).
 */
public final class UYMManager {
    private static final boolean[] ENABLED = {true, true, true, true, true, true};

    private UYMManager() {
    }

    private static void set(int index, boolean enable) {
        synchronized (ENABLED) {
            ENABLED[index] = enable;
        }
    }

    public static boolean isEnabled(int index) {
        synchronized (ENABLED) {
            return index >= 1 && index <= ENABLED.length && ENABLED[index - 1];
        }
    }

    public static void enableYm1(Context context, boolean enable) {
        set(0, enable);
    }

    public static void enableYm2(Context context, boolean enable) {
        set(1, enable);
    }

    public static void enableYm3(Context context, boolean enable) {
        set(2, enable);
    }

    public static void enableYm4(Context context, boolean enable) {
        set(3, enable);
    }

    public static void enableYm5(Context context, boolean enable) {
        set(4, enable);
    }

    public static void enableYm6(Context context, boolean enable) {
        set(5, enable);
    }
}
