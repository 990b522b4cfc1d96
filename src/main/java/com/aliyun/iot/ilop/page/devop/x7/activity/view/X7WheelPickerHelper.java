/*
 * Fills and links three WheelViews for a cooking step: modes from the X7DevUtil table, then
 * temperature and minute ranges that depend on the chosen mode. The list order gives the mode
 * wheel positions. The map, keyed by cook-mode value, gives each mode's min, max and default
 * temperature and time. Every range getter reads map.get(mCookMode), so resetWheels updates
 * mCookMode before rebuilding the number wheels. Values are read back as wheel index plus the
 * mode's minimum.
 */
package com.aliyun.iot.ilop.page.devop.x7.activity.view;

import android.app.Activity;

import com.aliyun.iot.ilop.page.devop.x7.consts.CookModeDataBean;
import com.aliyun.iot.ilop.page.devop.x7.consts.X7DevUtil;
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter;
import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class X7WheelPickerHelper {
    private Activity mActivity;

    private NumericWheelAdapter mTempAdapter;
    private NumericWheelAdapter mMinuteAdapter;
    private ArrayWheelAdapter mModeAdapter;

    private WheelView mMode_wv, mTemp_wv, mMinute_wv;
    private PickerConfig mPickerConfig = new PickerConfig();

    /**
     * Empty until initModeWheel fills it from the mode table.
     */
    private String[] defaultModeList = {};

    /**
     * Cook-mode value of the selected mode, used as the map key; it is 0 until the first
     * resetWheels.
     */
    private int mCookMode = 0;

    /**
     * Wheel index i on the mode wheel corresponds to element i of this list.
     */
    private List<CookModeDataBean> cookModeDataBeanArrayList = X7DevUtil.getInstance().getCookModeDataBeanArrayList();
    private HashMap<Integer, CookModeDataBean> map = X7DevUtil.getInstance().getCookMap();

    public X7WheelPickerHelper(Activity context, WheelView mode_wv, WheelView temp_wv, WheelView minute_wv) {
        mActivity = context;
        mMode_wv = mode_wv;
        mTemp_wv = temp_wv;
        mMinute_wv = minute_wv;
    }

    private void getDefaultModeList() {
        List<String> list = new ArrayList<>();
        for (CookModeDataBean cookModeDataBean:cookModeDataBeanArrayList){
            list.add(cookModeDataBean.getName_cn());
        }
        // Names keep list order, so the mode wheel's positions line up with
        // cookModeDataBeanArrayList.
        defaultModeList = list.toArray(new String[cookModeDataBeanArrayList.size()]);
    }

    private int getDefaultTemp() {
        // Each range and default getter assumes the current mCookMode has an entry in the map.
        return map.get(mCookMode).getDefault_temp();
    }

    private int getDefaultTime() {
        return map.get(mCookMode).getDefault_time();
    }

    private int getMaxMinute() {
        return map.get(mCookMode).getMax_time();
    }

    private int getMaxTemp() {
        return map.get(mCookMode).getMax_temp();
    }

    private int getMinMintue() {
        return map.get(mCookMode).getMin_time();
    }

    /**
     * Each change on the minute wheel rebuilds the minute adapter from the current mode's range.
     */
    public OnWheelChangedListener timeChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(final WheelView wheel, int oldValue, int newValue) {
            refreshTime(X7WheelPickerHelper.this);
        }
    };

    private void updateTemp() {


        // A new adapter is built from the current mode's min and max temperature each time, so a
        // mode change shows the new range.
        mTempAdapter = new NumericWheelAdapter(mActivity, getMinTemp(), getMaxTemp(), "%02d", mPickerConfig.mTemp);
        mTemp_wv.setCyclic(mPickerConfig.cyclic);
        mTempAdapter.setConfig(mPickerConfig);
        mTemp_wv.setViewAdapter(mTempAdapter);
    }

    private void updateTime() {

        mMinuteAdapter = new NumericWheelAdapter(mActivity, getMinMintue(), getMaxMinute(), "%02d", mPickerConfig.mMinute);
        mMinute_wv.setCyclic(mPickerConfig.cyclic);
        mMinuteAdapter.setConfig(mPickerConfig);
        mMinute_wv.setViewAdapter(mMinuteAdapter);
    }

    public static void refreshTemp(X7WheelPickerHelper wheelPickerHelper) {
        wheelPickerHelper.updateTemp();
    }

    public static void refreshTime(X7WheelPickerHelper wheelPickerHelper) {
        wheelPickerHelper.updateTime();
    }

    public OnWheelChangedListener modeChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(final WheelView wheel, int oldValue, int newValue) {
            resetWheels();
        }
    };


    public void initModeWheel() {
        getDefaultModeList();
        mModeAdapter = new ArrayWheelAdapter(mActivity, defaultModeList);
        mModeAdapter.setConfig(mPickerConfig);
        mMode_wv.setViewAdapter(mModeAdapter);
        mMode_wv.setCyclic(mPickerConfig.cyclic);
        // Starts at the first mode; resetWheels then loads that mode's ranges and defaults.
        mMode_wv.setCurrentItem(0);
        resetWheels();
    }


    public void initTempWheel() {
        updateTemp();
        mPickerConfig.mDefaultTemp = getDefaultTemp();
        mTempAdapter = new NumericWheelAdapter(mActivity, getMinTemp(), getMaxTemp(), "%02d", mPickerConfig.mTemp);
        // The default temperature becomes a wheel index by subtracting the minimum. For example, a
        // minimum of 50 and a default of 180 select index 130.
        mTemp_wv.setCurrentItem(mPickerConfig.mDefaultTemp - getMinTemp());
    }

    public void initTimeWheel() {
        updateTime();
        mPickerConfig.mCurrentMinute = getDefaultTime();
        mMinuteAdapter = new NumericWheelAdapter(mActivity, getMinMintue(), getMaxMinute(), "%02d", mPickerConfig.mMinute);
        // Same conversion for minutes: a minimum of 1 and a default of 20 select index 19.
        mMinute_wv.setCurrentItem(mPickerConfig.mCurrentMinute - getMinMintue());
    }

    public OnWheelChangedListener tempChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(final WheelView wheel, int oldValue, int newValue) {
            refreshTemp(X7WheelPickerHelper.this);
        }
    };

    /**
     * 当前模式
     */
    public int getCookMode() {
        // The current wheel index picks the list entry, so this stays correct before mCookMode is
        // updated.
        return cookModeDataBeanArrayList.get(mMode_wv.getCurrentItem()).getCookmodevalue();
    }

    /**
     * 最小温度
     */
    public int getMinTemp() {
        return map.get(mCookMode).getMin_temp();
    }

    /**
     * 当前温度
     */
    public int getTemp() {
        // Inverse of the index conversion: index 130 with a minimum of 50 gives 180.
        return mTemp_wv.getCurrentItem() + getMinTemp();
    }

    /**
     * 当前时间
     */
    public int getTime() {
        return mMinute_wv.getCurrentItem() + getMinMintue();
    }

    public void resetWheels() {
        // Must come first, because both init calls read the range of map.get(mCookMode).
        mCookMode = getCookMode();
        initTempWheel();
        initTimeWheel();
    }

    public void initConfig() {
        // initModeWheel already calls resetWheels, and the next two calls load the same defaults
        // again. The listeners are added last, so none of these setCurrentItem calls reach them.
        initModeWheel();
        initTimeWheel();
        initTempWheel();
        mMode_wv.addChangingListener(modeChangedListener);
        mTemp_wv.addChangingListener(tempChangedListener);
        mMinute_wv.addChangingListener(timeChangedListener);
    }
}
