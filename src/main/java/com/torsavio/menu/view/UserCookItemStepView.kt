/*
 * Displays one cooking step: a title read from this view's own tag, an optional description and an
 * optional image sized to the screen width. The caller must set the tag before setData, because
 * the title comes from it. The image height comes from the step's stored dimensions when both are
 * nonzero. Otherwise it comes from the bitmap once Glide has loaded it, and the image is then
 * shown through ImageUtils.
 */
package com.torsavio.menu.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuStepEntity
import com.renlano.huofen.util.SizeUtils

class UserCookItemStepView : LinearLayoutCompat {
    private val mTitle: TextView
    private val mImg: ImageView
    private val mContent: TextView
    /**
     * Each constructor inflates the same layout into this view and binds the three children. Every
     * constructor has to assign all three vals, because they have no initializer.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_user_cook_item_step,this)
        mTitle = findViewById(R.id.tv_step)
        mImg = findViewById(R.id.iv_step_img)
        mContent = findViewById(R.id.tv_content)
    }

    /**
     * Fills the title, description and image from one step. Each part is shown or hidden on its
     * own, so a step with neither text nor image still shows its title.
     */
    fun setData(item:UploadMenuStepEntity) {
        // The title is the view's tag turned to text. With no tag set, it shows the text "null".
        UIUtils.setText(mTitle, tag.toString())
        // A description that is null or only whitespace hides the text view instead of showing an
        // empty line.
        if (item.description==null||item.description.toString().trim().equals("")) {
            mContent.visibility = View.GONE
        } else {
            mContent.visibility = View.VISIBLE
            UIUtils.setText(mContent, item.description)
        }
        if (TextUtils.isEmpty(item.url)) {
            mImg.visibility = View.GONE
        } else {
            // If either stored dimension is zero, the aspect ratio can't be computed from the
            // entity, so the bitmap is fetched first to measure it.
            if (item.wide==0||item.high==0) {
                // Size unknown: load the bitmap first to get its aspect ratio
                val options = RequestOptions().fitCenter()
                    .error(R.drawable.hxr_img_placeholder_common_midd)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                // The bitmap is requested only to read its pixel size. The image shown is loaded
                // afterwards by ImageUtils into mImg.
                Glide.with(getContext()).asBitmap()
                    .load(item.url)
                    .apply(options)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val height = resource.height
                            val width = resource.width
                            // The ratio is height over width. For example, a 600×800 bitmap gives
                            // 0.75.
                            val rate = height.toFloat() / width
                            var layoutParams = mImg.layoutParams
                            // The target width is the display width minus 30dp. On a 1080px screen
                            // at density 3 that is 1080 − 90 = 990px, and with a ratio of 0.75 the
                            // height becomes 742px.
                            layoutParams.width = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(30f)
                            layoutParams.height = (rate * layoutParams.width).toInt()
                            mImg.layoutParams = layoutParams
                            ImageUtils.showImageWithPlaceholder(getContext(), mImg, item.url, R.drawable.hxr_img_placeholder_common_midd)
                        }
                    })
            } else {
                // Stored dimensions give the same width and height as the bitmap branch, but
                // without an extra download.
                val height = item.high
                val width = item.wide
                val rate = height.toFloat() / width
                var layoutParams = mImg.layoutParams
                layoutParams.width = PhoneUtils.displayWidth(getContext()) - SizeUtils.dp2px(30f)
                layoutParams.height = (rate * layoutParams.width).toInt()
                mImg.layoutParams = layoutParams
                ImageUtils.showImageWithMiddDefault(getContext(), mImg, item.url)
            }
            // The image becomes visible at once in both branches, even while the measuring load is
            // still pending.
            mImg.visibility = View.VISIBLE
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_user_cook_item_step,this)
        mTitle = findViewById(R.id.tv_step)
        mImg = findViewById(R.id.iv_step_img)
        mContent = findViewById(R.id.tv_content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_user_cook_item_step,this)
        mTitle = findViewById(R.id.tv_step)
        mImg = findViewById(R.id.iv_step_img)
        mContent = findViewById(R.id.tv_content)
    }
}
