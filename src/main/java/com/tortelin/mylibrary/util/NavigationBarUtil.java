package com.tortelin.mylibrary.util;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Hiding the navigation bar under dialogs. A dialog window is kept unfocusable while it is being
 * shown (focusNotAle) so that showing it does not bring the bar back, then made focusable again
 * (clearFocusNotAle).
 */
public class NavigationBarUtil {
    public static void hideNavigationBar(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void focusNotAle(Window window) {
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public static void clearFocusNotAle(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
