// Stand-in for the Espressif app library (libs.espressif.app), which no registry serves.
package libs.espressif.app;

import android.os.Build;

public final class SdkUtil {
    private SdkUtil() {
    }

    public static boolean isAtLeastM_23() {
        return Build.VERSION.SDK_INT >= 23;
    }
}
