/*
 * Drives three linked wheel pickers for cook mode, temperature and minutes, built from a list of
 * cook-mode entities. The temperature and minute ranges follow whichever mode the mode wheel
 * shows. initConfig must run first: it sets the picker colours, fills the mode wheel at
 * defaultModeIndex, builds the two numeric wheels from the selected mode's bounds, then registers
 * the change listeners. Turning the mode wheel runs updateMode, which re-reads mSelectMode,
 * rebuilds both numeric wheels and notifies the OnModeChangeListener. getTemp and getTime turn
 * wheel positions back into values by adding each range's minimum.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.util.UIUtils
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.adapters.NumericWheelAdapter
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView

class CommonCookModeSelectNewHelper(
    private val mActivity: Activity,
    private val mMode_wv: WheelView,
    private val mTemp_wv: WheelView,
    private val mMinute_wv: WheelView,
    private val mMiddCowTv: TextView,
    private val mMiddUnitTv: TextView,
    val cookModeDataBeanArrayList: ArrayList<HxrCookModeEntity>,
    val defaultModeIndex: Int,
) {


    /**
     * One config object is shared by all three adapters, and its mDefaultTemp and mCurrentMinute
     * fields hold the last positions set.
     */
    private val mPickerConfig: PickerConfig = PickerConfig()


    private var defaultModeList: Array<String> = arrayOf()

    private var mModeAdapter: ArrayWheelAdapter<*>? = null

    /**
     * 默认温度adapter
     */
    private var mTempAdapter: NumericWheelAdapter? = null

    /**
     * 默认时间adapter
     */
    private var mMinuteAdapter: NumericWheelAdapter? = null

    /**
     * The entity under the mode wheel's current item stays null until updateMode runs on a
     * non-empty list. While it is null, every min, max and default getter returns 0, so the
     * numeric wheels span only 0 to 0.
     */
    var mSelectMode: HxrCookModeEntity? = null


    private fun getDefaultModeList() {
        val list = ArrayList<String>()
        for (item in cookModeDataBeanArrayList) {
            // Null names become empty entries rather than being dropped, so wheel positions stay
            // aligned with list indices for updateMode and getModePosition.
            list.add(item.modeName ?: "")
        }
        defaultModeList = list.toTypedArray()
    }

    private fun getDefaultTemp(): Int {
        return mSelectMode?.defaultTemp ?: 0
    }

    private fun getDefaultTime(): Int {
        return mSelectMode?.defaultTime ?: 0
    }


    private fun getMaxMinute(): Int {
        return mSelectMode?.maxTime ?: 0
    }

    private fun getMaxTemp(): Int {
        return mSelectMode?.maxTemp ?: 0
    }

    private fun getMinMinute(): Int {
        return mSelectMode?.minTime ?: 0
    }

    private fun initModeInfo() {
        val title = ModeUtils.getMiddTitleByModesNew(cookModeDataBeanArrayList)
        UIUtils.setText(mMiddCowTv, title)
    }

    private fun updateTemp() {
        mTempAdapter =
            NumericWheelAdapter(mActivity, getMinTemp(), getMaxTemp(), "%02d", mPickerConfig.mTemp)
        mTemp_wv.setCyclic(false)
        mTempAdapter!!.setConfig(mPickerConfig)
        mTemp_wv.viewAdapter = mTempAdapter
    }

    private fun updateTime() {
        mMinuteAdapter = NumericWheelAdapter(
            mActivity, getMinMinute(), getMaxMinute(),
            "%02d", mPickerConfig.mMinute
        )
        mMinute_wv.setCyclic(false)
        mMinuteAdapter!!.setConfig(mPickerConfig)
        mMinute_wv.viewAdapter = mMinuteAdapter
    }

    fun getMinTemp(): Int {
        return mSelectMode?.minTemp ?: 0
    }

    /**
     * 获取模式下标
     */
    fun getModePosition(mode: Int): Int {
        for (index in cookModeDataBeanArrayList.indices) {
            if (cookModeDataBeanArrayList[index].mode == mode) {
                return index
            }
        }
        // An unmatched mode falls back to the first position, so refreshLastData with an unknown
        // mode selects the first entry.
        return 0
    }


    /**
     * 获取温度
     *
     * @return 温度键值
     */
    fun getTemp(): Int {
        // Wheel item 0 stands for the minimum. For example, with minTemp 60 and current item 20,
        // the result is 80.
        return mTemp_wv.currentItem + getMinTemp()
    }

    /**
     * 获取时间
     *
     * @return 时间键值
     */
    fun getTime(): Int {
        return mMinute_wv.currentItem + getMinMinute()
    }

    /**
     * 初始化配置
     */
    fun initConfig() {
        mPickerConfig.mWheelTVNormalColor =
            Color.parseColor("#999999")
        mPickerConfig.mWheelTVSelectorColor =
            Color.parseColor("#000000")

        // Order matters here: initMode sets mSelectMode before initTime and initTemp read its
        // bounds, and listeners are added only after every wheel has been positioned.
        initModeInfo()
        // 初始化模式滚动界面
        initMode()
        // 初始化时间滚动界面
        initTime()
        // 初始化温度滚动界面
        initTemp()
        // 模式变化监听
        mMode_wv.addChangingListener(modeListener)
        // 温度变化监听
        mTemp_wv.addChangingListener(tempListener)
        // 时间变化监听
        mMinute_wv.addChangingListener(minuteListener)
    }

    /**
     * 初始化模式
     */
    fun initMode() {
        getDefaultModeList()
        mModeAdapter = ArrayWheelAdapter<String>(mActivity, defaultModeList)
        mModeAdapter!!.setConfig(mPickerConfig)
        mMode_wv.viewAdapter = mModeAdapter
        mMode_wv.setCyclic(false)
        // defaultModeIndex must be a valid index into cookModeDataBeanArrayList, because
        // updateMode reads the list at the wheel's current item.
        mMode_wv.setCurrentItem(defaultModeIndex)
        updateMode()
    }

    /**
     * 初始化温度
     */
    fun initTemp() {
        updateTemp()
        // 设置温度滚动条初始位置
        mPickerConfig.mDefaultTemp = getDefaultTemp()
        mTempAdapter = NumericWheelAdapter(
            mActivity,
            getMinTemp(),
            getMaxTemp(),
            "%02d",
            mPickerConfig.mTemp
        )
        // The position is an offset from the minimum. With a default of 180 and a minimum of 100,
        // the wheel is set to item 80.
        mTemp_wv.setCurrentItem(mPickerConfig.mDefaultTemp - getMinTemp())
    }

    fun initTime() {
        updateTime()
        // 设置时间滚动条初始位置
        mPickerConfig.mCurrentMinute = getDefaultTime()
        mMinuteAdapter = NumericWheelAdapter(
            mActivity, getMinMinute(), getMaxMinute(),
            "%02d", mPickerConfig.mMinute
        )
        // Same offset rule as temperature. A default time of 30 with a minimum of 1 selects item
        // 29.
        mMinute_wv.setCurrentItem(mPickerConfig.mCurrentMinute - getMinMinute())
    }


    fun refreshLastData(mode: Int, mDefaultTemp: Int, mCurrentMinute: Int) {
        // The temperature and minute offsets below use the minimum of whatever mSelectMode holds
        // when each line runs.
        mMode_wv.setCurrentItem(getModePosition(mode))
        mPickerConfig.mDefaultTemp = mDefaultTemp
        mTemp_wv.setCurrentItem(mDefaultTemp - getMinTemp())
        mPickerConfig.mCurrentMinute = mCurrentMinute
        mMinute_wv.setCurrentItem(mCurrentMinute - getMinMinute())
    }

    /**
     * 模式改变监听接口，调用设置接口
     */
    interface OnModeChangeListener {
        /**
         * 改变模式
         *
         * @param mode 模式键值
         */
        fun changeMode(mode: Int)
    }

    var minuteListener: OnWheelChangedListener = OnWheelChangedListener { wheel, oldValue, newValue ->
        updateTime()
    }

    /**
     * After updateMode refreshes the selected entity and the dependent wheels, the listener is
     * told the new mode value, with a null mode sent as 0.
     */
    var modeListener: OnWheelChangedListener = OnWheelChangedListener { wheel, oldValue, newValue ->
        updateMode()

        if (mListener != null && mSelectMode != null) {
            mSelectMode?.let {
                mListener!!.changeMode(it.mode ?: 0)
            }
        }

    }

    var tempListener: OnWheelChangedListener = OnWheelChangedListener { wheel, oldValue, newValue ->
        updateTemp()
    }

    /**
     * 设置模式改变监听
     *
     * @param listener 监听接口
     */
    fun setOnModeChangeListener(listener: OnModeChangeListener) {
        mListener = listener
    }

    // 监听接口
    var mListener: OnModeChangeListener? = null

    fun updateMode() {
        if (cookModeDataBeanArrayList.isNotEmpty()) {
            // currentItem indexes straight into the list, which works because the mode adapter's
            // strings were built from this same list in the same order.
            mSelectMode = cookModeDataBeanArrayList[mMode_wv.currentItem]
        }
        mSelectMode?.let {
            val title = ModeUtils.getMiddUnitByModeNew(it)
            UIUtils.setText(mMiddUnitTv, title)
        }
        // Both numeric wheels are rebuilt to the new mode's ranges and moved to its defaults, so
        // earlier temperature and minute picks are discarded on every mode change.
        initTemp()
        initTime()
    }
}
