package com.jzxiang.pickerview.adapters;

import android.content.Context;

import com.jzxiang.pickerview.config.PickerConfig;

/**
 * The items of a WheelView, as texts: a subclass says how many there are and the text of each. setConfig takes the
 * wheel text colours and size from a picker config; without it the wheel's own are used.
 */
public abstract class AbstractWheelTextAdapter {

    /** Colours and size not set. */
    public static final int UNSET = 0;

    protected Context context;
    private int textColor = UNSET;
    private int selectedTextColor = UNSET;
    private int textSize = UNSET;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setConfig(PickerConfig config) {
        if (config == null) {
            return;
        }
        textColor = config.mWheelTVNormalColor;
        selectedTextColor = config.mWheelTVSelectorColor;
        textSize = config.mWheelTVSize;
    }

    /** The colour of the items off the centre (UNSET: the wheel's). */
    public int getTextColor() {
        return textColor;
    }

    /** The colour of the centre item (UNSET: the wheel's). */
    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    /** Text size in sp (UNSET: the wheel's). */
    public int getTextSize() {
        return textSize;
    }
}
