/*
 * Drives three wheel pickers for a cooking setup: a mode list, a temperature and a minute count.
 * The mode wheel shows one of four string arrays, chosen by mMode and isClassicMode. getCookMode
 * adds an offset to the selected index to get a cook id, and that id picks the temperature range
 * and the default temperature and time. initConfig builds every wheel and attaches the listeners.
 * Afterwards a mode change rebuilds all three wheels through refreshWheels, while a temperature or
 * minute change rebuilds only that wheel's adapter. One PickerConfig instance is shared by every
 * adapter.
 */
package com.aliyun.iot.ilop.page.devop.x5.activity;

import android.app.Activity;

import com.aliyun.iot.ilop.R;
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter;
import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;

/**
 * Wheel item indexes are offsets from each range's minimum, so getTemp and getTime add the minimum
 * back to get real values.
 */
public class X5WheelPickerHelper {

    private Activity mActivity;
    private WheelView mMode_wv;
    private WheelView mTemp_wv;
    private WheelView mMinute_wv;

    /**
     * Passed to every adapter; its cyclic flag sets each wheel's cyclic mode, and the init methods
     * write the default temperature and current minute into it.
     */
    private PickerConfig mPickerConfig = new PickerConfig();
    private ArrayWheelAdapter mModeAdapter;
    private NumericWheelAdapter mTempAdapter;
    private NumericWheelAdapter mMinuteAdapter;

    private String[] classicSteamModeList;
    private String[] steamModeList;
    private String[] classicRoastModeList;
    private String[] roastModeList;
    /**
     * The array the mode wheel currently shows; it stays empty until getDefaultModeList picks one.
     */
    private String[] defaultModeList;

    /**
     * Cook id from getCookMode; it is recomputed only in refreshWheels, and every range and
     * default lookup reads it.
     */
    private int mCookMode;
    /**
     * Values 0 and 1 follow isClassicMode, while 2 and 3 always use the non-classic lists; any
     * other value leaves defaultModeList unchanged.
     */
    private int mMode;
    private boolean isClassicMode;

    /**
     * The four mode arrays are read from resources once here, so later list switches only swap
     * references.
     */
    public X5WheelPickerHelper(Activity activity, WheelView modeWV, WheelView tempWV, WheelView minuteWV) {
        defaultModeList = new String[0];
        mMode = 0;
        isClassicMode = true;
        mActivity = activity;
        mMode_wv = modeWV;
        mTemp_wv = tempWV;
        mMinute_wv = minuteWV;
        classicSteamModeList = activity.getResources().getStringArray(R.array.classic_steam_mode);
        steamModeList = activity.getResources().getStringArray(R.array.other_steam_mode);
        classicRoastModeList = activity.getResources().getStringArray(R.array.classic_roast_mode);
        roastModeList = activity.getResources().getStringArray(R.array.other_roast_mode);
    }


    /**
     * Called by the minute listener; it rebuilds the minute adapter without changing the
     * selection.
     */
    public static void onMinuteChanged(X5WheelPickerHelper helper) {
        helper.updateTime();
    }

    public static void onTempChanged(X5WheelPickerHelper helper) {
        helper.updateTemp();
    }

    /**
     * 菜品模式列表
     */
    private void getDefaultModeList(){
        // mMode values other than 0 to 3 match no branch, so the previous list stays on the wheel.
        if (mMode == 0) { // 蒸箱

            defaultModeList = isClassicMode ? classicSteamModeList : steamModeList;
        }else
            if (mMode == 1) { // 烤箱

            defaultModeList = isClassicMode ? classicRoastModeList : roastModeList;
        }else
            if (mMode == 2) {

            defaultModeList = steamModeList;
        }else
            if (mMode == 3) {

            defaultModeList = roastModeList;
        }
    }

    /**
     * 默认温度
     */
    private int getDefaultTemp(){
        // Same table as getMaxTemp, so the default is always the top of the range; ids 0 and 14 to
        // 16, and unknown ids, fall through to 100.
        switch (mCookMode){
            case 0:
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                return 100;
            case 5:
                return 100;
            case 6:
                return 90;
            case 7:
                return 50;
            case 8:
                return 40;
            case 9:
                return 45;
            case 10:
            case 11:
            case 12:
            case 13:
                return 200;
            case 14:
                break;
            case 15:
            case 16:
                break;
        }
        return 100;
    }

    /**
     * 默认时间
     */
    private int getDefaultTime(){
        // Ids without their own case get 20, for example 0 and 14 to 16.
        switch (mCookMode){
            case 0:
                break;
            case 1:
                return 20;
            case 2:
                return 18;
            case 3:
                return 40;
            case 4:
                return 20;
            case 5:
                return 10;
            case 6:
                return 10;
            case 7:
                return 30;
            case 8:
                return 30;
            case 9:
                return 30;
            case 10:
                return 20;
            case 11:
                return 25;
            case 12:
                return 25;
            case 13:
                return 25;
            case 14:
                break;
            case 15:
            case 16:
            default:
                return 20;
        }
        return 20;
    }

    /**
     * 最大温度
     */
    private int getMaxTemp() {
        // Ids 5 to 13 share their value with getMinTemp, so those wheels hold a single
        // temperature.
        switch (mCookMode){
            case 0:
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                return 100;
            case 5:
                return 100;
            case 6:
                return 90;
            case 7:
                return 50;
            case 8:
                return 40;
            case 9:
                return 45;
            case 10:
            case 11:
            case 12:
            case 13:
                return 200;
            case 14:
                break;
            case 15:
            case 16:
                break;
        }
        return 100;
    }

    /**
     * 最小温度
     */
    public int getMinTemp() {
        // Example: id 1 gives a 40 to 100 range, that is 61 items; ids 14 to 16 give 35 to 100.
        switch (mCookMode){
            case 0:
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                return 40;
            case 5:
                return 100;
            case 6:
                return 90;
            case 7:
                return 50;
            case 8:
                return 40;
            case 9:
                return 45;
            case 10:
            case 11:
            case 12:
            case 13:
                return 200;
            case 14:
                break;
            case 15:
            case 16:
            default:
                return 35;
        }
        return 35;
    }

    /**
     * 最大时间
     */
    private int getMaxMinute() {
        // With getMinMintue this gives 180 items, and item i stands for i + 1 minutes.
        return 180;
    }

    /**
     * 最小时间
     */
    private int getMinMintue() {
        return 1;
    }

    /**
     * 刷新温度
     */
    private void updateTemp(){
        // Rebuilds the adapter for the current mCookMode range without moving the wheel's current
        // item.
        mTempAdapter = new NumericWheelAdapter(mActivity, getMinTemp(), getMaxTemp(), "%02d", mPickerConfig.mTemp);
        mTemp_wv.setCyclic(mPickerConfig.cyclic);
        mTempAdapter.setConfig(mPickerConfig);
        mTemp_wv.setViewAdapter(mTempAdapter);
    }

    /**
     * 刷新时间
     */
    private void updateTime(){
        mMinuteAdapter = new NumericWheelAdapter(mActivity, getMinMintue(), getMaxMinute(), "%02d", mPickerConfig.mMinute);
        mMinute_wv.setCyclic(mPickerConfig.cyclic);
        mMinuteAdapter.setConfig(mPickerConfig);
        mMinute_wv.setViewAdapter(mMinuteAdapter);
    }

    /**
     * Resets the mode wheel to its first item, so the refreshWheels call below computes the cook
     * id from index 0.
     */
    public void initModeWheel() {
        getDefaultModeList();
        mModeAdapter = new ArrayWheelAdapter(mActivity, defaultModeList);
        mModeAdapter.setConfig(mPickerConfig);
        mMode_wv.setViewAdapter(mModeAdapter);
        mMode_wv.setCyclic(mPickerConfig.cyclic);
        mMode_wv.setCurrentItem(0);
        refreshWheels();
    }

    public void initTempWheel() {
        // Because the default equals the maximum, the wheel lands on its last item; for id 1 that
        // is 100 - 40 = item 60.
        mPickerConfig.mDefaultTemp = getDefaultTemp();
        mTempAdapter = new NumericWheelAdapter(mActivity, getMinTemp(), getMaxTemp(), "%02d", mPickerConfig.mTemp);
        mTemp_wv.setViewAdapter(mTempAdapter);
        mTemp_wv.setCurrentItem(mPickerConfig.mDefaultTemp - getMinTemp());
        updateTemp();
    }

    public void initTimeWheel() {
        // Item index is the default minute minus 1; for id 3 the default is 40, which gives item
        // 39.
        mPickerConfig.mCurrentMinute = getDefaultTime();
        mMinuteAdapter = new NumericWheelAdapter(mActivity, getMinMintue(), getMaxMinute(), "%02d", mPickerConfig.mMinute);
        mMinute_wv.setCurrentItem(mPickerConfig.mCurrentMinute - getMinMintue());
        updateTime();
    }

    /**
     * mCookMode must be set first, because the list choice and the temperature and time wheels
     * below all depend on it. The mode wheel keeps its current index here.
     */
    public void refreshWheels(){
        mCookMode = getCookMode();
        getDefaultModeList();
        mModeAdapter = new ArrayWheelAdapter(mActivity, defaultModeList);
        mModeAdapter.setConfig(mPickerConfig);
        mMode_wv.setViewAdapter(mModeAdapter);
        initTempWheel();
        initTimeWheel();
    }

    /**
     * 当前菜品id
     */
    public int getCookMode() {
        // Offsets per list: classic steam +1, other steam +5, classic roast +10, other roast +14.
        // The condition on the next branch groups as (!isClassicMode && mMode == 0) || mMode == 2.
        // Example: mMode 1, not classic, item 2 gives 16.
        if(isClassicMode && mMode == 0){ // 蒸箱 术语版
            return mMode_wv.getCurrentItem() + 1;
        }else
            if(!isClassicMode && mMode == 0 || mMode == 2){ // 蒸箱 通俗版
            return mMode_wv.getCurrentItem() + 5;
        }else
            if(isClassicMode && mMode == 1){ // 烤箱 术语版
                return mMode_wv.getCurrentItem() + 10;
        }else
            if(!isClassicMode && mMode == 1 || mMode == 3){ // 烤箱 通俗版
            return mMode_wv.getCurrentItem() + 14;
        }
        return mMode_wv.getCurrentItem() + 1;
    }

    public int getTemp(){
        // Inverts the index mapping; id 1 at item 60 gives 60 + 40 = 100.
        return     mTemp_wv.getCurrentItem() + getMinTemp();
    }

    public int getTime(){
        return     mMinute_wv.getCurrentItem() + getMinMintue();
    }

    /**
     * The mode wheel is built first, so mCookMode is already set when the time and temperature
     * wheels read it.
     */
    public void initConfig(int modelPos, boolean isClassicMode) {
        mMode = modelPos;
        this.isClassicMode = isClassicMode;
        initModeWheel();
        initTimeWheel();
        initTempWheel();
        mMode_wv.addChangingListener(modeWheelListener);
        mTemp_wv.addChangingListener(tempWheelListener);
        mMinute_wv.addChangingListener(minuteWheelListener);
    }

    /**
     * Keeps the current isClassicMode, which is true unless an earlier call changed it.
     */
    public void initConfig(int modelPos) {
        mMode = modelPos;
        initModeWheel();
        initTimeWheel();
        initTempWheel();
        mMode_wv.addChangingListener(modeWheelListener);
        mTemp_wv.addChangingListener(tempWheelListener);
        mMinute_wv.addChangingListener(minuteWheelListener);
    }
    /**
     * 菜品模式变化监听
     */
    public OnWheelChangedListener modeWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Each mode change recomputes the cook id and puts the temperature and time wheels
            // back on that id's defaults, dropping any values picked before.
            refreshWheels();
        }
    };

    /**
     * 温度变化监听
     */
    public OnWheelChangedListener tempWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Only the temperature adapter is rebuilt, over the same range; the selection is not
            // reset.
            X5WheelPickerHelper.onTempChanged(X5WheelPickerHelper.this);
        }
    };

    /**
     * 时间变化监听
     */
    public OnWheelChangedListener minuteWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            X5WheelPickerHelper.onMinuteChanged(X5WheelPickerHelper.this);
        }
    };
}
