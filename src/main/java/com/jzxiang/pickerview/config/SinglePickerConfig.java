/*
 * Settings for a single-column picker: a selection callback, an integer margin and a unit string,
 * all public fields.
 */
package com.jzxiang.pickerview.config;

import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener;

public class SinglePickerConfig extends PickerConfig {
    public OnSingleColumnSelectListener mDataSelectListener;
    public int marginLeft;
    public String unit;

}
