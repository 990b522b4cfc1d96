/*
 * Builds one OrderFrg per OrderStateEntry, passing its state code under the "state" argument, and
 * titles each tab with the entry's description. Only the fragment of the current page is resumed.
 */
package com.zalbezo.component_mall.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalbezo.component_mall.entry.OrderStateEntry;
import com.zalbezo.component_mall.ui.order.fragment.OrderFrg;

import java.util.List;

/**
 * One order list page per order state tab. The "全部" tab (code 0) lists the orders of every state.
 */
public class OrderPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Held as given, not copied; a null list gives zero pages.
     */
    private final List<OrderStateEntry> states;

    public OrderPageAdapter(@NonNull FragmentManager fm, List<OrderStateEntry> states) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.states = states;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        int code = states.get(position).getCode();
        Bundle bundle = new Bundle();
        // Code 0 goes as an empty string, any other code as its decimal text, e.g. 3 becomes "3".
        bundle.putString("state", code == 0 ? "" : String.valueOf(code));
        OrderFrg frg = new OrderFrg();
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public int getCount() {
        return states == null ? 0 : states.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return states.get(position).getDescription();
    }
}
