/*
 * Temperature slider whose seek bar holds an offset from 50, rounded down to tens and capped at
 * 160, while the label shows offset plus 50. setInitTemp stores a reference value. Each setter
 * writes the label and tells the OnTempChangeListener whether the result differs from that
 * reference. setOnTempChangeListener must be called first, because mListener is lateinit.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R

class CommonRangeSeekBar:LinearLayoutCompat {

    private val mSeekBar: AppCompatSeekBar
    private val mTempTv: TextView
    private  var mCurrentTemp:Int =0
    private val mMinTemp = 50;
    private val mMaxTemp=210;
    private val mRealMaxTemp=160;//210-50
    private lateinit var mListener:OnTempChangeListener
    private var mRealMinTemp = 0
    private var mHistoryTemp:Int = 0

    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.view_custom_range_seekbar, this)

        mSeekBar = findViewById(R.id.view_seekbar)
        mTempTv = findViewById(R.id.view_number)

        mSeekBar.progress = 0
        mSeekBar.incrementProgressBy(10)
        mCurrentTemp = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.view_custom_range_seekbar, this)

        mSeekBar = findViewById(R.id.view_seekbar)
        mTempTv = findViewById(R.id.view_number)
        mSeekBar.progress = 0
        mSeekBar.incrementProgressBy(10)
        mCurrentTemp = 0
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ViewGroup.inflate(context, R.layout.view_custom_range_seekbar, this)

        mSeekBar = findViewById(R.id.view_seekbar)
        mTempTv = findViewById(R.id.view_number)
        mSeekBar.progress = 0
        mSeekBar.incrementProgressBy(10)
        mCurrentTemp = 0
    }


    fun getTemp():Int{
        return mTempTv.getText().toString().toInt()
    }

    fun setInitTemp(temp:Int){
        // Rounds down to a multiple of 10 to match the setters, so 135 becomes 130. Only the
        // setters' comparison with mMinTemp plus gap reads it.
        mHistoryTemp = temp/10*10
    }


    public fun setOnTempChangeListener(listener:OnTempChangeListener){
        mListener = listener;
    }


    public fun setOnchangeListener(listener:SeekBar.OnSeekBarChangeListener){
        mSeekBar.setOnSeekBarChangeListener(listener)
    }


    /**
     * Takes an absolute temperature. For 137, gap is 87, rounded to 80, and the label shows 130.
     * For 300, gap is capped at 160 and the label shows 210. Below 50, nothing changes. When the
     * result equals mHistoryTemp, the bar keeps its position and the listener gets false.
     */
    public fun setProgress(progress:Int){
        var gap = progress - mMinTemp
        if (gap >= 0) {
            gap = if (gap > mRealMaxTemp) mRealMaxTemp else gap
            gap = gap/10*10
            if (mMinTemp + gap == mHistoryTemp) {
                mListener.change(false)
            } else {
                mSeekBar.progress = gap

                mListener.change(true)
            }
            mTempTv.text = (gap+mMinTemp).toString()
        }
    }

    /**
     * Works like setProgress, but the input is already an offset from mMinTemp. For 87, it rounds
     * to 80 and the label shows 130.
     */
    public fun setRealProgress(progress:Int){
        var gap = progress
        if (gap >= 0) {
            gap = if (gap > mRealMaxTemp) mRealMaxTemp else gap
            gap = gap/10*10
            if (mMinTemp + gap == mHistoryTemp) {
                mListener.change(false)
            } else {
                mSeekBar.progress = gap

                mListener.change(true)
            }
            mTempTv.text = (gap+mMinTemp).toString()
        }
    }

    public fun setTemp(temp:Int){
        // Values above mMaxTemp map to the largest offset, 160. Values under mMinTemp give a
        // negative offset, which setRealProgress ignores. For 185, the offset is 135, rounded to
        // 130, and the label shows 180.
        setRealProgress(if (temp > mMaxTemp) mMaxTemp - mMinTemp else (temp - mMinTemp))

    }

    interface OnTempChangeListener{
        fun change(flag:Boolean)
    }


}
