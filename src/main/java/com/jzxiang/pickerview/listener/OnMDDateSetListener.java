/*
 * Callback pair carrying a year string; only the set callback also gets the MDPickerDialog.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.MDPickerDialog;

public interface OnMDDateSetListener {
    void onDateSet(MDPickerDialog timePickerView, String yearString);

    void cancelDateSet(String yearString);
}
