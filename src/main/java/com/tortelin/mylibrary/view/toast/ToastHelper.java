/*
 * Routes messages to a ViewToast using the standard toast layout, and to CustomToast for centred
 * timed text. If notifications are enabled, a single ViewToast built on the application context
 * serves every call. If not, each call gets a new one, tied to the latest activity when there is
 * one. toastShort shows with the short length, and the other toast methods show with the long one.
 */
package com.tortelin.mylibrary.view.toast;

import android.content.Context;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.manager.ActivityStackManager;
import com.renlano.huofen.util.UICompatUtils;

public class ToastHelper {
    private static ViewToast viewToast;

    private static ViewToast getViewToast() {
        Context context = App.getContext();
        boolean useSystem = ToastCompat.isNotificationEnabled(context);
        if (!useSystem) {
            // Without an activity on the stack, the application context stays in use.
            if (ActivityStackManager.getInstance().getLastActivity() != null) {
                context = ActivityStackManager.getInstance().getLastActivity();
            }
        }
        if (useSystem) {
            if (viewToast == null) {
                synchronized (ToastHelper.class) {
                    if (viewToast == null) {
                        viewToast = getViewToast(context);
                    }
                }
            }
        }else { synchronized (ToastHelper.class) {
                return getViewToast(context);
            }
        }
        return viewToast;
    }

    public static void toast(int stringRes) {
        getViewToast().showToast(UICompatUtils.getString(App.getContext(),stringRes));
    }

    public static void toastCenter(Context context,String text,long durationMillis){
        CustomToast.makeText(context,text,durationMillis).show();
    }

    public static void toastShort(String msg){
        getViewToast().showToastShort(msg);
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
                return R.layout.view_toast_layout;
            }
        };
    }
}
