/*
 * Drives two linked wheel views: the main wheel lists mainStr, and the sub wheel lists the entry
 * of subStrS at the main wheel's current index. initConfig must run first; it fills both wheels at
 * their default indices and only then registers modeListener, so setting the defaults does not
 * fire it. Each main-wheel change rebuilds the sub wheel's adapter, resets it to item 0 and
 * reports (newIndex, 0) to the listener. Sub-wheel moves are not reported.
 */
package com.aliyun.iot.ilop.utils

import android.content.Context
import com.aliyun.iot.ilop.R
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView

class CommonDoubleSelectHelper constructor(
        private val mActivity: Context,
        private val mMain_wv: WheelView,
        private val mSub_wv: WheelView,
        val mainStr: ArrayList<String>,
        val subStrS: ArrayList<ArrayList<String>>,
        val defaultMainIndex: Int,
        val defaultSubIndex: Int) {
    // adapter
    private var mMainAdapter: ArrayWheelAdapter<String>? = null
    private var mSubAdapter: ArrayWheelAdapter<String>? = null

    /**
     * Index of the main item whose sub list is shown; updateSub copies it from the main wheel.
     */
    var mSelectMainIndex = 0

    public fun setOnSelectChangeListener(listener: OnSelectChangeListener) {
        this.mListener = listener
    }

    // listener
    var mListener: OnSelectChangeListener? = null

    // 模式
    var showSubList: ArrayList<String>? = null
    private val mPickerConfig: PickerConfig = PickerConfig()
    private var defaultModeList: Array<String> = arrayOf()

    fun initConfig() {
        initMode()
        mMain_wv.addChangingListener(modeListener)

    }

    fun initMode() {
        mMainAdapter = ArrayWheelAdapter<String>(mActivity, mainStr.toTypedArray())
        mMainAdapter?.setConfig(mPickerConfig)

        mMain_wv.viewAdapter = mMainAdapter
        mMain_wv.isCyclic = false
        mMain_wv.setBackgroundres(mActivity.resources.getColor(R.color.transparent))
        mMain_wv.setAiConfig()
        mMain_wv.currentItem = defaultMainIndex

        updateSub()
        // defaultSubIndex is a position in subStrS[defaultMainIndex], because updateSub has just
        // loaded that list.
        mSub_wv.currentItem = defaultSubIndex
    }

    fun initSub() {
        // mSelectMainIndex must be a valid index of subStrS, so subStrS needs one list per main
        // entry.
        showSubList =  subStrS[mSelectMainIndex]
        mSubAdapter = ArrayWheelAdapter<String>(mActivity, showSubList?.toTypedArray())
        mSub_wv.viewAdapter = mSubAdapter
        mSub_wv.isCyclic = false
        mSub_wv.setBackgroundres(mActivity.resources.getColor(R.color.transparent))
        mSub_wv.setAiConfig()
    }

    fun updateSub() {
        mSelectMainIndex = mMain_wv.currentItem
        this.initSub()
    }

    var modeListener = OnWheelChangedListener { wheel, oldValue, newValue ->
        this@CommonDoubleSelectHelper.updateSub()
        mSub_wv.currentItem = 0
        mListener?.changeMode(newValue,0)
    }


    interface OnSelectChangeListener {
        fun changeMode(mainIndex: Int, secondIndex: Int)
    }
}
