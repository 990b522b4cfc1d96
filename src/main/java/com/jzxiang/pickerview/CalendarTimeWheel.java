/*
 * Drives three WheelViews for year, month and day, and keeps the chosen values as zero-padded
 * strings in strYear, strMonth and strDay. The constructor runs initValues, which builds the value
 * lists and the starting date from the config or from today, then bindViews, which finds the
 * wheels and attaches listeners, then setupAdapters, which needs the results of both. A change of
 * year or month rebuilds the day list for that month and moves the day wheel to its first entry,
 * while a change of day only records it. getSelectedTime joins the three strings with dashes.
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

public class CalendarTimeWheel {
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private String[] mYearDatas;
    private String[] mMonthDatas;
    private String[] mDayDatas;
    private int maxSize = 14;
    private int minSize = 12;
    private String strYear;
    private String strMonth;
    private String strDay;
    public Context context;
    /**
     * Captured once at construction in the default time zone. Its year anchors the year list and
     * the index math in setupAdapters.
     */
    private Calendar calendar;
    public DateTextAdapter yearAdapter;
    public DateTextAdapter monthAdapter;
    public DateTextAdapter dayAdapter;

    public PickerConfig pickerConfig;
    public TimeRepository timeRepository;

    /**
     * Reads the current item's text rather than newValue, then recomputes the days against the
     * stored month, e.g. year 2024 with month "02" gives 29 entries.
     */
    public OnWheelChangedListener yearListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            String current = (String) yearAdapter.getItemText(wheel.getCurrentItem());
            strYear = current;
            mDayDatas = getDays(Integer.parseInt(strYear), Integer.parseInt(strMonth));
            // A new adapter replaces the old one because the day count can change, and its current
            // index 0 matches the reset below.
            dayAdapter = new DateTextAdapter(context, mDayDatas, 0, maxSize, minSize);
            wvDay.setVisibleItems(5);
            wvDay.setViewAdapter(dayAdapter);
            wvDay.setCurrentItem(0);
        }
    };


    /**
     * Works like yearListener with the roles swapped: the stored year and the new month decide the
     * day count, e.g. "04" gives 30 entries.
     */
    public OnWheelChangedListener monthListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            String current = (String) monthAdapter.getItemText(wheel.getCurrentItem());
            strMonth = current;
            mDayDatas = getDays(Integer.parseInt(strYear), Integer.parseInt(strMonth));
            dayAdapter = new DateTextAdapter(context, mDayDatas, 0, maxSize, minSize);

            wvDay.setVisibleItems(5);
            wvDay.setViewAdapter(dayAdapter);
            wvDay.setCurrentItem(0);
        }
    };

    /**
     * Only updates strDay; the day list itself belongs to the year and month listeners.
     */
    public OnWheelChangedListener dayListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            String current = (String) dayAdapter.getItemText(wheel.getCurrentItem());
            strDay = current;
        }
    };

    /**
     * Joins the strings without parsing, e.g. "2024", "03" and "07" give "2024-03-07".
     */
    public String getSelectedTime() {
        return this.strYear + "-" + this.strMonth +"-" + this.strDay;
    }

    /**
     * Needs the inflated layout that holds the three wheels. The calendar must be set before
     * initialize, because initValues and setupAdapters both read it.
     */
    public CalendarTimeWheel(View view, PickerConfig pickerConfig) {
        this.calendar = Calendar.getInstance();
        this.pickerConfig = pickerConfig;
        this.timeRepository = new TimeRepository(pickerConfig);
        context = view.getContext();
        initialize(view);
    }

    /**
     * 取得天数
     */
    private String[] getDays(int year, int month) {
        // Uses a default-time-zone calendar; month is 1-based here, hence month - 1 for
        // Calendar.MONTH.
        Calendar cal = Calendar.getInstance();
        // 先设为1号，避免月份切换时日期溢出到下个月
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // getActualMaximum counts the days in that month, e.g. 28 for February 2023 and 29 for
        // February 2024.
        int maxDate = cal.getActualMaximum(Calendar.DATE);
        Log.e("CalendarTimeWheel", "getDays: " + year + ":" + month + ":" + maxDate);
        String[] DayArr = new String[maxDate];

        for (int i = 0; i < maxDate; i++) {
            // Indices 0 to 8 hold days 1 to 9 and get a leading zero, so values read back from the
            // wheel stay two digits.
            if (i < 9)
                DayArr[i] = "0" + (i + 1);
            else
                DayArr[i] = "" + (i + 1);
        }
        return DayArr;
    }

    public void initConfig() {
        // Passes the same config to all three wheels; initialize does not call this.
        wvYear.setConfig(this.pickerConfig);
        wvMonth.setConfig(this.pickerConfig);
        wvDay.setConfig(this.pickerConfig);
    }

    /**
     * 初始化并设置年月日日历
     *
     */
    public void initialize(View view) {
        initValues();
        bindViews(view);
        setupAdapters();
    }

    public void setupAdapters() {
        // mYearDatas starts at the current year minus 100, so the index is year - currentYear +
        // 100. With current year 2024, the year 2000 maps to 76.
        yearAdapter = new DateTextAdapter(context, mYearDatas, (Integer.parseInt(strYear)
                - calendar.get(Calendar.YEAR) + 100), maxSize, minSize);
        wvYear.setVisibleItems(5);
        wvYear.setViewAdapter(yearAdapter);
        wvYear.setCurrentItem(Integer.parseInt(strYear)
                - calendar.get(Calendar.YEAR) + 100);

        // month
        monthAdapter = new DateTextAdapter(context, mMonthDatas, Integer.parseInt(strMonth) - 1, maxSize, minSize);
        wvMonth.setVisibleItems(5);
        wvMonth.setViewAdapter(monthAdapter);
        wvMonth.setCurrentItem(Integer.parseInt(strMonth) - 1);

        // days
        dayAdapter = new DateTextAdapter(context, mDayDatas, Integer.parseInt(strDay)
                - 1, maxSize, minSize);
        wvDay.setVisibleItems(5);
        wvDay.setViewAdapter(dayAdapter);
        wvDay.setCurrentItem(Integer.parseInt(strDay) - 1);

    }


    /**
     * 初始化
     */
    public void initValues() {
        // 取系统时间
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        // 默认显示系统当前时间
        if (!"".equals(pickerConfig.mYear)) {
            strYear = pickerConfig.mYear;
        } else {
            strYear = String.valueOf(year);
        }
        if (!"".equals(pickerConfig.mMonth)) {
            strMonth =
                    (Integer.valueOf(pickerConfig.mMonth) < 10 ? "0" : "")
                            + Integer.valueOf(pickerConfig.mMonth).toString();
        } else {
            strMonth = String.valueOf((month < 10 ? "0" : "") + String.valueOf(month));
        }
        if (!"".equals(pickerConfig.mDay)) {
            strDay =
                    (Integer.valueOf(pickerConfig.mDay) < 10 ? "0" : "")
                            + Integer.valueOf(pickerConfig.mDay).toString();
        } else {
            strDay = String.valueOf((date < 10 ? "0" : "") + String.valueOf(date));
        }

        // year: 100 years back, 50 years ahead
        mYearDatas = new String[150];
        int i = 0;
        for (int j = year - 100; j < year + 50; j++) {
            mYearDatas[i] = "" + j;
            i++;
        }

        // month
        mMonthDatas = new String[12];
        for (int k = 0; k < 12; k++) {
            if (k < 9)
                mMonthDatas[k] = "0" + (k + 1);
            else
                mMonthDatas[k] = "" + (k + 1);
        }

        // day
        int maxDate = getDays(Integer.parseInt(strYear), Integer.parseInt(strMonth)).length;
        mDayDatas = new String[maxDate];
        for (int l = 0; l < maxDate; l++) {
            if (l < 9)
                mDayDatas[l] = "0" + (l + 1);
            else
                mDayDatas[l] = "" + (l + 1);
        }
    }

    /**
     * 绑定控件
     *
     */
    public void bindViews(View view) {
        // The listeners are attached here, before setupAdapters sets the starting items.
        wvYear = (WheelView) view.findViewById(R.id.frist_wheel);
        wvMonth = (WheelView) view.findViewById(R.id.second_wheel);
        wvDay = (WheelView) view.findViewById(R.id.third_wheel);
        wvYear.addChangingListener(yearListener);
        wvMonth.addChangingListener(monthListener);
        wvDay.addChangingListener(dayListener);

    }

    /**
     * Applies one background resource to all three wheels.
     */
    public void setBackground(int resid) {
        wvYear.setBackgroundres(resid);
        wvMonth.setBackgroundres(resid);
        wvDay.setBackgroundres(resid);
    }

    /**
     * Adapter for wheel dates picker
     *
     */
    public class DateTextAdapter extends AbstractWheelTextAdapter {
        private int currentIndex = 0;
        private int maxsize = 14;
        private int minsize = 12;
        public String[] items;

        public DateTextAdapter(Context context, String[] items, int current,
                               int maxsize, int minsize) {
            super(context);
            this.items = items;
            this.currentIndex = current;
            this.maxsize = maxsize;
            this.minsize = minsize;
        }

        @Override
        public CharSequence getItemText(int index) {
            // There is no range check, so the index must lie between 0 and items.length - 1.
            return items[index];

        }

        @Override
        public int getItemsCount() {
            return items.length;
        }
    }
}
