/*
 * Shows a filter-status card inside a Tangram layout for a MimemexDevice taken from the bound
 * cell's service manager. On bind, the view registers a property listener and renders at once.
 * Each change reads two numeric properties from the device, wraps them in one FilterItem and hands
 * it to setFilterItems, which rebuilds the row views. On unbind, the listener is removed and the
 * device and title callback are cleared, so a recycled view keeps no link to the old device. Row
 * clicks navigate with the device's iotId, and title clicks go to onTitleClick.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS70Property
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Tangram cell that lists filter status for the MimemexDevice it gets from the bound cell's service
 * manager, and redraws whenever that device reports a property change.
 */
class MimemexFilterStatusS70Cell : FrameLayout, ITangramViewLifeCycle {
    /**
     * Parent of the inflated filter rows; setFilterItems empties it before adding new rows, so
     * rows never pile up across updates.
     */
    private val layoutFilterContainer: LinearLayout
    /**
     * Set in postBindView and cleared in postUnBindView. While it is null, renders return early
     * and row clicks do nothing.
     */
    private var mMimemexDevice: MimemexDevice? = null
    /**
     * Invoked by the title click listener. It is reset to null on unbind, so the owner must assign
     * it again after every rebind.
     */
    var onTitleClick: (() -> Unit)? = null

    private val layoutFilterTitle: FrameLayout


    /**
     * Kept as one instance in a field so postUnBindView can remove the exact object that
     * postBindView registered.
     */
    private val mPropertyChangeListener = object : OnDevicePropertiesChangeListener {
        override fun onChange() {
            onDevicePropertiesChanged()
        }
    }

    /**
     * All four constructors inflate the same layout, look up the same two views and attach the
     * same title listener, so a layout or id change must be made in each.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_mimemex_filter_status_cell, this)
        layoutFilterContainer = findViewById(R.id.layout_filter_container)
        layoutFilterTitle = findViewById(R.id.layout_filter_title)

        layoutFilterTitle.setOnClickListener {
            onTitleClick?.invoke()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_mimemex_filter_status_cell, this)
        layoutFilterContainer = findViewById(R.id.layout_filter_container)
        layoutFilterTitle = findViewById(R.id.layout_filter_title)


        layoutFilterTitle.setOnClickListener {
            onTitleClick?.invoke()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_mimemex_filter_status_cell, this)
        layoutFilterContainer = findViewById(R.id.layout_filter_container)
        layoutFilterTitle = findViewById(R.id.layout_filter_title)


        layoutFilterTitle.setOnClickListener {
            onTitleClick?.invoke()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_mimemex_filter_status_cell, this)
        layoutFilterContainer = findViewById(R.id.layout_filter_container)
        layoutFilterTitle = findViewById(R.id.layout_filter_title)


        layoutFilterTitle.setOnClickListener {
            onTitleClick?.invoke()
        }
    }

    private fun onDevicePropertiesChanged() {
        // Nothing is drawn until a device is bound; this also covers a service manager that
        // returned no MimemexDevice.
        val device = mMimemexDevice ?: return
        val lifeLevelProperty = WaterPurifierS70Property.FILTER1_LIFE_LEVEL
        // A missing or non-numeric value becomes 0, which shows as 0% in red. Fractions are
        // truncated by toInt, so 74.9 becomes 74 and lands in the orange band rather than green.
        val filterLifeLevel = (device.getPropertyValue(lifeLevelProperty.siid, lifeLevelProperty.piid) as? Number)
                ?.toInt() ?: 0
        val leftTimeProperty = WaterPurifierS70Property.FILTER1_LEFT_TIME
        val filterLeftTime = (device.getPropertyValue(leftTimeProperty.siid, leftTimeProperty.piid) as? Number)
                ?.toInt() ?: 0
        // The list always holds exactly one item with a fixed filter name; only the percent and
        // remaining days come from the device.
        setFilterItems(
                listOf(
                        FilterItem(filterLifeLevel, "火星人一体式昆仑矿化滤芯1000g", filterLeftTime)
                )
        )
    }

    override fun postBindView(baseCell: BaseCell?) {
        // A null baseCell leaves any earlier device and listener in place.
        baseCell?.let {
            mMimemexDevice = it.serviceManager?.getService(MimemexDevice::class.java)
            mMimemexDevice?.addDevicePropertiesListener(mPropertyChangeListener)
            // Renders straight away so the card shows current values without waiting for the first
            // property change.
            onDevicePropertiesChanged()
        }
    }

    override fun postUnBindView(baseCell: BaseCell?) {
        // Removes the listener before dropping the reference; after that, the device can no longer
        // call back into this view.
        mMimemexDevice?.removeDevicePropertiesListener(mPropertyChangeListener)
        mMimemexDevice = null
        onTitleClick = null
    }

    data class FilterItem(
            val percent: Int,
            val filterName: String,
            val remainDays: Int
    )

    /**
     * Rebuilds every row from scratch. An empty list leaves the container empty, and the percent
     * is passed on without clamping.
     */
    fun setFilterItems(items: List<FilterItem>) {
        layoutFilterContainer.removeAllViews()

        val inflater = LayoutInflater.from(context)
        items.forEach { item ->
            val itemView = inflater.inflate(R.layout.item_mimemex_filter_status, layoutFilterContainer, false)

            val filterBg = itemView.findViewById<FilterCircleView>(R.id.iv_filter_bg)
            val tvPercent = itemView.findViewById<AppCompatTextView>(R.id.tv_filter_percent)
            val tvName = itemView.findViewById<AppCompatTextView>(R.id.tv_filter_name)
            val tvRemain = itemView.findViewById<AppCompatTextView>(R.id.tv_filter_remain)

            filterBg.percent = item.percent

            // The text colour follows the same bands as getFilterColorRes; for example, 60 gives
            // orange.
            tvPercent.setTextColor(context.getColor(getFilterColorRes(item.percent)))
            tvPercent.text = "${item.percent}%"
            tvName.text = item.filterName
            tvRemain.text = "预计还可以使用${item.remainDays}天"

            itemView.setOnClickListener {
                // The device is read when the row is clicked, not when it was built, so a click
                // after unbind is ignored.
                val device = mMimemexDevice ?: return@setOnClickListener
                ARouter.getInstance().build("/iot/template/yunmiFilterStatusS70")
                        .withString("iotId", device.iotId)
                        .navigation()
            }

            layoutFilterContainer.addView(itemView)
        }
    }

    companion object {
        /**
         * The bands are inclusive at their lower edge: 75 is green, 74 and 50 are orange, and 49,
         * 0 and any negative value are red.
         */
        fun getFilterColorRes(percent: Int): Int {
            return when {
                percent >= 75 -> R.color.mimemex_filter_green  // 绿色
                percent >= 50 -> R.color.mimemex_filter_orange // 橙色
                else -> R.color.mimemex_filter_red   // 红色
            }
        }

        /**
         * Uses the same 75/50 thresholds as getFilterColorRes, so the two should change together.
         */
        fun getFilterBgRes(percent: Int): Int {
            return when {
                percent >= 75 -> R.drawable.device_water_icon_fitter_75
                percent >= 50 -> R.drawable.device_water_icon_fitter_50
                else -> R.drawable.device_water_icon_fitter_25
            }
        }
    }

    /**
     * Left empty; all binding work happens in postBindView.
     */
    override fun cellInited(baseCell: BaseCell?) {

    }
}
