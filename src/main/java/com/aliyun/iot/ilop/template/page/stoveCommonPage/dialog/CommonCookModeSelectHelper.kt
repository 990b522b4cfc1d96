/*
 * Drives three wheel pickers that choose a cook mode, a temperature and a time from a list of
 * CookModeEntity. The mode wheel shows each entity's name_cn in list order. Its position sets
 * mSelectMode, whose min, max and default values then set the ranges and starting positions of the
 * temperature and minute wheels. initConfig must run first: it sets the colours, fills all wheels
 * starting from defaultModeIndex, and only then attaches the listeners. Temperature and minute
 * positions are zero-based offsets from the mode's minimum.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog

import android.app.Activity
import android.graphics.Color
import android.widget.TextView

import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.util.UIUtils
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.adapters.NumericWheelAdapter
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView

class CommonCookModeSelectHelper(private val mActivity:Activity, private val mMode_wv: WheelView, private val mTemp_wv: WheelView, private val mMinute_wv: WheelView,
                                 private val mMiddCowTv:TextView, private val mMiddUnitTv:TextView,
                                 val cookModeDataBeanArrayList:java.util.ArrayList<CookModeEntity>,
                                 val defaultModeIndex:Int
                                 ) {
    /**
     * Receives the mode code of the newly selected entity, after the other wheels have already
     * been reset.
     */
    interface OnModeChangeListener{
        fun changeMode(mode:Int)
    }
    var mListener:OnModeChangeListener? = null;
    fun setOnModeChangeListener(listener: OnModeChangeListener){
        this.mListener = listener
    }
    /**
     * Shared by all three adapters. It also holds the default temperature and minute values
     * written by initTemp, initTime and refreshLastData.
     */
    private val mPickerConfig = PickerConfig();
    private var mModeAdapter: ArrayWheelAdapter<*>? = null;
    private var mTempAdapter: NumericWheelAdapter? = null;
    private var mMinuteAdapter: NumericWheelAdapter? = null;
    private var defaultModeList:Array<String?> = arrayOf();
    fun initConfig(){
        mPickerConfig.mWheelTVNormalColor = Color.parseColor("#999999");
        mPickerConfig.mWheelTVSelectorColor = Color.parseColor("#000000");
        initModeInfo()
        initMode()
        initTime()
        initTemp()
        // The listeners are added after the wheels are filled, so the setup steps above run
        // without triggering them.
        mMode_wv.addChangingListener(modeListener)
        mTemp_wv.addChangingListener(tempListener)
        mMinute_wv.addChangingListener(minuteListener)
    }

    private fun initModeInfo() {
        val middTitleByModes = ModeUtils.getMiddTitleByModes(cookModeDataBeanArrayList);
        UIUtils.setText(mMiddCowTv,middTitleByModes)
    }

    var mSelectMode: CookModeEntity? = null;
    var minuteListener = OnWheelChangedListener { wheel, oldValue, newValue ->
        updateTime()
    }
    var modeListener = OnWheelChangedListener { wheel, oldValue, newValue ->
        updateMode();
        // The listener is notified only when both a listener and a selected entity exist.
        mListener?.let {
            mSelectMode?.let {
                mListener?.changeMode(it.mode);
            }
        }
    }
    var tempListener = OnWheelChangedListener { wheel, oldValue, newValue ->
        updateTemp()
    }

    /**
     * Rebuilds the adapter over the current mode's min-to-max range, padded to two digits (5 shows
     * as 05). It does not move the wheel position.
     */
    private fun updateTemp() {
        mTempAdapter = NumericWheelAdapter(mActivity, getMinTemp(), getMaxTemp(), "%02d", mPickerConfig.mTemp)
        mTemp_wv.isCyclic = false
        mTempAdapter!!.setConfig(mPickerConfig)
        mTemp_wv.viewAdapter = mTempAdapter
    }

    fun initMode() {
        getDefaultModeList();
        mModeAdapter = ArrayWheelAdapter<String>(mActivity, defaultModeList)
        mModeAdapter!!.setConfig(mPickerConfig)
        mMode_wv.viewAdapter = mModeAdapter;
        mMode_wv.isCyclic = false
        // defaultModeIndex is used as a list index, so it must lie within
        // cookModeDataBeanArrayList.
        mMode_wv.currentItem =defaultModeIndex;
        updateMode();
    }

    private fun getDefaultModeList() {
        val arrayList = java.util.ArrayList<String?>();
        for(item in cookModeDataBeanArrayList){
            arrayList.add(item.name_cn)
        }
        defaultModeList = arrayList.toTypedArray();
    }

    private fun updateTime() {
        mMinuteAdapter = NumericWheelAdapter(mActivity, getMinMinute(), getMaxMinute(), "%02d", mPickerConfig.mMinute)
        mMinute_wv.isCyclic = false
        mMinuteAdapter!!.setConfig(mPickerConfig)
        mMinute_wv.viewAdapter = mMinuteAdapter
    }

    fun initTemp() {
        updateTemp()
        mPickerConfig.mDefaultTemp = getDefaultTemp()
        mTempAdapter = NumericWheelAdapter(mActivity, getMinTemp(), getMaxTemp(), "%02d", mPickerConfig.mTemp)
        // Converts the default value into a wheel position: with min_temp 35 and default_temp 100,
        // the wheel moves to item 65.
        mTemp_wv.currentItem = mPickerConfig.mDefaultTemp - getMinTemp()
    }


    fun initTime() {
        updateTime()
        mPickerConfig.mCurrentMinute = getDefaultTime()
        mMinuteAdapter = NumericWheelAdapter(mActivity, getMinMinute(), getMaxMinute(), "%02d", mPickerConfig.mMinute)
        mMinute_wv.currentItem = mPickerConfig.mCurrentMinute - getMinMinute()
    }


    fun updateMode() {
        // On an empty list mSelectMode is not set here. While it is null, the range getters return
        // 0, so each wheel holds a single 0 entry.
        if (!cookModeDataBeanArrayList.isEmpty()) {
            this.mSelectMode = cookModeDataBeanArrayList?.get(mMode_wv.currentItem)
        }
        this.mSelectMode?.let {
            val middUnitByMode = ModeUtils.getMiddUnitByMode(it)
            UIUtils.setText(mMiddUnitTv,middUnitByMode)
        }

        // Changing the mode always resets temperature and time to the new mode's defaults, which
        // discards the user's earlier choices on those wheels.
        initTemp()
        initTime()
    }

     /**
      * This getter and the ones below read the selected mode's limits and defaults, and return 0
      * when no mode is selected.
      */
     fun getMinTemp() : Int{
        this.mSelectMode?.let {
            return it.min_temp;
        }
        return 0;
    }


    private fun getDefaultTemp() : Int{
        this.mSelectMode?.let {
            return it.default_temp;
        }
        return 0;
    }

    private fun getDefaultTime() : Int{
        this.mSelectMode?.let {
            return it.default_time;
        }
        return 0;
    }


    private fun getMaxTemp() : Int{
        this.mSelectMode?.let {
            return it.max_temp;
        }
        return 0;
    }

    private fun getMinMinute() : Int{
        this.mSelectMode?.let {
            return it.min_time;
        }
        return 0;
    }

    private fun getMaxMinute() : Int{
        this.mSelectMode?.let {
            return it.max_time;
        }
        return 0;
    }

    /**
     * 通过模式获取按钮上的索引
     * @param mode
     * @return 模式未找到就默认是按钮位置0
     */
    fun getModePosition(mode:Int) : Int {
        // Returns the first index whose mode code matches. For modes [1, 5, 9], mode 5 gives 1,
        // and an unknown mode 7 gives 0.
        for((index,modeItem) in cookModeDataBeanArrayList.withIndex()){
            if(mode == modeItem.mode){
                return index
            }
        }
        return 0;
    }


    fun getTemp(): Int {
        // For example, min_temp 35 and wheel item 65 give 100.
        return mTemp_wv.currentItem + getMinTemp();
    }

    fun getTime(): Int {
        return mMinute_wv.currentItem + getMinMinute();
    }


    // ----------------------------------此处使用的是刷新数据用----------------------------------//

    fun refreshLastData(mode: Int, temp: Int, time: Int) {
        // Restores an earlier selection. The mode wheel moves first, then temperature and time are
        // turned into offsets using the minimums of mSelectMode as it stands when each line runs.
        mMode_wv.currentItem =  getModePosition(mode)

        mPickerConfig.mDefaultTemp = temp
        mTemp_wv.currentItem = mPickerConfig.mDefaultTemp - getMinTemp()

        mPickerConfig.mCurrentMinute = time
        mMinute_wv.currentItem = mPickerConfig.mCurrentMinute - getMinMinute()
    }
}
