/*
 * Settings for a three-column picker: one selection callback, a label string and three unit
 * strings, all public fields.
 */
package com.jzxiang.pickerview.config;

import com.jzxiang.pickerview.listener.OnTripleColumnSelectListener;

public class TriplePickerConfig extends PickerConfig {
    public OnTripleColumnSelectListener mOnTripleColumnSelectListener;
    public String lastLabel, firstUnit, secondUnit, thirdUnit;

}
