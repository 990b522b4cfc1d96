package com.tortelin.mylibrary.page.viewextra.titlebar;

import android.view.View;
import android.view.ViewGroup;

import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtra;

/**
 * The title bar of a page: a back arrow on the left, the title in the middle, a text or image
 * action on the right (a tap fires the view state's right-action event) and a line at the bottom.
 */
public interface TitleBarViewExtra<VS> extends ViewExtra<VS> {

    /**
     * The bar's root view, null before createViewExtra.
     */
    ViewGroup getTitleBarLayout();

    /**
     * Hides the whole bar.
     */
    void hideDefaultTitleBar();

    /**
     * Shows the bar with the back arrow and this title.
     */
    void setDefaultTitleBarStyle(String title);

    /**
     * Shows the bar with the back arrow, keeping the title it has.
     */
    void setDefaultTitleBarStyle();

    void changeTitleText(String title);

    void setTitleBarTitleTextColor(int colorRes);

    void setTitleBarBgColor(int colorRes);

    void setDefaultTitleBarLeftBackStyle();

    void setDefaultTitleBarLeftVisible(boolean visible);

    void setTitleBarLeftIcon(int drawableRes);

    void setLeftBackListener(View.OnClickListener listener);

    void setDefaultTitleBarRightTextStyle(String text);

    /**
     * The right text action; enable says whether a tap counts.
     */
    void setDefaultTitleBarRightTextStyle(String text, boolean enable);

    void setDefaultTitleBarRightTextStyleColor(int color);

    void setDefaultTitleBarRightTextVisible(boolean visible);

    void setDefaultTitleBarRightImageStyle(int drawableRes);

    void setDefaultTitleBarRightImageStyle(int drawableRes, boolean enable);

    /**
     * The right image action, loaded from a URL.
     */
    void setDefaultTitleBarRightImageStyle(String imageUrl);

    void setDefaultTitleBarRightImageEnable(boolean enable);

    void setDefaultTitleBarRightImageVisible(boolean visible);

    void setTitleBarRightIcon(int drawableRes);

    void addViewToTitleBarLeftContainer(View view);

    void addViewToTitleBarRightContainer(View view);

    void addViewToTitleBarRightContainer(View view, int index);

    /**
     * Puts a view of the page's own in place of the title.
     */
    void setCustomView(View view);

    /** The view given to setCustomView, null when the plain title shows. */
    View getCustomView();

    void hideTitleBarBottomLine();

    void setTitleBarBottomLineHeight(int height);

    void setTitleBarBottomLineColor(int color);
}
