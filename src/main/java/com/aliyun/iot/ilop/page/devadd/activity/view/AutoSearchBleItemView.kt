/*
 * Draws one found Bluetooth device as a tile with its model name and product image. All three
 * constructors inflate the same layout into this LinearLayout and bind the two child views, so
 * setData works right after any constructor.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo
import com.tortelin.mylibrary.util.ImageUtils

class AutoSearchBleItemView : LinearLayout {

    private val mTvDevName: TextView
    private val mIvDevImg: ImageView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_dialog_search_ble_result_item_black, this)
        mTvDevName = findViewById(R.id.tv_device_name)
        mIvDevImg = findViewById(R.id.iv_device_img)
    }
    
    /**
     * The name comes from bleShowModel, which AutoSearchBleView fills in before it builds the
     * tile. A null productImg is passed to the loader as an empty string, and the loader shows no
     * placeholder.
     */
    fun setData(devInfo: SearchBleDeviceInfo) {
        mTvDevName.text = devInfo.bleShowModel
        ImageUtils.showImageWithoutPlaceHolder(context, mIvDevImg, devInfo.productImg?:"")
    }

    /**
     * Same inflation and binding as the one-argument constructor, used when the view is inflated
     * from XML.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context, R.layout.view_dialog_search_ble_result_item_black, this)
        mTvDevName = findViewById(R.id.tv_device_name)
        mIvDevImg = findViewById(R.id.iv_device_img)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        i: Int
    ) : super(context, attributeSet, i) {
        inflate(context, R.layout.view_dialog_search_ble_result_item_black, this)
        mTvDevName = findViewById(R.id.tv_device_name)
        mIvDevImg = findViewById(R.id.iv_device_img)
    }

}
