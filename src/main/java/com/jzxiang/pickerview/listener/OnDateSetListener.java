package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * The answer of a TimePickerDialog: the value that its tag asks for (minutes, a temperature, a level, ...) on
 * confirm; on cancel, the booking value for the booking and timer tags.
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);

    void cancelDateSet(long millseconds);
}
