/*
 * A compound view that lets the user pick a temperature between 50 and 210 in steps of 10. It
 * inflates a layout with a seek bar and a number label, and keeps the two in step through
 * setProgress. setProgress rounds the value and writes it to the label. It moves the bar and
 * reports true to the OnTempChangeListener, or reports false when the value equals the temperature
 * set with setInitTemp. The listener must be registered before the first setProgress call, and
 * getTemp reads the value back from the label.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.LinearLayoutCompat

import com.aliyun.iot.ilop.R

/**
 * All three constructors set the bar's min, which the annotation ties to API level 26 and above.
 */
@RequiresApi(Build.VERSION_CODES.O)
class CommonWhiteRangeSeekBar : LinearLayoutCompat {

    /**
     * The three constructors run the same setup: inflate, look up both child views, then apply the
     * 50 to 210 range.
     */
    constructor(context: Context) : super(context) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_white_range_seekbar, this)

        mSeekBar = findViewById<View>(R.id.view_seekbar) as AppCompatSeekBar
        mTempTv = findViewById<View>(R.id.view_number) as TextView

        mSeekBar.progress = 0
        mSeekBar.incrementProgressBy(10)
        mSeekBar.min = MinTemp
        mSeekBar.max = MaxTemp
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_white_range_seekbar, this)

        mSeekBar = findViewById<View>(R.id.view_seekbar) as AppCompatSeekBar
        mTempTv = findViewById<View>(R.id.view_number) as TextView

        mSeekBar.progress = 0
        mSeekBar.incrementProgressBy(10)
        mSeekBar.min = MinTemp
        mSeekBar.max = MaxTemp
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_white_range_seekbar, this)

        mSeekBar = findViewById<View>(R.id.view_seekbar) as AppCompatSeekBar
        mTempTv = findViewById<View>(R.id.view_number) as TextView

        mSeekBar.progress = 0
        mSeekBar.incrementProgressBy(10)
        mSeekBar.min = MinTemp
        mSeekBar.max = MaxTemp
    }

    /**
     * These initializers run before any constructor body, so the constructors can already read
     * both bounds.
     */
    private val MinTemp = 50
    private val MaxTemp = 210

    private var initFlag = false
    private var mHistoryTemp: Int = 0
    private var mCurrentTemp: Int = 0

    private val mSeekBar: AppCompatSeekBar
    private val mTempTv: TextView

    interface OnTempChangeListener {
        fun change(flag: Boolean)
    }

    /**
     * If this is still unset when setProgress runs, the access throws.
     */
    private lateinit var mListener: OnTempChangeListener

    /**
     * Floors to a multiple of 10, matching setProgress, so the equality check there can succeed:
     * 187 becomes 180.
     */
    fun setInitTemp(temp: Int) {
        mHistoryTemp = temp / 10 * 10
    }

    fun setInitFlag(initFlag: Boolean) {
        this.initFlag = initFlag
    }

    fun setOnTempChangeListener(listener: OnTempChangeListener) {
        this.mListener = listener
    }

    /**
     * Gives direct access to the bar's own events, which are separate from the
     * OnTempChangeListener calls made by setProgress.
     */
    fun setOnchangeListener(listener: SeekBar.OnSeekBarChangeListener) {
        mSeekBar.setOnSeekBarChangeListener(listener)
    }

    fun setProgress(progress: Int) {
        // Negative input is ignored entirely: no bar change, no label change, no callback.
        if (progress >= 0) {
            var t = progress
            // Clamps to the bar's range, then floors to a multiple of 10: 300 gives 210, 20 gives
            // 50, 137 gives 130.
            if (progress > mSeekBar.max) {
                t = mSeekBar.max
            } else if (progress < mSeekBar.min) {
                t = mSeekBar.min
            }
            t = t / 10 * 10
            // The rounded value is compared with the initial temperature.
            // On a match the bar is left where it is and the listener gets false, but the label is
            // still updated.
            if (t == mHistoryTemp) {
                mListener.change(false)
            } else {
                mSeekBar.progress = t
                mListener.change(true)
            }
            mTempTv.text = t.toString()
        }
    }

    fun getTemp(): Int {
        // Parses the label text, so the result is the last value written by setProgress.
        return mTempTv.text.toString().toInt()
    }

    fun getMaxTemp(): Int {
        return MaxTemp
    }

    fun getMinTemp(): Int {
        return MinTemp
    }

}
