/*
 * Supplies an array of ProvinceCityList entries to a wheel picker, labelling each row with that
 * entry's province name.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view;

import android.content.Context;

import com.aliyun.iot.ilop.homepage.productcenter.data.ProvinceCityList;
import com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter;

public class ProviceWheelAdapter extends AbstractWheelTextAdapter {
    
    private ProvinceCityList[] items;

    public ProviceWheelAdapter(Context context, ProvinceCityList[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        return items[index].getProvince();
    }

    @Override
    public int getItemsCount() {
        // The row count is the array length, so an empty array gives a wheel with no rows.
        return items.length;
    }
}
