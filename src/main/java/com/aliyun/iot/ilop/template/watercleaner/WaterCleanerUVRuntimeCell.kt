/*
 * A Tangram list cell that shows and edits a device's UV run-time window, kept as one packed
 * integer parameter named "UXRunTimeSet". cellInited builds the two change listeners, and
 * postBindView registers them, so cellInited has to run first. postBindView gets CommonMarsDevice
 * from the cell's service manager, subscribes to the run-time parameter and the online status, and
 * draws the current value. Listener callbacks post to the view before changing isOnline or the
 * text. postUnBindView removes the listeners and clears every device reference and onTimeClick.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.UXRunTimeSetImpl
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WaterCleanerUVRuntimeCell : LinearLayout, ITangramViewLifeCycle {
    private val mTvLabel: AppCompatTextView
    private val mTvValue: AppCompatTextView
    private var mDevice: CommonMarsDevice? = null
    private var uxRunTimeSetImpl: UXRunTimeSetImpl? = null
    private var statusPropertyImpl: StatusPropertyImpl? = null

    /**
     * These are assigned only in cellInited, so reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uxRunTimeChangeListener: OnParamChangeListener<Int>
    private lateinit var onlineStatusChangeListener: OnParamChangeListener<StatusEnum>

    private var isOnline = false
    /**
     * This holds the packed value last drawn and is what a click passes to onTimeClick. It is 0
     * while offline or unbound.
     */
    private var mCurrentValue = 0

    var onTimeClick: ((Int) -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        inflate(context, R.layout.view_template_watercleaner_uv_runtime, this)
        mTvLabel = findViewById(R.id.tv_label)
        mTvValue = findViewById(R.id.tv_value)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // An offline click only shows the offline toast and never reaches onTimeClick.
                if (!isOnline) {
                    ToastHelper.toast("设备已离线")
                    return
                }
                onTimeClick?.invoke(mCurrentValue)
            }
        })

    }

    // The value packs the start hour in the high byte and the end hour in the low byte; 0 means unset.
    private fun applyValue(flag: Int) {
        mCurrentValue = flag
        if (flag == 0) {
            mTvValue.text = "未设置"
            mTvValue.setTextColor(ContextCompat.getColor(context, R.color.color_A5A5A5))
        } else {
            // For example, flag 0x0816 (2070) gives start 8 and end 22, which is shown as
            // "08:00~22:00".
            val start = (flag shr 8) and 0xFF
            val end = flag and 0xFF
            mTvValue.text = "${formatHour(start)}~${formatHour(end)}"
            mTvValue.setTextColor(ContextCompat.getColor(context, R.color.hxr_font_color_primary))
        }
    }

    private fun formatHour(hour: Int): String {
        return buildString {
            // A single-digit hour is zero-padded, so 7 becomes "07:00". The hour is not
            // range-checked.
            if (hour < 10) {
                append('0')
            }
            append(hour)
            append(":00")
        }
    }

    private fun refreshStatus() {
        // When there is no device or it is offline, the cell shows the unset state instead of the
        // device's stored window.
        if (mDevice == null || !isOnline) {
            applyValue(0)
            return
        }
        // A null parameter state falls back to 0, which is drawn as unset.
        applyValue(uxRunTimeSetImpl?.state?.toInt() ?: 0)
    }

    override fun cellInited(cell: BaseCell?) {
        uxRunTimeChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                post { refreshStatus() }
            }
        }
        onlineStatusChangeListener = object : OnParamChangeListener<StatusEnum> {
            override fun onChange(paramName: String, data: StatusEnum) {
                post {
                    // Every status except OFFLINE counts as online.
                    isOnline = data != StatusEnum.OFFLINE
                    refreshStatus()
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        if (mDevice != null) {
            uxRunTimeSetImpl = mDevice?.getParamImpl("UXRunTimeSet") as UXRunTimeSetImpl
            statusPropertyImpl = mDevice?.deviceStatusProperty
            uxRunTimeSetImpl?.addOnParamChangeListener(uxRunTimeChangeListener)
            statusPropertyImpl?.addOnParamChangeListener(onlineStatusChangeListener)
            // The status is read once here so the cell is correct before any status change
            // arrives.
            isOnline = statusPropertyImpl?.state != StatusEnum.OFFLINE
            refreshStatus()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        uxRunTimeSetImpl?.removeOnParamChangeListener(uxRunTimeChangeListener)
        statusPropertyImpl?.removeOnParamChangeListener(onlineStatusChangeListener)

        uxRunTimeSetImpl = null
        statusPropertyImpl = null
        mDevice = null
        // onTimeClick is cleared, so the owner has to set it again after each bind.
        onTimeClick = null
    }

    fun setLabel(label: String) {
        mTvLabel.text = label
    }

    fun setUVRuntime(start: Int, end: Int) {
        if (mDevice == null || !isOnline) {
            ToastHelper.toast("设备已离线")
            return
        }
        // The start hour goes in the high byte and the end in the low byte, so start 8 and end 22
        // give 2070. Both values are expected to fit in one byte.
        val value = (start shl 8) or end
        uxRunTimeSetImpl?.sendState(value)
        // The text is not updated here. It redraws when uxRunTimeChangeListener reports the new
        // parameter value.
        ToastHelper.toast("设置已下发")
    }
}
