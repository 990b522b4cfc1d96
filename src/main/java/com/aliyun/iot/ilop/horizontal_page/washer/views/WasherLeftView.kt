/*
 * Provides a side panel whose power button turns the device on or off through the handle given to
 * initView. The power icon's selected flag is the panel's only record of the power state.
 * showPowerState sets that flag from the handle's systemPowerState, and a click sends the opposite
 * of it. Clicking never updates the flag, so showPowerState must be called again after the device
 * reports a change, or the next click will send the same request. Before initView, clicks do
 * nothing and the panel shows the off state.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class WasherLeftView : ConstraintLayout {
    /**
     * Stays null until initView runs, so clicks before that make no device call.
     */
    private var mDeviceHandle: IWasherDeviceService? = null

    private lateinit var mBtnPower: LinearLayoutCompat
    private lateinit var mTvPower: AppCompatTextView
    private lateinit var mIvPower: AppCompatImageView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_singlebox_left_function, this)
        mBtnPower = findViewById(R.id.layout_system_power)
        mTvPower = findViewById(R.id.tv_power)
        mIvPower = findViewById(R.id.iv_power)
        mBtnPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Here context is the non-null constructor argument, so this let block always
                // runs. The null check that matters is the one on mDeviceHandle.
                context?.let {
                    // The requested state is the inverse of the icon flag. For example, if the
                    // flag is true, meaning on, the click sends false. The icon itself is left as
                    // it is until showPowerState runs.
                    mDeviceHandle?.setPowerState(it, !mIvPower.isSelected)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_singlebox_left_function, this)
        mBtnPower = findViewById(R.id.layout_system_power)
        mTvPower = findViewById(R.id.tv_power)
        mIvPower = findViewById(R.id.iv_power)
        mBtnPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context?.let {
                    // This works the same as the click handler in the one-argument constructor.
                    mDeviceHandle?.setPowerState(it, !mIvPower.isSelected)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_singlebox_left_function, this)
        mBtnPower = findViewById(R.id.layout_system_power)
        mTvPower = findViewById(R.id.tv_power)
        mIvPower = findViewById(R.id.iv_power)
        mBtnPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context?.let {
                    mDeviceHandle?.setPowerState(it, !mIvPower.isSelected)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_singlebox_left_function, this)
        mBtnPower = findViewById(R.id.layout_system_power)
        mTvPower = findViewById(R.id.tv_power)
        mIvPower = findViewById(R.id.iv_power)
        mBtnPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context?.let {
                    mDeviceHandle?.setPowerState(it, !mIvPower.isSelected)
                }
            }
        })
    }

    /**
     * Stores the handle and immediately refreshes the label and icon, so the panel matches the
     * device as soon as it is attached.
     */
    fun initView(handle: IWasherDeviceService) {
        mDeviceHandle = handle
        showPowerState()
    }

    /**
     * Has an empty body, so the handle stays attached after it is called.
     */
    fun onDestroy() {

    }

    /*************************************************开关机状态*************************************************/
    /**
     * 显示 开关机状态
     */
    fun showPowerState() {
        // A missing handle or a null state counts as off. For example, with no handle, b is false,
        // the label shows the generic power text and the icon is left unselected.
        val b = mDeviceHandle?.systemPowerState ?: false
        if (b) {
            // When the device is on, the label shows the shut-down text; otherwise it shows the
            // generic power text.
            UIUtils.setText(mTvPower, "关机")
        } else {
            UIUtils.setText(mTvPower, "电源")
        }
        // The next click reads this flag to decide which state to request, so it must follow the
        // label update here.
        mIvPower.isSelected = b
    }
}
