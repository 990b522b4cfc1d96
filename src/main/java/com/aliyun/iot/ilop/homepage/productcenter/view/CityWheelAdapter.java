/*
 * Supplies an array of CityList entries to a wheel picker, labelling each row with that entry's
 * city name.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view;

import android.content.Context;

import com.aliyun.iot.ilop.homepage.productcenter.data.CityList;
import com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter;

public class CityWheelAdapter extends AbstractWheelTextAdapter {

    private CityList[] items;

    public CityWheelAdapter(Context context, CityList[] items) {
        super(context);
        this.items = items;
    }
    @Override
    public CharSequence getItemText(int index) {
        return items[index].getCity();
    }

    @Override
    public int getItemsCount() {
        // The row count is the array length, so an empty array gives a wheel with no rows.
        return items.length;
    }

}
