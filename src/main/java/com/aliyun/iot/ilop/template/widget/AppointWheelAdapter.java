/*
 * Feeds an array of AppointDataEntity items to a wheel picker, showing each item's display text at
 * its position.
 */
package com.aliyun.iot.ilop.template.widget;

import android.content.Context;

import com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter;

public class AppointWheelAdapter extends AbstractWheelTextAdapter {

    private AppointDataEntity[] items;

    /**
     * The array reference is stored as given, so later changes to its elements show on the wheel.
     */
    public AppointWheelAdapter(Context context, AppointDataEntity[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        return items[index].getShowText();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
