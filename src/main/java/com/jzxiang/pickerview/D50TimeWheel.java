/*
 * Builds the picker's wheels inside the dialog's inflated view and keeps them in step: a linked
 * hour and minute pair and one separate numeric wheel. The constructor binds the views and hides
 * or resizes layouts according to the config's type. It then fills the hour and minute pair and
 * the single wheel from PickerConfig. Change listeners rebuild the adapters whenever a wheel
 * moves, so the minute range follows the hour. The read methods turn wheel positions into minute
 * counts for the dialog's confirm and cancel paths.
 */
package com.jzxiang.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.source.TimeRepository;
import com.jzxiang.pickerview.utils.Utils;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;

public class D50TimeWheel {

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

    /**
     * Java runs the listener field initializers before this constructor body, so bindViews can
     * attach them.
     */
    public D50TimeWheel(View v, PickerConfig pickerConfig) {
        config = pickerConfig;
        repository = new TimeRepository(config);
        context = v.getContext();
        initialize(v);
    }

    /**
     * Initializes hour and minute wheels
     */
    public void initHourWheel() {
        updateHourWheel();
        // The hour range is chosen in this order: 0 to mMaxValue if that is not 0, else 0 to
        // mMaxHourValue, else 0 to 24. updateHourWheel uses the same order.
        if (config.mMaxValue != 0) {
            hourAdapter = new NumericWheelAdapter(context, 0, config.mMaxValue, "%02d", config.mHour);
        } else if (config.mMaxHourValue != 0) {
            hourAdapter = new NumericWheelAdapter(context, 0, config.mMaxHourValue, "%02d", config.mHour);
        } else {
            hourAdapter = new NumericWheelAdapter(context, 0, 24, "%02d", config.mHour);
        }

        hourAdapter.setConfig(config);
        // Because the hour range starts at 0, the position equals the hour set through
        // setCurrentTime.
        hourWheel.setCurrentItem(config.mCurrentHour);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(config.cyclic);

        // The minute adapter is built only after the hour position is set, because its range
        // depends on whether hour 0 is selected.
        updateMinuteWheel();
        minuteWheel.setCurrentItem(config.mCurrentMinute);
        minuteWheel.setCyclic(config.cyclic);
    }

    /**
     * Initializes single min wheel
     */
    public void initSingleMinWheel() {
        updateSingleMinWheel();
        // The range runs from mMinValue to mMaxValue with the mTemp label, and the wheel always
        // starts at its first item.
        singleMinAdapter = new NumericWheelAdapter(context, config.mMinValue, config.mMaxValue, "%02d", config.mTemp);
        singleMinAdapter.setConfig(config);
        singleMinWheel.setViewAdapter(singleMinAdapter);
        singleMinWheel.setCurrentItem(0);
        singleMinWheel.setCyclic(config.cyclic);
    }


    public void bindViews(View view) {
        hourWheel = (WheelView) view.findViewById(R.id.hour24);
        minuteWheel = (WheelView) view.findViewById(R.id.minute24);
        singleMinWheel = (WheelView) view.findViewById(R.id.singlemin);
        typeSuffixText = (TextView) view.findViewById(R.id.type_suffix);
        minuteSuffixText = (TextView) view.findViewById(R.id.minute24_suffix_tv);
        hourLayout = (FrameLayout) view.findViewById(R.id.hour24_fl);
        minuteLayout = (FrameLayout) view.findViewById(R.id.minute24_fl);
        singleMinLayout = (FrameLayout) view.findViewById(R.id.singlemin_fl);
        hintText = (TextView) view.findViewById(R.id.hint_tv);

        // Only these three types change the layout, and there is no default branch, so any other
        // type leaves every group as inflated.
        switch (config.mType) {
            case HOURS_MINS_24:
                // Zero width with weight 1.0 lets LinearLayout size the minute group by weight.
                // The suffix case below uses 1.7 and shows the hint text.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                minuteLayout.setLayoutParams(p);
                Utils.hideViews(singleMinLayout, minuteSuffixText);
                break;
            case HOURS_MINS_24_SUFFIX:
                LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.7f);
                minuteLayout.setLayoutParams(p2);
                hintText.setVisibility(View.VISIBLE);
                Utils.hideViews(singleMinLayout);
                break;
            case MINS:
                Utils.hideViews(hourLayout, minuteLayout);
        }

        // The hour wheel gets both listeners, so turning it also rebuilds the minute adapter. That
        // is how the mMinMinValue start applies at hour 0 and is dropped once the hour moves away
        // from 0.
        hourWheel.addChangingListener(hourChangeListener);
        hourWheel.addChangingListener(minuteChangeListener);
        minuteWheel.addChangingListener(minuteChangeListener);
        singleMinWheel.addChangingListener(singleMinChangeListener);
    }

    public OnWheelChangedListener hourChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateHourWheel();
        }
    };

    public OnWheelChangedListener minuteChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMinuteWheel();
        }
    };

    public OnWheelChangedListener singleMinChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateSingleMinWheel();
        }
    };


    public void updateHourWheel() {
        // Each update method skips a wheel whose own visibility is GONE.
        if (hourWheel.getVisibility() == View.GONE) {
            return;
        }

        if (config.mMaxValue != 0) {
            hourAdapter = new NumericWheelAdapter(context, 0, config.mMaxValue, "%02d", config.mHour);
            // Reaching the top hour forces the minute to 0, so 24:30 becomes 24:00.
            if (hourWheel.getCurrentItem() == config.mMaxValue) {
                minuteWheel.setCurrentItem(0);
            }
        } else if (config.mMaxHourValue != 0) {
            hourAdapter = new NumericWheelAdapter(context, 0, config.mMaxHourValue, "%02d", config.mHour);
            if (hourWheel.getCurrentItem() == config.mMaxHourValue) {
                minuteWheel.setCurrentItem(0);
            }
        } else {
            hourAdapter = new NumericWheelAdapter(context, 0, 24, "%02d", config.mHour);
            if (hourWheel.getCurrentItem() == 24) {
                minuteWheel.setCurrentItem(0);
            }
        }
        hourAdapter.setConfig(config);
        hourWheel.setViewAdapter(hourAdapter);
    }

    public void updateMinuteWheel() {
        if (minuteWheel.getVisibility() == View.GONE) {
            return;
        }
        // At hour 0 the minute range starts at mMinMinValue, so positions no longer equal minutes.
        // With a value of 5, position 0 is minute 5, and get24Time adds that offset back.
        if ((config.mMinMinValue != 0) && (hourWheel.getCurrentItem() == 0)) {
            minuteAdapter = new NumericWheelAdapter(context, config.mMinMinValue, 59, "%02d", config.mMinute);
            minuteAdapter.setConfig(config);
            minuteWheel.setViewAdapter(minuteAdapter);
        } else {
            minuteAdapter = new NumericWheelAdapter(context, 0, 59, "%02d", config.mMinute);
            minuteAdapter.setConfig(config);
            minuteWheel.setViewAdapter(minuteAdapter);
        }

        // Repeats the reset to minute 0 at the top hour, judged here against mMaxHourValue, or 24
        // when that is 0.
        if (config.mMaxHourValue != 0) {
            if (hourWheel.getCurrentItem() == config.mMaxHourValue) {
                minuteWheel.setCurrentItem(0);
            }
        } else if (hourWheel.getCurrentItem() == 24) {
            minuteWheel.setCurrentItem(0);
        }
    }

    public void updateSingleMinWheel() {
        if (singleMinWheel.getVisibility() == View.GONE) {
            return;
        }
        // Rebuilt with the same range and label on every move of the single wheel, and its current
        // item is left as it is.
        singleMinAdapter = new NumericWheelAdapter(context, config.mMinValue, config.mMaxValue, "%02d", config.mTemp);
        singleMinAdapter.setConfig(config);
        singleMinWheel.setViewAdapter(singleMinAdapter);
    }


    /**
     * Hour 0 adds the minute wheel's start (mMinMinValue) to the minute position, for example item
     * 4 gives 9 when it is 5. Other hours give minute+hour*60, for example 2 and 15 give 135.
     */
    public int get24Time() {
        if (hourWheel.getCurrentItem() == 0) {
            return minuteWheel.getCurrentItem() + config.mMinMinValue;
        } else {
            return minuteWheel.getCurrentItem() + hourWheel.getCurrentItem() * 60;
        }
    }

    /**
     * Uses raw positions as hour*60+minute, so hour 1 and minute position 30 give 90. Unlike
     * get24Time, it adds no mMinMinValue at hour 0.
     */
    public int getBookingTime() {
        return minuteWheel.getCurrentItem() + hourWheel.getCurrentItem() * 60;
    }

    /**
     * Returns the item position within the range that starts at mMinValue, without adding
     * mMinValue.
     */
    public int getCountTime() {
        return singleMinWheel.getCurrentItem();
    }

    public void initialize(View view) {
        // The views must be bound first, because both init methods read the wheel fields and check
        // their visibility.
        bindViews(view);
        initHourWheel();
        initSingleMinWheel();
    }
}
