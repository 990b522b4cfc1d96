/*
 * Wraps a SystemToast behind IToast and adds static helpers that show a toast on the main thread.
 * Every instance method forwards to the wrapped toast. The setters return the wrapped toast's
 * result, the SystemToast itself, so a chain started on a ToastCompat continues on the
 * SystemToast. isNotificationEnabled reports whether the app may post notifications, and the
 * helper classes read it to choose how they build toasts.
 */
package com.tortelin.mylibrary.view.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.renlano.huofen.util.ThreadUtils;

public class ToastCompat implements IToast {

    private IToast mIToast;

    public static IToast makeToast(Context context, String text) {
        // -1 passes through unchanged as the platform toast duration.
        return new ToastCompat(context,text,-1);
    }

    public static IToast makeToast(Context context, String text, int duration) {
        return new ToastCompat(context,text,duration);
    }

    public static void showShortToast(Context context,String text){
        showToast(context, text, Toast.LENGTH_SHORT);
    }
    public static void showLongToast(Context context, String msg) {
        showToast(context,msg,Toast.LENGTH_LONG);
    }
    public static void showToast(final Context context, final String msg, final int duration) {
        // Off the main thread, construction and show are posted together, so the platform Toast is
        // also created on the main thread.
        if (ThreadUtils.inMainThread()) {
            new ToastCompat(context,msg,duration).show();
        } else {
            ThreadUtils.postMain(new Runnable() {
                public void run() {
                    new ToastCompat(context, msg, duration).show();
                }
            });
        }
    }

    public ToastCompat(Context context, String text, int duration) {
        this.mIToast = SystemToast.makeText(context, text, duration);
    }
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void cancel() {
        this.mIToast.cancel();
    }

    public IToast setDuration(long durationMillis) {
        return this.mIToast.setDuration(durationMillis);
    }

    public IToast setGravity(int gravity, int offsetX, int offsetY) {
        return this.mIToast.setGravity(gravity, offsetX, offsetY);
    }

    public IToast setMargin(float horizontalMargin, float verticalMargin) {
        return this.mIToast.setMargin(horizontalMargin, verticalMargin);
    }

    public IToast setText(String text) {
        return this.mIToast.setText(text);
    }

    public IToast setView(View view) {
        return this.mIToast.setView(view);
    }

    public void show() {
        this.mIToast.show();
    }

}
