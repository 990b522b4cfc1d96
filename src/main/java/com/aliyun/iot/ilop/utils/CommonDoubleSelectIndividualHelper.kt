package com.aliyun.iot.ilop.utils

import android.content.Context

import com.aliyun.iot.ilop.R
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView

/**
 * Binds two WheelViews to separate string lists. A change on either wheel is forwarded by index to
 * the one OnSelectChangeListener.
 */
class CommonDoubleSelectIndividualHelper(
    private val mActivity: Context,
    private val mMain_wv: WheelView,
    private val mSub_wv: WheelView,
    val mainStr:ArrayList<String>,
    val subStrS:ArrayList<String>,
    val defaultMainIndex:Int,
    val defaultSubIndex:Int,
) {
    private var mMainAdapter: ArrayWheelAdapter<String>? = null
    private var mSubAdapter: ArrayWheelAdapter<String>? = null
    private val mPickerConfig: PickerConfig = PickerConfig()
    var mListener: OnSelectChangeListener? = null
    interface OnSelectChangeListener {
        fun changeMode(position: Int)
        fun changeTemp(position: Int)
    }

    /**
     * The adapters and default items are set before the changing listeners are added, so applying
     * defaultMainIndex and defaultSubIndex is not reported to mListener.
     */
    fun initConfig(){
        initMode()
        initSub()
        mMain_wv.addChangingListener(modeListener)
        mSub_wv.addChangingListener(tempListener)
    }

    /**
     * newValue is the new index into mainStr. Changes are dropped while mListener is null.
     */
    var modeListener= OnWheelChangedListener { view, oldValue, newValue ->
        mListener?.run {
            changeMode(newValue)
        }
    }
    /**
     * Same as modeListener, but newValue indexes subStrS.
     */
    var tempListener= OnWheelChangedListener { view, oldValue, newValue ->
        mListener?.run {
            changeTemp(newValue)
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

    fun initSub(){
        mSubAdapter = ArrayWheelAdapter(mActivity,subStrS.toTypedArray())
        mSub_wv.viewAdapter = mSubAdapter
        mSub_wv.isCyclic = false
        mSub_wv.setBackgroundres(mActivity.resources.getColor(R.color.transparent))
        mSub_wv.setConfig(PickerConfig())
        mSub_wv.setCurrentItem(defaultSubIndex)

    }

    fun setOnSelectChangeListener(listener: OnSelectChangeListener) {
        mListener = listener

    }

}
