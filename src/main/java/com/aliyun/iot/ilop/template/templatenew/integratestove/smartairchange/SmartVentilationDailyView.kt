/*
 * Shows and edits a daily ventilation schedule: the chosen weekdays, a whole-hour start time and a
 * run length in minutes. It also works out the date of the next run. Taps on the period, run-time
 * and start-time fields go to the OnConfigListener, which opens the pickers. The host then sends
 * the results back through setWeeks, setStartTime and setRunTime. Start hour and run minutes begin
 * at -1 to mark them as unset, and setDefault fills only those untouched values.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

import java.util.Calendar

class SmartVentilationDailyView : ConstraintLayout {
    /**
     * This setup is repeated in the other two constructors, so any change must be made in all
     * three; taps do nothing until setListener supplies mListener.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_daily_time, this)
        mLlOtherHQ = findViewById<LinearLayout>(R.id.ll_other_hq)
        mTvCyclePeriod = findViewById<TextView>(R.id.tv_cycle_day)
        mTvStartTime = findViewById<TextView>(R.id.tv_start_time)
        mTvRunningTime = findViewById<TextView>(R.id.tv_running_time)
        mTvNextTime = findViewById<TextView>(R.id.tv_next_time)
        mTvCyclePeriod?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showCyclePeriodDialog()
            }
        })
        mTvRunningTime?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showRunTimeDialog()
            }
        })
        mTvStartTime?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showStartTimeDialog()
            }
        })
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        View.inflate(context, R.layout.view_daily_time, this)
        mLlOtherHQ = findViewById<LinearLayout>(R.id.ll_other_hq)
        mTvCyclePeriod = findViewById<TextView>(R.id.tv_cycle_day)
        mTvStartTime = findViewById<TextView>(R.id.tv_start_time)
        mTvRunningTime = findViewById<TextView>(R.id.tv_running_time)
        mTvNextTime = findViewById<TextView>(R.id.tv_next_time)
        mTvCyclePeriod?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showCyclePeriodDialog()
            }
        })
        mTvRunningTime?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showRunTimeDialog()
            }
        })
        mTvStartTime?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showStartTimeDialog()
            }
        })
    }

    constructor(context: Context, attr: AttributeSet?, int: Int) : super(context, attr, int) {
        View.inflate(context, R.layout.view_daily_time, this)
        mLlOtherHQ = findViewById<LinearLayout>(R.id.ll_other_hq)
        mTvCyclePeriod = findViewById<TextView>(R.id.tv_cycle_day)
        mTvStartTime = findViewById<TextView>(R.id.tv_start_time)
        mTvRunningTime = findViewById<TextView>(R.id.tv_running_time)
        mTvNextTime = findViewById<TextView>(R.id.tv_next_time)
        mTvCyclePeriod?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showCyclePeriodDialog()
            }
        })
        mTvRunningTime?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showRunTimeDialog()
            }
        })
        mTvStartTime?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showStartTimeDialog()
            }
        })
    }

    private lateinit var mLlOtherHQ: LinearLayout
    private lateinit var mTvCyclePeriod: TextView
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvRunningTime: TextView
    private lateinit var mTvNextTime: TextView

    /**
     * The start hour serves both the label and the next-run calendar; -1 marks it as not yet set
     * for setDefault.
     */
    private var mStartTime: Int = -1
    private var mRunTime: Int = -1

    private var mListener: OnConfigListener? = null

    private var mSelectWeeks = ArrayList<Int>()

    /**
     * Returns the stored list itself, not a copy, so a caller changing it also changes the
     * weekdays that checkNextRunText matches.
     */
    fun getWeeks(): ArrayList<Int> {
        return mSelectWeeks
    }

    /**
     * Takes setDefault's repTime and serves as its marker that weekday defaults were applied; a
     * negative value means not yet.
     */
    var weekInt = -1
    /**
     * Packs the start hour above the low 8 bits and the run minutes into them, e.g. start 9 and
     * run 30 give 9*256+30 = 2334. The minutes stay separable only while they are 0–255, and with
     * both still -1 the result is -257.
     */
    val periodTime: Int get() = (mStartTime shl 8) + mRunTime

    fun setWeeks(weeks: ArrayList<Int>, showText: String) {
        mTvCyclePeriod?.text = showText
        mSelectWeeks = weeks
        checkNextRunText()
    }

    fun setStartTime(time: Int) {
        mStartTime = time
        // The hour is shown with no zero padding, e.g. 9 becomes "9:00".
        mTvStartTime?.text = "$mStartTime:00"
        checkNextRunText()
    }

    /**
     * Sets the next-run label to the first upcoming day in mSelectWeeks at mStartTime:00. If no
     * day in the coming week matches, for example with an empty list, the label keeps its earlier
     * text.
     */
    private fun checkNextRunText() {
        val list = ArrayList<Long>()
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, mStartTime)
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Eight entries, today through the same weekday next week, so a selected day whose start
        // hour has already passed today is found a week later.
        for (i in 0..7) {
            list.add(calendar.timeInMillis)
            calendar.add(Calendar.DATE, 1)
        }
        val currentTime = System.currentTimeMillis()
        for (time in list) {
            if (time <= currentTime) continue
            val tmpCalendar = Calendar.getInstance()
            tmpCalendar.timeInMillis = time
            // Maps Calendar's Sunday=1…Saturday=7 to Monday=1…Sunday=7 for mSelectWeeks. For
            // example, on a Wednesday at 14:30 with start 9, today's 9:00 is skipped and Thursday
            // (5) becomes 4.
            val week = tmpCalendar.get(Calendar.DAY_OF_WEEK).let {
                if (it == 1) {
                    7
                } else {
                    it - 1
                }
            }
            if (!mSelectWeeks.contains(week)) continue
            val month = 1 + tmpCalendar[Calendar.MONTH]
            val date = tmpCalendar[Calendar.DATE]
            mTvNextTime?.text = "下次换气将于" + month + "月" + date + "日 " + mStartTime + ":00启动"
            break
        }
    }

    fun setRunTime(time: Int) {
        mRunTime = time
        mTvRunningTime?.text = "${mRunTime}分钟"
    }

    /**
     * Each default is applied only while its value is still unset, so values the user has already
     * chosen survive a repeated call. The start hour is set before the weeks so that the next-run
     * text built in setWeeks uses it.
     */
    fun setDefault(
        runTime: Int,
        startTime: Int,
        repTime: Int,
        weeks: ArrayList<Int>,
        showText: String
    ) {
        if (mRunTime < 0) setRunTime(runTime)
        if (mStartTime < 0) setStartTime(startTime)
        if (this.weekInt < 0) {
            this.weekInt = repTime
            setWeeks(weeks, showText)
        }
    }

    fun getRunTime() = mRunTime

    fun getStartTime() = mStartTime

    fun setListener(listener: OnConfigListener) {
        mListener = listener
    }

    interface OnConfigListener {
        fun showCyclePeriodDialog()
        fun showRunTimeDialog()
        fun showStartTimeDialog()
    }

}
