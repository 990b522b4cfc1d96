/*
 * Composite control that inflates a seek bar and a TextNumberLineView from one layout.
 * setMinAndMax and setProgress write to both children so they stay in step. setOnchangeListener
 * passes the caller's listener straight to the seek bar.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R

class CommonNumberSeekBar : LinearLayoutCompat {

    private val numberLine: TextNumberLineView
    private val mSeekBar : AppCompatSeekBar

    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.view_custom_number_seekbar, this)

        mSeekBar = findViewById(R.id.view_seekbar)
        numberLine = findViewById(R.id.view_number)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.view_custom_number_seekbar, this)

        mSeekBar = findViewById(R.id.view_seekbar)
        numberLine = findViewById(R.id.view_number)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ViewGroup.inflate(context, R.layout.view_custom_number_seekbar, this)

        mSeekBar = findViewById(R.id.view_seekbar)
        numberLine = findViewById(R.id.view_number)

    }


    /**
     * Only max is written to the seek bar, and min goes to numberLine alone. setProgress still
     * accepts any value from 0 up to max.
     */
    public fun setMinAndMax(min :Int, max:Int){
        mSeekBar.max = max
        numberLine.setStartAndEnd(min, max)
    }

    /**
     * The class installs no listener of its own. User drags therefore move the bar without
     * updating numberLine unless the caller's listener forwards them, for example through
     * setProgress. A new call replaces the previously set listener.
     */
    public fun setOnchangeListener(listener:SeekBar.OnSeekBarChangeListener){
        mSeekBar.setOnSeekBarChangeListener(listener)
    }


    /**
     * Values outside 0 to max inclusive are ignored. With max 10, a progress of 10 is applied
     * to both views.
     */
    public fun setProgress(progress:Int){
        if (progress>=0 && progress <= mSeekBar.max){
            mSeekBar.progress = progress
            numberLine.onChangeProcess(progress)

        }

    }


}
