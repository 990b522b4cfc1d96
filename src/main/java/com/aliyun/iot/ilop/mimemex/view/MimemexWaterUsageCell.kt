/*
 * Shows this month's water usage for a device in a Tangram card and keeps it refreshed while the
 * card is bound. cellInited reads padding and the statistics key from the cell's params,
 * postBindView takes the MimemexDevice from the cell's service manager and starts fetching, and
 * postUnBindView stops polling and drops the device. Each fetch asks MimemexManager.getStatistics
 * for the current calendar month and passes the first returned value to setUsageData, which
 * divides it by 1000 for display. Polling runs on a main-looper Handler every 30 seconds, and the
 * mPolling flag keeps repeated binds from stacking loops.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.router.WebShowStyleEnum
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import java.util.Calendar
import java.util.Locale

/**
 * 耗水信息卡片 View
 * 数据来源：通过 key 从 YunMiStatisticsItem 列表中获取 value
 */
class MimemexWaterUsageCell : FrameLayout, ITangramViewLifeCycle {

    private var mMimemexDevice: MimemexDevice? = null

    /**
     * These views are looked up on first access, so they must not be touched before init has
     * inflated the layout.
     */
    private val llTitle: View by lazy { findViewById(R.id.ll_water_usage_title) }
    private val tvTitle: TextView by lazy { findViewById(R.id.tv_water_usage_title) }
    private val tvValue: TextView by lazy { findViewById(R.id.tv_water_usage_value) }
    private val tvUnit: TextView by lazy { findViewById(R.id.tv_water_usage_unit) }
    private val tvDesc: TextView by lazy { findViewById(R.id.tv_water_usage_desc) }

    /**
     * Statistics key sent with every request; cellInited replaces it only with a non-blank "key"
     * param.
     */
    private var mKey: String = DEFAULT_KEY
    private val mMainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Requests once right away and schedules the repeating loop; on a rebind while polling is
     * already running, only the immediate request is made.
     */
    private fun fetchMonthWaterUsage() {
        startWaterUsagePolling()
        requestMonthWaterUsage()
    }

    /**
     * Example: on 17 March at 14:05 local time this returns 1 March 00:00:00.000 and 1 April
     * 00:00:00.000 as epoch milliseconds.
     */
    private fun getCurrentMonthTimestamps(): Pair<Long, Long> {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DATE, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val monthBegin = calendar.timeInMillis
        // Calendar.add rolls the year over, so December yields 1 January of the next year as the
        // end.
        calendar.add(Calendar.MONTH, 1)
        val monthEnd = calendar.timeInMillis
        return Pair(monthBegin, monthEnd)
    }

    private fun requestMonthWaterUsage() {
        // Leaves the display unchanged when no device is bound or its iotId does not parse as a
        // Long.
        val deviceId = mMimemexDevice?.iotId?.toLongOrNull() ?: return
        val (beginTs, endTs) = getCurrentMonthTimestamps()
        val accessToken = mMimemexDevice?.mimemexShareDeviceInfo?.yunMiAccessToken
        // Only the first list entry is used; a null or empty list, or an empty value, shows "0".
        MimemexManager.getStatistics(deviceId, "MONTH", mKey, beginTs, endTs, 1, accessToken) { list ->
            if (!list.isNullOrEmpty()) {
                val value = list[0].value ?: ""
                if (value.isNotEmpty()) {
                    setUsageData(value, DEFAULT_UNIT, DEFAULT_DESC)
                } else {
                    setUsageData("0", DEFAULT_UNIT, DEFAULT_DESC)
                }
            }else{
                setUsageData("0", DEFAULT_UNIT, DEFAULT_DESC)
            }
        }
    }

    private var mPolling = false
    private var mPollingRunnable: Runnable? = null

    /**
     * Returns early if a loop already exists, so at most one runnable is scheduled at a time.
     */
    private fun startWaterUsagePolling() {
        if (mPolling) return
        mPolling = true
        mPollingRunnable = object : Runnable {
            override fun run() {
                // Checking the flag stops a run that was already dequeued when polling was
                // stopped.
                if (!mPolling) return
                requestMonthWaterUsage()
                // The runnable reschedules itself, so the next request comes 30 seconds after this
                // one is sent.
                mMainHandler.postDelayed(this, POLLING_INTERVAL)
            }
        }
        mMainHandler.postDelayed(mPollingRunnable!!, POLLING_INTERVAL)
    }

    private fun stopWaterUsagePolling() {
        mPolling = false
        // Removing the callbacks drops the pending run; clearing the reference lets the next start
        // build a new loop.
        mPollingRunnable?.let { mMainHandler.removeCallbacks(it) }
        mPollingRunnable = null
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: android.util.AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: android.util.AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    constructor(context: Context, attrs: android.util.AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.view_mimemex_water_usage_cell, this)

        // Only acts when a device is bound; it opens a web page with the device id and the share
        // token, falling back to the user's token.
        llTitle?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mMimemexDevice?.let {
                    val deviceId = it.iotId
                    val accessToken = it.mimemexShareDeviceInfo?.yunMiAccessToken?:MimemexManager.getInstance().getUserAccessToken()
                    val url =
                        "https://club.vendor.example/web/pages/water/waterUsageInfo.html?did=${deviceId}&token=${accessToken}"
                    RouterUtil.excuter(WebShowStyleEnum.DARK.style, url)
                }
            }

        })
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            val params = cell.extras.getJSONObject("params")
            val margin = cell.style.extras?.get("margin")
            if(margin==null){
                // Margin is read as top, right, bottom, left and applied as padding, but only when
                // the cell style has no margin of its own and exactly four numbers are given.
                var list:List<Int> = params?.getJSONObject("itemStyle")?.getObject("margin", object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList()
                if (list.isNotEmpty() && list.size == 4) {
                    this.setPadding(
                        SizeUtils.dp2px(list[3].toFloat()),
                        SizeUtils.dp2px(list[0].toFloat()),
                        SizeUtils.dp2px(list[1].toFloat()),
                        SizeUtils.dp2px(list[2].toFloat())
                    )
                }
            }
            params?.getString("key")?.let { key ->
                if (key.isNotBlank()) {
                    mKey = key
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            // The device is fetched again on each bind, so a recycled view picks up the current
            // cell's device.
            mMimemexDevice = cell.serviceManager?.getService(MimemexDevice::class.java)
            fetchMonthWaterUsage()
        }
    }

    /**
     * Stopping polling here keeps an unbound, recycled view from requesting usage for its previous
     * device.
     */
    override fun postUnBindView(cell: BaseCell?) {
        stopWaterUsagePolling()
        mMimemexDevice = null
        onTitleClick = null
    }

    var onTitleClick: (() -> Unit)? = null

    fun setTitleText(title: String) {
        tvTitle.text = title
    }

    fun setUsageData(
        value: String,
        unit: String = "L",
        desc: String = ""
    ) {
        // Example: "12500" gives "12.5", and "12000" gives "12.0", which is trimmed to "12"; a
        // non-numeric value is shown unchanged.
        val numValue = value.toDoubleOrNull()
        if (numValue != null) {
            val formatted = String.format(Locale.US, "%.1f", numValue / 1000.0)
            tvValue.text = formatted.trimEnd('0').trimEnd('.')
        } else {
            tvValue.text = value
        }
        tvUnit.text = unit
        // An empty desc leaves the previous description text in place.
        if (desc.isNotEmpty()) {
            tvDesc.text = desc
        }
    }

    fun setDesc(desc: String) {
        tvDesc.text = desc
    }

    companion object {
        private const val DEFAULT_KEY = "12.3"
        private const val DEFAULT_UNIT = "L"
        private const val DEFAULT_DESC = "本月纯净水生成量"
        /**
         * Interval in milliseconds passed to postDelayed.
         */
        private const val POLLING_INTERVAL = 30_000L
    }

}
