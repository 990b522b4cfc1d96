package com.tortelin.mylibrary.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.page.BizViewDialogFragment;
import com.tortelin.mylibrary.page.ViewPresenter;

/**
 * A sheet that slides up from the bottom of the screen, as wide as the screen. Subclasses give
 * its height (getDialogHeight, or g), whether a tap outside closes it (isCancelOutside, or h) and
 * whether the navigation bar hides while it shows (shouldHideNavigationBar).
 */
public abstract class BottomDialog<P extends ViewPresenter> extends BizViewDialogFragment<P> {

    /**
     * Height of the sheet: a size in pixels or ViewGroup.LayoutParams.WRAP_CONTENT / MATCH_PARENT.
     */
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Whether a tap outside the sheet closes it.
     */
    public boolean isCancelOutside() {
        return true;
    }

    /**
     * The height hook under its short name, which several subclasses override; it defaults to
     * getDialogHeight(), and onStart reads this one.
     */
    protected int g() {
        return getDialogHeight();
    }

    /**
     * The tap-outside hook under its short name; it defaults to isCancelOutside(), and onStart
     * reads this one.
     */
    protected boolean h() {
        return isCancelOutside();
    }

    public boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(h());
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = g();
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(lp);
        if (shouldHideNavigationBar()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
