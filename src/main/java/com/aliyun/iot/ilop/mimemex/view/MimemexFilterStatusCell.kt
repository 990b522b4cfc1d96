/*
 * Shows the life percentage and remaining days of two water purifier filters inside a Tangram
 * cell, reading the values from a device service while the cell is bound. postBindView gets a
 * MimemexDevice from the cell's service manager, registers a property listener and renders once.
 * Each property change re-reads four values picked by product key and rebuilds the rows through
 * setFilterItems. postUnBindView removes the listener and clears the device and title callback,
 * and each row's tap opens a filter detail route with the device ids and the row's index.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierProperty
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierPropertyEntity
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS50Property
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class MimemexFilterStatusCell @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr, defStyleRes), ITangramViewLifeCycle {

    /**
     * Data for one row; percent drives the circle view, the percent text and its color.
     */
    data class FilterItem(
        /**滤芯寿命百分比*/
        val percent: Int,
        /**滤芯名字*/
        val filterName: String,
        /**滤芯剩余天数*/
        val remainDays: Int
    )

    /**
     * Non-null only between postBindView and postUnBindView; while null, property refreshes and
     * row taps do nothing.
     */
    private var mMimemexDevice: MimemexDevice? = null

    private val layoutFilterContainer: LinearLayout
    private val layoutFilterTitle: FrameLayout

    /**标题点击回调*/
    var onTitleClick: (() -> Unit)? = null

    /**
     * Kept as a single instance so postUnBindView removes the same listener object that
     * postBindView added.
     */
    private val mPropertyChangeListener = object : OnDevicePropertiesChangeListener {
        override fun onChange() {
            onDevicePropertiesChanged()
        }
    }

    init {
        // inflate attaches the layout to this FrameLayout, so the findViewById calls below search
        // the inflated children.
        inflate(context, R.layout.view_mimemex_filter_status_cell, this)
        layoutFilterContainer = findViewById(R.id.layout_filter_container)
        layoutFilterTitle = findViewById(R.id.layout_filter_title)

        layoutFilterTitle.setOnClickListener {
            onTitleClick?.invoke()
        }
    }

    /**
     * Returns without touching the rows when there is no device or the product key has no mapping,
     * so the rows keep their previous content. A value that is not a Number becomes 0, and toInt
     * truncates, e.g. 82.6 shows as 82%.
     */
    private fun onDevicePropertiesChanged() {
        val device = mMimemexDevice ?: return
        val filterPropertyEntities =
            getFilterPropertyEntities(device.productKey) ?: return
        val filter1Life = (device.getPropertyValue(filterPropertyEntities.filter1Life) as? Number)?.toInt() ?: 0
        val filter1LeftTime = (device.getPropertyValue(filterPropertyEntities.filter1LeftTime) as? Number)?.toInt() ?: 0

        val filter2Life = (device.getPropertyValue(filterPropertyEntities.filter2Life) as? Number)?.toInt() ?: 0
        val filter2LeftTime = (device.getPropertyValue(filterPropertyEntities.filter2LeftTime) as? Number)?.toInt() ?: 0

        // List order sets each row's filterIndex: filter 1 is index 0, filter 2 is index 1.
        setFilterItems(
            listOf(
                FilterItem(
                    filter1Life,
                    filterPropertyEntities.filter1Name,
                    filter1LeftTime
                ),
                FilterItem(
                    filter2Life,
                    filterPropertyEntities.filter2Name,
                    filter2LeftTime
                )
            )
        )
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            // If the service manager or the service is missing, the device stays null and the
            // refresh below returns early.
            mMimemexDevice = cell.serviceManager?.getService(MimemexDevice::class.java)
            mMimemexDevice?.addDevicePropertiesListener(mPropertyChangeListener)
            onDevicePropertiesChanged()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        mMimemexDevice?.removeDevicePropertiesListener(mPropertyChangeListener)
        mMimemexDevice = null
        // The owner has to set onTitleClick again after each rebind.
        onTitleClick = null
    }

    override fun cellInited(cell: BaseCell?) {

    }

    /**设置滤芯项*/
    fun setFilterItems(items: List<FilterItem>) {
        // Rows are rebuilt from scratch on every call, so the row count always equals the list
        // size; an empty list leaves the container empty.
        layoutFilterContainer.removeAllViews()
        val inflater = LayoutInflater.from(context)

        // A row is inflated with attachToRoot false so it gets the container's layout params but
        // is added only once, by addView at the end of the loop.
        items.forEachIndexed { filterIndex, item ->
            val view = inflater.inflate(
                R.layout.item_mimemex_filter_status,
                layoutFilterContainer,
                false
            )

            val iv_filter_bg = view.findViewById<FilterCircleView>(R.id.iv_filter_bg)
            val tv_filter_percent = view.findViewById<AppCompatTextView>(R.id.tv_filter_percent)
            val tv_filter_name = view.findViewById<AppCompatTextView>(R.id.tv_filter_name)
            val tv_filter_remain = view.findViewById<AppCompatTextView>(R.id.tv_filter_remain)
            val iv_filter_item_arrow = view.findViewById<ImageView>(R.id.iv_filter_item_arrow)

            iv_filter_bg.percent = item.percent
            // Color follows the percent thresholds in getFilterColorRes, e.g. 80 gives green, 60
            // orange, 30 red.
            tv_filter_percent.setTextColor(context.getColor(getFilterColorRes(item.percent)))

            tv_filter_percent.text = "${item.percent}%"
            tv_filter_name.text = item.filterName
            tv_filter_remain.text = "预计还可以使用${item.remainDays}天"

            view.setOnClickListener {
                // The device is read when the row is tapped, not when it is built, so a tap after
                // unbinding does nothing.
                val device = mMimemexDevice ?: return@setOnClickListener
                ARouter.getInstance().build("/iot/template/yunmiFilterStatus")
                    .withString("iotId", device.iotId)
                    .withString("productKey", device.productKey)
                    .withInt("filterIndex", filterIndex)
                    .navigation()
            }

            layoutFilterContainer.addView(view)
        }
    }

    companion object {

        /**
         * Pairs the property keys for each filter's life and remaining time with the names shown
         * for that product.
         */
        data class FilterPropertyEntities(
            val filter1Life: WaterPurifierPropertyEntity,
            val filter1LeftTime: WaterPurifierPropertyEntity,
            val filter2Life: WaterPurifierPropertyEntity,
            val filter2LeftTime: WaterPurifierPropertyEntity,
            val filter1Name: String,
            val filter2Name: String
        )

        /**
         * S50 and S51 share one mapping; the S30 uses the older property set, and any other key
         * returns null, which stops rendering.
         */
        private fun getFilterPropertyEntities(productKey: String): FilterPropertyEntities? {
            return if (productKey == DeviceInfoEnum.YUNMI_S30.productKey) {
                FilterPropertyEntities(
                    WaterPurifierProperty.FILTER1_LIFE_LEVEL.toEntity(),
                    WaterPurifierProperty.FILTER1_LEFT_TIME.toEntity(),
                    WaterPurifierProperty.FILTER2_LIFE.toEntity(),
                    WaterPurifierProperty.FILTER2_LEFT_TIME.toEntity(),
                    "复合滤芯",
                    "RO滤芯"
                )
            } else if (productKey == DeviceInfoEnum.YUNMI_S50.productKey ||
                productKey == DeviceInfoEnum.YUNMI_S51.productKey
            ) {
                FilterPropertyEntities(
                    WaterPurifierS50Property.FILTER1_LIFE_LEVEL.toEntity(),
                    WaterPurifierS50Property.FILTER1_LEFT_TIME.toEntity(),
                    WaterPurifierS50Property.FILTER2_LIFE_LEVEL.toEntity(),
                    WaterPurifierS50Property.FILTER2_LEFT_TIME.toEntity(),
                    "PCM复合滤芯",
                    "RO反渗透滤芯"
                )
            } else null
        }

        /**
         * Buckets by percent: 100 or more, 75 to 99, 50 to 74, and everything below 50, including
         * negatives.
         */
        fun getFilterBgRes(percent: Int): Int {
            return when {
                percent >= 100 -> R.drawable.device_water_icon_fitter_100
                percent >= 75 -> R.drawable.device_water_icon_fitter_75
                percent >= 50 -> R.drawable.device_water_icon_fitter_50
                else -> R.drawable.device_water_icon_fitter_25
            }
        }

        /**
         * Three bands: 75 and above, 50 to 74, below 50; values above 100 stay green.
         */
        fun getFilterColorRes(percent: Int): Int {
            return when {
                percent >= 75 -> R.color.mimemex_filter_green
                percent >= 50 -> R.color.mimemex_filter_orange
                else -> R.color.mimemex_filter_red
            }
        }
    }
}
