/*
 * Drives a pair of hour and minute wheels. setupWheels builds the number adapters from a
 * PickerConfig: its maximum values set the hour range, and its minimum minute applies only while
 * the hour index is 0. initConfig then attaches the two change listeners. Each wheel change
 * rebuilds the affected adapter, may snap the minute wheel back to 0 when the hour sits at its
 * limit, and reports both current indices to an optional listener. getTime turns the two indices
 * into a count of minutes.
 */
package com.aliyun.iot.ilop.template.widget;

import android.content.Context;
import android.view.View;

import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;

public class AppointmentWheelPickerHelper {

    private WheelView mHourWv;
    private WheelView mMinuteWv;

    private NumericWheelAdapter mHour24Adapter;
    private NumericWheelAdapter mMinute24Adapter;

    /**
     * Created here with the library defaults; every range decision below reads its fields.
     */
    private PickerConfig mPickerConfig = new PickerConfig();

    private Context mContext;
    private onTimeSelectListener onTimeSelectListener;

    public AppointmentWheelPickerHelper(Context context, WheelView hourWv, WheelView minuteWv){
        mContext =context;
        this.mHourWv = hourWv;
        this.mMinuteWv = minuteWv;
    }

    /**
     * Builds the hour adapter even when the hour wheel is GONE, because refreshHourWheel returns
     * early in that case. It sets the hour position before the adapter, and sets up the minutes
     * after the hours because the minute range depends on the current hour index.
     */
    public void setupWheels() {
        refreshHourWheel();
        // Takes the first non-zero limit: mMaxValue, then mMaxHourValue, otherwise 0 to 11. For
        // example, mMaxValue 0 and mMaxHourValue 23 gives 00 to 23.
        if (mPickerConfig.mMaxValue !=0){
            mHour24Adapter = new NumericWheelAdapter(mContext, 0, mPickerConfig.mMaxValue, "%02d", mPickerConfig.mHour);
        }else if(mPickerConfig.mMaxHourValue != 0){
            mHour24Adapter = new NumericWheelAdapter(mContext, 0, mPickerConfig.mMaxHourValue, "%02d", mPickerConfig.mHour);
        }else{
            mHour24Adapter = new NumericWheelAdapter(mContext, 0, 11, "%02d", mPickerConfig.mHour);
        }
        mHour24Adapter.setConfig(mPickerConfig);
        mHourWv.setCurrentItem(mPickerConfig.mCurrentHour);
        mHourWv.setViewAdapter(mHour24Adapter);
        mHourWv.setCyclic(false);
        refreshMinuteWheel();
        mMinuteWv.setCurrentItem(mPickerConfig.mCurrentMinute);
        mMinuteWv.setCyclic(false);
    }


    public void refreshHourWheel(){
        // Returns when the hour wheel is GONE, which leaves the previous adapter and the minute
        // position untouched.
        if(mHourWv.getVisibility() == View.GONE){
            return;
        }
        if (mPickerConfig.mMaxValue != 0) {
            mHour24Adapter = new NumericWheelAdapter(mContext, 0, mPickerConfig.mMaxValue, "%02d", mPickerConfig.mHour);
            // With the hour at the upper limit, the minutes are forced to 0, so a limit of 3 at
            // index 3 yields 3 hours and 0 minutes.
            if (mHourWv.getCurrentItem() == mPickerConfig.mMaxValue) {
                mMinuteWv.setCurrentItem(0);
            }
        } else if (mPickerConfig.mMaxHourValue != 0) {
            mHour24Adapter = new NumericWheelAdapter(mContext, 0, mPickerConfig.mMaxHourValue, "%02d", mPickerConfig.mHour);
            if (mHourWv.getCurrentItem() == mPickerConfig.mMaxHourValue) {
                mMinuteWv.setCurrentItem(0);
            }
        } else {
            mHour24Adapter = new NumericWheelAdapter(mContext, 0, 11, "%02d", mPickerConfig.mHour);
            if (mHourWv.getCurrentItem() == 24 ) {
                mMinuteWv.setCurrentItem(0);
            }
        }
        mHour24Adapter.setConfig(mPickerConfig);
        mHourWv.setViewAdapter(mHour24Adapter);
    }

    /**
     * Rebuilds the hour adapter before reporting, so any reset of the minute wheel is already
     * applied when onSelect reads both indices.
     */
    public OnWheelChangedListener hourChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, final int oldValue, final int newValue) {
            refreshHourWheel();

            if (onTimeSelectListener != null) {
                onTimeSelectListener.onSelect(mHourWv.getCurrentItem(), mMinuteWv.getCurrentItem());
            }
        }
    };

    /**
     * Returns when the minute wheel is GONE. Otherwise the range runs from mMinMinValue to 59 only
     * while the hour index is 0, and from 00 to 59 at every other hour. For example, mMinMinValue
     * 5 at hour 0 shows 05 to 59, so minute index 0 stands for 5.
     */
    public void refreshMinuteWheel(){
        if(mMinuteWv.getVisibility() == View.GONE){
            return;
        }
        if ( mPickerConfig.mMinMinValue != 0 && mHourWv.getCurrentItem() == 0) {
            mMinute24Adapter = new NumericWheelAdapter(mContext, mPickerConfig.mMinMinValue, 59, "%02d", mPickerConfig.mMinute);
            mMinute24Adapter.setConfig(mPickerConfig);
            mMinuteWv.setViewAdapter(mMinute24Adapter);
        } else {
            mMinute24Adapter = new NumericWheelAdapter(mContext, 0, 59, "%02d", mPickerConfig.mMinute);
            mMinute24Adapter.setConfig(mPickerConfig);
            mMinuteWv.setViewAdapter(mMinute24Adapter);
        }
        // Only mMaxHourValue is checked here; mMaxValue plays no part in this reset.
        if (mPickerConfig.mMaxHourValue != 0) {
            //When the hour wheel is at its maximum, reset the minute wheel to 0.
            if (mHourWv.getCurrentItem() == mPickerConfig.mMaxHourValue) {
                mMinuteWv.setCurrentItem(0);
            }
        } else if (mHourWv.getCurrentItem() == 24 ) {
            mMinuteWv.setCurrentItem(0);
        }
    }

    /**
     * Rebuilds the minute adapter on each minute change, then reports both current indices.
     */
    public OnWheelChangedListener minuteChangedListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, final int oldValue, final int newValue) {
            refreshMinuteWheel();
            if (onTimeSelectListener != null) {
                onTimeSelectListener.onSelect(mHourWv.getCurrentItem(), mMinuteWv.getCurrentItem());
            }
        }
    };

    private int getMaxMinute() {
        return 180;
    }

    private int getMinMintue() {
        return 1;
    }

    /**
     * Adds the minute index to the hour index times 60, so hour 2 and minute 15 give 135. The
     * minute index equals the shown minute only when the minute wheel starts at 0.
     */
    public int getTime() {
        return mMinuteWv.getCurrentItem() + mHourWv.getCurrentItem() * 60;
    }


    /**
     * Builds the wheels before attaching the listeners, so the positions set during setup do not
     * trigger them.
     */
    public void initConfig() {
        setupWheels();
        mHourWv.addChangingListener(hourChangedListener);
        mMinuteWv.addChangingListener(minuteChangedListener);
    }

    /**
     * May be null, since both change listeners check for null before calling it.
     */
    public void setOnTimeSelectListener(onTimeSelectListener listener) {
        onTimeSelectListener = listener;
    }

    public interface onTimeSelectListener {
        void onSelect(int hour, int minute);
    }

}
