/*
 * Shows a filter element's remaining life as an image. setPresent picks an image resource by
 * percentage band, and the band bounds run from 0 to 100.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.aliyun.iot.ilop.R

class FilterElementPrecentView : AppCompatImageView {

    private var progress = 0

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }


    /**
     * Sets the image from the percentage of life left. The bands are 0, 1..25, 26..75 and 76..100.
     * A value outside 0..100, such as -5 or 120, matches no branch, so the view keeps whatever
     * image it had before.
     */
    fun setPresent(percentLeft: Int) {
        when (percentLeft) {
            0 -> {
                setImageResource(R.mipmap.device_icon_progress_1)
            }
            in 1..25 -> {
                setImageResource(R.mipmap.device_icon_progress_1)
            }
            in 26..75 -> {
                setImageResource(R.mipmap.device_icon_progress_1)
            }
            in 76..100 -> {
                setImageResource(R.mipmap.device_icon_progress_1)
            }
        }
    }
}
