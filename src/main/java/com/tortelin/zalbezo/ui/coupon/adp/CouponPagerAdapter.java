/*
 * Provides a fixed three-page pager in which each page is a new CouponFrg, and the page index
 * supplies both its "type" argument and its tab title.
 */
package com.tortelin.zalbezo.ui.coupon.adp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tortelin.zalbezo.ui.coupon.CouponFrg;

public class CouponPagerAdapter extends FragmentStatePagerAdapter {

    public CouponPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new CouponFrg();
        Bundle bundle = new Bundle();
        // The page index becomes the "type" argument as is, so reordering pages also changes which
        // type each fragment receives.
        bundle.putInt("type",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 fall through every branch and yield an empty title, although
        // getCount keeps the pager within that range.
        String title = "";
        if (position == 0){
            title = "未使用";
        }else if (position == 1){
            title = "已使用";
        }else if (position == 2){
            title = "已过期";
        }

        return title;
    }
}
