/*
 * Callback pair carrying a millisecond value; only the set callback also gets the
 * D50TimePickerDialog.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.D50TimePickerDialog;

public interface OnD50DateSetListener {
    void onDateSet(D50TimePickerDialog timePickerView, long millseconds);

    void cancelDateSet(long millseconds);
}
