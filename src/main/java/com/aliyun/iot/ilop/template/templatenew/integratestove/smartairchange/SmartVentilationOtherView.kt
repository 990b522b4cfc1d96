/*
 * Shows and edits an interval ventilation schedule: a cycle period in hours and a run length in
 * minutes. Each constructor inflates the same layout and forwards taps on the period and run-time
 * fields to an OnConfigListener. The host opens the pickers and returns the results through
 * setCyclePeriod and setRunTime, which store the number and update the label. getPeriodTime then
 * packs both values into one integer.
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

open class SmartVentilationOtherView : ConstraintLayout {
    /**
     * This setup is repeated in the other two constructors; taps are ignored until setListener is
     * called.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_other_time, this)
        mLlOtherHQ = findViewById<LinearLayout>(R.id.ll_other_hq)
        mTvCyclePeriod = findViewById<TextView>(R.id.tv_cycle_period)
        mTvRunningTime = findViewById<TextView>(R.id.tv_running_time)
        mTvCyclePeriod?.setOnClickListener (object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showCyclePeriodDialog()
            }
        })
        mTvRunningTime?.setOnClickListener (object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showRunTimeDialog()
            }
        })
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        View.inflate(context, R.layout.view_other_time, this)
        mLlOtherHQ = findViewById<LinearLayout>(R.id.ll_other_hq)
        mTvCyclePeriod = findViewById<TextView>(R.id.tv_cycle_period)
        mTvRunningTime = findViewById<TextView>(R.id.tv_running_time)
        mTvCyclePeriod?.setOnClickListener (object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showCyclePeriodDialog()
            }
        })
        mTvRunningTime?.setOnClickListener (object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showRunTimeDialog()
            }
        })
    }

    constructor(context: Context, attr: AttributeSet?, int: Int) : super(context, attr, int) {
        View.inflate(context, R.layout.view_other_time, this)
        mLlOtherHQ = findViewById<LinearLayout>(R.id.ll_other_hq)
        mTvCyclePeriod = findViewById<TextView>(R.id.tv_cycle_period)
        mTvRunningTime = findViewById<TextView>(R.id.tv_running_time)
        mTvCyclePeriod?.setOnClickListener (object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showCyclePeriodDialog()
            }
        })
        mTvRunningTime?.setOnClickListener (object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.showRunTimeDialog()
            }
        })
    }

    private lateinit var mLlOtherHQ: LinearLayout
    private lateinit var mTvCyclePeriod: TextView
    private lateinit var mTvRunningTime: TextView

    /**
     * Both start at 0 rather than a negative marker, so getPeriodTime returns 0 before any setter
     * runs.
     */
    private var mCyclePeriod: Int = 0
    private var mRunTime: Int = 0

    private var mListener: OnConfigListener? = null

    /**
     * Puts the period above the low 8 bits and the run minutes into them, e.g. period 2 and run 15
     * give 2*256+15 = 527; the minutes stay separable only while they are 0–255.
     */
    fun getPeriodTime(): Int {
        return (mCyclePeriod shl 8) + mRunTime
    }

    fun setCyclePeriod(time: Int) {
        mCyclePeriod = time
        // The label is the number followed by the unit for hours, e.g. 2 shows as "2小时".
        mTvCyclePeriod?.text = "${mCyclePeriod}小时"
    }

    fun setRunTime(time: Int) {
        mRunTime = time
        mTvRunningTime?.text = "${mRunTime}分钟"
    }

    fun getRunTime() = mRunTime

    fun getCyclePeriod() = mCyclePeriod

    fun setListener(listener: OnConfigListener) {
        mListener = listener
    }

}
