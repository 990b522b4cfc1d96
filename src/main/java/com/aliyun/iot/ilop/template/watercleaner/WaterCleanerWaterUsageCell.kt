/*
 * Shows a water purifier's water consumption as a Tangram cell with a title row, a one-decimal
 * value, a unit and a description. On bind it gets CommonMarsDevice from the cell's service
 * manager, takes its "WaterConsumption" parameter, subscribes the listener built in cellInited and
 * shows the current state. Later changes come through that listener and are posted to the view
 * before setUsageData renders them. On unbind it unsubscribes and drops the device, the parameter
 * and the title-click callback.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterConsumptionImpl
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WaterCleanerWaterUsageCell: FrameLayout, ITangramViewLifeCycle {
    private val llTitle: LinearLayout
    private val tvTitle: AppCompatTextView
    private val tvValue: AppCompatTextView
    private val tvUnit: AppCompatTextView
    private val tvDesc: AppCompatTextView
    private val ivArrow: ImageView
    private val ivWaterDrop: ImageView
    /**
     * Set only in postBindView and cleared in postUnBindView; while it is null, refreshStatus
     * shows 0.0.
     */
    private var waterConsumptionImpl: WaterConsumptionImpl? = null
    private var mDevice: CommonMarsDevice? = null

    /**
     * Assigned in cellInited and read in postBindView, so cellInited must run first or the read
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var waterConsumptionChangeListener: OnParamChangeListener<Int>

    /**
     * Cleared in postUnBindView, so the host must set it again after each rebind for title clicks
     * to do anything.
     */
    var onTitleClick: (() -> Unit)? = null

    /**
     * All four constructors do the same work: inflate the layout into this frame and look up
     * children by id, so the layout must contain every one of these ids.
     */
    constructor(context: Context) : super(context){
        inflate(context, R.layout.view_template_watercleaner_waterusage, this)
        llTitle = findViewById(R.id.ll_water_usage_title)
        tvTitle = findViewById(R.id.tv_water_usage_title)
        tvValue = findViewById(R.id.tv_water_usage_value)
        tvUnit = findViewById(R.id.tv_water_usage_unit)
        tvDesc = findViewById(R.id.tv_water_usage_desc)
        ivArrow = findViewById(R.id.iv_water_usage_arrow)
        ivWaterDrop = findViewById(R.id.iv_water_drop)

        llTitle.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onTitleClick?.invoke()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(context, R.layout.view_template_watercleaner_waterusage, this)
        llTitle = findViewById(R.id.ll_water_usage_title)
        tvTitle = findViewById(R.id.tv_water_usage_title)
        tvValue = findViewById(R.id.tv_water_usage_value)
        tvUnit = findViewById(R.id.tv_water_usage_unit)
        tvDesc = findViewById(R.id.tv_water_usage_desc)
        ivArrow = findViewById(R.id.iv_water_usage_arrow)
        ivWaterDrop = findViewById(R.id.iv_water_drop)

        llTitle.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onTitleClick?.invoke()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        inflate(context, R.layout.view_template_watercleaner_waterusage, this)
        llTitle = findViewById(R.id.ll_water_usage_title)
        tvTitle = findViewById(R.id.tv_water_usage_title)
        tvValue = findViewById(R.id.tv_water_usage_value)
        tvUnit = findViewById(R.id.tv_water_usage_unit)
        tvDesc = findViewById(R.id.tv_water_usage_desc)
        ivArrow = findViewById(R.id.iv_water_usage_arrow)
        ivWaterDrop = findViewById(R.id.iv_water_drop)

        llTitle.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onTitleClick?.invoke()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes){
        inflate(context, R.layout.view_template_watercleaner_waterusage, this)
        llTitle = findViewById(R.id.ll_water_usage_title)
        tvTitle = findViewById(R.id.tv_water_usage_title)
        tvValue = findViewById(R.id.tv_water_usage_value)
        tvUnit = findViewById(R.id.tv_water_usage_unit)
        tvDesc = findViewById(R.id.tv_water_usage_desc)
        ivArrow = findViewById(R.id.iv_water_usage_arrow)
        ivWaterDrop = findViewById(R.id.iv_water_drop)

        llTitle.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onTitleClick?.invoke()
            }
        })
    }

    private fun refreshStatus(){
        // A missing parameter or null state falls back to 0, which setUsageData shows as "0.0".
        val value = waterConsumptionImpl?.state ?: 0
        setUsageData(value)
    }

    override fun cellInited(cell: BaseCell?) {
        waterConsumptionChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                // post queues the update on the view's message queue, so setUsageData runs on the
                // UI thread whichever thread calls onChange.
                post {
                    setUsageData(value)
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        // With a null cell or no registered device service, mDevice stays null and the run block
        // below is skipped, leaving the displayed value unchanged.
        val deviceService = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        mDevice  = deviceService

        mDevice?.run {
            // The hard cast requires getParamImpl to return a WaterConsumptionImpl for this name;
            // anything else, including null, throws here.
            this@WaterCleanerWaterUsageCell.waterConsumptionImpl = this.getParamImpl("WaterConsumption") as WaterConsumptionImpl

            this@WaterCleanerWaterUsageCell.waterConsumptionImpl?.addOnParamChangeListener(waterConsumptionChangeListener)

            refreshStatus()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // If no parameter was bound, the safe call skips this, so the listener is never read.
        waterConsumptionImpl?.removeOnParamChangeListener(waterConsumptionChangeListener)
        this@WaterCleanerWaterUsageCell.waterConsumptionImpl = null
        mDevice = null
        onTitleClick = null
    }

    fun setDesc(desc: String) {
        tvDesc.text = desc
    }

    fun setTitleText(title: String) {
        tvTitle.text = title
    }

    /**
     * Callers inside this class pass no desc, so the non-empty DEFAULT_DESC replaces any text set
     * earlier through setDesc on each refresh or change.
     */
    fun setUsageData(usage: Int, unit: String = DEFAULT_UNIT, desc: String = DEFAULT_DESC) {
        // Zero and negative values both show "0.0"; e.g. 123 gives 12.3 and 5 gives 0.5.
        tvValue.text = if (usage > 0) {
            // The raw value is scaled down by ten for display
            val usageNum = usage * 100.0 / 1000.0
            // String.format without a Locale uses the device default, so the decimal separator
            // follows the system locale.
            String.format("%.1f", usageNum)
        } else {
            "0.0"
        }
        tvUnit.text = unit
        // An empty desc leaves the current description in place instead of blanking it.
        if (desc.isNotEmpty()) {
            tvDesc.text = desc
        }
    }

    companion object {
        private const val DEFAULT_UNIT = "L"
        private const val DEFAULT_DESC = "总用水量"
    }
}
