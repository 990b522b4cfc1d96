/*
 * Custom left-side panel that inflates a fixed layout, finds one power button with its label and
 * icon, and reflects the device's power state on them. It has no device until initView supplies an
 * IDeviceHandle, which later power clicks and each showPowerState call read through the nullable
 * mDeviceHandle field. Call initView first and then showPowerState again whenever the power state
 * may have changed, since the view never refreshes itself.
 */
package com.aliyun.iot.ilop.horizontal_page.views.singlebox

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

import org.jetbrains.annotations.Nullable

class SingleBoxLeftView : ConstraintLayout {
    private lateinit var mBtnPower: LinearLayoutCompat
    private lateinit var mTvPower: AppCompatTextView
    private lateinit var mIvPower: AppCompatImageView
    /**
     * Null until initView runs, so taps on the power button before that reach no handler and do
     * nothing.
     */
    private var mDeviceHandle: IDeviceHandle? = null

    /**
     * All four constructors perform the same inflate, lookup and listener setup, so the view
     * behaves the same whether built from code or from XML; a change to one must be copied to all
     * four.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_singlebox_left_function, this)
        mBtnPower = findViewById(R.id.layout_system_power)
        mTvPower = findViewById(R.id.tv_power)
        mIvPower = findViewById(R.id.iv_power)
        // The click is routed through the listener's doClick and forwarded to the handle together
        // with this view's context.
        mBtnPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context?.let { mDeviceHandle?.clickPower(it) }
            }
        })
    }

    constructor(context: Context, @Nullable attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_singlebox_left_function, this)
        mBtnPower = findViewById(R.id.layout_system_power)
        mTvPower = findViewById(R.id.tv_power)
        mIvPower = findViewById(R.id.iv_power)
        mBtnPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context?.let { mDeviceHandle?.clickPower(it) }
            }
        })
    }

    constructor(context: Context, @Nullable attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_singlebox_left_function, this)
        mBtnPower = findViewById(R.id.layout_system_power)
        mTvPower = findViewById(R.id.tv_power)
        mIvPower = findViewById(R.id.iv_power)
        mBtnPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context?.let { mDeviceHandle?.clickPower(it) }
            }
        })
    }

    constructor(context: Context, @Nullable attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_singlebox_left_function, this)
        mBtnPower = findViewById(R.id.layout_system_power)
        mTvPower = findViewById(R.id.tv_power)
        mIvPower = findViewById(R.id.iv_power)
        mBtnPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context?.let { mDeviceHandle?.clickPower(it) }
            }
        })
    }

    /**
     * Stores the handle and immediately syncs the label and icon so the first render matches the
     * device.
     */
    fun initView(handle: IDeviceHandle) {
        this.mDeviceHandle = handle
        showPowerState()
    }

    /**
     * Reads the handle's power entry on each call rather than caching it; the view updates only
     * when this is called.
     */
    fun showPowerState() {
        val powerEntry = mDeviceHandle?.powerState
        // A missing handle, a missing power entry or a null businessValue all count as off, for
        // example before initView has run.
        val isPowerOn = powerEntry?.businessValue ?: false
        if (isPowerOn) {
            UIUtils.setText(mTvPower, "关机")
        } else {
            UIUtils.setText(mTvPower, "电源")
        }
        // The icon's selected state tracks the same flag, so a power-on state with businessValue
        // true gives the on text and a selected icon.
        mIvPower.isSelected = isPowerOn
    }

    fun onDestroy() {

    }
}
