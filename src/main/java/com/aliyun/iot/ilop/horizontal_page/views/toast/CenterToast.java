/*
 * Shows a short centered toast whose view comes from a layout, text view and optional icon that a
 * subclass supplies. Showing goes through showToast_, which cancels the previous toast, builds a
 * new one through ToastCompat, fills the layout and shows it. Calls made off the main thread are
 * posted to the main thread first. The toast and its layout are held per instance and cleared by
 * cancelToast, so each toast shown gets a freshly inflated view.
 */
package com.aliyun.iot.ilop.horizontal_page.views.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortelin.mylibrary.view.toast.IToast;
import com.tortelin.mylibrary.view.toast.ToastCompat;
import com.renlano.huofen.util.ThreadUtils;

public abstract class CenterToast {

    private Context context;
    private WindowManager windowManager;
    private IToast toast = null;
    private View textLayout = null;
    private ImageView mIcon;

    public CenterToast(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }


    public static IToast displayToast(CenterToast centerToast, String title, int resId) {
        return centerToast.showToast_(title, resId);
    }

    private synchronized View makeTextView(String text) {
        if (textLayout == null) {
            int layoutId = getToastLayout();
            this.textLayout = LayoutInflater.from(context).inflate(layoutId, null);
        }

        // A layout that is still attached to the window is detached before it is reused.
        if (textLayout.getParent() != null) {
            windowManager.removeView(textLayout);
        }

        mIcon = textLayout.findViewById(getIconId());
        int toastTextId = getTextId();
        ((TextView) textLayout.findViewById(toastTextId)).setText(text);
        return textLayout;
    }


    /**
     * 显示提示
     *
     * @param toastText 提示文字
     * @param resId     图标资源id
     * @return toast
     */
    private IToast showToast_(String toastText, int resId) {
        cancelToast();
        toast = ToastCompat.makeToast(context, toastText);
        View view = makeTextView(toastText);
        // The icon is set only for positive resource ids. showToast(String) passes -1, so a
        // text-only toast leaves the icon as the layout defines it.
        if (null != mIcon && resId > 0) {
            mIcon.setImageResource(resId);
            mIcon.setVisibility(View.VISIBLE);
        }
        toast.setView(view);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /**
     * 取消显示的提示
     */
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Clearing the cached layout makes the next toast inflate a fresh view.
        textLayout = null;
    }

    /**
     * 显示"提示"文本
     *
     * @param text 提示文字
     */
    public void showToast(String text) {
        showToast(text, -1);
    }

    public void showToast(final String text, final int resId) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Toast views must be handled on the main thread, so callers on other threads post the
        // work there.
        boolean isMainThread = ThreadUtils.inMainThread();
        if (isMainThread) {
            showToast_(text, resId);
        } else {
            ThreadUtils.postMain(new Runnable() {
                @Override
                public void run() {
                    displayToast(CenterToast.this, text, resId);
                }
            });
        }
    }

    public abstract int getToastLayout();

    public abstract int getTextId();

    public abstract int getIconId();
}
