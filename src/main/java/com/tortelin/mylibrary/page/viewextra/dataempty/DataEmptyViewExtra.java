package com.tortelin.mylibrary.page.viewextra.dataempty;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtra;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Contract for a page's empty-data overlay. VS is the state type returned by getViewState().
 */
public interface DataEmptyViewExtra<VS> extends ViewExtra<VS> {


    /**
     * Ends a pull-to-refresh started on the overlay.
     */
    void finishRefresh();

    void hidden();

    void hideSubTip();

    void hideTip();

    void setActionButtonText(String actionButtonText);

    void setActionButtonVisible(boolean visible);

    /**
     * Takes a drawable resource id, like setPictureResource.
     */
    void setBackground(int drawableId);

    void setDefaultDataEmptyStyle();

    void setDefaultDataEmptyStyleWithAction();

    void setOnActionButtonBg(Drawable drawable);

    void setOnActionButtonClickListener(View.OnClickListener onActionButtonClickListener);

    void setOnActionButtonTextColor(int textColor);

    void setOnRefreshListener(OnRefreshListener refreshListener);

    void setPictureResource(int drawableId);

    void setRefreshEnable(boolean refreshEnable);

    void setSubTip(String subTip);

    void setTip(String tip);

    void show();

    /** Last tip given to setTip (or the default style's), null before any. */
    String getTip();

    String getSubTip();

    /** Last drawable resource id given to setPictureResource, 0 before any. */
    int getPictureResource();

    String getActionButtonText();

    /** Whether the action button shows; false before the view exists. */
    boolean isActionButtonVisible();

}
