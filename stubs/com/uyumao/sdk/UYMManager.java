// Stand-in for Umeng's UYuMao device-ID add-on, which no registry serves: the switches of its six identifier kinds.
// There is no collection here; the switches are only kept.
package com.uyumao.sdk;

import android.content.Context;

public class UYMManager {
    private static final boolean[] enabled = {true, true, true, true, true, true};

    public static void enableYm1(Context context, boolean enable) { enabled[0] = enable; }
    public static void enableYm2(Context context, boolean enable) { enabled[1] = enable; }
    public static void enableYm3(Context context, boolean enable) { enabled[2] = enable; }
    public static void enableYm4(Context context, boolean enable) { enabled[3] = enable; }
    public static void enableYm5(Context context, boolean enable) { enabled[4] = enable; }
    public static void enableYm6(Context context, boolean enable) { enabled[5] = enable; }
}
