/*
 * Supplies the main pager's pages from a list of MainActivityNew.MainTab values. The page count is
 * the list size, and each position maps its tab to a new fragment for that screen. The behavior
 * flag passes straight through to FragmentPagerAdapter.
 */
package com.tortelin.zalbezo.ui.main;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tortelin.zalbezo.ui.home.HomeNewFragment;
import com.tortelin.zalbezo.ui.mine.MineFrg;
import com.torsavio.component_explore.ui.ExploreNew;
import com.torsavio.component_explore.ui.subtitle.FoodFragment;

import java.util.List;

import template.AfterSalesMainFragment;

public class MainPageAdapter extends FragmentPagerAdapter {


    private List<MainActivityNew.MainTab> tabs;


    public MainPageAdapter(@NonNull FragmentManager fm, int behavior, List<MainActivityNew.MainTab> tabs) {
        super(fm, behavior);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of a NullPointerException.
        if (tabs == null)
            return 0;
        return tabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // position must lie within tabs, and FragmentPagerAdapter asks for an item only when it
        // holds no fragment for that position. Example: tabs [HOME, MINE] at position 1 yields a
        // new MineFrg.
        MainActivityNew.MainTab tab = tabs.get(position);
        switch (tab) {
            case HOME:
                return new HomeNewFragment();
            case FOOD:
                return new FoodFragment();
            case SERVICE:
                return new AfterSalesMainFragment();
            case MINE:
                return new MineFrg();
            case EXPLORE:
                return new ExploreNew();
        }
        // Any tab value without a case above falls back to an empty plain Fragment.
        return new Fragment();
    }

    // Pages are kept alive; nothing is destroyed here
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

}
