/*
 * Callback pair carrying a millisecond value; only the set callback also gets the
 * X50TimePickerDialog.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.X50TimePickerDialog;

public interface OnX50DateSetListener {
    void onDateSet(X50TimePickerDialog timePickerView, long millseconds);

    void cancelDateSet(long millseconds);
}
