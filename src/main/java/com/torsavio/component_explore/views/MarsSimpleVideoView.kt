/*
 * Displays a cover image with a play icon and sizes itself from the screen rather than from its
 * parent. Each constructor inflates view_mars_simple_video and looks up the play and cover image
 * views, which that layout must contain. loadUrl loads the cover image and stores the video path
 * in mUrl. addMediaPlayerListeners collects listeners in a set.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.torsavio.component_explore.R
import java.util.HashSet

class MarsSimpleVideoView : ConstraintLayout {
    private lateinit var playView: ImageView
    private lateinit var coverView: ImageView
    private var mUrl: String? = null
    /**
     * A HashSet, so adding the same listener instance twice keeps only one entry.
     */
    private val mMediaPlayerListeners: MutableSet<MarsMediaPlayerListener> = HashSet()

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_mars_simple_video, this)
        layoutParams = ViewGroup.LayoutParams(width, height)
        playView = findViewById(R.id.iv_video_play)
        coverView = findViewById(R.id.iv_cover_view)
    }

    fun addMediaPlayerListeners(listener: MarsMediaPlayerListener) {
        mMediaPlayerListeners.add(listener)
    }

    fun loadUrl(videoFile: String, imgUrl: String) {
        ImageUtils.showImageWithDefault(context, coverView, imgUrl)
        mUrl = videoFile
    }

    // Width fills the display, height is half of the width
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val realWidth = PhoneUtils.displayWidth(context)
        // Integer division rounds down, so a 1080-pixel display gives 1080 by 540 and a 1081-pixel
        // display gives 1081 by 540.
        val realHeight = realWidth / 2
        Logger.d("=====$realWidth" + "+++++++++" + realHeight)
        // Replaces whatever super measured, so the parent's width and height specs have no effect
        // on the final size.
        setMeasuredDimension(realWidth, realHeight)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_mars_simple_video, this)
        layoutParams = ViewGroup.LayoutParams(width, height)
        playView = findViewById(R.id.iv_video_play)
        coverView = findViewById(R.id.iv_cover_view)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_mars_simple_video, this)
        layoutParams = ViewGroup.LayoutParams(width, height)
        playView = findViewById(R.id.iv_video_play)
        coverView = findViewById(R.id.iv_cover_view)
    }
}
