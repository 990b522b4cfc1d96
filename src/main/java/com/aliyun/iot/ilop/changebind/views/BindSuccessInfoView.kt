/*
 * Shows the device details after a successful change-bind. The constructors inflate the success
 * layout and bind three text views, and showInfo fills all three in one call. Every constructor
 * assigns each val field, so showInfo can be called at any time after construction.
 */
package com.aliyun.iot.ilop.changebind.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils

class BindSuccessInfoView : ConstraintLayout {

    /**
     * These views are looked up by id right after inflation. If the layout lacks any of the ids,
     * the non-null assignment fails while the view is being built.
     */
    private val mDeviceType: AppCompatTextView
    private val mDeviceProduct: AppCompatTextView
    private val mDeviceMac: AppCompatTextView

    constructor(context: Context) : super(context) {

        inflate(context, R.layout.view_change_bind_success_info, this)

        mDeviceType = findViewById(R.id.tv_device_type)
        mDeviceProduct = findViewById(R.id.tv_device_product)
        mDeviceMac = findViewById(R.id.tv_device_mac)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        inflate(context, R.layout.view_change_bind_success_info, this)

        mDeviceType = findViewById(R.id.tv_device_type)
        mDeviceProduct = findViewById(R.id.tv_device_product)
        mDeviceMac = findViewById(R.id.tv_device_mac)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        inflate(context, R.layout.view_change_bind_success_info, this)

        mDeviceType = findViewById(R.id.tv_device_type)
        mDeviceProduct = findViewById(R.id.tv_device_product)
        mDeviceMac = findViewById(R.id.tv_device_mac)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {

        inflate(context, R.layout.view_change_bind_success_info, this)

        mDeviceType = findViewById(R.id.tv_device_type)
        mDeviceProduct = findViewById(R.id.tv_device_product)
        mDeviceMac = findViewById(R.id.tv_device_mac)
    }

    /**
     * Arguments map by position: type goes to tv_device_type, snCode to tv_device_product and mac
     * to tv_device_mac. Each string is passed to UIUtils.setText, so swapping two arguments swaps
     * what the user sees.
     */
    fun showInfo(type: String, snCode: String, mac: String) {
        UIUtils.setText(mDeviceType, type)
        UIUtils.setText(mDeviceProduct, snCode)
        UIUtils.setText(mDeviceMac, mac)
    }

}
