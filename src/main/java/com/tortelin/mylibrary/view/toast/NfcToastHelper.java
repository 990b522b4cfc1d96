/*
 * Shows messages through a ViewToast bound to the NFC toast layout's icon and text views. When
 * notifications are enabled, one ViewToast on the application context is created lazily and
 * reused. Otherwise a new one is made per call, on the most recent activity when one exists.
 * toastCenter bypasses this and uses CustomToast.
 */
package com.tortelin.mylibrary.view.toast;

import android.content.Context;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.manager.ActivityStackManager;
import com.renlano.huofen.util.UICompatUtils;

@Deprecated
public class NfcToastHelper {
    private static ViewToast viewToast;

    private static ViewToast getViewToast() {
        Context context = App.getContext();
        boolean useSystem = ToastCompat.isNotificationEnabled(context);
        // When notifications are disabled, the app context is swapped for the top activity, if
        // there is one.
        if (!useSystem) {
            if (ActivityStackManager.getInstance().getLastActivity() != null) {
                context = ActivityStackManager.getInstance().getLastActivity();
            }
        }
        if (useSystem) {
            if (viewToast == null) {
                synchronized (NfcToastHelper.class) {
                    // This second null check inside the lock stops two threads that both saw null
                    // from creating two instances.
                    if (viewToast == null) {
                        viewToast = getViewToast(context);
                    }
                }
            }
        } else {
            synchronized (NfcToastHelper.class) {
                // This branch returns a fresh instance on every call and never touches the cached
                // field.
                return getViewToast(context);
            }
        }
        return viewToast;
    }

    public static void toast(int stringRes) {
        getViewToast().showToast(UICompatUtils.getString(App.getContext(),stringRes));
    }

    public static void toastCenter(Context context, String text, long durationMillis){
        CustomToast.makeText(context,text,durationMillis).show();
    }

    public static void toast(String msg) {
        getViewToast().showToast(msg);
    }

    public static void toast(Context context, String msg) {
        getViewToast(context).showToast(msg);
    }

    private static ViewToast getViewToast(Context context) {
        return new ViewToast(context) {
            public int getIconId() {
                return R.id.toast_icon;
            }

            public int getTextId() {
                return R.id.toast_text;
            }

            public int getToastLayout() {
                return R.layout.view_nfc_toast_layout;
            }
        };
    }
}
