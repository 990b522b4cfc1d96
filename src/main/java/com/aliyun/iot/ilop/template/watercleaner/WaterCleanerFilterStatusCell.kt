/*
 * Shows a water purifier's two filters as tappable rows inside a Tangram cell. cellInited creates
 * four change listeners. postBindView gets the device service from the cell, looks up four filter
 * parameters, registers the listeners on them and draws the rows. Each parameter change posts a
 * full redraw onto the view's UI thread. postUnBindView unregisters the listeners and clears every
 * reference, so cellInited must run before either bind call.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterLifeTimePercent2Impl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterLifeTimePercentImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterLifeUsableTime2Impl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterLifeUsableTimeImpl
import com.aliyun.iot.ilop.mimemex.view.FilterCircleView
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WaterCleanerFilterStatusCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * Kotlin runs init blocks and property initializers in the order they are written, so this
     * block must stay above the findViewById properties; placed below them, those lookups would
     * search an empty layout.
     */
    init {
        // 必须先加载布局，下面的控件才能找到
        FrameLayout.inflate(context, R.layout.view_template_watercleaner_filterstatus, this)
    }

    val layoutFilterContainer: LinearLayout = findViewById(R.id.layout_filter_container)
    private val layoutFilterTitle: FrameLayout = findViewById(R.id.layout_filter_title)

    constructor(context: Context) : super(context)

    /**
     * Reads all four parameters again rather than using a changed value, and treats any unbound
     * parameter as 0. Percent 1 pairs with usable time 1 (PCT) and percent 2 with usable time 2
     * (RO), e.g. states 80 and 120 give a PCT row showing "80%".
     */
    private fun onDevicePropertiesChanged() {
        val l1 = filterLifeTimePercentImpl?.state ?: 0

        val l2 = filterLifeTimePercent2Impl?.state ?: 0

        val l3 = filterLifeUsableTimeImpl?.state ?: 0

        val l4 = filterLifeUsableTime2Impl?.state ?: 0

        setFilterItems(listOf(
            FilterItem(l1.toInt(), "PCT滤芯", l3.toInt()),
            FilterItem(l2.toInt(), "RO滤芯", l4.toInt())
        ))

    }


    /**
     * All four listeners ignore the name and value they receive and only post a redraw, so any
     * single change refreshes both rows together.
     */
    override fun cellInited(cell: BaseCell?) {
        //初始化
        filter1PercentChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                post {
                    onDevicePropertiesChanged()
                }
            }
        }

        filter2PercentChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                post {
                    onDevicePropertiesChanged()
                }
            }
        }

        filter1UsableTimeChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                post {
                    onDevicePropertiesChanged()
                }
            }
        }

        filter2UsableTimeChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                post {
                    onDevicePropertiesChanged()
                }
            }
        }
    }

    /**
     * Read when a row is tapped; while it is null, taps do nothing.
     */
    private var mDevice: CommonMarsDevice? = null

    private var filterLifeTimePercentImpl: FilterLifeTimePercentImpl? = null

    private var filterLifeTimePercent2Impl: FilterLifeTimePercent2Impl? = null

    private var filterLifeUsableTimeImpl: FilterLifeUsableTimeImpl? = null

    private var filterLifeUsableTime2Impl: FilterLifeUsableTime2Impl? = null

    /**
     * These are lateinit, so if postBindView or postUnBindView touches them before cellInited has
     * run, they throw UninitializedPropertyAccessException.
     */
    private lateinit var filter1PercentChangeListener: OnParamChangeListener<Int>

    private lateinit var filter2PercentChangeListener: OnParamChangeListener<Int>

    private lateinit var filter1UsableTimeChangeListener: OnParamChangeListener<Int>

    private lateinit var filter2UsableTimeChangeListener: OnParamChangeListener<Int>

    override fun postBindView(cell: BaseCell?) {
        // When the cell, its service manager or the device is missing, nothing is registered and
        // the container keeps whatever rows it had before.
        val device: CommonMarsDevice? = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        device?.let {
            mDevice = it
            // Each cast requires getParamImpl to return a non-null object of exactly this type;
            // anything else makes the cast throw and aborts the bind.
            filterLifeTimePercentImpl = it.getParamImpl("FilterLifeTimePercent") as FilterLifeTimePercentImpl
            filterLifeTimePercent2Impl = it.getParamImpl("FilterLifeTimePercent2") as FilterLifeTimePercent2Impl
            filterLifeUsableTimeImpl = it.getParamImpl("FilterLifeUsableTime") as FilterLifeUsableTimeImpl
            filterLifeUsableTime2Impl = it.getParamImpl("FilterLifeUsableTime2") as FilterLifeUsableTime2Impl

            filterLifeTimePercentImpl?.addOnParamChangeListener(filter1PercentChangeListener)
            filterLifeTimePercent2Impl?.addOnParamChangeListener(filter2PercentChangeListener)
            filterLifeUsableTimeImpl?.addOnParamChangeListener(filter1UsableTimeChangeListener)
            filterLifeUsableTime2Impl?.addOnParamChangeListener(filter2UsableTimeChangeListener)

            // Draws once right away so the rows show current values without waiting for the first
            // change event.
            onDevicePropertiesChanged()
        }
    }

    /**
     * Listeners must be removed before the fields are nulled, because the fields are the only
     * handles for unregistering them. Clearing mDevice also turns off row taps.
     */
    override fun postUnBindView(cell: BaseCell?) {
        //注销
        filterLifeTimePercentImpl?.removeOnParamChangeListener(filter1PercentChangeListener)
        filterLifeTimePercent2Impl?.removeOnParamChangeListener(filter2PercentChangeListener)
        filterLifeUsableTimeImpl?.removeOnParamChangeListener(filter1UsableTimeChangeListener)
        filterLifeUsableTime2Impl?.removeOnParamChangeListener(filter2UsableTimeChangeListener)

        filterLifeTimePercentImpl = null
        filterLifeTimePercent2Impl = null
        filterLifeUsableTimeImpl = null
        filterLifeUsableTime2Impl = null

        mDevice = null
    }


    fun setFilterItems(items: List<FilterItem>) {
        // Rebuilds the rows from scratch on every call, so repeated updates replace the rows
        // instead of adding more.
        layoutFilterContainer.removeAllViews()
        val inflater = LayoutInflater.from(context)
        items.forEachIndexed { index, filter ->
            val itemView = inflater.inflate(R.layout.item_template_watercleaner_filterstatus, layoutFilterContainer, false)
            val ivFilterBg: FilterCircleView = itemView.findViewById(R.id.iv_filter_bg)
            val tvFilterPercent: AppCompatTextView = itemView.findViewById(R.id.tv_filter_percent)
            val tvFilterName: AppCompatTextView = itemView.findViewById(R.id.tv_filter_name)
            val ivFilterArrow: ImageView = itemView.findViewById(R.id.iv_filter_item_arrow)

            // 设置滤芯进度
            ivFilterBg.percent = filter.percent
            // The text colour comes from the same percent-to-colour mapping as the arc, so the
            // number and the circle always match.
            tvFilterPercent.setTextColor(FilterCircleView.getArcColor(filter.percent))
            // 设置滤芯百分比文本
            tvFilterPercent.text = "${filter.percent}%"
            // 设置滤芯名称
            tvFilterName.text = filter.filterName

            // The device is read when the row is tapped, not when it is built. The filterIndex
            // sent is the row's position in items, which is 0 for PCT and 1 for RO as
            // onDevicePropertiesChanged builds them.
            itemView.setOnClickListener {
                mDevice?.let { device ->
                    ARouter.getInstance()
                        .build("/iot/template/watercleanerFilterStatus")
                        .withString("iotId", device.iotId)
                        .withInt("filterIndex", index)
                        .navigation()
                }
            }
            layoutFilterContainer.addView(itemView)
        }
    }

    /**
     * usableTime is stored, but setFilterItems never shows it.
     */
    data class FilterItem(
        val percent: Int,
        val filterName: String,
        val usableTime: Int // 可用时间
    )

    /**
     * These constructors let the view be inflated from XML, and every one of them runs the init
     * block that inflates the layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    companion object
}
