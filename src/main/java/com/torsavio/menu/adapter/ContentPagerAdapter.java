/*
 * Feeds a FragmentPagerAdapter from two parallel lists, fragments and titles, matched by index;
 * each setter replaces its list and notifies the pager so the page count and titles refresh.
 */
package com.torsavio.menu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tabbed pager: one fragment and one title a tab, in the same order.
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> tabFragments = new ArrayList<>();
    private List<String> tabIndicators = new ArrayList<>();

    public ContentPagerAdapter(FragmentManager fm) {
        // With this behavior only the current page's fragment is resumed; the neighbouring pages
        // the pager keeps stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setTabFragments(List<Fragment> tabFragments) {
        this.tabFragments = tabFragments;
        notifyDataSetChanged();
    }

    public void setTabIndicators(List<String> tabIndicators) {
        this.tabIndicators = tabIndicators;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return tabFragments.get(position);
    }

    @Override
    public int getCount() {
        return tabFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than fragments: a page past the last title, e.g. position 2 with two
        // titles, gets a null title.
        return position < tabIndicators.size() ? tabIndicators.get(position) : null;
    }
}
