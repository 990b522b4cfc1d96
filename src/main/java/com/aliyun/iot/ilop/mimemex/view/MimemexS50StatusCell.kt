/*
 * Shows the TDS and temperature readings of a device in a Tangram cell. postBindView gets the
 * MimemexDevice service from the bound cell, stores it together with a change listener and fills
 * the text at once. Each later property change posts refreshStatus to the view's queue, which
 * reads both values again and formats them. postUnBindView removes that listener and clears both
 * fields, so bind and unbind are meant to come in pairs.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS50Property
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Tangram cell showing outlet TDS and temperature of the MimemexDevice taken from the cell's service
 * manager.
 */
class MimemexS50StatusCell : FrameLayout, ITangramViewLifeCycle {
    /**
     * Set only in postBindView and cleared in postUnBindView; refreshStatus does nothing while it
     * is null.
     */
    private var mDevice: MimemexDevice? = null
    /**
     * Kept so that postUnBindView can remove the same listener object that postBindView
     * registered.
     */
    private var mPropertiesChangeListener: OnDevicePropertiesChangeListener? = null
    private val tvTdsValue: AppCompatTextView
    private val tvTdsName: AppCompatTextView
    private val tvTempValue: AppCompatTextView
    private val tvTempName: AppCompatTextView

    constructor(context: Context) : super(context) {
        // Inflates the layout into this FrameLayout itself, so the findViewById calls below find
        // its children; every constructor repeats this because each val field must be assigned in
        // each constructor.
        View.inflate(context, R.layout.view_mimemex_s50_status_cell, this)
        tvTdsValue = findViewById(R.id.tv_tds_value)
        tvTdsName = findViewById(R.id.tv_tds_name)
        tvTempValue = findViewById(R.id.tv_temp_value)
        tvTempName = findViewById(R.id.tv_temp_name)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_mimemex_s50_status_cell, this)
        tvTdsValue = findViewById(R.id.tv_tds_value)
        tvTdsName = findViewById(R.id.tv_tds_name)
        tvTempValue = findViewById(R.id.tv_temp_value)
        tvTempName = findViewById(R.id.tv_temp_name)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_mimemex_s50_status_cell, this)
        tvTdsValue = findViewById(R.id.tv_tds_value)
        tvTdsName = findViewById(R.id.tv_tds_name)
        tvTempValue = findViewById(R.id.tv_temp_value)
        tvTempName = findViewById(R.id.tv_temp_name)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(context, R.layout.view_mimemex_s50_status_cell, this)
        tvTdsValue = findViewById(R.id.tv_tds_value)
        tvTdsName = findViewById(R.id.tv_tds_name)
        tvTempValue = findViewById(R.id.tv_temp_value)
        tvTempName = findViewById(R.id.tv_temp_name)
    }

    override fun cellInited(cell: BaseCell?) {

    }

    /**
     * 格式化展示tds值
     */
    private fun formatIntValue(value: Any?): String {
        if (value is Number) {
            // toInt truncates toward zero: 12.7 gives "12" and -0.5 gives "0"; null or a
            // non-number such as the String "12" gives "--".
            return value.toInt().toString()
        }
        return "--"
    }

    /**
     * 格式化展示温度
     */
    private fun formatTempValue(value: Any?): String {
        if (value is Number) {
            // Same truncation with the unit appended: 25.9 shows as "25℃".
            return "${value.toInt()}℃"
        }
        return "--"
    }

    /**
     * 根据属性更新状态
     */
    private fun refreshStatus() {
        // Reads the values from the device on every call instead of caching them, so each refresh
        // shows what the device holds at that moment.
        val device = this.mDevice ?: return
        val tdsProp = WaterPurifierS50Property.TDS_OUT
        val tds = device.getPropertyValue(tdsProp.siid, tdsProp.piid)
        val tempProp = WaterPurifierS50Property.TEMPERATURE
        val temp = device.getPropertyValue(tempProp.siid, tempProp.piid)

        this.setTdsValue(formatIntValue(tds))
        this.setTempValue(formatTempValue(temp))
    }

    override fun postBindView(cell: BaseCell?) {
        // A null cell, a missing service manager or no registered MimemexDevice all give null,
        // which also replaces any device stored earlier.
        val device = cell?.serviceManager?.getService(MimemexDevice::class.java)
        this.mDevice = device
        if (device != null) {
            val listener =
                object : OnDevicePropertiesChangeListener {
                    override fun onChange() {
                        // View.post queues the refresh on the UI thread, so the text views are
                        // only touched there, whatever thread calls onChange.
                        this@MimemexS50StatusCell.post {
                            this@MimemexS50StatusCell.refreshStatus()
                        }
                    }
                }
            this.mPropertiesChangeListener = listener
            device.addDevicePropertiesListener(listener)
            // Fills the views straight away instead of waiting for the first change event.
            this.refreshStatus()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        val listener = this.mPropertiesChangeListener
        // Removal needs both the listener and the device from the same bind; a bind without a
        // device registered nothing.
        if (listener != null && this.mDevice != null) {
            this.mDevice!!.removeDevicePropertiesListener(listener)
        }
        // Clearing both fields makes a second unbind do nothing, and a refresh that was posted
        // earlier then returns early because mDevice is null.
        this.mPropertiesChangeListener = null
        this.mDevice = null
    }

    /**
     * Writes preformatted text as it is; while a device is bound, the next property change
     * overwrites it.
     */
    fun setStatusData(tds: String, temp: String) {
        this.setTdsValue(tds)
        this.setTempValue(temp)
    }

    fun setTdsValue(value: String) {
        tvTdsValue.text = value
    }

    fun setTempValue(value: String) {
        tvTempValue.text = value
    }
}
