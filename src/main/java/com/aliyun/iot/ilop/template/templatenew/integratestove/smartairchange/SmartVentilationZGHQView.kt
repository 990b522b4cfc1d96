/*
 * Shows a choice between a whole-day period and a custom start-to-end hour range, keeping the
 * chosen hours in two integer fields that the time texts mirror. The init block inflates the
 * layout and wires the two mode buttons to setAllDay and setCustomed. Taps on the time texts go to
 * an OnTimeListener and do nothing while none is set. The startTime and endTime setters store an
 * hour and refresh its text, checkIfModeChange picks the mode from the stored hours, and
 * getPeriodTime packs both hours into one Int.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

class SmartVentilationZGHQView : LinearLayout {
    private var mLlZGHQ: LinearLayout
    private var mTvWholeDay: TextView
    private var mTvCustomed: TextView
    private var mTvStartTime: TextView
    private var mTvEndTime: TextView

    private var mStartTime = 0
    private var mEndTime = 0


    private var mListener: OnTimeListener? = null


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    var startTime: Int
        get() = mStartTime
        set(startTime) {
            mStartTime = startTime
            // The text is the bare hour, so 7 shows as 7:00.
            mTvStartTime.text = "$startTime:00"
            //结束时间默认需要重新计算
            endTime = mEndTime
        }

    var endTime: Int
        get() = mEndTime
        set(endTime) {
            mEndTime = endTime
            val s = if (mStartTime > endTime) "次日" else ""
            mTvEndTime.text = "$s$endTime:00"
        }


    /**
     * 获取周期时间
     *
     * 开始小时在高字节，结束小时在低字节
     */
    fun getPeriodTime(): Int {
        // Start 8 and end 20 give 8 * 256 + 20 = 2068, and the whole-day state gives 0.
        return (mStartTime shl 8) + mEndTime
    }


    init {
        // Inflating must come before the findViewById calls, which read child views from the
        // inflated layout.
        inflate(getContext(), R.layout.view_zghq_time, this)
        mLlZGHQ = findViewById(R.id.ll_zghq)
        mTvWholeDay = findViewById(R.id.tv_whole_day)
        mTvCustomed = findViewById(R.id.tv_customed)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvEndTime = findViewById(R.id.tv_end_time)

        mTvWholeDay.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                setAllDay()
            }
        })

        mTvCustomed.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                setCustomed()
            }
        })

        mTvStartTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (mListener != null) {
                    mListener!!.showStartTimeDialog()
                }
            }
        })

        mTvEndTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (mListener != null) {
                    mListener!!.showEndTimeDialog()
                }
            }
        })
    }

    fun checkIfModeChange() {
        // Start 0 with end 0 or 24 counts as whole day, and setAllDay stores 24 as 0. Any other
        // pair goes through setCustomed and then has its own hours put back.
        if ((mStartTime == 0) && (mEndTime == 0 || mEndTime == 24)) {
            setAllDay()
        } else {
            // These are kept aside because setCustomed overwrites both fields with its 8 to 20
            // default.
            val start = mStartTime
            val end = mEndTime
            setCustomed()
            // The start setter re-applies the end field, which still holds 20 here, so the next
            // line is what restores the saved end.
            startTime = start
            endTime = end
        }
    }

    fun setAllDay() {
        // Both hours become 0 while the end text reads next-day 0:00, and the time texts are
        // disabled and lose their arrows.
        mStartTime = 0
        mEndTime = 0
        mTvWholeDay.setSelected(true)
        mTvCustomed.setSelected(false)

        mTvStartTime.setTextColor(getResources().getColor(R.color.color_646464))
        mTvStartTime.setEnabled(false)
        mTvStartTime.text = "0:00"
        mTvEndTime.setTextColor(getResources().getColor(R.color.color_646464))
        mTvEndTime.setEnabled(false)
        mTvEndTime.text = "次日0:00"

        mTvStartTime.setCompoundDrawables(null, null, null, null)
        mTvEndTime.setCompoundDrawables(null, null, null, null)
    }

    fun setCustomed() {
        // Custom mode always starts from 8 to 20, so other hours must be set afterwards, as
        // checkIfModeChange does.
        mStartTime = 8
        mEndTime = 20
        mTvWholeDay.setSelected(false)
        mTvCustomed.setSelected(true)
        mTvStartTime.setTextColor(getResources().getColor(R.color.color_A5A5A5))
        mTvStartTime.setEnabled(true)
        mTvStartTime.text = "$mStartTime:00"
        mTvEndTime.setTextColor(getResources().getColor(R.color.color_A5A5A5))
        mTvEndTime.setEnabled(true)
        mTvEndTime.text = (if (mStartTime > mEndTime) "次日" else "") + mEndTime + ":00"
        val drawable =
            ContextCompat.getDrawable(getContext(), R.mipmap.icon_right_arrow_gray_black)
        // setCompoundDrawables draws a drawable only within bounds already set, here 16 dp square.
        drawable?.setBounds(0, 0, SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))
        mTvStartTime.setCompoundDrawables(null, null, drawable, null)
        mTvEndTime.setCompoundDrawables(null, null, drawable, null)
    }

    fun setListener(listener: OnTimeListener) {
        mListener = listener
    }
}
