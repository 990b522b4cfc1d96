package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The full-screen player of the vertical video feed: a double tap likes the video, and dragging
 * the progress bar is reported so that the page can hide its texts meanwhile.
 */
class CustomGsyVideo : StandardGSYVideoPlayer {

    interface OnLoveClickListener {
        fun onDragStart()
        fun onDragEnd()
        fun onDoubleClick()
    }

    private var mOnLoveClickListener: OnLoveClickListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setOnLoveClickListener(listener: OnLoveClickListener?) {
        mOnLoveClickListener = listener
    }

    override fun onDoubleTapVideo() {
        mOnLoveClickListener?.onDoubleClick()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        super.onStartTrackingTouch(seekBar)
        mOnLoveClickListener?.onDragStart()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        super.onStopTrackingTouch(seekBar)
        mOnLoveClickListener?.onDragEnd()
    }
}
