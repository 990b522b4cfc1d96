package com.jzxiang.pickerview.adapters;

import android.content.Context;

import java.util.Locale;

/**
 * Wheel items for the whole numbers from minValue to maxValue (both included), each formatted with format (e.g.
 * "%02d": 5 shows as "05") and followed by unit. Item i is minValue + i.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private final String unit;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String unit) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.unit = unit;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        String text = format != null ? String.format(Locale.ROOT, format, value) : Integer.toString(value);
        return unit == null ? text : text + unit;
    }
}
