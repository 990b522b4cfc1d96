// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// the mesh layer's log, written to logcat.
package com.mimemex.iot.bluetooth.sub.mesh.util;

import android.util.Log;

public class MeshLogger {
    private static final String TAG = "MeshLogger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg, int level) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), TAG, msg);
    }
}
