/*
 * A FrameLayout overlay that inflates a layout with a device wheel, a time wheel, a title, a unit
 * label, a hint and cancel/start buttons. Callers fill the wheels with setDeviceList and
 * setTimeList and register one listener. Each wheel selection stores its index and forwards it to
 * that listener. The suppressScrollNotify flag, set only inside withoutScrollNotify, separates
 * positioning by the setters from user scrolling. While the flag is set, onDeviceChanged and
 * onTimeChanged still fire, but onUserScrolled is withheld.
 */
package com.tortelin.zalbezo.aivoice.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * AI 语音入口的烹饪参数选择浮层。
 *
 * - 两列简单滚轮：机身 + 时间。
 * - 底部"取消"与"开始"按钮。
 */
class AiCookingParamView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Only onUserScrolled has a default body, so implementers must override the other four.
     */
    interface OnAiCookingParamListener {
        fun onStartClick()
        fun onCancelClick()
        fun onDeviceChanged(index: Int)
        fun onTimeChanged(index: Int)

        /**
         * 用户手动滑动机身/时间滚轮时回调（程序化 setCurrent 不触发）。
         * 默认空实现供不关心的实现忽略。
         */
        fun onUserScrolled() {}
    }

    /**
     * This index is written both by the wheel callback and by setDeviceList. Outside code can read
     * it but not change it.
     */
    var selectedDeviceIndex = 0
        private set
    var selectedTimeIndex = 0
        private set

    private var wheelDevice: WheelPickerNew? = null
    private var wheelTime: WheelPickerNew? = null

    private var tvTitle: AppCompatTextView? = null
    private var tvTimeUnit: AppCompatTextView? = null
    private var tvHint: AppCompatTextView? = null
    private var btnCancel: AppCompatTextView? = null
    private var btnStart: AppCompatTextView? = null

    private var listener: OnAiCookingParamListener? = null

    /** 程序化 setCurrentPosition 触发的 onItemSelected 不走 notifyUserScrolled */
    private var suppressScrollNotify = false

    /**
     * Inflation must come first because initViews looks up the inflated children. Wheel listeners
     * come after the lookup, since with null wheels the safe calls would skip registration
     * silently.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_ai_cooking_param, this, true)
        initViews()
        initWheelListeners()
    }

    /**
     * This is called again each time a list is set, after the new adapter is assigned. It makes
     * the wheel non-cyclic, with one neighbour shown on each side and an enlarged selected item.
     */
    private fun applyWheelStyle(wpn: WheelPickerNew) {
        wpn.selectedItemTextColor = resources.getColor(R.color.hxr_color_4397FD)
        wpn.setTextColor(resources.getColor(R.color.color_A5A5A5))
        wpn.selectedItemTextSize = resources.getDimensionPixelSize(R.dimen.text_size_24)
        wpn.textSize = resources.getDimensionPixelSize(R.dimen.text_size_17)
        wpn.isCyclic = false
        wpn.halfVisibleItemCount = 1
        wpn.isZoomInSelectedItem = true
        wpn.setShowCurtain(false)
        wpn.setShowCurtainBorder(true)
        wpn.setCurtainBorderColor(resources.getColor(R.color.color_1FFFFFFF))
    }

    private fun initViews() {
        tvTitle = findViewById(R.id.acp_tv_title)
        wheelDevice = findViewById(R.id.acp_wheel_device)
        wheelTime = findViewById(R.id.acp_wheel_time)
        tvTimeUnit = findViewById(R.id.acp_tv_time_unit)
        tvHint = findViewById(R.id.acp_tv_hint)
        btnCancel = findViewById(R.id.acp_btn_cancel)
        btnStart = findViewById(R.id.acp_btn_start)

        // Both buttons forward straight to the listener and do nothing if none is set.
        btnCancel?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                listener?.onCancelClick()
            }
        })
        btnStart?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                listener?.onStartClick()
            }
        })
    }

    private fun initWheelListeners() {
        wheelDevice?.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            // Each wheel callback performs the same three steps in order: store the index, report
            // the change, then report a user scroll unless suppressed.
            override fun onItemSelected(index: Int) {
                selectedDeviceIndex = index
                listener?.onDeviceChanged(index)
                notifyUserScrolled()
            }
        })
        wheelTime?.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(index: Int) {
                selectedTimeIndex = index
                listener?.onTimeChanged(index)
                notifyUserScrolled()
            }
        })
    }

    /** 人为滚动触发回调；程序化的 setCurrent 处于 suppressScrollNotify 期间不触发 */
    private fun notifyUserScrolled() {
        if (!suppressScrollNotify) listener?.onUserScrolled()
    }

    /**
     * The finally block resets the flag even if the block throws, so later user scrolls are not
     * silenced for good.
     */
    private inline fun withoutScrollNotify(block: () -> Unit) {
        suppressScrollNotify = true
        try {
            block()
        } finally {
            suppressScrollNotify = false
        }
    }

    private var deviceList: List<String> = emptyList()
    private var timeList: List<String> = emptyList()

    fun setTitle(title: String) {
        tvTitle?.text = title
    }

    /**
     * The index is clamped into the list. With 3 names and currentIndex 5, it becomes 2; a
     * negative index becomes 0. For an empty list the upper bound is raised to 0, so coerceIn does
     * not throw and the result is 0.
     */
    fun setDeviceList(names: List<String>, currentIndex: Int = 0) = withoutScrollNotify {
        deviceList = names
        wheelDevice?.adapter = CustomWheelAdapter(names)
        wheelDevice?.let { applyWheelStyle(it) }
        val safe = currentIndex.coerceIn(0, (names.size - 1).coerceAtLeast(0))
        wheelDevice?.setCurrentPosition(safe)
        // The clamped value is stored directly, so the index is correct even if the wheel reports
        // no selection during setCurrentPosition.
        selectedDeviceIndex = safe
    }

    /**
     * This mirrors setDeviceList for the time wheel, with the same clamping: 4 entries and index 9
     * give 3, and an empty list gives 0.
     */
    fun setTimeList(times: List<String>, currentIndex: Int = 0) = withoutScrollNotify {
        timeList = times
        wheelTime?.adapter = CustomWheelAdapter(times)
        wheelTime?.let { applyWheelStyle(it) }
        val safe = currentIndex.coerceIn(0, (times.size - 1).coerceAtLeast(0))
        wheelTime?.setCurrentPosition(safe)
        selectedTimeIndex = safe
    }

    fun setTimeUnit(unit: String) {
        tvTimeUnit?.text = unit
    }

    fun setHint(hint: String) {
        tvHint?.text = hint
    }

    /**
     * Only one listener is kept, and a new call replaces the previous one.
     */
    fun setOnAiCookingParamListener(l: OnAiCookingParamListener) {
        listener = l
    }
}
