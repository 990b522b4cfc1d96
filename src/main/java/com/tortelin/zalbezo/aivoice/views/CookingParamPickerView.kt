/*
 * A FrameLayout that inflates a picker with mode, temperature and time wheels, plus hour and
 * minute wheels for schedule mode. setCookModes stores the mode entities and fills the mode wheel.
 * applyCookModeRange then expands the chosen entity's min..max bounds into the temperature and
 * time lists and selects the value nearest an intent or default. Wheel selection callbacks update
 * cached selected* fields, re-apply the range when the mode index changes, and forward to the
 * listener; onUserScrolled is held back while suppressScrollNotify is set during batch setup.
 * Schedule mode switches visibility, title, button text and root height, and compares the chosen
 * hour and minute with the current clock to drive the next-day label and the minute countdown. The
 * getters return the cached fields, not positions read back from the wheels.
 */
package com.tortelin.zalbezo.aivoice.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import java.util.Calendar
import kotlin.math.abs

/**
 * 烹饪参数选择器：烹饪模式、温度、时间三个滚轮。
 *
 * 支持两种形态，由 [setScheduleMode] 切换：
 *  - 立即启动模式：标题「烹饪参数」+ 主按钮「开始运行」
 *  - 预约启动模式：标题「请确认烹饪参数」+ 主按钮「开始预约」
 *    （预约模式额外展示一行时间选择：小时+分钟+次日标识）
 */
class CookingParamPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // ---------- Listener ----------

    interface OnCookingParamListener {
        /**
         * mode is the display text from modeList; on a user mode change this fires after
         * applyCookModeRange, so the temperature and time wheels already hold the new mode's
         * lists.
         */
        fun onModeChanged(mode: String, index: Int)
        fun onTempChanged(temp: String, index: Int)
        fun onTimeChanged(time: String, index: Int)
        fun onCancelClick()
        fun onStartClick()
        /** 任一滚轮选中项变化时回调（批量初始化期间不回调） */
        fun onUserScrolled() {}
    }

    // ---------- View refs ----------

    private var tvTitle: AppCompatTextView? = null
    /**
     * All view refs come from findViewById after inflation and every use is a safe call, so a
     * layout without one of these ids simply skips that view.
     */
    private var wheelMode: WheelPickerNew? = null
    private var wheelTemp: WheelPickerNew? = null
    private var wheelTime: WheelPickerNew? = null
    private var tvTempUnit: AppCompatTextView? = null
    private var tvTimeUnit: AppCompatTextView? = null
    private var tvHint: AppCompatTextView? = null
    private var btnCancel: AppCompatTextView? = null
    private var btnStart: AppCompatTextView? = null

    // 预约模式专用
    private var llSchedule: View? = null
    /**
     * Schedule-only wheels; their adapters are set only when setScheduleMode(true) runs, and
     * llSchedule's visibility hides or shows them together.
     */
    private var wheelHour: WheelPickerNew? = null
    private var wheelMinute: WheelPickerNew? = null
    private var tvNextDay: AppCompatTextView? = null

    // ---------- State ----------

    private var listener: OnCookingParamListener? = null
    /** 预约模式标志 */
    private var scheduleMode: Boolean = false
    /**
     * Text of the current item of each wheel, kept in step by setXxxList and the wheel callbacks;
     * an empty string when the list is empty or the position is out of range.
     */
    private var selectedMode: String = ""
    private var selectedTemp: String = ""
    private var selectedTime: String = ""
    /**
     * Filled from cookModes by setCookModes, so index i here names cookModes[i]; calling
     * setModeList directly replaces this list but leaves cookModes as it was.
     */
    private var modeList: List<String> = emptyList()
    private var tempList: List<String> = emptyList()
    private var timeList: List<String> = emptyList()
    /** 完整烹饪模式定义，含档位字段（与 [modeList] 一一对应） */
    private var cookModes: ArrayList<HxrCookModeEntity> = ArrayList()
    /** 预约模式：小时选项 00..23 */
    private var hourList: List<String> = emptyList()
    /**
     * Minute options "00".."59", filled only when schedule mode is switched on.
     */
    private var minuteList: List<String> = emptyList()
    /** 预约模式选中小时，-1 表示非预约模式或未初始化 */
    private var selectedHour: Int = -1
    /** 预约模式选中分钟，-1 表示非预约模式或未初始化 */
    private var selectedMinute: Int = -1

    /**
     * 静音标志：setScheduleMode / setCookModes 批量初始化期间置为 true，
     * 此时 wheel onItemSelected 回调不触发 onUserScrolled，
     * 避免初始化阶段的程序化 setCurrentPosition 被宿主误判为用户打断。
     */
    private var suppressScrollNotify: Boolean = false

    // ---------- init ----------

    init {
        // attachToRoot=true adds the layout's children to this FrameLayout; this must run before
        // initViews, whose findViewById calls search those children.
        LayoutInflater.from(context).inflate(R.layout.view_cooking_param_picker, this, true)
        initViews()
        initWheelListeners()
    }

    /**
     * 把 [entity] 的温度/时间区间下沉到温度、时间滚轮。
     * 初始选中优先取 [intentTemp]/[intentTime]（大于 0 时），否则取模式默认值（大于 0 时），
     * 并对齐到区间中最接近的刻度。
     */
    private fun applyCookModeRange(
        entity: HxrCookModeEntity?,
        intentTemp: Int? = null,
        intentTime: Int? = null
    ) {
        // Example: minTemp 100, maxTemp 230 gives "100".."230" (131 items); intentTemp 0 fails the
        // > 0 test, so defaultTemp 180 is used and nearestIndex returns 80. If neither value is >
        // 0, nearestIndex gets null and the first item is selected; a null entity gives an empty
        // list and selectedTemp becomes "".
        setTempList(buildRange(entity?.minTemp, entity?.maxTemp), nearestIndex(buildRange(entity?.minTemp, entity?.maxTemp), intentTemp?.takeIf { it > 0 } ?: entity?.defaultTemp?.takeIf { it > 0 }))
        setTimeList(buildRange(entity?.minTime, entity?.maxTime), nearestIndex(buildRange(entity?.minTime, entity?.maxTime), intentTime?.takeIf { it > 0 } ?: entity?.defaultTime?.takeIf { it > 0 }))
        // Rebuilds the ranges only to report their first, last and size; selectedTemp and
        // selectedTime here are the values just set above.
        Log.i("CookingParamPickerView", "applyCookModeRange mode=${entity?.mode}/${entity?.modeName} intentTemp=$intentTemp intentTime=$intentTime modeDefaultTemp=${entity?.defaultTemp} modeDefaultTime=${entity?.defaultTime} tempRange=${buildRange(entity?.minTemp, entity?.maxTemp).firstOrNull()}..${buildRange(entity?.minTemp, entity?.maxTemp).lastOrNull()}(${buildRange(entity?.minTemp, entity?.maxTemp).size}) timeRange=${buildRange(entity?.minTime, entity?.maxTime).firstOrNull()}..${buildRange(entity?.minTime, entity?.maxTime).lastOrNull()}(${buildRange(entity?.minTime, entity?.maxTime).size}) selectedTemp=$selectedTemp selectedTime=$selectedTime")
    }

    /**
     * Inclusive on both ends, and a null bound counts as 0: min null, max 5 gives "0".."5" (six
     * items); max 0 or max below min gives an empty list.
     */
    private fun buildRange(min: Int?, max: Int?): List<String> {
        val lo = min ?: 0
        val hi = max ?: 0
        if (hi < lo || hi <= 0) return emptyList()
        return (lo..hi step RANGE_STEP).map { it.toString() }
    }

    /**
     * Runs after each setAdapter call, so every list replacement restyles its wheel the same way.
     */
    private fun applyWheelStyle(wpn: WheelPickerNew) {
        wpn.setSelectedItemTextColor(resources.getColor(R.color.hxr_color_4397FD))
        wpn.setTextColor(resources.getColor(R.color.color_A5A5A5))
        wpn.setSelectedItemTextSize(resources.getDimensionPixelSize(R.dimen.text_size_24))
        wpn.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_17))
        wpn.setCyclic(false)
        wpn.setHalfVisibleItemCount(1)
        wpn.setZoomInSelectedItem(true)
        wpn.setShowCurtain(false)
        wpn.setShowCurtainBorder(true)
        wpn.setCurtainBorderColor(resources.getColor(R.color.color_1FFFFFFF))
    }

    private fun initViews() {
        tvTitle = findViewById(R.id.cpv_tv_title)
        wheelMode = findViewById(R.id.cpv_wheel_mode)
        wheelTemp = findViewById(R.id.cpv_wheel_temp)
        wheelTime = findViewById(R.id.cpv_wheel_time)
        tvTempUnit = findViewById(R.id.cpv_tv_temp_unit)
        tvTimeUnit = findViewById(R.id.cpv_tv_time_unit)
        tvHint = findViewById(R.id.cpv_tv_hint)
        btnCancel = findViewById(R.id.cpv_btn_cancel)
        btnStart = findViewById(R.id.cpv_btn_start)
        llSchedule = findViewById(R.id.cpv_ll_schedule)
        wheelHour = findViewById(R.id.cpv_wheel_hour)
        wheelMinute = findViewById(R.id.cpv_wheel_minute)
        tvNextDay = findViewById(R.id.cpv_tv_next_day)

        // The buttons only forward to the listener; the host reads the chosen values through the
        // getters on cancel or start.
        btnCancel?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                listener?.onCancelClick()
            }
        })
        btnStart?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                listener?.onStartClick()
            }
        })
    }

    private fun initWheelListeners() {
        wheelMode?.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(position: Int) {
                // Compares with selectedModeIndex, which setModeList and setCookModes set to the
                // programmatic position first, so selecting that same index again does not re-run
                // applyCookModeRange and overwrite the intent-aligned temperature and time.
                val modeChanged = position != selectedModeIndex
                selectedMode = modeList.getOrNull(position) ?: ""
                selectedModeIndex = position
                // 切换烹饪模式时自动应用新模式的温度/时间滚轮范围
                if (modeChanged) {
                    // No intents are passed, so a user mode switch resets temperature and time to
                    // the new mode's defaults, or to the first item when the defaults are not > 0.
                    applyCookModeRange(cookModes.getOrNull(position))
                }
                listener?.onModeChanged(getSelectedMode(), position)
                notifyUserScrolled()
            }
        })
        wheelTemp?.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(position: Int) {
                // An out-of-range position stores "", and getSelectedParams then falls back to the
                // mode default.
                selectedTemp = tempList.getOrNull(position) ?: ""
                listener?.onTempChanged(getSelectedTemp(), position)
                notifyUserScrolled()
            }
        })
        wheelTime?.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(position: Int) {
                selectedTime = timeList.getOrNull(position) ?: ""
                listener?.onTimeChanged(getSelectedTime(), position)
                notifyUserScrolled()
            }
        })
        wheelHour?.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(position: Int) {
                // "07" parses to 7; -1 on a bad position, which makes refreshNextDayLabel hide the
                // label.
                selectedHour = hourList.getOrNull(position)?.toIntOrNull() ?: -1
                refreshNextDayLabel()
                notifyUserScrolled()
            }
        })
        wheelMinute?.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(position: Int) {
                selectedMinute = minuteList.getOrNull(position)?.toIntOrNull() ?: -1
                refreshNextDayLabel()
                notifyUserScrolled()
            }
        })
    }

    /** 未静音时回调 [OnCookingParamListener.onUserScrolled] */
    private fun notifyUserScrolled() {
        if (!suppressScrollNotify) {
            listener?.onUserScrolled()
        }
    }

    /** 在 [suppressScrollNotify] 置位期间执行 [block]，结束后复位 */
    private inline fun withoutScrollNotify(block: () -> Unit) {
        // The finally clears the flag even if block throws, or returns early from the caller
        // (block is inlined, so setScheduleMode's return passes through here).
        suppressScrollNotify = true
        try {
            block()
        } finally {
            suppressScrollNotify = false
        }
    }

    // ---------- Public API ----------

    fun setOnCookingParamListener(l: OnCookingParamListener) {
        listener = l
    }

    /** 渲染烹饪模式滚轮；[index] 为默认选中项，越界时收敛到合法范围 */
    fun setModeList(modes: List<String>, index: Int = 0) {
        modeList = modes
        wheelMode?.setAdapter(CustomWheelAdapter(modes))
        wheelMode?.let { applyWheelStyle(it) }
        // The upper bound is raised to 0 so that an empty list does not make coerceIn throw: size
        // 0 gives safeIndex 0, getOrNull(0) is null, and selectedMode becomes "". An index of 9
        // with 3 items becomes 2.
        val safeIndex = index.coerceIn(0, (modes.size - 1).coerceAtLeast(0))
        wheelMode?.setCurrentPosition(safeIndex)
        selectedMode = modes.getOrNull(safeIndex) ?: ""
        selectedModeIndex = safeIndex
    }

    /**
     * 一并下沉完整 [HxrCookModeEntity] 列表，使模式驱动的温度/时间滚轮立即生效。
     * [mode] 命中的模式默认选中（未命中或为 null 时选首项）；[intentTemp]/[intentTime] 透传给 [applyCookModeRange]。
     *
     * 整段调用在 [withoutScrollNotify] 中执行，[setModeList] / [applyCookModeRange]
     * 触发的 wheel onItemSelected 不回调 onUserScrolled，
     * 避免初始化阶段的程序化 setCurrentPosition 被宿主误判为用户打断。
     */
    fun setCookModes(
        modes: ArrayList<HxrCookModeEntity>,
        mode: Int? = null,
        intentTemp: Int? = null,
        intentTime: Int? = null
    ) {
        withoutScrollNotify {
            cookModes = modes
            // mode 命中 -> 对齐选中索引；未命中（或 mode=null）默认选首项
            val defaultIndex = modes.indexOfFirst { mode != null && it.mode == mode }.takeIf { it >= 0 } ?: 0
            // 模式名为空串时退回 cookName
            setModeList(cookModes.map { it.modeName?.ifEmpty { it.cookName ?: "" } ?: "" }, defaultIndex)
            selectedModeIndex = defaultIndex
            // This is the only path that passes the intents; the mode wheel callback applies
            // ranges without them.
            applyCookModeRange(cookModes.getOrNull(defaultIndex), intentTemp, intentTime)
        }
    }

    /**
     * setScheduleMode calls this too, so a custom title is replaced each time the mode is toggled.
     */
    fun setTitle(title: String) { tvTitle?.text = title }

    fun setTempUnit(unit: String) { tvTempUnit?.text = unit }

    fun setTimeUnit(unit: String) { tvTimeUnit?.text = unit }

    fun setHint(hint: String) { tvHint?.text = hint }

    /** 替换温度滚轮列表；[index] 为默认选中项，越界时收敛到合法范围 */
    fun setTempList(temps: List<String>, index: Int = 0) {
        // Does not call the listener itself; the wheel's own selection callback is the only thing
        // that would notify.
        tempList = temps
        wheelTemp?.setAdapter(CustomWheelAdapter(temps))
        wheelTemp?.let { applyWheelStyle(it) }
        val safeIndex = index.coerceIn(0, (temps.size - 1).coerceAtLeast(0))
        wheelTemp?.setCurrentPosition(safeIndex)
        selectedTemp = temps.getOrNull(safeIndex) ?: ""
    }

    /** 替换时间滚轮列表（同 [setTempList]） */
    fun setTimeList(times: List<String>, index: Int = 0) {
        timeList = times
        wheelTime?.setAdapter(CustomWheelAdapter(times))
        wheelTime?.let { applyWheelStyle(it) }
        val safeIndex = index.coerceIn(0, (times.size - 1).coerceAtLeast(0))
        wheelTime?.setCurrentPosition(safeIndex)
        selectedTime = times.getOrNull(safeIndex) ?: ""
    }

    /** 当前选中的烹饪模式名称 */
    fun getSelectedMode(): String = selectedMode

    /** 当前选中的烹饪模式档位 entity */
    fun getSelectedCookMode(): HxrCookModeEntity? = cookModes.getOrNull(selectedModeIndex)

    // ---------- 预约模式（schedule mode）API ----------

    /**
     * 切换预约模式。
     * 传 true：展示时间选择滚轮，标题「请确认烹饪参数」、主按钮「开始预约」
     * 传 false：隐藏时间选择，标题「烹饪参数」、主按钮「开始运行」，并清空选中时分
     *
     * @param hourIntent 初始小时，为 null 则取当前小时 + 1；对齐到最接近的可选小时
     * @param minuteIntent 初始分钟，为 null 则取当前分钟；对齐到最接近的可选分钟
     */
    fun setScheduleMode(scheduleMode: Boolean, hourIntent: Int? = null, minuteIntent: Int? = null) {
        withoutScrollNotify {
            this.scheduleMode = scheduleMode
            llSchedule?.visibility = if (scheduleMode) View.VISIBLE else View.GONE
            setTitle(if (scheduleMode) "请确认烹饪参数" else "烹饪参数")
            btnStart?.text = if (scheduleMode) "开始预约" else "开始运行"
            updateRootHeight(if (scheduleMode) HEIGHT_SCHEDULE_DP else HEIGHT_START_NOW_DP)
            if (!scheduleMode) {
                selectedHour = -1
                selectedMinute = -1
                return
            }
            // 初始化小时/分钟（默认当前小时 + 1 与当前分钟，可由 intent 对齐）
            val now = Calendar.getInstance()
            // One hour ahead, wrapping at midnight: at 23:40 the default is 0, i.e. "00".
            val nowHour = (now.get(Calendar.HOUR_OF_DAY) + 1) % 24
            val nowMinute = now.get(Calendar.MINUTE)
            // Each hour string sits at the index equal to its value, so nearestIndex picks an
            // in-range intent exactly and clamps an out-of-range one, e.g. 25 gives 23 and -3
            // gives 0.
            hourList = (0..23).map { "%02d".format(it) }
            wheelHour?.setAdapter(CustomWheelAdapter(hourList))
            wheelHour?.let { applyWheelStyle(it) }
            val desiredHour = hourIntent ?: nowHour
            val hourPos = nearestIndex(hourList, desiredHour)
            wheelHour?.setCurrentPosition(hourPos)
            selectedHour = hourList.getOrNull(hourPos)?.toIntOrNull() ?: -1
            minuteList = (0..59).map { "%02d".format(it) }
            wheelMinute?.setAdapter(CustomWheelAdapter(minuteList))
            wheelMinute?.let { applyWheelStyle(it) }
            val desiredMinute = minuteIntent ?: nowMinute
            // An out-of-range minute is clamped the same way, e.g. 75 gives 59.
            val minutePos = nearestIndex(minuteList, desiredMinute)
            wheelMinute?.setCurrentPosition(minutePos)
            selectedMinute = minuteList.getOrNull(minutePos)?.toIntOrNull() ?: -1
            // Run once after both fields are set, because the label depends on hour and minute
            // together.
            refreshNextDayLabel()
        }
    }

    /** 在 [list] 中寻找数值最接近 [target] 的索引（非数字项按 0 计）；list 为空或 target 为 null 时返回 0。 */
    private fun nearestIndex(list: List<String>, target: Int?): Int {
        // The strict < keeps the earlier index on ties: ["10", "20"] with target 15 returns 0.
        if (list.isEmpty() || target == null) return 0
        var bestIdx = 0
        var bestDiff = Int.MAX_VALUE
        for ((i, s) in list.withIndex()) {
            // A non-numeric item counts as 0, so it wins for targets near 0.
            val v = s.toIntOrNull() ?: 0
            val diff = abs(v - target)
            if (diff < bestDiff) {
                bestDiff = diff
                bestIdx = i
            }
        }
        return bestIdx
    }

    /** 当前预约选中的小时（非预约模式返回 -1） */
    fun getSelectedHour(): Int = selectedHour

    /** 当前预约选中的分钟（非预约模式返回 -1） */
    fun getSelectedMinute(): Int = selectedMinute

    /** 预约模式下显示/隐藏"次日"标识：选中时分不晚于当前时分时视为次日 */
    private fun refreshNextDayLabel() {
        // Also hides the label when leaving schedule mode, since the hour and minute were reset to
        // -1 there.
        if (!scheduleMode || selectedHour < 0 || selectedMinute < 0) {
            tvNextDay?.visibility = View.GONE
            return
        }
        val now = Calendar.getInstance()
        val nowTotalMin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        val selTotalMin = selectedHour * 60 + selectedMinute
        // A time equal to now counts as the next day: at 14:30, choosing 14:30 shows the label.
        tvNextDay?.visibility = if (selTotalMin <= nowTotalMin) View.VISIBLE else View.GONE
    }

    /**
     * 计算"现在到预约选中时刻"的距离（分钟）。
     * 选中时分晚于当前则直接相减；否则视为次日同时刻（+24h）。
     * 与 [refreshNextDayLabel] 判定一致：选中时分 <= 当前时分 -> 视为次日。
     * 非预约模式或未设置小时/分钟时返回 null。
     */
    fun getScheduleCompletionMinutesFromNow(): Int? {
        // Returns null outside schedule mode because setScheduleMode(false) sets hour and minute
        // to -1.
        if (!scheduleMode || selectedHour < 0 || selectedMinute < 0) return null
        val now = Calendar.getInstance()
        val nowTotalMin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        var selTotalMin = selectedHour * 60 + selectedMinute
        // Example: now 22:15 (1335) and selected 01:00 (60) gives 60 + 1440 - 1335 = 165 minutes;
        // a time equal to now gives 1440.
        if (selTotalMin <= nowTotalMin) selTotalMin += 24 * 60
        return selTotalMin - nowTotalMin
    }

    /**
     * 按当前模式切换 root view 固定高度（[heightDp] 为 dp）。
     * 若 layoutParams 为 null，降级为 [setMinimumHeight] 设置兜底最小高度。
     */
    private fun updateRootHeight(heightDp: Int) {
        // Example: 338 dp at density 3.0 gives 1014 px; the cast truncates any fraction.
        val heightPx = (heightDp * resources.displayMetrics.density).toInt()
        val lp = layoutParams
        // layoutParams stays null until the view is added to a parent or given params, so a call
        // made before then only sets a minimum height.
        if (lp != null) {
            // Skips requestLayout when the height is already right, so repeated toggles to the
            // same mode cause no extra layout pass.
            if (lp.height != heightPx) {
                lp.height = heightPx
                requestLayout()
            }
        } else {
            minimumHeight = heightPx
        }
    }

    /** 一次性读出三个滚轮选中的参数（模式 + 温度 + 时间）；温度/时间未选中时退回模式默认值（大于 0 时） */
    fun getSelectedParams(): Triple<Int?, Int?, Int?> {
        val mode = getSelectedCookMode()?.mode
        // An empty temperature list leaves selectedTemp "", which falls back to the mode's
        // defaultTemp when it is > 0, otherwise null.
        val temp = selectedTemp.toIntOrNull() ?: getSelectedCookMode()?.defaultTemp?.takeIf { it > 0 }
        val time = selectedTime.toIntOrNull() ?: getSelectedCookMode()?.defaultTime?.takeIf { it > 0 }
        return Triple(mode, temp, time)
    }

    fun getSelectedTemp(): String = selectedTemp

    fun getSelectedTime(): String = selectedTime

    // ---------- constants ----------

    companion object {
        /** 立即启动模式所需总高度（dp） */
        private const val HEIGHT_START_NOW_DP = 338
        /** 预约模式所需总高度（dp） */
        private const val HEIGHT_SCHEDULE_DP = 514
        /** 步进 1：温度与时长均为整数，区间直接展开为连续刻度 */
        private const val RANGE_STEP = 1
    }

    /**
     * Kotlin runs initializers in textual order, so this 0 is assigned after the init block;
     * nothing in init reads or writes it.
     */
    private var selectedModeIndex: Int = 0
}
