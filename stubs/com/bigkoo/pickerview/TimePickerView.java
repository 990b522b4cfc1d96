/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.TimePickerView), which no registry serves: a bottom
 * dialog with wheels for year, month, day, hour, minute and second (setType says which show), kept inside the range
 * that setRangDate gives, that hands the chosen date to its listener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] wheels = new NumberPicker[6];
    /** The value each wheel shows now (months 0-11). */
    private final int[] values = new int[6];
    /** The smallest value of each wheel now (its index 0). */
    private final int[] mins = new int[6];

    private TimePickerView(Builder builder) {
        // Both bar colours are fixed here. The library's TimePickerView.Builder lets the caller
        // set them with setCancelColor and setSubmitColor.
        super(builder.context, builder.title, 0xff057dff, 0xff057dff);
        this.listener = builder.listener;
        this.type = builder.type;
        this.labels = builder.labels;
        this.start = builder.start != null ? (Calendar) builder.start.clone() : yearStart(DEFAULT_START_YEAR);
        this.end = builder.end != null ? (Calendar) builder.end.clone() : yearEnd(DEFAULT_END_YEAR);
        for (int i = 0; i < 6; i++) {
            final int field = i;
            wheels[i] = addWheel();
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    values[field] = mins[field] + newVal;
                    refill();
                }
            });
        }
        Calendar now = Calendar.getInstance();
        setDate(now);
    }

    /** Shows this date (kept inside the range). */
    public void setDate(Calendar date) {
        Calendar c = date == null ? Calendar.getInstance() : date;
        for (int i = 0; i < 6; i++) {
            values[i] = c.get(FIELDS[i]);
        }
        refill();
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        return c;
    }

    private static Calendar yearEnd(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        return c;
    }

    /** Fills each wheel with the values that the range allows under the fields before it, clamping the current one. */
    private void refill() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min;
            int max;
            switch (i) {
                case 0:
                    min = start.get(Calendar.YEAR);
                    max = end.get(Calendar.YEAR);
                    break;
                case 1:
                    min = 0;
                    max = 11;
                    break;
                case 2: {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(values[0], values[1], 1);
                    min = 1;
                    max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                }
                case 3:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            if (atStart) {
                min = Math.max(min, start.get(FIELDS[i]));
            }
            if (atEnd) {
                max = Math.min(max, end.get(FIELDS[i]));
            }
            if (max < min) {
                max = min;
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            atStart &= values[i] == start.get(FIELDS[i]);
            atEnd &= values[i] == end.get(FIELDS[i]);
            mins[i] = min;
            String[] texts = new String[max - min + 1];
            String label = labels[i] == null ? "" : labels[i];
            for (int v = min; v <= max; v++) {
                int shown = i == 1 ? v + 1 : v;
                texts[v - min] = (i >= 3 && shown < 10 ? "0" + shown : String.valueOf(shown)) + label;
            }
            wheels[i].setDisplayedValues(null);
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(texts.length - 1);
            wheels[i].setDisplayedValues(texts);
            wheels[i].setWrapSelectorWheel(false);
            wheels[i].setValue(values[i] - min);
        }
    }

    @Override
    protected void onSubmit(View clicked) {
        if (listener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        for (int i = 0; i < 6; i++) {
            if (type[i]) {
                c.set(FIELDS[i], values[i]);
            } else if (i < 3) {
                c.set(FIELDS[i], i == 2 ? Math.max(1, values[i]) : values[i]);
            }
        }
        Date date = c.getTime();
        listener.onTimeSelect(date, clicked);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String title;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Which of year, month, day, hour, minute, second show (six flags). */
        public Builder setType(boolean[] type) {
            if (type != null && type.length == 6) {
                this.type = type.clone();
            }
            return this;
        }

        /** The unit after each value (null: none). */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** The earliest and latest dates that can be chosen (null: 1900 or 2100). */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.start = startDate;
            this.end = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
