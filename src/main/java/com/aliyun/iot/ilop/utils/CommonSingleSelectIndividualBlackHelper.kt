package com.aliyun.iot.ilop.utils

import android.content.Context

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew

/**
 * Configures one WheelPickerNew over mainStr and reports the selected position through
 * OnSelectChangeListener.
 */
class CommonSingleSelectIndividualBlackHelper(
    private val mActivity: Context,
    private val mFristWhell: WheelPickerNew,
    val mainStr:ArrayList<String>,
    val defaultMainIndex:Int,
) {

    var mListener: OnSelectChangeListener? = null
    interface OnSelectChangeListener {
        fun changeItem(position: Int)
    }

    /**
     * The listener is registered after initMode sets the default position, so that initial
     * position is never reported through it.
     */
    fun initConfig(){
        initMode()
        mFristWhell.setOnItemSelectedListener(modeListener)
    }

    /**
     * position indexes mainStr. Nothing is forwarded until setOnSelectChangeListener has been
     * called.
     */
    var modeListener: WheelPickerNew.OnWheelChangeListener =  object : WheelPickerNew.OnWheelChangeListener{
        override fun onItemSelected(position: Int) {
            mListener?.run {
                changeItem(position)
            }

        }
    }




    fun initMode() {
        mFristWhell.setAdapter(CustomWheelAdapter(mainStr.toList()))
        mFristWhell.setSelectedItemTextColor(mActivity.resources.getColor(R.color.color_4397FD))
        mFristWhell.setTextColor(mActivity.resources.getColor(R.color.color_A5A5A5))
        mFristWhell.setSelectedItemTextSize(mActivity.resources.getDimensionPixelSize(R.dimen.text_size_30))
        mFristWhell.setTextSize(mActivity.resources.getDimensionPixelSize(R.dimen.text_size_21))
        mFristWhell.setCyclic(false)
        mFristWhell.setHalfVisibleItemCount(2)
        mFristWhell.setZoomInSelectedItem(true)
        mFristWhell.setShowCurtain(false)
        // Applied after setAdapter, so the position refers to the items of mainStr.
        mFristWhell.setCurrentPosition(defaultMainIndex)
        mFristWhell.setCurtainBorderColor(mActivity.resources.getColor(R.color.color_1FFFFFFF))
        mFristWhell.setShowCurtainBorder(true)

    }


    fun setOnSelectChangeListener(listener: OnSelectChangeListener) {
        mListener = listener

    }
}
