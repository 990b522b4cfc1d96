/*
 * Wraps a TabStrip that fills the frame with equal-width title tabs, with no pager involved. Every
 * method forwards to the strip, so selection, reselect reports and the underline behave exactly as
 * they do there.
 */
package com.tortelin.mylibrary.view.flycotablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tortelin.mylibrary.view.flycotablayout.listener.OnTabSelectListener;

/**
 * A segmented control of titles; the listener switches the pages.
 */
public class SegmentTabLayout extends FrameLayout {
    private final TabStrip mStrip;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrip = new TabStrip(context, attrs);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(String[] titles) {
        // fill=true shares the width evenly, and null titles leave the strip empty.
        mStrip.setTitles(titles, true);
    }

    public int getCurrentTab() {
        return mStrip.getCurrentTab();
    }

    public void setCurrentTab(int currentTab) {
        // An out-of-range index is ignored, and no listener is told of this change.
        mStrip.setCurrentTab(currentTab);
    }

    public int getTabCount() {
        return mStrip.getChildCount();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mStrip.setOnTabSelectListener(listener);
    }
}
