/*
 * Drives three linked wheel pickers for cooking mode, temperature and minutes. The mode wheel
 * lists each cook mode bean's name_cn. The selected index is mapped back to that bean's
 * cookmodevalue, which is stored in mCookMode and used as the key into map to fetch the
 * temperature and time ranges and defaults. Each mode change rebuilds both numeric wheels for the
 * new ranges and scrolls them to the defaults, while all three adapters share one PickerConfig.
 * Call initConfig once after construction; it fills the mode wheel first so mCookMode is set
 * before the other wheels read their ranges.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.view;

import android.app.Activity;

import com.aliyun.iot.ilop.page.devop.x6.consts.X6DevUtil;
import com.aliyun.iot.ilop.page.devop.x7.consts.CookModeDataBean;
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter;
import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class X6WheelPickerHelper {

    private WheelView mMode_wv;
    private WheelView mTemp_wv;
    private WheelView mMinute_wv;
    private Activity mActivity;

    private NumericWheelAdapter mTempAdapter;
    private NumericWheelAdapter mMinuteAdapter;
    private ArrayWheelAdapter mModeAdapter;
    private PickerConfig mPickerConfig = new PickerConfig();

    private String[] defaultModeList = new String[0];
    /**
     * Starts at 0 and is replaced in onModeChanged; every range getter looks it up in map, so each
     * mode value needs an entry there.
     */
    private int mCookMode = 0;
    private List<CookModeDataBean> cookModeDataBeanArrayList = X6DevUtil.getInstance().getCookModeDataBeanArrayList();
    private HashMap<Integer, CookModeDataBean> map = X6DevUtil.getInstance().getCookMap();

    public X6WheelPickerHelper(Activity activity, WheelView modeWheel, WheelView mTempWheel, WheelView minuteWheel) {
        mActivity = activity;
        mMode_wv = modeWheel;
        mTemp_wv = mTempWheel;
        mMinute_wv = minuteWheel;
    }

    /**
     * Rebuilds the temperature adapter from the current mode's min and max temperature, leaving
     * the wheel's selected index as it was.
     */
    private void updateTemp() {
        mTempAdapter = new NumericWheelAdapter(mActivity, getMinTemp(), getMaxTemp(), "%02d", mPickerConfig.mTemp);
        mTemp_wv.setCyclic(mPickerConfig.cyclic);
        mTempAdapter.setConfig(mPickerConfig);
        mTemp_wv.setViewAdapter(mTempAdapter);
    }

    /**
     * Does the same as updateTemp for the minute wheel, using the current mode's min and max time.
     */
    private void updateTime() {
        mMinuteAdapter = new NumericWheelAdapter(mActivity, getMinMintue(), getMaxMinute(), "%02d", mPickerConfig.mMinute);
        mMinute_wv.setCyclic(mPickerConfig.cyclic);
        mMinuteAdapter.setConfig(mPickerConfig);
        mMinute_wv.setViewAdapter(mMinuteAdapter);
    }

    /**
     * Selects the first mode and applies its ranges and defaults; it needs at least one cook mode,
     * as getCookMode reads the list entry at the selected index.
     */
    public void setupModeWheel() {
        getDefaultModeList();
        mModeAdapter = new ArrayWheelAdapter(mActivity, defaultModeList);
        mModeAdapter.setConfig(mPickerConfig);
        mMode_wv.setViewAdapter(mModeAdapter);
        mMode_wv.setCyclic(mPickerConfig.cyclic);
        mMode_wv.setCurrentItem(0);
        onModeChanged();
    }

    public void initTempWheel() {

        updateTemp();
        mPickerConfig.mDefaultTemp = getDefaultTemp();
        mTempAdapter = new NumericWheelAdapter(mActivity, getMinTemp(), getMaxTemp(), "%02d", mPickerConfig.mTemp);
        // The wheel index counts from the range minimum, so with min 50 and default 180 the wheel
        // is set to item 130.
        mTemp_wv.setCurrentItem(mPickerConfig.mDefaultTemp - getMinTemp());
    }

    public void initTimeWheel() {
        updateTime();
        mPickerConfig.mCurrentMinute = getDefaultTime();
        mMinuteAdapter = new NumericWheelAdapter(mActivity, getMinMintue(), getMaxMinute(), "%02d", mPickerConfig.mMinute);
        mMinute_wv.setCurrentItem(mPickerConfig.mCurrentMinute - getMinMintue());
    }

    /**
     * Builds the labels in list order, so wheel index i matches entry i of
     * cookModeDataBeanArrayList when getCookMode reads it back.
     */
    private void getDefaultModeList() {
        List<String> list = new ArrayList<>();
        for (CookModeDataBean cookModeDataBean : cookModeDataBeanArrayList) {
            list.add(cookModeDataBean.getName_cn());
        }
        defaultModeList = list.toArray(new String[cookModeDataBeanArrayList.size()]);
    }

    public int getCookMode() {
        return cookModeDataBeanArrayList.get(mMode_wv.getCurrentItem()).getCookmodevalue();
    }

    /**
     * Turns the wheel index back into degrees: with min 50, index 130 returns 180.
     */
    public int getTemp() {
        return mTemp_wv.getCurrentItem() + getMinTemp();
    }

    public int getTime() {
        return mMinute_wv.getCurrentItem() + getMinMintue();
    }

    public int getMinTemp() {
        return map.get(mCookMode).getMin_temp();
    }

    private int getMaxTemp() {
        return map.get(mCookMode).getMax_temp();
    }

    private int getMinMintue() {
        return map.get(mCookMode).getMin_time();
    }

    private int getDefaultTemp() {
        return map.get(mCookMode).getDefault_temp();
    }

    private int getDefaultTime() {
        return map.get(mCookMode).getDefault_time();
    }

    private int getMaxMinute() {
        return map.get(mCookMode).getMax_time();
    }


    /**
     * Each minute change rebuilds the minute adapter with the unchanged range of the current mode.
     */
    public OnWheelChangedListener minuteListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateTime();
        }
    };

    /**
     * A mode change discards the chosen temperature and time and resets both wheels to the new
     * mode's defaults.
     */
    public OnWheelChangedListener modeListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            onModeChanged();
        }
    };

    public OnWheelChangedListener tempListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateTemp();
        }
    };

    /**
     * The new mode is read first, because initTempWheel and initTimeWheel take their ranges and
     * defaults from mCookMode.
     */
    public void onModeChanged() {
        mCookMode = getCookMode();
        initTempWheel();
        initTimeWheel();
    }

    public void initConfig() {
        setupModeWheel();
        initTimeWheel();
        initTempWheel();
        // Listeners are added only after the wheels are filled, so the setCurrentItem calls above
        // do not trigger them.
        mMode_wv.addChangingListener(modeListener);
        mTemp_wv.addChangingListener(tempListener);
        mMinute_wv.addChangingListener(minuteListener);
    }

}
