/*
 * Shows a centered confirmation popup with a message and a confirm view, dimming the host activity
 * while it is open. The constructor calls build, which inflates the layout once, creates the
 * PopupWindow, and shows it at once when a parent view is given. Later build calls reuse the same
 * window and content view. Clicking confirm runs the callback, then hides the popup and restores
 * full window alpha. showEnsureDialog re-shows a window that is already built, without dimming.
 */
package com.zhihu.matisse.internal.ui.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhihu.matisse.R;

public class MarsEnsureDialog {
    /**
     * Taken from system resources rather than the activity, and computed once when the class
     * loads.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;
    private PopupWindow mPopWindow;

    public MarsEnsureDialog(Activity activity, View parent, String tipText, EnsureDialogInterface ensureDialogInterface) {
        build(activity, parent, tipText,ensureDialogInterface);
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: at density 2.75, 130dp gives
     * 357.5 + 0.5 = 358.
     */
    public static int dp2px(float dp) {
        return (int)(dp * density + 0.5F);
    }
    /**
     * Alpha applies to the whole activity window. FLAG_DIM_BEHIND is added here but never cleared,
     * even when alpha goes back to 1.0.
     */
    public void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }

    public void build(Activity activity,View parent, String tipText, EnsureDialogInterface ensureDialogInterface) {
        // Reuses the existing content view so repeated build calls only update the text and
        // listener.
        View expLayout = mPopWindow != null ? mPopWindow.getContentView()
                : LayoutInflater.from(activity).inflate(R.layout.item_sm_ensure_dialog, null);
        // The popup is 300x130 dp; the focusable true passed here is overridden by
        // setFocusable(false) below.
        if (mPopWindow == null)
            mPopWindow = new PopupWindow(expLayout, dp2px(300), dp2px(130), true);
        ((TextView) expLayout.findViewById(R.id.dialog_hint1_tv)).setText(tipText);
        ((TextView) expLayout.findViewById(R.id.dialog_ensure_tv)).setOnClickListener(new View.OnClickListener() {
            // A new listener replaces the old one on each build, so the callback from the latest
            // call is the one that runs.
            public void onClick(View param1View) {
                if (ensureDialogInterface != null)
                    ensureDialogInterface.okBtnListener();
                hideEnsureDialog(activity);
            }
        });
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);
        // Skips showing when already visible or when there is no anchor; the dim is applied before
        // showing.
        if (!mPopWindow.isShowing() && parent != null) {
            backgroundAlpha(activity, 0.5F);
            try {
                // Gravity 17 is Android's Gravity.CENTER, so the offsets 0,0 put the popup in the
                // middle of the parent's window.
                mPopWindow.showAtLocation(parent, 17, 0, 0);
            } catch (Exception exception) {
                // Undoes the dim if showing fails, so the activity is not left half-transparent.
                backgroundAlpha(activity, 1.0F);
                Log.d("MarsChoiseDialog", " e = " + exception.toString());
            }
        }
    }

    /**
     * Safe to call before anything is shown; it still resets alpha and dismisses.
     */
    public void hideEnsureDialog(Activity activity) {
        if (mPopWindow != null) {
            backgroundAlpha(activity, 1.0F);
            mPopWindow.dismiss();
        }
    }
    /**
     * Does not dim the background, unlike build, and does nothing if build never created the
     * window or it is already visible.
     */
    public void showEnsureDialog(final View parent) {
        if (mPopWindow == null || mPopWindow.isShowing())
            return;
        try {
            mPopWindow.showAtLocation(parent, 17, 0, 0);
        } catch (Exception exception) {
            Log.d("MarsChoiseDialog", " e = " + exception.toString());
        }
    }
}
