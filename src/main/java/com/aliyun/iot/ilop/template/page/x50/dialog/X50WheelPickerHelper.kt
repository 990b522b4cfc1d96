/*
 * Drives three linked wheels (cooking mode, temperature and minutes) for one oven cavity.
 * initConfig picks the mode list from the X50 or X5 mode enum by product key and cavity side, then
 * fills the mode wheel. It then sizes the temperature and minute wheels from the selected mode's
 * limits and moves them to that mode's defaults. Turning the mode wheel reloads both ranges and
 * defaults and tells the OnModeChangeListener. Picked values are read back as the wheel index plus
 * the range minimum. Every limit lookup uses X50ModeParamEnum for X50BCZ and X5ModeParamEnum for
 * any other product key.
 */
package com.aliyun.iot.ilop.template.page.x50.dialog

import android.app.Activity

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X50ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X5ModeParamEnum
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.adapters.NumericWheelAdapter
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView

class X50WheelPickerHelper(private val mActivity: Activity,
                           private val mProductKey: String,
                           private val mMode_wv: WheelView,
                           private val mTemp_wv: WheelView,
                           private val mMinute_wv: WheelView,
                           private val side: SideEnum) {
    private val mPickerConfig: PickerConfig = PickerConfig()
    private var defaultModeList: Array<String> = arrayOf()

    private var mMinuteAdapter: NumericWheelAdapter? = null
    private var mTempAdapter: NumericWheelAdapter? = null
    private var mModeAdapter: ArrayWheelAdapter<String>? = null

    /**
     * Holds the X50 left-side list until initConfig replaces it with the list for this product and
     * side. The mode wheel's index points into this list.
     */
    private var cookModeDataBeanArrayList: ArrayList<CookModeEntity> = X50ModeParamEnum.getLeftSideItems()
    /**
     * All limits and defaults are looked up in the product's mode enum by this value. updateMode
     * refreshes it from the mode wheel.
     */
    private var mCookMode: Int = 0

    /**
     * Adds one label per mode entry, so each label index matches its list index. For X5BCZ02's
     * right cavity, every entry gets the same fixed label instead of its own name.
     */
    private fun getDefaultModeList(productKey: String) {
        val modeList = ArrayList<String>()
        for (modeEntity in cookModeDataBeanArrayList) {
            if (DeviceInfoEnum.X5BCZ02.productKey == productKey && side == SideEnum.RIGHT_CAVITY) {
                modeList.add("经典蒸")
            } else {
                modeList.add(modeEntity.name_cn)
            }
        }
        defaultModeList = modeList.toTypedArray()
    }

    /**
     * Any product key other than X50BCZ falls through to X5ModeParamEnum. The same rule holds for
     * every limit getter below.
     */
    private fun getDefaultTemp(): Int {
        return if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) X50ModeParamEnum.getEnumByValue(mCookMode).default_temp else X5ModeParamEnum.getEnumByValue(mCookMode).default_temp
    }

    private fun getDefaultTime(): Int {
        return if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) X50ModeParamEnum.getEnumByValue(mCookMode).default_time else X5ModeParamEnum.getEnumByValue(mCookMode).default_time
    }

    private fun getMaxMinute(): Int {
        return if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) X50ModeParamEnum.getEnumByValue(mCookMode).max_time else X5ModeParamEnum.getEnumByValue(mCookMode).max_time
    }

    private fun getMaxTemp(): Int {
        return if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) X50ModeParamEnum.getEnumByValue(mCookMode).max_temp else X5ModeParamEnum.getEnumByValue(mCookMode).max_temp
    }

    private fun getMinMintue(): Int {
        return if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) X50ModeParamEnum.getEnumByValue(mCookMode).min_time else X5ModeParamEnum.getEnumByValue(mCookMode).min_time
    }

    /**
     * Rebuilds the adapter over min..max for the current mCookMode. For example, min 35 and max
     * 230 give 196 entries, with index 0 showing 35.
     */
    private fun updateTemp() {
        mTempAdapter = NumericWheelAdapter(mActivity, getMinTemp(), getMaxTemp(), "%02d", mPickerConfig.mTemp)
        mTemp_wv.setCyclic(mPickerConfig.cyclic)
        mTempAdapter!!.setConfig(mPickerConfig)
        mTemp_wv.setViewAdapter(mTempAdapter)
    }

    private fun updateTime() {
        mMinuteAdapter = NumericWheelAdapter(mActivity, getMinMintue(), getMaxMinute(), "%02d", mPickerConfig.mMinute)
        mMinute_wv.setCyclic(mPickerConfig.cyclic)
        mMinuteAdapter!!.setConfig(mPickerConfig)
        mMinute_wv.setViewAdapter(mMinuteAdapter)
    }

    /**
     * Reads the mode from the wheel position rather than from mCookMode, so it reflects the wheel
     * even before updateMode runs.
     */
    fun getCookMode(): Int {
        val curIndex: Int = mMode_wv.currentItem
        return cookModeDataBeanArrayList[curIndex].mode
    }

    fun getMinTemp(): Int {
        return if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) X50ModeParamEnum.getEnumByValue(mCookMode).min_temp else X5ModeParamEnum.getEnumByValue(mCookMode).min_temp
    }

    /**
     * The index is an offset from the minimum. With min 35 and index 65, the result is 100.
     */
    fun getTemp(): Int {
        return mTemp_wv.currentItem + getMinTemp()
    }

    fun getTime():Int {
        return mMinute_wv.currentItem + getMinMintue()
    }

    /**
     * initMode sets mCookMode before initTime and initTemp read their limits from it. The
     * listeners are added only after setup, so the initial currentItem changes are not reported to
     * them.
     */
    fun initConfig() {
        cookModeDataBeanArrayList = if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) {
            if (side == SideEnum.LEFT_CAVITY) {
                X50ModeParamEnum.getLeftSideItems()
            } else {
                X50ModeParamEnum.getRightSideItems()
            }
        } else {
            if(side == SideEnum.LEFT_CAVITY) {
                X5ModeParamEnum.getLeftSideItems()
            } else {
                X5ModeParamEnum.getRightSideItems()
            }
        }
        initMode()
        initTime()
        initTemp()
        mMode_wv.addChangingListener(this.modeListener)
        mTemp_wv.addChangingListener(this.tempListener)
        mMinute_wv.addChangingListener(this.minuteListener)
    }

    fun initMode() {
        getDefaultModeList(mProductKey)
        mModeAdapter = ArrayWheelAdapter(mActivity, defaultModeList)
        mModeAdapter!!.setConfig(mPickerConfig)
        mMode_wv.setViewAdapter(mModeAdapter)
        // A list with a single entry is not made cyclic.
        mMode_wv.setCyclic(defaultModeList.size > 1)
        mMode_wv.currentItem = 0
        updateMode()
    }

    /**
     * The wheel is positioned by offset from the minimum. A default of 180 with min 35 selects
     * index 145.
     */
    fun initTemp() {
        updateTemp()
        mPickerConfig.mDefaultTemp = getDefaultTemp()
        mTempAdapter = NumericWheelAdapter(mActivity, getMinTemp(), getMaxTemp(), "%02d", mPickerConfig.mTemp)
        mTemp_wv.currentItem = mPickerConfig.mDefaultTemp - getMinTemp()
    }

    fun initTime() {
        updateTime()
        mPickerConfig.mCurrentMinute = getDefaultTime()
        mMinuteAdapter = NumericWheelAdapter(mActivity, getMinMintue(), getMaxMinute(), "%02d", mPickerConfig.mMinute)
        mMinute_wv.currentItem = mPickerConfig.mCurrentMinute - getMinMintue()
    }

    /**
     * Runs on every mode change. It takes the new mode, then resizes both wheels and resets them
     * to that mode's defaults, replacing any temperature and time picked earlier.
     */
    fun updateMode() {
        mCookMode = this.getCookMode()
        initTemp()
        initTime()
    }

    /**
     * updateMode runs first, so the mode listener is told of the change after both wheels have
     * been reset.
     */
    var modeListener: OnWheelChangedListener = OnWheelChangedListener { wheel, oldValue, newValue ->
        updateMode()
        if (mListener != null) {
            mListener!!.changeMode(getCookMode())
        }
    }

    /**
     * Rebuilds the temperature adapter on each change for the same mode. The range stays the same
     * and only the adapter instance is new.
     */
    var tempListener: OnWheelChangedListener = OnWheelChangedListener { wheel, oldValue, newValue -> updateTemp() }

    var minuteListener: OnWheelChangedListener = OnWheelChangedListener { wheel, oldValue, newValue -> updateTime() }

    /**
     * Optional. When it is null, mode changes are not reported.
     */
    var mListener: OnModeChangeListener? = null
    fun setOnModeChangeListener(listener: OnModeChangeListener) {
        this.mListener = listener
    }

    interface OnModeChangeListener {
        fun changeMode(mode: Int)
    }

}
