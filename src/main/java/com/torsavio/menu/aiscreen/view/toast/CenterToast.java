/*
 * Shows a toast centred on the screen, using a layout supplied by a subclass through three
 * abstract ids: the layout, its icon view and its text view. showToast drops empty text and makes
 * sure the work runs on the main thread, either directly or by posting it. showToast_ cancels any
 * previous toast, builds a new one, fills the inflated layout with the text and an optional icon,
 * centres it and shows it. Only one toast is tracked at a time.
 */
package com.torsavio.menu.aiscreen.view.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortelin.mylibrary.view.toast.IToast;
import com.tortelin.mylibrary.view.toast.ToastCompat;
import com.renlano.huofen.util.ThreadUtils;

public abstract class CenterToast {
    private Context context;
    /**
     * The toast currently showing, kept so the next show or cancelToast can cancel it.
     */
    private IToast toast = null;
    private WindowManager windowManager;
    /**
     * Inflated toast layout; cancelToast clears it, so each show inflates a fresh one.
     */
    private View textLayout = null;
    private ImageView mIcon;

    public CenterToast(Context context) {
        this.context = context;
        // Kept so makeTextView can detach a layout that is still attached to a window.
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }

    public abstract int getToastLayout();

    public abstract int getIconId();

    public abstract int getTextId();

    /**
     * A view can have only one parent, so a cached layout still attached to a window is removed
     * before it is reused. Inflating with a null root ignores the root's layout params.
     */
    private synchronized  View makeTextView(String sText) {
        if(textLayout == null) {
            int layout  = getToastLayout();
            textLayout = LayoutInflater.from(context).inflate(layout,null);
        }
        if (textLayout.getParent() != null) {
            windowManager.removeView(textLayout);
        }
        // The icon view is looked up again on each call because the layout may have been inflated
        // anew.
        mIcon = textLayout.findViewById(getIconId());
        int textid = getTextId();
        TextView textView = textLayout.findViewById(textid);
        textView.setText(sText);
        return textLayout;
    }

    private IToast showToast_(String sText,final int nIcon) {
        cancelToast();
        toast = ToastCompat.makeToast(context, sText);
        View view = makeTextView(sText);
        // The icon is set only for a positive resource id, so the default -1 leaves the layout's
        // own icon state as it was.
        if (mIcon != null && nIcon > 0) {
            mIcon.setImageResource(nIcon);
            mIcon.setVisibility(View.VISIBLE);
        }
        toast.setView(view);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(0);
        toast.show();
        return toast;
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Clearing the layout forces the next show to inflate a new view.
        textLayout = null;
    }

    public void showToast(final String sText) {
        showToast(sText,-1);
    }

    /**
     * TextUtils.isEmpty is true for null as well as "", so neither shows a toast.
     */
    public void showToast(final String str, final int nIcon) {
        if (!TextUtils.isEmpty(str)) {
            if (ThreadUtils.inMainThread()) {
                showToast_(str,nIcon);
            } else {
                // Views may only be touched on the main thread, so calls from other threads are
                // posted there.
                ThreadUtils.postMain(new Runnable() {
                    @Override
                    public void run() {
                        showToast_(str,nIcon);
                    }
                });
            }
        }
    }
}
