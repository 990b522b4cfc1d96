/*
 * PopupWindow base that dims the host activity while it shows. Every show method sets the window's
 * alpha to 0.5 before showing, and dismiss restores it to 1. The popup spans the full width, wraps
 * its height, takes focus and closes on outside touches.
 */
package com.tortelin.zalbezo.widge;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tortelin.zalbezo.R;

public class BasePopup extends PopupWindow {
    public Context context;
    public Window window;
    public WindowManager.LayoutParams lp;
    public View view;
    public BasePopup(Context context) {
        super();
        this.context=context;
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.ButtonPopAnim);
        // The context must be an Activity, or this cast throws; lp is the activity window's own
        // attribute object, changed and reapplied on each show and dismiss.
        window=((Activity)context).getWindow();
        lp = window.getAttributes();
        // Transparent background, so only the content view is drawn.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void dismiss() {
        // Alpha is restored before the superclass dismisses, so the activity is not left dimmed
        // after the popup closes through this method.
        setFocusable(false);
        lp.alpha = 1f;
        window.setAttributes(lp);
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        setFocusable(true);
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setFocusable(true);
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        setFocusable(true);
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setFocusable(true);
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
