package com.aliyun.iot.ilop.utils

import android.content.Context

import com.aliyun.iot.ilop.R
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView

/**
 * Single-wheel form of CommonDoubleSelectIndividualHelper: one WheelView over mainStr, with
 * changes reported as indexes via changeItem.
 */
class CommonSingleSelectIndividualHelper(
    private val mActivity: Context,
    private val mMain_wv: WheelView,
    val mainStr:ArrayList<String>,
    val defaultMainIndex:Int,
) {
    private var mMainAdapter: ArrayWheelAdapter<String>? = null
    private val mPickerConfig: PickerConfig = PickerConfig()
    var mListener: OnSelectChangeListener? = null
    interface OnSelectChangeListener {
        fun changeItem(position: Int)
    }

    /**
     * initMode runs first and the listener is added afterwards, so applying defaultMainIndex is
     * not reported.
     */
    fun initConfig(){
        initMode()
        mMain_wv.addChangingListener(modeListener)
    }

    var modeListener= OnWheelChangedListener { view, oldValue, newValue ->
        mListener?.run {
            changeItem(newValue)
        }
    }


    fun initMode() {
        mMainAdapter = ArrayWheelAdapter(mActivity,mainStr.toTypedArray())
        mMainAdapter!!.setConfig(mPickerConfig)
        mMain_wv.viewAdapter = mMainAdapter
        mMain_wv.isCyclic = false
        mMain_wv.setBackgroundres(mActivity.resources.getColor(R.color.transparent))
        mMain_wv.setConfig(PickerConfig())
        mMain_wv.setCurrentItem(defaultMainIndex)

    }


    fun setOnSelectChangeListener(listener: OnSelectChangeListener) {
        mListener = listener

    }
}
