/*
 * Hosts a TabStrip of title-wide tabs inside a horizontal scroller and keeps it in step with a
 * ViewPager both ways. A tap goes through the strip callback to setCurrentItem on the pager and
 * scrolls the row. A swipe goes through onPageSelected to strip.setCurrentTab and scrolls the row.
 * Both routes centre the chosen tab. The FragmentManager overloads first give the pager an adapter
 * over the fragment list, then bind it as the two-argument overload does.
 */
package com.tortelin.mylibrary.view.flycotablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortelin.mylibrary.view.flycotablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A scrolling row of titles bound to a ViewPager: tapping a title turns the pager, swiping the
 * pager moves the selection.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip mStrip;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the scroller's width when its tabs are narrower than the
        // scroller.
        setFillViewport(true);
        mStrip = new TabStrip(context, attrs);
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mStrip.setCallback(new TabStrip.TabSelectCallback() {
            @Override
            public void onSelected(int position) {
                if (mViewPager != null) {
                    // The pager then reports onPageSelected, which sets the same tab on the strip
                    // again and repeats the scroll.
                    mViewPager.setCurrentItem(position);
                }
                scrollToTab(position);
            }
        });
    }

    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        setViewPager(vp, titles, fa.getSupportFragmentManager(), fragments);
    }

    public void setViewPager(ViewPager vp, String[] titles, FragmentManager fm, final ArrayList<Fragment> fragments) {
        // With this behaviour only the visible fragment is resumed, while the others stay started.
        vp.setAdapter(new FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The list is read at call time, and its size is the page count. The titles should
                // match it one to one so that tab i turns to page i.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        setViewPager(vp, titles);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        mViewPager = vp;
        // fill=false lets each tab wrap its title, so a long row scrolls.
        mStrip.setTitles(titles, false);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mStrip.setCurrentTab(position);
                scrollToTab(position);
            }
        });
        // Starts on the pager's current page. An index outside the tabs is ignored by the strip.
        mStrip.setCurrentTab(vp.getCurrentItem());
    }

    private void scrollToTab(int position) {
        if (position < 0 || position >= mStrip.getChildCount()) {
            return;
        }
        android.view.View tab = mStrip.getChildAt(position);
        // Puts the tab's centre at the scroller's centre. With a scroller 400 px wide and a tab at
        // left 500 px that is 100 px wide, the scroll x is 500 - (400 - 100) / 2 = 350.
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    public int getCurrentTab() {
        return mStrip.getCurrentTab();
    }

    public void setCurrentTab(int currentTab) {
        mStrip.setCurrentTab(currentTab);
        if (mViewPager != null) {
            // false skips the page animation. The pager still reports onPageSelected for the
            // change.
            mViewPager.setCurrentItem(currentTab, false);
        }
        scrollToTab(currentTab);
    }

    public int getTabCount() {
        return mStrip.getChildCount();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mStrip.setOnTabSelectListener(listener);
    }
}
