/*
 * Draws the left box status area and a power button, both driven by the host screen. The host
 * calls initView with a device handle, which stores it and refreshes the power label. Power taps
 * are forwarded to that handle, and the host must call showPowerState again after the power state
 * changes. Taps on the box area go to a listener the host supplies. showLeftBoxSelectState picks
 * the box icon and the selection dot from running state, cooking mode and selection.
 */
package com.aliyun.iot.ilop.horizontal_page.views.doublebox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class DoubleBoxLeftView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    // The layout must be inflated before the view lookups below run
    init {
        inflate(getContext(), R.layout.view_doublebox_left_function, this)
    }

    /**
     * Stays null until initView runs, so until then power taps are ignored and showPowerState
     * shows the off state.
     */
    private var mDeviceHandle: IDeviceHandle? = null

    private val mLeftBoxLayout = findViewById<LinearLayoutCompat>(R.id.layout_left_box_state)
    private val mLeftWorkStateImg = findViewById<AppCompatImageView>(R.id.iv_left_work_state)
    private val mLeftSelectDot = findViewById<View>(R.id.view_left_select_state_dot)
    private var mBtnPower: LinearLayoutCompat = findViewById(R.id.layout_system_power)
    private var mTvPower: AppCompatTextView = findViewById(R.id.tv_power)
    private var mIvPower: AppCompatImageView = findViewById(R.id.iv_power)

    init {
        // Power taps are forwarded to the device handle together with this view's context.
        mBtnPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                context?.let { mDeviceHandle?.clickPower(it) }
            }
        })
    }

    fun initView(deviceHandle: IDeviceHandle) {
        mDeviceHandle = deviceHandle
        showPowerState()
    }

    fun setLeftBoxClickListener(listener: View.OnClickListener) {
        mLeftBoxLayout.setOnClickListener(listener)
    }

    /**
     * When running, the cooking mode decides the icon; when idle, selection decides it. The dot
     * follows selection in both cases.
     */
    fun showLeftBoxSelectState(isRunning: Boolean, mode: Int, isSelect: Boolean) {
        if (isRunning) {
            if (mode == CookParamStateEnum.STEAM.value) {
                mLeftWorkStateImg.setImageResource(R.drawable.device_icon_left_box_running_steam)
            } else if (mode == CookParamStateEnum.ROAST.value) {
                mLeftWorkStateImg.setImageResource(R.drawable.device_icon_left_box_running_roast)
            } else if (mode == CookParamStateEnum.STEAMANDROAST.value) {
                mLeftWorkStateImg.setImageResource(R.drawable.device_icon_left_box_running_roast)
            } else {
                mLeftWorkStateImg.setImageResource(R.drawable.device_icon_left_box_running_steam)
            }
        } else {
            if (isSelect) {
                mLeftWorkStateImg.setImageResource(
                    R.drawable.device_icon_left_box_select_unrunning
                )
            } else {
                mLeftWorkStateImg.setImageResource(
                    R.drawable.device_icon_left_box_unselect_unrunning
                )
            }
        }
        if (isSelect) {
            mLeftSelectDot.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the dot's space reserved, so the layout does not
            // shift when selection changes.
            mLeftSelectDot.visibility = View.INVISIBLE
        }
    }

    fun showPowerState() {
        // A missing handle or a missing power state counts as off, and businessValue is read as a
        // Boolean.
        val powerState = mDeviceHandle?.powerState?.run { businessValue } ?: false
        if (powerState) {
            // The label text flips with the power state: one string when on, the other when off.
            UIUtils.setText(mTvPower, "关机")
        } else {
            UIUtils.setText(mTvPower, "电源")
        }
        // Mirrors the power state on the icon's selected flag.
        mIvPower.isSelected = powerState
    }

    fun onDestroy() {}
}
