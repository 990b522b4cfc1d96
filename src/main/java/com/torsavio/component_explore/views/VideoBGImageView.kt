/*
 * Shows one image twice, once in a background view and once in a foreground view, both taken from
 * view_video_bg_thumb_image. Each of the three constructors inflates that layout and finds the two
 * views, so setData can be called at any time after construction.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.tortelin.mylibrary.util.ImageUtils
import com.torsavio.component_explore.R

class VideoBGImageView : FrameLayout {
    private val mIvImgBG: ImageView
    private val mIvImg: ImageView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_video_bg_thumb_image, this)
        mIvImgBG = findViewById(R.id.iv_img_bg)
        mIvImg = findViewById(R.id.iv_img)


    }

    fun setData(url: String) {
        // Both views load the same url through the library's default-image loader, so they are
        // given the same picture.
        ImageUtils.showImageWithDefault(context,mIvImgBG, url)
        ImageUtils.showImageWithDefault(context,mIvImg, url)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_video_bg_thumb_image, this)
        mIvImgBG = findViewById(R.id.iv_img_bg)
        mIvImg = findViewById(R.id.iv_img)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_video_bg_thumb_image, this)

        mIvImgBG = findViewById(R.id.iv_img_bg)
        mIvImg = findViewById(R.id.iv_img)
    }
}
