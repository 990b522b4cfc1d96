/*
 * Hosts a cooking-parameter card with two linked wheels, where the choice on the device wheel
 * decides which list of time labels the time wheel shows. setParams stores both lists and resets
 * to the first device. setParams, restoreSelection and the device wheel listener all go through
 * applyTimeListForDevice, which swaps the time adapter and clamps selectedTimeIndex to the new
 * list. Each wheel selection is passed to the param listener with both indices. setStatus,
 * showWheel and showStatic decide whether start and cancel clicks reach their listeners, and
 * showStatic swaps the wheels for fixed three-row text columns built from the same stored lists.
 */
package com.tortelin.zalbezo.chatgpt.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.tortelin.zalbezo.R

/**
 * M-cook智能对话中"烹饪参数卡片"容器。
 *
 * 包含标题、提示文字、双列滚轮（设备 + 时间）、取消/开始按钮。
 * 通过 [setStatus] 切换三种状态。
 */
class McookCookParamCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvTitle: AppCompatTextView
    private val tvTip: AppCompatTextView
    private val tvTimeUnit: AppCompatTextView
    private val tvTimeUnitStatic: AppCompatTextView
    private val btnCancel: AppCompatTextView
    private val btnStart: AppCompatTextView
    private val llWheel: LinearLayout
    private val llStatic: LinearLayout

    private val wheelDevice: WheelPickerNew
    private val wheelTime: WheelPickerNew
    private val tvDevicePrev: AppCompatTextView
    private val tvDeviceCurr: AppCompatTextView
    private val tvDeviceNext: AppCompatTextView
    private val tvTimePrev: AppCompatTextView
    private val tvTimeCurr: AppCompatTextView
    private val tvTimeNext: AppCompatTextView

    /**
     * Filled by setParams; it bounds the clamp in restoreSelection and feeds the device column in
     * showStatic.
     */
    private var deviceList: List<String> = emptyList()
    /**
     * Aligned by position with deviceList: entry i holds the time labels for device i, and a
     * missing entry is treated as an empty list.
     */
    private var timeLabelsPerDevice: List<List<String>> = emptyList()
    /**
     * Labels currently on wheelTime; replaced on every applyTimeListForDevice and used there as
     * the bound for selectedTimeIndex.
     */
    private var timeList: List<String> = emptyList()

    private var startListener: (() -> Unit)? = null
    /**
     * Called from notifyParamChanged with both current indices whenever either wheel reports a
     * selection.
     */
    private var paramListener: ((deviceIndex: Int, timeIndex: Int) -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null

    /** 当前选中的设备列表下标，调用方取用 */
    var selectedDeviceIndex = 0
        private set

    /** 当前选中的时间列表下标，调用方取用 */
    var selectedTimeIndex = 0
        private set

    /** 当前状态：0 空闲可编辑，1 已开始运行，2 已取消运行 */
    private var status = STATUS_IDLE

    /** 是否处于静态展示模式（禁用交互） */
    private var isStatic = false

    // 滚轮触摸事件处理：按下/移动时请求父视图不拦截事件，抬起/取消时恢复
    private val wheelTouchListener = OnTouchListener { v, event ->
        when (event.actionMasked) {
            // Blocking parent interception on DOWN and MOVE lets a vertical drag scroll the wheel
            // instead of an enclosing scrolling container.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                v.parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        false // 返回 false，允许滚轮内部逻辑继续执行
    }


    /**
     * Every id looked up below must exist in view_mcook_cook_param_card, since each field is
     * declared non-null.
     */
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_mcook_cook_param_card, this, true)

        tvTitle = findViewById(R.id.mcpc_tv_title)
        tvTip = findViewById(R.id.mcpc_tv_tip)
        tvTimeUnit = findViewById(R.id.mcpc_tv_time_unit)
        tvTimeUnitStatic = findViewById(R.id.mcpc_tv_time_unit_static)
        btnCancel = findViewById(R.id.mcpc_btn_cancel)
        btnStart = findViewById(R.id.mcpc_btn_start)
        llWheel = findViewById(R.id.mcpc_ll_wheel)
        llStatic = findViewById(R.id.mcpc_ll_static)

        wheelDevice = findViewById(R.id.mcpc_wheel_device)
        wheelTime = findViewById(R.id.mcpc_wheel_time)

        tvDevicePrev = findViewById(R.id.mcpc_tv_device_prev)
        tvDeviceCurr = findViewById(R.id.mcpc_tv_device_curr)
        tvDeviceNext = findViewById(R.id.mcpc_tv_device_next)
        tvTimePrev = findViewById(R.id.mcpc_tv_time_prev)
        tvTimeCurr = findViewById(R.id.mcpc_tv_time_curr)
        tvTimeNext = findViewById(R.id.mcpc_tv_time_next)

        // 滚轮事件隔离：DOWN/MOVE 时请求父视图不拦截触摸事件，UP/CANCEL 时恢复
        wheelDevice.setOnTouchListener(wheelTouchListener)
        wheelTime.setOnTouchListener(wheelTouchListener)

        // Wheel listeners are attached once here; setParams later only swaps adapters, so the
        // listeners survive new data.
        initWheelListeners()

        // Both click handlers check status and isStatic themselves, because showStatic changes
        // isStatic without touching the isEnabled values set by setStatus.
        btnStart.setOnClickListener {
            if (status == STATUS_IDLE && !isStatic) {
                startListener?.invoke()
            }
        }
        btnCancel.setOnClickListener {
            if (status == STATUS_IDLE && !isStatic) {
                cancelListener?.invoke()
            }
        }
    }

    /**
     * 空闲状态下开始按钮左边距为 10dp，其他状态为 0
     */
    private fun applyStartButtonLeftMargin(hasTimeButton: Boolean) {
        // Returns without change if the button's params are not LinearLayout params.
        val lp = btnStart.layoutParams as? LayoutParams ?: return
        // Example: at density 2.0, 10 dp becomes 20 px.
        val newLeft = if (hasTimeButton) dpToPx(BUTTON_HALF_GAP_DP) else 0
        // Skipping an unchanged margin avoids reassigning layoutParams, which would request a new
        // layout.
        if (lp.leftMargin == newLeft) return
        lp.leftMargin = newLeft
        btnStart.layoutParams = lp
    }

    /** 根据当前选中设备下标，应用对应的时间列表到 [wheelTime] */
    private fun applyTimeListForDevice(deviceIndex: Int) {
        // A device index with no matching label list gives an empty time wheel instead of an
        // exception.
        val labels = timeLabelsPerDevice.getOrNull(deviceIndex).orEmpty()
        timeList = labels
        wheelTime.setAdapter(CustomWheelAdapter(labels))
        applyWheelStyle(wheelTime)
        // 时间列表更换后，当前下标可能超界，clamp 后再同步 UI
        val safeIndex = selectedTimeIndex.coerceIn(0, (timeList.size - 1).coerceAtLeast(0))
        // Example: index 5 with a new list of 3 labels becomes 2; with an empty list the upper
        // bound coerces to 0, so the index becomes 0.
        wheelTime.setCurrentPosition(safeIndex)
        selectedTimeIndex = safeIndex
    }

    /**
     * Shared look for both wheels: one item visible on each side of the selection, the selected
     * item enlarged, and no wrap-around.
     */
    private fun applyWheelStyle(wpn: WheelPickerNew) {
        wpn.setSelectedItemTextColor(Color.parseColor("#1955FF"))
        wpn.setTextColor(Color.parseColor("#666666"))
        wpn.setSelectedItemTextSize(resources.getDimensionPixelSize(R.dimen.text_size_24))
        wpn.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_17))
        // 列表不循环滚动
        wpn.setCyclic(false)
        wpn.setHalfVisibleItemCount(1)
        wpn.setZoomInSelectedItem(true)
        // 关闭选中项幕布及其边框
        wpn.setShowCurtain(false)
        wpn.setShowCurtainBorder(false)
    }

    /**
     * Truncates toward zero: 10 dp at density 1.5 is 15 px, while 0.5 dp at density 1.5 is 0 px.
     */
    private fun dpToPx(dp: Float): Int =
        (dp * resources.displayMetrics.density).toInt()

    /**
     * Mimics a wheel with three rows around index. Missing neighbours are blank and a missing
     * centre shows "--"; for index 0 of [a, b], prev is empty, curr is a and next is b.
     */
    private fun fillStaticColumn(
        prev: AppCompatTextView,
        curr: AppCompatTextView,
        next: AppCompatTextView,
        list: List<String>,
        index: Int
    ) {
        curr.text = list.getOrNull(index) ?: "--"
        prev.text = list.getOrNull(index - 1) ?: ""
        next.text = list.getOrNull(index + 1) ?: ""
    }

    private fun initWheelListeners() {
        wheelDevice.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(index: Int) {
                // Re-selecting the current device neither swaps the time adapter nor notifies the
                // listener.
                if (index == selectedDeviceIndex) return
                selectedDeviceIndex = index
                // The previous time index carries over and is clamped to the new device's list
                // before the listener receives both indices.
                applyTimeListForDevice(index)
                notifyParamChanged()
            }
        })
        wheelTime.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(index: Int) {
                selectedTimeIndex = index
                notifyParamChanged()
            }
        })
    }

    private fun notifyParamChanged() {
        paramListener?.invoke(selectedDeviceIndex, selectedTimeIndex)
    }

    /** 恢复之前用户的选择 */
    fun restoreSelection(deviceIndex: Int, timeIndex: Int) {
        // The device index is clamped to deviceList, so setParams must run first. The time index
        // stays raw here and is clamped in applyTimeListForDevice; e.g. (7, 9) with 3 devices,
        // whose third list has 4 labels, ends at device 2, time 3.
        selectedDeviceIndex = deviceIndex.coerceIn(0, (deviceList.size - 1).coerceAtLeast(0))
        selectedTimeIndex = timeIndex
        // The device wheel is positioned before the time list is swapped, so both columns reflect
        // the same device.
        wheelDevice.setCurrentPosition(selectedDeviceIndex)
        applyTimeListForDevice(selectedDeviceIndex)
    }

    fun setOnCancelClickListener(listener: () -> Unit) {
        cancelListener = listener
    }

    fun setOnParamChangedListener(listener: (deviceIndex: Int, timeIndex: Int) -> Unit) {
        paramListener = listener
    }

    fun setOnStartClickListener(listener: () -> Unit) {
        startListener = listener
    }

    /**
     * 设置设备列表与对应的时间 label 列表。
     *
     * @param devices 设备列表
     * @param timeLabelsPerDevice 与设备列表对应的时间 label 列表，下标需对齐
     */
    fun setParams(devices: List<String>, timeLabelsPerDevice: List<List<String>>) {
        deviceList = devices
        // Indices are not checked against devices here; applyTimeListForDevice falls back to an
        // empty list for any device without labels.
        this.timeLabelsPerDevice = timeLabelsPerDevice

        wheelDevice.setAdapter(CustomWheelAdapter(devices))
        applyWheelStyle(wheelDevice)
        wheelDevice.setCurrentPosition(0)
        // Only the device index resets to 0; selectedTimeIndex keeps its old value and is clamped
        // against the first device's labels.
        selectedDeviceIndex = 0

        applyTimeListForDevice(0)
    }

    /**
     * 切换状态：
     * - [STATUS_IDLE]：可编辑，显示取消 + 开始按钮
     * - [STATUS_RUNNING]：不可编辑，取消隐藏，开始文案变更
     * - [STATUS_CANCELLED]：不可编辑，取消隐藏，开始文案、颜色与背景变更
     */
    fun setStatus(status: Int) {
        this.status = status
        // Only 0 counts as idle. Any other value except 1 and 2 still takes the else branch for
        // text and colours, but it also hides the tip and disables and dims the buttons.
        val isIdle = status == STATUS_IDLE
        // 可编辑 = 空闲 + 非静态模式
        val editable = isIdle && !isStatic

        when (status) {
            STATUS_RUNNING -> {
                btnCancel.visibility = GONE
                btnStart.text = "已开始运行"
                btnStart.setTextColor(Color.WHITE)
                btnStart.setBackgroundResource(R.drawable.bg_mcook_cook_start)
            }

            STATUS_CANCELLED -> {
                btnCancel.visibility = GONE
                btnStart.text = "已取消运行"
                btnStart.setTextColor(Color.parseColor("#232323"))
                btnStart.setBackgroundResource(R.drawable.bg_mcook_cook_cancelled)
            }

            else -> {
                btnCancel.visibility = VISIBLE
                btnStart.text = "开始运行"
                btnStart.setTextColor(Color.WHITE)
                btnStart.setBackgroundResource(R.drawable.bg_mcook_cook_start)
            }
        }

        // The 10 dp gap only applies while the cancel button sits beside start; running and
        // cancelled hide cancel, so the margin drops to 0.
        applyStartButtonLeftMargin(isIdle)

        tvTip.visibility = if (isIdle) VISIBLE else GONE

        // Enablement follows editable but alpha follows only isIdle, so an idle card in static
        // mode keeps fully opaque buttons that do not respond.
        btnStart.isEnabled = editable
        btnStart.alpha = if (isIdle) 1f else 0.5f
        btnCancel.isEnabled = editable
        btnCancel.alpha = if (isIdle) 1f else 0.5f
    }

    /** 设置动态文案（标题） */
    fun setTitle(title: String) {
        tvTitle.text = title
    }

    /** 设置动态文案（提示） */
    fun setTip(tip: String) {
        tvTip.text = tip
    }

    /** 设置时间的单位 */
    fun setTimeUnit(unit: String) {
        // Both unit labels are set, so the unit matches whichever of the wheel or static layouts
        // is visible.
        tvTimeUnit.text = unit
        tvTimeUnitStatic.text = unit
    }

    /** 显示滚轮模式，恢复可编辑 */
    fun showWheel() {
        // Button enablement stays as the last setStatus left it and is recomputed from the cleared
        // isStatic only on the next setStatus call.
        isStatic = false
        llWheel.visibility = VISIBLE
        llStatic.visibility = GONE
    }

    /** 显示静态展示模式，固定显示传入下标对应的值，禁用交互 */
    fun showStatic(deviceIndex: Int, timeIndex: Int) {
        // Uses the passed indices rather than selectedDeviceIndex and selectedTimeIndex, and reads
        // the lists stored by setParams, so without setParams the centres show "--".
        isStatic = true

        llWheel.visibility = GONE
        llStatic.visibility = VISIBLE

        fillStaticColumn(tvDevicePrev, tvDeviceCurr, tvDeviceNext, deviceList, deviceIndex)
        // Time labels come from the given device index, not from the list currently on wheelTime.
        val timeList = timeLabelsPerDevice.getOrNull(deviceIndex).orEmpty()
        fillStaticColumn(tvTimePrev, tvTimeCurr, tvTimeNext, timeList, timeIndex)
    }

    companion object {
        /**
         * Values accepted by setStatus; only STATUS_IDLE lets the buttons respond.
         */
        const val STATUS_IDLE = 0
        const val STATUS_RUNNING = 1
        const val STATUS_CANCELLED = 2

        /** 空闲状态下开始按钮的左边距（dp） */
        private const val BUTTON_HALF_GAP_DP = 10f
    }
}
