/*
 * Callback pair carrying a year-month string; only the set callback also gets the
 * CalendarPickerDialog.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.CalendarPickerDialog;

public interface OnCalendarDateSetListener {
    void onDateSet(CalendarPickerDialog timePickerView, String yearMonth);

    void cancelDateSet(String yearMonth);
}
