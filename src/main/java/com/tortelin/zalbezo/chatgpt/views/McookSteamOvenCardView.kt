/*
 * Renders a steam-oven cooking card with mode, temperature and time wheels plus an optional
 * hour/minute schedule, and can swap those wheels for a read-only static snapshot. Callers feed
 * modes through setCookModes, which builds the mode wheel and, via applyCookModeRange, regenerates
 * the temperature and time lists from the chosen mode's min, max and default. Changing the mode
 * wheel repeats that regeneration. Programmatic updates run inside withoutWheelNotify, so wheel
 * callbacks record the selection but skip listener calls, while user scrolls notify paramListener
 * or scheduleListener. status, isStatic and hasParams together decide in applyStatusUi whether
 * wheels take touch and whether the start button fires.
 */
package com.tortelin.zalbezo.chatgpt.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.aivoice.SteamOvenReserveHelper
import java.util.Calendar
import kotlin.math.abs

/**
 * Every lateinit view below is bound in init from the inflated layout, so none of them can be read
 * before construction finishes.
 */
class McookSteamOvenCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var tvTitle: AppCompatTextView
    private lateinit var tvTip: AppCompatTextView
    private lateinit var tvStatus: AppCompatTextView
    private lateinit var llWheel: LinearLayout
    private lateinit var llStatic: LinearLayout
    private lateinit var wheelMode: WheelPickerNew
    private lateinit var wheelTemp: WheelPickerNew
    private lateinit var wheelTime: WheelPickerNew

    /**
     * Column containers that onLayout sizes to a fixed third of llWheel's width each.
     */
    private lateinit var colMode:ViewGroup
    private lateinit var colTemp:ViewGroup
    private lateinit var colTime: ViewGroup
    private lateinit var tvModePrev: AppCompatTextView
    private lateinit var tvModeCurr: AppCompatTextView
    private lateinit var tvModeNext: AppCompatTextView
    private lateinit var tvTempPrev: AppCompatTextView
    private lateinit var tvTempCurr: AppCompatTextView
    private lateinit var tvTempNext: AppCompatTextView
    private lateinit var tvTimePrev: AppCompatTextView
    private lateinit var tvTimeCurr: AppCompatTextView
    private lateinit var tvTimeNext: AppCompatTextView
    private lateinit var llSchedule: LinearLayout
    /**
     * Inside llSchedule, the code shows either llScheduleWheels or flScheduleStatic, never both:
     * setAppointMode and showWheel show the wheels, and showStatic shows the static block.
     */
    private lateinit var llScheduleWheels: View

    private lateinit var flScheduleStatic: FrameLayout
    private lateinit var tvHourPrev: AppCompatTextView
    private lateinit var tvHourCurr: AppCompatTextView
    private lateinit var tvHourNext: AppCompatTextView
    private lateinit var tvMinutePrev: AppCompatTextView
    private lateinit var tvMinuteCurr: AppCompatTextView
    private lateinit var tvMinuteNext: AppCompatTextView
    private lateinit var wheelHour: WheelPickerNew
    private lateinit var wheelMinute: WheelPickerNew
    private lateinit var tvNextDay: AppCompatTextView

    /**
     * modeList and modeIdList are built in the same pass, so index i in both describes
     * cookModes[i]; restoreSelection, initFromIntent and showStatic rely on that alignment.
     */
    private var modeList = listOf<String>()
    private var modeIdList = listOf<String>()
    /**
     * Numeric strings produced by rangeValues; a wheel position indexes straight into these lists.
     */
    private var tempList = listOf<String>()
    private var timeList = listOf<String>()
    private var cookModes: List<HxrCookModeEntity> = emptyList()
    private var hourList = listOf<String>()
    private var minuteList = listOf<String>()
    private var isAppointMode = false
    /**
     * True only after setCookModes received at least one mode; while false the start button stays
     * disabled and the no-params tip shows.
     */
    private var hasParams = false
    /**
     * Set by showStatic and cleared by showWheel; while true, wheels are locked and clicks on the
     * status view are ignored.
     */
    private var isStatic = false
    /**
     * Width last applied to the columns, so onLayout rewrites layout params only when the width
     * actually changes, instead of on every layout pass.
     */
    private var lastWheelWidth = 0
    /**
     * Receives (modeId, temp, time) as strings, in that order.
     */
    private var paramListener: ((String, String, String) -> Unit)? = null
    private var scheduleListener: ((Int, Int) -> Unit)? = null
    private var startListener: (() -> Unit)? = null

    var selectedMode = ""
        private set
    var selectedModeId = ""
        private set
    var selectedTemp = ""
        private set
    var selectedTime = ""
        private set

    /**
     * Holds one of the STATUS_* constants. Any other value shows the start text but leaves input
     * disabled, because enabling requires STATUS_IDLE.
     */
    private var status = 0
    /**
     * Raised by withoutWheelNotify; while true the wheel callbacks only store the selected value.
     */
    private var suppressWheelNotify = false

    /**
     * A value of -1 means no schedule; notifyScheduleChanged and
     * getScheduleCompletionMinutesFromNow treat any negative hour or minute as absent.
     */
    var selectedHour = -1
        private set

    var selectedMinute = -1
        private set

    // 滚动时禁止父布局拦截触摸事件
    private val wheelTouchListener = OnTouchListener { v: View, event: MotionEvent ->
        when (event.getActionMasked()) {
            // Asks the parent not to intercept while a finger is down or dragging, so a scrolling
            // container cannot steal the gesture.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                v.parent?.requestDisallowInterceptTouchEvent(true)
            }
            // Releases the request on up or cancel so the parent's own scrolling works again.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves the event to the wheel itself, so it still scrolls.
        false
    }

    /**
     * Consumes every event, so a wheel with this listener never scrolls.
     */
    private val lockedTouchListener = OnTouchListener { _, _ -> true }

    init {
        orientation = VERTICAL
        // Attaches the inflated layout to this view; the findViewById calls below depend on ids in
        // that layout.
        LayoutInflater.from(context).inflate(R.layout.view_mcook_steam_oven_card, this, true)
        tvTitle = findViewById(R.id.msoc_tv_title)
        tvTip = findViewById(R.id.msoc_tv_tip)
        tvStatus = findViewById(R.id.msoc_tv_status)
        llWheel = findViewById(R.id.msoc_ll_wheel)
        llStatic = findViewById(R.id.msoc_ll_static)
        wheelMode = findViewById(R.id.msoc_wheel_mode)
        wheelTemp = findViewById(R.id.msoc_wheel_temp)
        wheelTime = findViewById(R.id.msoc_wheel_time)

        colMode = findViewById(R.id.msoc_col_mode)
        colTemp = findViewById(R.id.msoc_col_temp)
        colTime = findViewById(R.id.msoc_col_time)
        tvModePrev = findViewById(R.id.msoc_tv_mode_prev)
        tvModeCurr = findViewById(R.id.msoc_tv_mode_curr)
        tvModeNext = findViewById(R.id.msoc_tv_mode_next)
        tvTempPrev = findViewById(R.id.msoc_tv_temp_prev)
        tvTempCurr = findViewById(R.id.msoc_tv_temp_curr)
        tvTempNext = findViewById(R.id.msoc_tv_temp_next)
        tvTimePrev = findViewById(R.id.msoc_tv_time_prev)
        tvTimeCurr = findViewById(R.id.msoc_tv_time_curr)
        tvTimeNext = findViewById(R.id.msoc_tv_time_next)
        llSchedule = findViewById(R.id.msoc_ll_schedule)
        llScheduleWheels = findViewById(R.id.msoc_ll_schedule_wheels)

        flScheduleStatic = findViewById(R.id.msoc_fl_schedule_static)
        tvHourPrev = findViewById(R.id.msoc_tv_hour_prev)
        tvHourCurr = findViewById(R.id.msoc_tv_hour_curr)
        tvHourNext = findViewById(R.id.msoc_tv_hour_next)
        tvMinutePrev = findViewById(R.id.msoc_tv_minute_prev)
        tvMinuteCurr = findViewById(R.id.msoc_tv_minute_curr)
        tvMinuteNext = findViewById(R.id.msoc_tv_minute_next)
        wheelHour = findViewById(R.id.msoc_wheel_hour)
        wheelMinute = findViewById(R.id.msoc_wheel_minute)
        tvNextDay = findViewById(R.id.msoc_tv_next_day)
        initWheelListeners()
        // These touch listeners apply until applyStatusUi runs, which swaps in the locked listener
        // whenever input is disabled.
        wheelMode.setOnTouchListener(wheelTouchListener)
        wheelTemp.setOnTouchListener(wheelTouchListener)
        wheelTime.setOnTouchListener(wheelTouchListener)
        wheelHour.setOnTouchListener(wheelTouchListener)
        wheelMinute.setOnTouchListener(wheelTouchListener)
        tvStatus.setOnClickListener {
            // When hasParams is false, applyStatusUi disables this view, so a click does not reach
            // this handler either.
            if (status == STATUS_IDLE && !isStatic) {
                startListener?.invoke()
            }
        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Read after super.onLayout so the child's width is already final.
        val wPx = llWheel.width
        if (wPx > 0 && wPx != lastWheelWidth) {
            lastWheelWidth = wPx
            applyColumnWidths(wPx)
        }
    }

    private fun applyColumnWidths(widthPx: Int) {
        // Integer truncation: a width of 1000 px gives 333 per column, leaving 1 px unused.
        var each = (widthPx / 3f).toInt()
        setColumnWidth(colMode, each)
        setColumnWidth(colTemp, each)
        setColumnWidth(colTime, each)
    }

    private fun setColumnWidth(
        view: ViewGroup,
        w: Int
    ) {
        // Only LinearLayout params are handled, so the columns' parent must be a LinearLayout;
        // other param types are left untouched.
        val lp = view.layoutParams as? LayoutParams
        if (lp != null) {
            if (lp.width == w) {
                // Skipping an unchanged width avoids reassigning layoutParams, which would request
                // another layout.
                return
            }
            lp.width = w
            // Weight is zeroed so the fixed pixel width wins over weight distribution.
            lp.weight = 0f
            view.layoutParams = lp
        }
    }

    private fun applyCookModeRange(mode: HxrCookModeEntity?) {
        // A null mode gives null bounds, so both lists become empty and the selections become "".
        val tempValues = rangeValues(mode?.minTemp, mode?.maxTemp)
        val tempDefault = mode?.defaultTemp?.takeIf { it > 0 }
        // Example: min 100, max 230, default 180 gives 131 values and index 80. A missing or
        // non-positive default makes nearestIndex return -1, so the first value is used.
        val tempIndex = nearestIndex(tempValues, tempDefault).takeIf { it >= 0 } ?: 0
        setTempList(tempValues, tempIndex)

        val timeValues = rangeValues(mode?.minTime, mode?.maxTime)
        val timeDefault = mode?.defaultTime?.takeIf { it > 0 }
        val timeIndex = nearestIndex(timeValues, timeDefault).takeIf { it >= 0 } ?: 0
        setTimeList(timeValues, timeIndex)
    }

    private fun applyStatusUi() {
        refreshTip()
        // Input is allowed only when idle, interactive and backed by modes.
        val enabled = status == STATUS_IDLE && !isStatic && hasParams
        tvStatus.setEnabled(enabled)
        // Alpha ignores isStatic, so an idle static card keeps full opacity even though its button
        // is disabled.
        tvStatus.alpha = if (status == STATUS_IDLE && hasParams) 1f else 0.5f
        // All five wheels, including the schedule ones, get the same lock state.
        val touch = if (enabled) wheelTouchListener else lockedTouchListener
        for (w in listOf(wheelMode, wheelTemp, wheelTime, wheelHour, wheelMinute)) {
            w.isEnabled = enabled
            w.isClickable = enabled
            w.setOnTouchListener(touch)
        }
        // The button label depends on status and on isAppointMode.
        when (status) {
            STATUS_RUNNING -> {
                tvStatus.text = if (isAppointMode) "已开始预约" else "已开始运行"
                tvStatus.setTextColor(Color.WHITE)
                tvStatus.setBackgroundResource(R.drawable.bg_mcook_cook_start)
            }

            STATUS_CANCELLED -> {
                tvStatus.text = if (isAppointMode) "已取消预约" else "已取消运行"
                tvStatus.setTextColor(Color.parseColor("#232323"))
                tvStatus.setBackgroundResource(R.drawable.bg_mcook_cook_cancelled)
            }

            else -> {
                tvStatus.text = if (isAppointMode) "开始预约" else "开始运行"
                tvStatus.setTextColor(Color.WHITE)
                tvStatus.setBackgroundResource(R.drawable.bg_mcook_cook_start)
            }
        }
    }

    /**
     * Called after every setAdapter in this class, so each wheel gets the same look whenever its
     * data is replaced.
     */
    private fun applyWheelStyle(wheel: WheelPickerNew) {
        wheel.setSelectedItemTextColor(Color.parseColor("#1955FF"))
        wheel.setTextColor(Color.parseColor("#666666"))
        wheel.setSelectedItemTextSize(resources.getDimensionPixelSize(R.dimen.text_size_24))
        wheel.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_17))
        wheel.setCyclic(false)
        wheel.setHalfVisibleItemCount(1)
        wheel.setZoomInSelectedItem(true)
        wheel.setShowCurtain(false)
        wheel.setShowCurtainBorder(false)
    }

    private fun fillStaticNumberColumn(
        tvCurr: AppCompatTextView,
        tvPrev: AppCompatTextView,
        tvNext: AppCompatTextView,
        value: String
    ) {
        // Fakes a wheel's neighbours. "1" shows no previous item and "2" as next. A non-numeric
        // value shows as is with blank neighbours, and an empty value shows "--". Neighbours are
        // not bounded by the mode's range.
        val n = value.toIntOrNull()
        tvCurr.text = value.ifEmpty { "--" }
        tvPrev.text = if (n != null && n - 1 > 0) "${n - 1}" else ""
        tvNext.text = if (n != null) "${n + 1}" else ""
    }

    private fun fillStaticScheduleColumn(
        tvPrev: AppCompatTextView,
        tvCurr: AppCompatTextView,
        tvNext: AppCompatTextView,
        value: Int,
        size: Int
    ) {
        // Adding size before the modulo keeps the result non-negative: hour 0 with size 24 shows
        // 23 above and 01 below. The caller must pass a value in 0 until size.
        tvCurr.text = String.format("%02d", value)
        tvPrev.text = String.format("%02d", (value - 1 + size) % size)
        tvNext.text = String.format("%02d", (value + 1) % size)
    }

    private fun findNearestIndex(list: List<String>, value: String): Int {
        // A non-numeric value becomes null, which makes nearestIndex return -1.
        return nearestIndex(list, value.toIntOrNull())
    }

    private fun initWheelListeners() {
        wheelMode.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(index: Int) {
                // The selected field is updated before the suppression check, so it tracks the
                // wheel even during programmatic moves.
                selectedMode = modeList.getOrNull(index).orEmpty()
                selectedModeId = modeIdList.getOrNull(index).orEmpty()
                if (suppressWheelNotify) return
                // A user-driven mode change rebuilds the temperature and time lists. Their setters
                // run under suppression, so only the single notify below reaches the listener,
                // carrying the new defaults.
                applyCookModeRange(cookModes.getOrNull(index))
                notifyParamChanged()
            }
        })
        wheelTemp.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(index: Int) {
                selectedTemp = tempList.getOrNull(index).orEmpty()
                if (suppressWheelNotify) return
                notifyParamChanged()
            }
        })
        wheelTime.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(index: Int) {
                selectedTime = timeList.getOrNull(index).orEmpty()
                if (suppressWheelNotify) return
                notifyParamChanged()
            }
        })
        wheelHour.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(index: Int) {
                // An index outside hourList yields -1, which blocks notifyScheduleChanged.
                selectedHour = hourList.getOrNull(index)?.toIntOrNull() ?: -1
                if (suppressWheelNotify) return
                refreshNextDayLabel()
                notifyScheduleChanged()
            }
        })
        wheelMinute.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(index: Int) {
                selectedMinute = minuteList.getOrNull(index)?.toIntOrNull() ?: -1
                if (suppressWheelNotify) return
                refreshNextDayLabel()
                notifyScheduleChanged()
            }
        })
    }

    //目标时间不晚于当前时间时视为次日
    private fun isNextDay(hour: Int, minute: Int): Boolean {
        // Uses the device's local time at the moment of the call. Equal times count as next day:
        // at 14:30, a target of 14:30 gives 870 <= 870, which is true, while 14:31 is false. The
        // label is not re-evaluated as the clock advances.
        val cal = Calendar.getInstance()
        val nowMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        val targetMinutes = hour * 60 + minute
        return targetMinutes <= nowMinutes
    }

    private fun notifyParamChanged() {
        paramListener?.invoke(selectedModeId, selectedTemp, selectedTime)
    }

    private fun notifyScheduleChanged() {
        // Reports only complete schedules.
        if (selectedHour < 0 || selectedMinute < 0) return
        scheduleListener?.invoke(selectedHour, selectedMinute)
    }

    private fun refreshNextDayLabel() {
        // The next-day label shows only in appointment mode with both parts chosen; otherwise it
        // is hidden.
        if (isAppointMode && selectedHour >= 0 && selectedMinute >= 0) {
            tvNextDay.visibility = if (isNextDay(selectedHour, selectedMinute)) VISIBLE else GONE
        } else {
            tvNextDay.visibility = GONE
        }
    }

    private fun refreshTip() {
        tvTip.text = when {
            // The no-params tip takes priority over the appointment tip, and the tip is hidden
            // unless the card is idle.
            !hasParams -> TIP_NO_PARAMS
            isAppointMode -> TIP_APPOINT
            else -> ""
        }
        tvTip.visibility = if (status == STATUS_IDLE && tvTip.text.isNotEmpty()) VISIBLE else GONE
    }

    private fun setPositionSilently(wheel: WheelPickerNew, index: Int) {
        // Does nothing special itself; callers get silence by wrapping it in withoutWheelNotify.
        wheel.setCurrentPosition(index)
    }

    private fun withoutWheelNotify(action: () -> Unit) {
        // Restoring the previous value, not false, keeps nested calls such as setCookModes, then
        // applyCookModeRange, then setTempList from lifting suppression early. The finally block
        // restores it even if the action throws.
        val previous = suppressWheelNotify
        suppressWheelNotify = true
        try {
            action()
        } finally {
            suppressWheelNotify = previous
        }
    }

    /**
     * Entries whose mode is null get "" as their id, and with duplicate ids indexOf finds only the
     * first. An empty list clears all three wheels' data and leaves hasParams false.
     */
    fun setCookModes(modes: List<HxrCookModeEntity>) {
        cookModes = modes
        modeList = modes.map { modeNameOf(it) }
        modeIdList = modes.map { it.mode?.toString().orEmpty() }
        wheelMode.setAdapter(CustomWheelAdapter(modeList))
        applyWheelStyle(wheelMode)
        // defaultSelection describes the first mode, matching position 0 set below.
        val defaults = defaultSelection(modes)
        withoutWheelNotify {
            setPositionSilently(wheelMode, 0)
            selectedMode = defaults.modeName
            selectedModeId = defaults.modeId
            applyCookModeRange(cookModes.getOrNull(0))
        }
        // Computed after the wheels are filled so applyStatusUi sees the final state.
        hasParams = modeList.isNotEmpty()
        applyStatusUi()
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    fun setTempList(temps: List<String>, defaultIndex: Int = 0) {
        tempList = temps
        wheelTemp.setAdapter(CustomWheelAdapter(tempList))
        applyWheelStyle(wheelTemp)
        // Clamps into the list: a defaultIndex of 200 on 131 values gives 130, and an empty list
        // gives 0 with selectedTemp "".
        val index = defaultIndex.coerceIn(0, (temps.size - 1).coerceAtLeast(0))
        withoutWheelNotify {
            setPositionSilently(wheelTemp, index)
            selectedTemp = temps.getOrNull(index).orEmpty()
        }
    }

    fun setTimeList(times: List<String>, defaultIndex: Int = 0) {
        timeList = times
        wheelTime.setAdapter(CustomWheelAdapter(timeList))
        applyWheelStyle(wheelTime)
        val index = defaultIndex.coerceIn(0, (times.size - 1).coerceAtLeast(0))
        withoutWheelNotify {
            setPositionSilently(wheelTime, index)
            selectedTime = times.getOrNull(index).orEmpty()
        }
    }

    fun setAppointMode(
        isAppoint: Boolean,
        initHour: Int? = null,
        initMinute: Int? = null
    ) {
        // The flag is stored first because refreshNextDayLabel and applyStatusUi both read it.
        isAppointMode = isAppoint
        if (!isAppoint) {
            llSchedule.visibility = GONE
            flScheduleStatic.visibility = GONE
            selectedHour = -1
            selectedMinute = -1
            refreshNextDayLabel()
            applyStatusUi()
            return
        }
        val completion = SteamOvenReserveHelper.defaultCompletion()
        // Without explicit values, the hour and minute come from the Calendar returned by
        // SteamOvenReserveHelper.defaultCompletion().
        val h = initHour ?: completion.get(Calendar.HOUR_OF_DAY)
        val m = initMinute ?: completion.get(Calendar.MINUTE)
        // Zero-padded lists whose index equals their numeric value, which lets restoreSchedule use
        // the hour or minute directly as a position.
        hourList = (0..23).map { String.format("%02d", it) }
        minuteList = (0..59).map { String.format("%02d", it) }
        wheelHour.setAdapter(CustomWheelAdapter(hourList))
        applyWheelStyle(wheelHour)
        wheelMinute.setAdapter(CustomWheelAdapter(minuteList))
        applyWheelStyle(wheelMinute)
        restoreSchedule(h, m)
        llScheduleWheels.visibility = VISIBLE
        flScheduleStatic.visibility = GONE
        // The schedule stays hidden while static; showStatic decides its visibility in that state.
        llSchedule.visibility = if (isStatic) GONE else VISIBLE
        applyStatusUi()
    }

    fun restoreSchedule(hour: Int, minute: Int) {
        withoutWheelNotify {
            // Out-of-range input is clamped, so 25 becomes 23 and -5 becomes 0, instead of being
            // rejected.
            val h = hour.coerceIn(0, 23)
            setPositionSilently(wheelHour, h)
            selectedHour = h
            val m = minute.coerceIn(0, 59)
            setPositionSilently(wheelMinute, m)
            selectedMinute = m
        }
        refreshNextDayLabel()
    }

    fun restoreSelection(modeId: String, temp: String, time: String) {
        withoutWheelNotify {
            // The mode is applied first because applyCookModeRange replaces the temperature and
            // time lists that the lookups below search. An unknown id leaves the mode and both
            // lists as they were.
            val modeIndex = modeIdList.indexOf(modeId)
            if (modeIndex >= 0) {
                setPositionSilently(wheelMode, modeIndex)
                selectedMode = modeList.getOrNull(modeIndex).orEmpty()
                selectedModeId = modeId
                applyCookModeRange(cookModes.getOrNull(modeIndex))
            }
            // Tries an exact string match first, then the nearest numeric value: "250" against a
            // 100..230 list picks 230. A non-numeric miss returns -1 and leaves the wheel
            // unchanged. No listener fires for any of these moves.
            val tempIndex = tempList.indexOf(temp).let { if (it >= 0) it else findNearestIndex(tempList, temp) }
            if (tempIndex >= 0) {
                setPositionSilently(wheelTemp, tempIndex)
                selectedTemp = tempList.getOrNull(tempIndex).orEmpty()
            }
            val timeIndex = timeList.indexOf(time).let { if (it >= 0) it else findNearestIndex(timeList, time) }
            if (timeIndex >= 0) {
                setPositionSilently(wheelTime, timeIndex)
                selectedTime = timeList.getOrNull(timeIndex).orEmpty()
            }
        }
    }

    fun setOnParamChangedListener(listener: (String, String, String) -> Unit) {
        paramListener = listener
    }

    fun setOnStartClickListener(listener: () -> Unit) {
        startListener = listener
    }

    fun setOnScheduleChangedListener(listener: (Int, Int) -> Unit) {
        scheduleListener = listener
    }

    fun setStatus(value: Int) {
        // Every status change re-runs the full UI refresh, including the touch locks.
        status = value
        applyStatusUi()
    }

    /**
     * Reads the label's visibility, so the result reflects the last refresh or the nextDay flag
     * passed to showStatic.
     */
    fun isNextDaySelected(): Boolean = tvNextDay.visibility == VISIBLE

    fun getScheduleCompletionMinutesFromNow(): Int? {
        // Returns null outside appointment mode or when the schedule is incomplete; otherwise
        // SteamOvenReserveHelper computes the minutes.
        if (!isAppointMode || selectedHour < 0 || selectedMinute < 0) {
            return null
        }
        return SteamOvenReserveHelper.completionMinutesFromNow(
            selectedHour,
            selectedMinute
        )
    }

    /** 按传入的模式、温度和时长初始化滚轮 */
    fun initFromIntent(
        mode: String?,
        temp: Int?,
        timeMinutes: Int?
    ) {
        withoutWheelNotify {
            // A null, empty or unknown mode id falls back to position 0. With no modes the lists
            // stay empty and every selection becomes "".
            val modeIndex = mode?.takeIf { it.isNotEmpty() }?.let { modeIdList.indexOf(it) }?.takeIf { it >= 0 } ?: 0
            val selectedModeEntity = cookModes.getOrNull(modeIndex)
            setPositionSilently(wheelMode, modeIndex)
            selectedMode = modeList.getOrNull(modeIndex).orEmpty()
            selectedModeId = modeIdList.getOrNull(modeIndex).orEmpty()
            applyCookModeRange(selectedModeEntity)
            // A null or non-positive temperature keeps the mode default chosen by
            // applyCookModeRange.
            temp?.takeIf { it > 0 }?.let { t ->
                val idx = findNearestIndex(tempList, t.toString())
                if (idx >= 0) {
                    setPositionSilently(wheelTemp, idx)
                    // idx is a real position here because nearestIndex returns only indices of
                    // tempList or -1.
                    selectedTemp = tempList[idx]
                }
            }
            // Snaps to the nearest allowed value: 45 minutes on a 1..30 range selects 30.
            timeMinutes?.takeIf { it > 0 }?.let { tm ->
                val idx = findNearestIndex(timeList, tm.toString())
                if (idx >= 0) {
                    setPositionSilently(wheelTime, idx)
                    selectedTime = timeList[idx]
                }
            }
        }
    }

    fun showWheel() {
        // Wheel positions are not reset, so the wheels show whatever they last held.
        isStatic = false
        llWheel.visibility = VISIBLE
        llStatic.visibility = GONE
        llScheduleWheels.visibility = VISIBLE
        flScheduleStatic.visibility = GONE
        llSchedule.visibility = if (isAppointMode) VISIBLE else GONE
        refreshNextDayLabel()
        applyStatusUi()
    }

    fun showStatic(
        modeId: String,
        modeName: String,
        temp: String,
        time: String,
        hour: Int = -1,
        minute: Int = -1,
        nextDay: Boolean = false
    ) {
        isStatic = true
        llWheel.visibility = GONE
        llStatic.visibility = VISIBLE
        // The schedule block appears only in appointment mode with an in-range hour and minute.
        // Otherwise tvNextDay is left as it was.
        val showSchedule = isAppointMode && hour in 0..23 && minute in 0..59
        llSchedule.visibility = if (showSchedule) VISIBLE else GONE
        llScheduleWheels.visibility = GONE
        flScheduleStatic.visibility = if (showSchedule) VISIBLE else GONE
        if (showSchedule) {
            fillStaticScheduleColumn(tvHourPrev, tvHourCurr, tvHourNext, hour, 24)
            fillStaticScheduleColumn(tvMinutePrev, tvMinuteCurr, tvMinuteNext, minute, 60)
            tvNextDay.visibility = if (nextDay) VISIBLE else GONE
        }
        val modeIndex = modeIdList.indexOf(modeId)
        // Falls back to the passed id when it is not in modeIdList; selectedMode, selectedTemp and
        // selectedTime are not changed by this method.
        selectedModeId = modeIdList.getOrNull(modeIndex) ?: modeId
        // A supplied name is shown alone without neighbours. Without a name, the mode is looked
        // up, with an unknown id showing index 0 and its list neighbours.
        if (modeName.isNotEmpty()) {
            tvModeCurr.text = modeName
            tvModePrev.text = ""
            tvModeNext.text = ""
        } else {
            val index = if (modeIndex >= 0) modeIndex else 0
            tvModeCurr.text = modeList.getOrNull(index) ?: "--"
            tvModePrev.text = modeList.getOrNull(index - 1).orEmpty()
            tvModeNext.text = modeList.getOrNull(index + 1).orEmpty()
        }
        fillStaticNumberColumn(tvTempCurr, tvTempPrev, tvTempNext, temp)
        fillStaticNumberColumn(tvTimeCurr, tvTimePrev, tvTimeNext, time)
    }

    companion object {
        /**
         * Public so callers can pass them to setStatus.
         */
        const val STATUS_IDLE = 0
        const val STATUS_RUNNING = 1
        const val STATUS_CANCELLED = 2

        private const val TIP_APPOINT = "请确认食材已放入蒸烤箱"
        private const val TIP_NO_PARAMS = "暂无可用烹饪参数"
        /**
         * A step of 1 puts every integer between min and max into a range.
         */
        private const val RANGE_STEP = 1

        fun modeNameOf(entity: HxrCookModeEntity?): String {
            // A null entity gives ""; an empty modeName falls back to cookName.
            val name = entity?.modeName ?: return ""
            if (name.isNotEmpty()) return name
            return entity?.cookName.orEmpty()
        }

        private fun rangeValues(min: Int?, max: Int?): List<String> {
            // A null bound counts as 0, so (null, 5) yields six values, 0 to 5. (30, 20) and (-5,
            // 0) both yield an empty list.
            val start = min ?: 0
            val end = max ?: 0
            if (end < start || end <= 0) return emptyList()
            return (start..end step RANGE_STEP).map { it.toString() }
        }

        /** 取第一个模式，温度和时间取范围内最接近默认值的项 */
        fun defaultSelection(modes: List<HxrCookModeEntity>): DefaultSelection {
            // With no modes, every field of the result is "".
            val mode = modes.firstOrNull() ?: return DefaultSelection()
            val modeId = mode.mode?.toString().orEmpty()
            val modeName = modeNameOf(mode)
            val temp = defaultOf(mode.minTemp, mode.maxTemp, mode.defaultTemp)
            val time = defaultOf(mode.minTime, mode.maxTime, mode.defaultTime)
            return DefaultSelection(modeId = modeId, modeName = modeName, temp = temp, time = time)
        }

        private fun defaultOf(min: Int?, max: Int?, prefer: Int?): String {
            val values = rangeValues(min, max)
            // With no preference, or no numeric match, the first value is used. An empty range
            // yields "".
            val index = nearestIndex(values, prefer).takeIf { it >= 0 } ?: 0
            return values.getOrNull(index).orEmpty()
        }

        private fun nearestIndex(values: List<String>, prefer: Int?): Int {
            if (prefer == null) return -1
            if (values.isEmpty()) return -1
            var bestIndex = -1
            var bestDiff = Int.MAX_VALUE
            // Non-numeric entries are skipped. Because the comparison is strict, ties keep the
            // earlier index: 15 between [10, 20] gives index 0. If no entry is numeric, the result
            // is -1.
            for (i in values.indices) {
                val value = values[i].toIntOrNull() ?: continue
                val diff = abs(value - prefer)
                if (diff < bestDiff) {
                    bestDiff = diff
                    bestIndex = i
                }
            }
            return bestIndex
        }

        /**
         * 按模式 id 匹配模式（无匹配时取第一个），温度、时间取范围内最接近的值
         */
        fun resolveSelection(
            modes: List<HxrCookModeEntity>,
            mode: String?,
            temp: Int?,
            timeMinutes: Int?
        ): DefaultSelection {
            // Computes the same result as initFromIntent without a view. Temperature or time that
            // is null, non-positive, or against an empty range falls back to defaultOf, which
            // yields "" for an empty range.
            val selectedMode = mode?.takeIf { it.isNotEmpty() }?.let { modeId ->
                modes.firstOrNull { it.mode?.toString() == modeId }
            } ?: modes.firstOrNull()
            if (selectedMode == null) return DefaultSelection()
            val tempList = rangeValues(selectedMode.minTemp, selectedMode.maxTemp)
            val timeList = rangeValues(selectedMode.minTime, selectedMode.maxTime)
            val tempValue = temp?.takeIf { it > 0 }?.let {
                nearestIndex(tempList, it).takeIf { i -> i >= 0 }?.let { i -> tempList[i] }
            } ?: defaultOf(selectedMode.minTemp, selectedMode.maxTemp, selectedMode.defaultTemp)
            val timeValue = timeMinutes?.takeIf { it > 0 }?.let {
                nearestIndex(timeList, it).takeIf { i -> i >= 0 }?.let { i -> timeList[i] }
            } ?: defaultOf(selectedMode.minTime, selectedMode.maxTime, selectedMode.defaultTime)
            return DefaultSelection(
                modeId = selectedMode.mode?.toString().orEmpty(),
                modeName = modeNameOf(selectedMode),
                temp = tempValue,
                time = timeValue
            )
        }

        /**
         * Empty strings mean the value was unavailable, for example when no modes exist or a range
         * is empty.
         */
        data class DefaultSelection(
            val modeId: String = "",
            val modeName: String = "",
            val temp: String = "",
            val time: String = ""
        )
    }
}
