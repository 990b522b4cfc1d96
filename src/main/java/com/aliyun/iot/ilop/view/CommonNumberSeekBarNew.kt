/*
 * Composite control that pairs a seek bar with a TextNumberLineViewNew from its own layout.
 * setMinAndMax and setProgress keep both children in step. setOnchangeListener hands the caller's
 * listener to the seek bar, and setPrefix writes prefixStr on the number line.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R

class CommonNumberSeekBarNew : LinearLayoutCompat {

    private val numberLine: TextNumberLineViewNew
    private val mSeekBar : AppCompatSeekBar

    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.view_custom_number_seekbar_new, this)

        mSeekBar = findViewById(R.id.view_seekbar)
        numberLine = findViewById(R.id.view_number)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.view_custom_number_seekbar_new, this)

        mSeekBar = findViewById(R.id.view_seekbar)
        numberLine = findViewById(R.id.view_number)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ViewGroup.inflate(context, R.layout.view_custom_number_seekbar_new, this)

        mSeekBar = findViewById(R.id.view_seekbar)
        numberLine = findViewById(R.id.view_number)

    }


    /**
     * The seek bar receives only max, while min reaches numberLine alone. The bounds check in
     * setProgress therefore still starts at 0.
     */
    public fun setMinAndMax(min :Int, max:Int){
        mSeekBar.max = max
        numberLine.setStartAndEnd(min, max)
    }

    /**
     * No listener of the class's own is registered. Drags update numberLine only if the caller's
     * listener forwards the value, for example through setProgress. Each call replaces the earlier
     * listener.
     */
    public fun setOnchangeListener(listener:SeekBar.OnSeekBarChangeListener){
        mSeekBar.setOnSeekBarChangeListener(listener)
    }


    /**
     * The prefix is stored on numberLine, and how it is shown is left to that view.
     */
    public fun setPrefix(prefix:String){
        numberLine.prefixStr = prefix
    }


    /**
     * Only values in 0..max are applied. Anything else changes neither view.
     */
    public fun setProgress(progress:Int){
        if (progress>=0 && progress <= mSeekBar.max){
            mSeekBar.progress = progress
            numberLine.onChangeProcess(progress)

        }

    }


}
