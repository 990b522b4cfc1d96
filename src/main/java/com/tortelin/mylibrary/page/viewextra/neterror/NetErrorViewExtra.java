package com.tortelin.mylibrary.page.viewextra.neterror;

import android.view.View;

import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtra;

/**
 * Controls an error page over a container. VS is the state type that getViewState returns.
 */
public interface NetErrorViewExtra<VS> extends ViewExtra<VS> {
    void hidden();

    void setActionButtonText(String str);

    void setActionButtonVisible(boolean visible);

    void setDefaultNetErrorStyle();

    void setDefaultNetErrorStyleWithAction();

    void setOnActionButtonClickListener(View.OnClickListener onClickListener);

    void setPictureResource(int i);

    void setSubTip(String str);

    void setTip(String str);

    void show();

    /** Last tip given to setTip (or the default style's), null before any. */
    String getTip();

    String getSubTip();

    int getPictureResource();

    String getActionButtonText();

    /** Whether the action button shows; false before the view exists. */
    boolean isActionButtonVisible();
}
