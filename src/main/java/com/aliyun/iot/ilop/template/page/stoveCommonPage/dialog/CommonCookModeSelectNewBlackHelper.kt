/*
 * Drives a three-wheel cooking picker: the first wheel lists cook modes, and the second and third
 * list temperatures and times built from the limits of the mode picked on the first. initConfig
 * must run first; it fills the mode wheel at defaultModeIndex, derives the selected mode, fills
 * the numeric wheels and only then hooks the mode wheel's listener. Each later mode change goes
 * through updateMode and then reaches the OnModeChangeListener as a mode code. Temperature and
 * time are read back as wheel offsets added to the current mode's minimums.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog

import android.app.Activity
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.util.UIUtils

class CommonCookModeSelectNewBlackHelper(private val mActivity: Activity,
                                         private val mFristWhell: WheelPickerNew,
                                         private val mSecondWhell: WheelPickerNew,
                                         private val mThirdWhell: WheelPickerNew,
                                         private val mMiddUnitTv: TextView,
                                         val cookModeDataBeanArrayList:ArrayList<HxrCookModeEntity>,
                                         val defaultModeIndex: Int
)  {
    /**
     * Stays null while the mode list is empty, and the limit getters below then all yield 0.
     */
    var mSelectMode: HxrCookModeEntity? = null
    var mListener: OnModeChangeListener? = null
    /**
     * The numeric wheels are rebuilt before notifying, so a listener reading getTemp or getTime
     * sees the new mode's ranges. A mode with no code is reported as 0.
     */
    var modeListener: WheelPickerNew.OnWheelChangeListener = object : WheelPickerNew.OnWheelChangeListener {
        override fun onItemSelected(position: Int) {
            updateMode()
            if (mListener != null && mSelectMode != null) {
                mListener!!.changeMode(mSelectMode!!.mode ?: 0)
            }
        }
    }

    private var defaultModeList = arrayOf<String>()

    //获取模式列表
    private fun getDefaultModeList() {
        val tArr: ArrayList<String> = ArrayList()
        for (item in cookModeDataBeanArrayList) {
            // A missing name becomes an empty string rather than being dropped, so wheel positions
            // stay aligned with list indexes.
            tArr.add(item.modeName ?: "")
        }
        defaultModeList =  tArr.toTypedArray()
    }

    private fun getDefaultTemp():Int {
        return mSelectMode?.defaultTemp ?: 0
    }

    private fun getDefaultTime():Int {
        return mSelectMode?.defaultTime ?: 0
    }

    private fun getMaxMinute():Int {
        return mSelectMode?.maxTime ?: 0
    }

    private fun getMaxTemp():Int {
        return mSelectMode?.maxTemp ?: 0
    }

    private fun getMinMinute():Int {
        return mSelectMode?.minTime ?: 0
    }

    fun getMinTemp():Int {
        return mSelectMode?.minTemp ?: 0
    }

    fun setOnModeChangeListener(listener: OnModeChangeListener) {
        mListener = listener;
    }

    fun initConfig() {
        initModeInfo()
        initMode()
        initTime()
        initTemp()
        mFristWhell.setOnItemSelectedListener(modeListener)
    }
    /**
     *
     * 获取当前温度
     * @return
     */
    fun getTemp():Int {
        // Rows start at the minimum and rise by one, so with minTemp 50 the row at position 10
        // means 60.
        return mSecondWhell.currentPosition + getMinTemp()
    }

    /**
     *
     * 获取当前时间
     * @return
     */
    fun getTime():Int {
        return mThirdWhell.currentPosition + getMinMinute()
    }

    /**
     * Returns the first entry whose code equals modeValue. An unknown code falls back to position
     * 0.
     */
    fun getModePosition(modeValue:Int): Int {
        cookModeDataBeanArrayList.forEachIndexed { index,item ->
            if (item.mode != null && modeValue == item.mode!!) {
                return index
            }
        }
        return 0
    }
    private fun initModeInfo() {
    }

    fun initMode() {
        getDefaultModeList()
        mFristWhell.setAdapter(CustomWheelAdapter(defaultModeList.toList()))
        mFristWhell.setSelectedItemTextColor(mActivity.resources.getColor(R.color.color_4397FD))
        mFristWhell.setTextColor(mActivity.resources.getColor(R.color.color_A5A5A5))
        mFristWhell.setSelectedItemTextSize(mActivity.resources.getDimensionPixelSize(R.dimen.text_size_24))
        mFristWhell.setTextSize(mActivity.resources.getDimensionPixelSize(R.dimen.text_size_17))
        mFristWhell.setCyclic(false)
        mFristWhell.setHalfVisibleItemCount(2)
        mFristWhell.setZoomInSelectedItem(true)
        mFristWhell.setShowCurtain(false)
        mFristWhell.setCurrentPosition(defaultModeIndex)
        mFristWhell.setCurtainBorderColor(mActivity.resources.getColor(R.color.color_1FFFFFFF))
        mFristWhell.setShowCurtainBorder(true)
        updateMode()
    }

    fun initTemp() {
        val tArr=ArrayList<String>()
        // Inclusive range: minTemp 50 and maxTemp 230 give 181 rows. With no mode selected both
        // limits are 0, giving a single "0" row.
        for (item in getMinTemp() ..getMaxTemp()) {
            tArr.add(item.toString())
        }
        mSecondWhell.setAdapter(CustomWheelAdapter(tArr.toList()))
        mSecondWhell.setSelectedItemTextColor(mActivity.resources.getColor(R.color.color_4397FD))
        mSecondWhell.setTextColor(mActivity.resources.getColor(R.color.color_A5A5A5))
        mSecondWhell.setSelectedItemTextSize(mActivity.resources.getDimensionPixelSize(R.dimen.text_size_30))
        mSecondWhell.setTextSize(mActivity.resources.getDimensionPixelSize(R.dimen.text_size_21))
        mSecondWhell.setCyclic(false)
        mSecondWhell.setHalfVisibleItemCount(2)
        mSecondWhell.setZoomInSelectedItem(true)
        mSecondWhell.setShowCurtain(false)
        // The default is turned into a row offset, e.g. defaultTemp 180 with minTemp 50 selects
        // row 130.
        mSecondWhell.setCurrentPosition(getDefaultTemp() - getMinTemp())
        mSecondWhell.setCurtainBorderColor(mActivity.resources.getColor(R.color.color_1FFFFFFF))
        mSecondWhell.setShowCurtainBorder(true)
    }

    fun initTime() {
        val tArr=ArrayList<String>()
        for (item in getMinMinute() ..getMaxMinute()) {
            tArr.add(item.toString())
        }
        mThirdWhell.setAdapter(CustomWheelAdapter(tArr.toList()))
        mThirdWhell.setSelectedItemTextColor(mActivity.resources.getColor(R.color.color_4397FD))
        mThirdWhell.setTextColor(mActivity.resources.getColor(R.color.color_A5A5A5))
        mThirdWhell.setSelectedItemTextSize(mActivity.resources.getDimensionPixelSize(R.dimen.text_size_30))
        mThirdWhell.setTextSize(mActivity.resources.getDimensionPixelSize(R.dimen.text_size_21))
        mThirdWhell.setCyclic(false)
        mThirdWhell.setHalfVisibleItemCount(2)
        mThirdWhell.setZoomInSelectedItem(true)
        mThirdWhell.setShowCurtain(false)
        mThirdWhell.setCurrentPosition(getDefaultTime() - getMinMinute())
        mThirdWhell.setCurtainBorderColor(mActivity.resources.getColor(R.color.color_1FFFFFFF))
        mThirdWhell.setShowCurtainBorder(true)
    }

    fun updateMode() {
        if (cookModeDataBeanArrayList.isNotEmpty()) {
            // The wheel position is used directly as a list index, so defaultModeIndex must lie
            // inside the list.
            mSelectMode = cookModeDataBeanArrayList[mFristWhell.currentPosition]
        }
        if (mSelectMode != null) {
            val middUnitByMode = ModeUtils.getMiddUnitByModeNew(mSelectMode!!)
            UIUtils.setText(mMiddUnitTv, middUnitByMode)
        }
        // Rebuilding resets both numeric wheels to the new mode's defaults, so earlier temperature
        // and time choices are not kept.
        initTemp()
        initTime()
    }
    fun refreshLastData(mode:Int,temp:Int,time:Int) {
        // updateMode runs next so the numeric wheels get the restored mode's ranges before the
        // saved values are placed on them.
        mFristWhell.setCurrentPosition(getModePosition(mode))
        updateMode()
        // The offsets use the minimums of the mode just positioned above.
        mSecondWhell.setCurrentPosition(temp - getMinTemp())
        mThirdWhell.setCurrentPosition(time - getMinMinute())
    }
    interface OnModeChangeListener {
        fun changeMode(mode:Int)
    }
}
