/*
 * A FrameLayout that inflates view_video_bg_thumb_image and holds its two image views. All three
 * constructors run the same inflate and lookup steps, so both fields are set however the view is
 * created. setData then loads a URL into the background image view through ImageUtils.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.tortelin.mylibrary.util.ImageUtils
import com.torsavio.component_explore.R

class VideoBGImageView2 : FrameLayout {
    private val mIvImgBG: ImageView
    private val mIvImg: ImageView

    constructor(context: Context) : super(context) {
        // The layout must be inflated into this view first, or findViewById cannot find either
        // image view.
        inflate(getContext(), R.layout.view_video_bg_thumb_image, this)
        mIvImgBG=findViewById(R.id.iv_img_bg)
        mIvImg=findViewById(R.id.iv_img)
    }

    /**
     * Passes url to ImageUtils.showImageWithDefault for mIvImgBG only; mIvImg is not touched here.
     */
    fun setData(url: String){
        ImageUtils.showImageWithDefault(context, mIvImgBG, url)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_video_bg_thumb_image, this)
        mIvImgBG=findViewById(R.id.iv_img_bg)
        mIvImg=findViewById(R.id.iv_img)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_video_bg_thumb_image, this)
        mIvImgBG=findViewById(R.id.iv_img_bg)
        mIvImg=findViewById(R.id.iv_img)
    }
}
