/*
 * Sets up two independent wheel pickers with the same styling: the first shows mainStr and the
 * second shows subStrS, each starting at its default index. The second list stays the same
 * whatever the first wheel shows. initConfig styles both wheels and then attaches the listeners,
 * so each selection is forwarded as changeMode (first wheel) or changeTemp (second wheel) with the
 * new position. The listener may be set before or after initConfig, since the wheel callbacks read
 * mListener only when an event arrives.
 */
package com.aliyun.iot.ilop.utils

import android.content.Context
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.jzxiang.pickerview.config.PickerConfig

class CommonDoubleSelectIndividualBlackHelper(
    private val mActivity: Context,
    private val mFristWhell: WheelPickerNew,
    private val mSecondWhell: WheelPickerNew,
    val mainStr: ArrayList<String>,
    val subStrS: ArrayList<String>,
    val defaultMainIndex: Int,
    val defaultSubIndex: Int
) {


    public fun setOnSelectChangeListener(listener: OnSelectChangeListener) {
        this.mListener = listener
    }

    // listener
    var mListener: OnSelectChangeListener? = null

    private val mPickerConfig: PickerConfig = PickerConfig()

    fun initConfig() {
        initMode()
        initSub()
        mFristWhell.setOnItemSelectedListener(modeListener)
        mSecondWhell.setOnItemSelectedListener(tempListener)
    }

    fun initMode() {
        mFristWhell.setAdapter(CustomWheelAdapter(mainStr.toList()))
        mFristWhell.setSelectedItemTextColor(mActivity.resources.getColor(R.color.color_4397FD))
        mFristWhell.setTextColor(mActivity.resources.getColor(R.color.color_A5A5A5))
        mFristWhell.setSelectedItemTextSize(mActivity.resources.getDimensionPixelSize(R.dimen.text_size_30))
        mFristWhell.setTextSize(mActivity.resources.getDimensionPixelSize(R.dimen.text_size_21))

        mFristWhell.setCyclic(false) //是否显示无限滚动效果
        mFristWhell.setHalfVisibleItemCount(2) //上下可见的条目行数
        mFristWhell.setZoomInSelectedItem(true)
        mFristWhell.setShowCurtain(false) //设置是否画中间的选中框和阴影

        // The start position is set after the adapter, so it is a position in mainStr; the border
        // drawn below is on even though the curtain itself is off.
        mFristWhell.setCurrentPosition(defaultMainIndex)
        mFristWhell.setCurtainBorderColor(mActivity.resources.getColor(R.color.color_1FFFFFFF))
        mFristWhell.setShowCurtainBorder(true)

    }

    fun initSub() {
        mSecondWhell.setAdapter(CustomWheelAdapter(subStrS.toList() ?: ArrayList()))
        mSecondWhell.setSelectedItemTextColor(mActivity.resources.getColor(R.color.color_4397FD))
        mSecondWhell.setTextColor(mActivity.resources.getColor(R.color.color_A5A5A5))
        mSecondWhell.setSelectedItemTextSize(mActivity.resources.getDimensionPixelSize(R.dimen.text_size_30))
        mSecondWhell.setTextSize(mActivity.resources.getDimensionPixelSize(R.dimen.text_size_21))

        mSecondWhell.setCyclic(false) //是否显示无限滚动效果
        mSecondWhell.setHalfVisibleItemCount(2) //上下可见的条目行数
        mSecondWhell.setZoomInSelectedItem(true)
        mSecondWhell.setShowCurtain(false) //设置是否画中间的选中框和阴影

        mSecondWhell.setCurrentPosition(defaultSubIndex)
        mSecondWhell.setCurtainBorderColor(mActivity.resources.getColor(R.color.color_1FFFFFFF))
        mSecondWhell.setShowCurtainBorder(true)
    }


    /**
     * Passes on only the new position; no old value is given, and the second wheel is left as it
     * is.
     */
    var modeListener = object : WheelPickerNew.OnWheelChangeListener{
        override fun onItemSelected(position: Int) {
            mListener?.changeMode(position)
        }
    }

    var tempListener = object : WheelPickerNew.OnWheelChangeListener{
        override fun onItemSelected(position: Int) {
            mListener?.changeTemp(position)
        }
    }


    /**
     * Both methods receive positions into mainStr and subStrS, not the strings themselves.
     */
    interface OnSelectChangeListener {
        fun changeMode(mode : Int)
        fun changeTemp(temp : Int)
    }
}
