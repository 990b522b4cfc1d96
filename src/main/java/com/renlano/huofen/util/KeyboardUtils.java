/*
 * Static helpers that show, hide and toggle the soft keyboard through the InputMethodManager, and
 * guess whether it is visible from the window's visible frame. The Activity overloads pick the
 * focused view, or the decor view when nothing has focus, and hand it to the Context/View
 * overloads.
 */
package com.renlano.huofen.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Showing and hiding the soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    private static InputMethodManager imm(Context context) {
        // May give null, and every caller checks for that before use.
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Shows the keyboard for the view that has focus in the activity.
     */
    public static void showSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view stands in so that a view and window token still
            // exist.
            view = activity.getWindow().getDecorView();
        }
        showSoftInput(activity, view);
    }

    /**
     * Focuses the view and shows the keyboard for it.
     */
    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The input method shows the keyboard only for the focused view, so focus is forced on the
        // view first.
        view.requestFocus();
        InputMethodManager imm = imm(context);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request that the system may decline.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, view);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = imm(context);
        if (imm != null) {
            // Hiding works through the window token of any view in the window, so the decor view
            // serves as well as the focused one.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleSoftInput(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = imm(context);
        if (imm != null) {
            // Forces the keyboard to the opposite state, whichever view has focus.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Guessed from the visible frame: the keyboard is up when more than 200px of the window's
     * height is covered.
     */
    public static boolean isSoftInputVisible(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        // How far the visible frame stops short of the decor view's bottom. For example, a bottom
        // of 2340 and a visible bottom of 1500 give 840, which is over 200, so the keyboard counts
        // as up.
        int covered = Math.abs(decorView.getBottom() - outRect.bottom);
        return covered > 200;
    }
}
