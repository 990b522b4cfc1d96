/*
 * Drives a pair of wheels for choosing a month and a day, and reports the choice as a zero-padded
 * "MM-DD" string. The constructor runs initialize, whose steps must run in order. initDefaults
 * fills strMonth, strDay and the two label arrays, bindViews finds the wheels and attaches the
 * listeners, and setupWheels builds adapters from those arrays and scrolls to the defaults. After
 * that, the month listener replaces the day list with one sized for the new month, and the day
 * listener keeps strDay in step with the day wheel.
 */
package com.jzxiang.pickerview;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.source.TimeRepository;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.Calendar;

public class MDTimeWheel {
    private WheelView wvMonth;
    private WheelView wvDay;

    public DateTextAdapter yearAdapter;
    public DateTextAdapter monthAdapter;
    public DateTextAdapter dayAdapter;

    private String strMonth;
    private String strDay;

    private String[] mMonthDatas;
    private String[] mDayDatas;

    /**
     * Largest and smallest text sizes handed to every DateTextAdapter built in this class.
     */
    private int maxSize = 14, minSize = 12;

    private Calendar calendar;
    public TimeRepository repository;
    public PickerConfig config;
    public Context context;

    public MDTimeWheel(View view, PickerConfig config) {
        calendar = Calendar.getInstance();

        this.config = config;
        this.repository = new TimeRepository(config);

        this.context = view.getContext();

        initialize(view);
    }

    public void initialize(View view) {
        initDefaults();
        bindViews(view);
        setupWheels();
    }

    public void setupWheels() {
        // Labels are one-based and zero-padded, so the default index is the parsed value minus
        // one: "03" parses to 3 and selects index 2.
        monthAdapter = new DateTextAdapter(context, mMonthDatas, Integer.parseInt(strMonth) - 1, maxSize, minSize);
        wvMonth.setVisibleItems(5);
        wvMonth.setViewAdapter(monthAdapter);
        wvMonth.setCurrentItem(Integer.parseInt(strMonth) - 1);

        dayAdapter = new DateTextAdapter(context, mDayDatas, Integer.parseInt(strDay) - 1, maxSize, minSize);
        wvDay.setVisibleItems(5);
        wvDay.setViewAdapter(dayAdapter);
        wvDay.setCurrentItem(Integer.parseInt(strDay) - 1);
    }

    public void initDefaults() {
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        // config.mMonth must be empty or a parseable integer, because Integer.valueOf throws
        // otherwise; empty falls back to today's month. Both paths pad to two digits, so 4 becomes
        // "04".
        if (!"".equals(config.mMonth)) {
            strMonth = (Integer.valueOf(config.mMonth) < 10 ? "0" : "") + Integer.valueOf(config.mMonth).toString();
        } else {
            strMonth = (month < 10 ? "0" : "") + String.valueOf(month);
        }

        if (!"".equals(config.mDay)) {
            strDay = (Integer.valueOf(config.mDay) < 10 ? "0" : "") + Integer.valueOf(config.mDay).toString();
        } else {
            strDay = (day < 10 ? "0" : "") + String.valueOf(day);
        }

        mMonthDatas = new String[12];
        for (int i = 0; i < mMonthDatas.length; i++) {
            if (i < 9) {
                mMonthDatas[i] = "0" + (i + 1);
            } else {
                mMonthDatas[i] = "" + (i + 1);
            }
        }

        // The day count comes from the default month chosen above.
        int k = getDays(Integer.parseInt(strMonth)).length;
        // A default day past the month's end is clamped to the last day: day "31" with month "02"
        // gives k of 28 or 29, and strDay becomes "28" or "29". Because k is at least 28, no
        // padding is needed.
        if (Integer.parseInt(strDay) > k) {
            strDay = String.valueOf(k);
        }
        // Builds the same padded labels that getDays returns; only the length was taken from that
        // call.
        mDayDatas = new String[k];
        for (int i = 0; i < k; i++) {
            if (i < 9) {
                mDayDatas[i] = "0" + (i + 1);
            } else {
                mDayDatas[i] = "" + (i + 1);
            }
        }
    }

    public void bindViews(View view) {
        wvMonth = (WheelView) view.findViewById(R.id.frist_wheel);
        wvDay = (WheelView) view.findViewById(R.id.second_wheel);
        // Instance field initialisers run before the constructor body, so both listener fields are
        // already set when this runs.
        wvMonth.addChangingListener(monthChangedListener);
        wvDay.addChangingListener(dayChangedListener);
    }

    public OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Reads the label at the wheel's current item rather than using newValue, so strMonth
            // holds the padded text, such as "07".
            String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
            strMonth = currentText;
            mDayDatas = getDays(Integer.parseInt(strMonth));

            // The day wheel gets a new list sized for the chosen month and goes back to its first
            // entry. strDay is not written in this method, so it follows the wheel only through
            // dayChangedListener.
            dayAdapter = new DateTextAdapter(context, mDayDatas, 0, maxSize, minSize);
            wvDay.setVisibleItems(5);
            wvDay.setViewAdapter(dayAdapter);
            wvDay.setCurrentItem(0);
        }
    };

    public OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
            strDay = currentText;
        }
    };

    private String[] getDays(int month) {
        // The year comes from the current date, so February yields 29 labels in a leap year and 28
        // otherwise.
        Calendar c = Calendar.getInstance();
        // start from day 1 so that setting the month does not roll over into the next one
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, month - 1);
        int k = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.e("CalendarTimeWheel", "getDays: " + month + ":" + k);
        String[] dayDatas = new String[k];
        for (int i = 0; i < k; i++) {
            if (i < 9) {
                dayDatas[i] = "0" + (i + 1);
            } else {
                dayDatas[i] = "" + (i + 1);
            }
        }

        return dayDatas;
    }

    public String getSelectedTime() {
        // Joins the stored labels, for example "07-09".
        return strMonth + "-" + strDay;
    }


    /**
     * Wheel adapter over a fixed label array. getItemText indexes the array directly, so any index
     * outside 0 to items.length-1 throws ArrayIndexOutOfBoundsException.
     */
    public class DateTextAdapter extends AbstractWheelTextAdapter {
        public String[] items;
        private int currentIndex = 0;
        private int maxsize = 14;
        private int minsize = 12;

        public DateTextAdapter(Context context, String[] items, int currentIndex, int maxsize, int minsize) {
            super(context);
            this.items = items;
            this.currentIndex = currentIndex;
            this.maxsize = maxsize;
            this.minsize = minsize;
        }

        @Override
        public CharSequence getItemText(int index) {
            return items[index];
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }
    }
}
