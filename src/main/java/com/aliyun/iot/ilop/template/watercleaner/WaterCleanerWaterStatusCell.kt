/*
 * Shows three water-quality readings in a Tangram cell: finished-water TDS, finished-water
 * temperature and raw-water TDS. cellInited builds one listener per reading. postBindView gets a
 * CommonMarsDevice from the cell's service manager, takes the three parameter objects, registers
 * the listeners and fills the value views from their current state. postUnBindView removes the
 * listeners and drops the references. The listeners are lateinit, so cellInited must run before
 * postBindView.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.properties.waterpurifier.FinishedWaterTDSImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FinishedWaterTempImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.RawWaterTDSImpl
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 净水器 – 水质监测信息 Cell
 */
class WaterCleanerWaterStatusCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * Every constructor looks up each pair of views. Only the value views are written in this
     * class; the name views are held but never changed.
     */
    private lateinit var tvFinishedTdsValue : AppCompatTextView
    private lateinit var tvFinishedTdsName : AppCompatTextView

    private lateinit var tvFinishedTempValue : AppCompatTextView
    private lateinit var tvFinishedTempName : AppCompatTextView

    private lateinit var tvRawTdsValue : AppCompatTextView
    private lateinit var tvRawTdsName : AppCompatTextView

    /**
     * The parameter objects are set only while a device is bound, from postBindView until
     * postUnBindView clears them.
     */
    private var finishedWaterTDSImpl : FinishedWaterTDSImpl? = null

    private var finishedWaterTempImpl : FinishedWaterTempImpl? = null

    private var rawWaterTDSImpl : RawWaterTDSImpl? = null

    /**
     * The same listener instances are added in postBindView and removed in postUnBindView, so
     * removal can match them.
     */
    private lateinit var finishedTdsParamChangeListener: OnParamChangeListener<Int>

    private lateinit var finishedTempParamChangeListener: OnParamChangeListener<Int>

    private lateinit var rawTdsParamChangeListener: OnParamChangeListener<Int>

    /**
     * All four constructors inflate the same layout and look up the same ids. A change to the
     * layout ids must be made in each one.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_watercleaner_waterstatus, this)

        tvFinishedTdsValue = findViewById(R.id.tv_finished_tds_value)
        tvFinishedTdsName = findViewById(R.id.tv_finished_tds_name)

        tvFinishedTempValue = findViewById(R.id.tv_finished_temp_value)
        tvFinishedTempName = findViewById(R.id.tv_finished_temp_name)

        tvRawTdsValue = findViewById(R.id.tv_raw_tds_value)
        tvRawTdsName = findViewById(R.id.tv_raw_tds_name)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_watercleaner_waterstatus, this)

        tvFinishedTdsValue = findViewById(R.id.tv_finished_tds_value)
        tvFinishedTdsName = findViewById(R.id.tv_finished_tds_name)

        tvFinishedTempValue = findViewById(R.id.tv_finished_temp_value)
        tvFinishedTempName = findViewById(R.id.tv_finished_temp_name)

        tvRawTdsValue = findViewById(R.id.tv_raw_tds_value)
        tvRawTdsName = findViewById(R.id.tv_raw_tds_name)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_template_watercleaner_waterstatus, this)

        tvFinishedTdsValue = findViewById(R.id.tv_finished_tds_value)
        tvFinishedTdsName = findViewById(R.id.tv_finished_tds_name)

        tvFinishedTempValue = findViewById(R.id.tv_finished_temp_value)
        tvFinishedTempName = findViewById(R.id.tv_finished_temp_name)

        tvRawTdsValue = findViewById(R.id.tv_raw_tds_value)
        tvRawTdsName = findViewById(R.id.tv_raw_tds_name)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_template_watercleaner_waterstatus, this)

        tvFinishedTdsValue = findViewById(R.id.tv_finished_tds_value)
        tvFinishedTdsName = findViewById(R.id.tv_finished_tds_name)

        tvFinishedTempValue = findViewById(R.id.tv_finished_temp_value)
        tvFinishedTempName = findViewById(R.id.tv_finished_temp_name)

        tvRawTdsValue = findViewById(R.id.tv_raw_tds_value)
        tvRawTdsName = findViewById(R.id.tv_raw_tds_name)
    }

    /**
     * A Number is cut to an Int, so 12.7 gives "12". Null or any non-number gives "--", which is
     * what shows when no parameter object is bound.
     */
    private fun formatIntValue(value: Any?): String = when (value) {
        is Number -> value.toInt().toString()
        else -> "--"
    }

    /**
     * Same rule as formatIntValue plus a degree suffix: 25 gives "25℃", and null gives "--".
     */
    private fun formatTempValue(value: Any?): String = when (value) {
        is Number -> "${value.toInt()}℃"
        else -> "--"
    }

    /**
     * Reads the current state of each parameter object. A missing object yields null, which is
     * shown as "--".
     */
    private fun refreshStatus() {
        val finishedTds = finishedWaterTDSImpl?.state
        val finishedTemp = finishedWaterTempImpl?.state
        val rawTds = rawWaterTDSImpl?.state

        setFinishedTdsValue(formatIntValue(finishedTds))
        setFinishedTempValue(formatTempValue(finishedTemp))
        setRawTdsValue(formatIntValue(rawTds))
    }

    /**
     * Each listener ignores paramName and posts its text update to the view. The text is therefore
     * set on the UI thread whatever thread calls onChange.
     */
    override fun cellInited(cell: BaseCell?) {
        finishedTdsParamChangeListener =
            object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, value: Int) {
                    post {
                        setFinishedTdsValue(
                            formatIntValue(value)
                        )
                    }
                }
            }

        finishedTempParamChangeListener =
            object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, value: Int) {
                    post {
                        setFinishedTempValue(
                            formatTempValue(value)
                        )
                    }
                }
            }

        rawTdsParamChangeListener =
            object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, value: Int) {
                    post {
                        setRawTdsValue(
                            formatIntValue(value)
                        )
                    }
                }
            }
    }

    /**
     * If the cell or its service manager is null, no device is found and nothing is bound or
     * refreshed. Any earlier parameter objects and text then stay as they were.
     */
    override fun postBindView(cell: BaseCell?) {
        val serviceManager = cell?.serviceManager
        val marsDevice =
            if (cell == null || serviceManager == null) {
                null
            } else {
                serviceManager.getService(CommonMarsDevice::class.java)
            }

        marsDevice?.let {
            finishedWaterTDSImpl = it.getParamImpl("FinishedWaterTDS") as FinishedWaterTDSImpl
            finishedWaterTempImpl = it.getParamImpl("FinishedWaterTemp") as FinishedWaterTempImpl
            rawWaterTDSImpl = it.getParamImpl("RawWaterTDS") as RawWaterTDSImpl

            // The listeners are registered before refreshStatus. A change arriving between the
            // snapshot and the subscription is therefore still delivered rather than lost.
            finishedWaterTDSImpl?.addOnParamChangeListener(finishedTdsParamChangeListener)
            finishedWaterTempImpl?.addOnParamChangeListener(finishedTempParamChangeListener)
            rawWaterTDSImpl?.addOnParamChangeListener(rawTdsParamChangeListener)

            refreshStatus()
        }
    }

    /**
     * Removes the listeners from the bound objects and nulls them. A rebind then starts from fresh
     * lookups, and nothing left over from this device updates the view.
     */
    override fun postUnBindView(cell: BaseCell?) {
        finishedWaterTDSImpl?.removeOnParamChangeListener(finishedTdsParamChangeListener)
        finishedWaterTempImpl?.removeOnParamChangeListener(finishedTempParamChangeListener)
        rawWaterTDSImpl?.removeOnParamChangeListener(rawTdsParamChangeListener)
        finishedWaterTDSImpl = null
        finishedWaterTempImpl = null
        rawWaterTDSImpl = null
    }

    /**
     * The setters write the text directly and do not post it, so callers outside the listeners
     * must already be on the UI thread.
     */
    fun setFinishedTdsValue(value: String) {
        tvFinishedTdsValue.text = value
    }

    fun setFinishedTempValue(value: String) {
        tvFinishedTempValue.text = value
    }

    fun setRawTdsValue(value: String) {
        tvRawTdsValue.text = value
    }

    /**
     * Sets all three texts in one call without touching the parameter objects. A later device
     * change overwrites the matching value.
     */
    fun setStatusData(finishedTds: String, finishedTemp: String, rawTds: String) {
        setFinishedTdsValue(finishedTds)
        setFinishedTempValue(finishedTemp)
        setRawTdsValue(rawTds)
    }
}
