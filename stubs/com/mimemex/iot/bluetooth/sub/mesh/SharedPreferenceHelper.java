// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// the mesh settings, kept in the app's preferences (all off until set).
package com.mimemex.iot.bluetooth.sub.mesh;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {
    private static final String NAME = "mimemex_mesh_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isNoOOBEnable(Context context) {
        return prefs(context).getBoolean("no_oob", false);
    }

    public static boolean isPrivateMode(Context context) {
        return prefs(context).getBoolean("private_mode", false);
    }

    public static boolean isDleEnable(Context context) {
        return prefs(context).getBoolean("dle", false);
    }
}
