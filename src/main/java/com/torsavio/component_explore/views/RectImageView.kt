/*
 * Keeps an image at a fixed aspect ratio by writing its layout params, so height equals the given
 * width times a scale factor, which is 1.32 by default.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 比例自定义控制的imageview，如果width固定可以通过scale控制height的大小
 */
class RectImageView : AppCompatImageView {
    var scale = 1.32f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Does nothing if layout params are still null. Width 200 at scale 1.32 gives height 264, with
     * any fraction truncated.
     */
    fun setImageLayout(scale: Float, width: Int) {
        val layoutParams = layoutParams
        layoutParams?.apply {
            this.width = width
            this.height = (width * scale).toInt()
        }
    }

    fun setImageLayout(width: Int) {
        setImageLayout(scale, width)
    }
}
