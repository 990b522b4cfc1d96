package com.jzxiang.pickerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.source.TimeRepository;
import com.jzxiang.pickerview.utils.Utils;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;

/**
 * The wheels of TimePickerDialog (layout timepicker_layout), set up by the config's type:
 * <ul>
 * <li>the time types: an hour wheel (0 to the hour maximum: 24, 5 for HOURS_MINS_5, or mMaxHourValue) and a minute
 * wheel (from mMinMinValue at hour 0, only 00 at the top hour); the SUFFIX types also show the hint under them;</li>
 * <li>MINS, SECOND, LEVEL: one wheel from mMinValue to mMaxValue;</li>
 * <li>TEMP: one wheel from mMinValue to mMaxValue (35 to 100 when no maximum is set), opening on mDefaultTemp.</li>
 * </ul>
 * The getters turn the wheel positions into the values that TimePickerDialog hands back.
 */
public class TimeWheel {

    private static final int DEFAULT_MAX_HOUR = 24;
    private static final int COOKING_MAX_HOUR = 5;
    private static final int DEFAULT_MIN_TEMP = 35;
    private static final int DEFAULT_MAX_TEMP = 100;

    public PickerConfig config;
    public TimeRepository repository;
    public Context context;

    public WheelView hourWheel;
    public WheelView minuteWheel;
    public WheelView singleMinWheel;
    public TextView typeSuffixText;
    public TextView minuteSuffixText;
    public FrameLayout hourLayout;
    public FrameLayout minuteLayout;
    public FrameLayout singleMinLayout;
    public TextView hintText;

    public NumericWheelAdapter hourAdapter;
    public NumericWheelAdapter minuteAdapter;
    public NumericWheelAdapter singleMinAdapter;

    /** The first minute that the minute wheel offers now. */
    private int minuteMin;
    /** The first value of the single wheel. */
    private int singleMin;

    public TimeWheel(View view, PickerConfig pickerConfig) {
        config = pickerConfig;
        repository = new TimeRepository(config);
        context = view.getContext();
        bindViews(view);
        if (isTimeType()) {
            initTimeWheels();
        } else {
            initSingleWheel();
        }
    }

    private boolean isTimeType() {
        switch (config.mType) {
            case MINS:
            case SECOND:
            case LEVEL:
            case TEMP:
                return false;
            default:
                return true;
        }
    }

    private boolean isSuffixType() {
        return config.mType == Type.HOURS_MINS_24_SUFFIX || config.mType == Type.HOURS_MINS_24_SUFFIX2
                || config.mType == Type.HOURS_MINS_24_SUFFIX3;
    }

    private void bindViews(View view) {
        hourWheel = (WheelView) view.findViewById(R.id.hour24);
        minuteWheel = (WheelView) view.findViewById(R.id.minute24);
        singleMinWheel = (WheelView) view.findViewById(R.id.singlemin);
        typeSuffixText = (TextView) view.findViewById(R.id.type_suffix);
        minuteSuffixText = (TextView) view.findViewById(R.id.minute24_suffix_tv);
        hourLayout = (FrameLayout) view.findViewById(R.id.hour24_fl);
        minuteLayout = (FrameLayout) view.findViewById(R.id.minute24_fl);
        singleMinLayout = (FrameLayout) view.findViewById(R.id.singlemin_fl);
        hintText = (TextView) view.findViewById(R.id.hint_tv);
        for (WheelView wheel : new WheelView[]{hourWheel, minuteWheel, singleMinWheel}) {
            wheel.setConfig(config);
            wheel.setCyclic(config.cyclic);
        }
    }

    private int getMaxHour() {
        if (config.mMaxHourValue != 0) {
            return config.mMaxHourValue;
        }
        return config.mType == Type.HOURS_MINS_5 ? COOKING_MAX_HOUR : DEFAULT_MAX_HOUR;
    }

    private void initTimeWheels() {
        Utils.hideViews(singleMinLayout, typeSuffixText);
        hintText.setVisibility(isSuffixType() ? View.VISIBLE : View.GONE);
        minuteSuffixText.setVisibility(View.GONE);
        hourAdapter = new NumericWheelAdapter(context, 0, getMaxHour(), "%02d", unit(config.mHour, "时"));
        hourAdapter.setConfig(config);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(Math.max(0, Math.min(getMaxHour(), config.mCurrentHour)));
        updateMinuteWheel();
        minuteWheel.setCurrentItem(config.mCurrentMinute - minuteMin);
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateMinuteWheel();
            }
        });
    }

    /** Minutes from mMinMinValue at hour 0, only 00 at the top hour, else 00-59. */
    private void updateMinuteWheel() {
        int hour = hourWheel.getCurrentItem();
        int min = hour == 0 ? Math.max(0, config.mMinMinValue) : 0;
        int max = hour >= getMaxHour() ? 0 : 59;
        if (max < min) {
            max = min;
        }
        int keep = minuteMin + minuteWheel.getCurrentItem();
        minuteMin = min;
        minuteAdapter = new NumericWheelAdapter(context, min, max, "%02d", unit(config.mMinute, "分"));
        minuteAdapter.setConfig(config);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(Math.max(min, Math.min(max, keep)) - min);
    }

    private void initSingleWheel() {
        Utils.hideViews(hourLayout, minuteLayout, hintText, minuteSuffixText);
        int min = config.mMinValue;
        int max = config.mMaxValue;
        String suffix;
        switch (config.mType) {
            case TEMP:
                if (max == 0) {
                    min = DEFAULT_MIN_TEMP;
                    max = DEFAULT_MAX_TEMP;
                }
                suffix = "℃";
                break;
            case MINS:
                suffix = "分钟";
                break;
            case SECOND:
                suffix = "秒";
                break;
            default:
                suffix = "档";
                break;
        }
        if (max < min) {
            max = min;
        }
        singleMin = min;
        typeSuffixText.setText(suffix);
        singleMinAdapter = new NumericWheelAdapter(context, min, max, "%02d", config.mTemp);
        singleMinAdapter.setConfig(config);
        singleMinWheel.setViewAdapter(singleMinAdapter);
        int start = config.mType == Type.TEMP ? config.mDefaultTemp - min : 0;
        singleMinWheel.setCurrentItem(Math.max(0, Math.min(max - min, start)));
    }

    private static String unit(String configured, String fallback) {
        return TextUtils.isEmpty(configured) ? fallback : configured;
    }

    /** TEMP: the chosen temperature. */
    public int getCurrentTemp() {
        return singleMin + singleMinWheel.getCurrentItem();
    }

    /** MINS: the position of the chosen minute (the minute itself when the range starts at 0). */
    public int getCountTime() {
        return singleMinWheel.getCurrentItem();
    }

    /** SECOND, LEVEL: the position of the chosen value (0 for the first). */
    public int getSecond() {
        return singleMinWheel.getCurrentItem();
    }

    /** A cooking time in minutes: hours * 60 + minutes. */
    public int getCookingTime() {
        return hourWheel.getCurrentItem() * 60 + minuteMin + minuteWheel.getCurrentItem();
    }

    /** A booking or timer in minutes, from the positions: hour * 60 + minute position. */
    public int getBookingTime() {
        return minuteWheel.getCurrentItem() + hourWheel.getCurrentItem() * 60;
    }

    /**
     * The right-burner timer in minutes: at hour 0 the minute wheel starts at mMinMinValue, so its position plus
     * that start; at other hours hour * 60 + minute.
     */
    public int get24Time() {
        if (hourWheel.getCurrentItem() == 0) {
            return minuteMin + minuteWheel.getCurrentItem();
        }
        return minuteWheel.getCurrentItem() + hourWheel.getCurrentItem() * 60;
    }
}
