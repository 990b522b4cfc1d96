/*
 * Wraps a TabStrip that fills the frame with equal-width tabs, and shows each entity's icon above
 * its title. setTabData sends the titles to the strip. updateIcons then gives the selected tab
 * getTabSelectedIcon and every other tab getTabUnselectedIcon, and runs again after each tap that
 * changes the tab and after setCurrentTab. Selection events reach the OnTabSelectListener directly
 * from the strip.
 */
package com.tortelin.mylibrary.view.flycotablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortelin.mylibrary.view.flycotablayout.listener.CustomTabEntity;
import com.tortelin.mylibrary.view.flycotablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Tabs from CustomTabEntity items (title and the icons of the two states), not tied to a pager:
 * the listener switches the pages.
 */
public class CommonTabLayout extends FrameLayout {
    private final TabStrip mStrip;
    /**
     * Entities in tab order. Index i describes strip child i.
     */
    private ArrayList<? extends CustomTabEntity> mTabData = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrip = new TabStrip(context, attrs);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The strip calls this only when a tap selects a different tab, and does so before the
        // OnTabSelectListener.
        mStrip.setCallback(new TabStrip.TabSelectCallback() {
            @Override
            public void onSelected(int position) {
                updateIcons();
            }
        });
    }

    public ArrayList<? extends CustomTabEntity> getTabData() {
        return mTabData;
    }

    public void setTabData(ArrayList<? extends CustomTabEntity> tabData) {
        // A null list becomes an empty one, which leaves the strip with no tabs.
        mTabData = tabData == null ? new ArrayList<CustomTabEntity>() : tabData;
        CharSequence[] titles = new CharSequence[mTabData.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = mTabData.get(i).getTabTitle();
        }
        // fill=true gives every tab weight 1, so the tabs share the width evenly.
        mStrip.setTitles(titles, true);
        updateIcons();
    }

    private void updateIcons() {
        // Bounded by both counts, so a mismatch between the data and the strip's children cannot
        // index past either.
        for (int i = 0; i < mTabData.size() && i < mStrip.getChildCount(); i++) {
            CustomTabEntity entity = mTabData.get(i);
            // An icon value of 0 clears the drawable, so that tab shows no icon.
            int icon = i == mStrip.getCurrentTab() ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            TextView tab = mStrip.getTab(i);
            // Sets the icon as the top compound drawable, above the title.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    public int getCurrentTab() {
        return mStrip.getCurrentTab();
    }

    public void setCurrentTab(int currentTab) {
        mStrip.setCurrentTab(currentTab);
        // Needed because the strip's setCurrentTab does not fire the callback that refreshes icons
        // after taps.
        updateIcons();
    }

    public int getTabCount() {
        return mStrip.getChildCount();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mStrip.setOnTabSelectListener(listener);
    }
}
