/*
 * Shows short messages in two ways. show passes non-empty text, or the string for a resource id,
 * to the app's toast helper. refreshToast and cancelToast manage a single Toast kept in a static
 * field, so each new message cancels the one before it instead of waiting behind it.
 */
package com.tortelin.mylibrary.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.view.toast.ToastHelper;

/**
 * Short messages: show goes through the app's toast helper; refreshToast replaces the toast it
 * showed before.
 */
public class ToastUtil {
    private static Toast sToast;

    public static void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.toast(msg);
        }
    }

    public static void show(int resId) {
        show(App.getString(resId));
    }

    public static void refreshToast(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        cancelToast();
        // The application context is used so that the toast kept in the static field does not hold
        // on to an activity.
        sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        sToast.show();
    }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
