package com.torsavio.menu.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Screen size and window dimming for the cookbook pages.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Dims the activity's window behind a popup: 1 is no dimming, 0.5 half dark.
     */
    public static void backgroundAlpha(Context context, float bgAlpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
