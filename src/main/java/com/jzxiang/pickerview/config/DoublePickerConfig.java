/*
 * Settings for a two-column picker, kept as public mutable fields on top of those inherited from
 * PickerConfig; both index fields start at 0.
 */
package com.jzxiang.pickerview.config;

import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener;

public class DoublePickerConfig extends PickerConfig {
    public OnDoubleColumnSelectListener mDoubleSelectListener;
    public int firstIndex = 0, secondIndex = 0;
    public String lastLabel, firstUnit, secondUnit;


}
