/*
 * Shows one help image from a URL below a titled bar. The image is scaled to the screen width,
 * minus an even padding, with its aspect ratio kept. startIntent puts the URL, padding and title
 * into the Intent, and initContentView reads them. That method sets the title and padding, works
 * out the space available, then asks ImageUtils to load a Bitmap. The view is given its final
 * height only when the load callback delivers the bitmap.
 */
package com.tortelin.mylibrary.page

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.util.ImageUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renlano.huofen.util.ScreenUtils

class CommonHelpActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {


    companion object {
        /**
         * The "imageUrl", "padding" and "title" keys must match the ones initContentView reads.
         */
        fun startIntent(context: Context, imageUrl: String, padding: Int, title: String) {
            val intent = Intent(context, CommonHelpActivity::class.java)
            intent.putExtra("imageUrl", imageUrl)
            intent.putExtra("padding", padding)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    lateinit var mHelpView: ImageView


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.base_activity_common_help
    }

    override fun initContentView(savedInstanceState: View?) {
        super.initContentView(savedInstanceState)
        // Missing extras fall back to an empty string, or to 0 for the padding.
        val imageUrl = intent.getStringExtra("imageUrl") ?: ""
        val padding = intent.getIntExtra("padding", 0)
        val title = intent.getStringExtra("title") ?: ""
        viewExtras.getTitleBar().setDefaultTitleBarStyle(title)
        mHelpView = findViewById(R.id.iv_help)
        // The same padding goes on all four sides, which is why twice its value is taken off the
        // width below.
        mHelpView.setPadding(padding, padding, padding, padding)
        var width = ScreenUtils.getScreenWidth(this@CommonHelpActivity)
        // The image gets the screen width minus the left and right padding; for example, 1080 - 2
        // * 30 = 1020 pixels.
        width -= 2 * padding
        // A fixed copy of the width that the load callback reads once the bitmap arrives.
        val finalWidth = width
        ImageUtils.loadBitmap(this@CommonHelpActivity, imageUrl
                , object : SimpleTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
            }

            // Runs after the load completes, so the view's height stays whatever the layout gives
            // it until the bitmap is ready.
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                val originWidth = bitmap.getWidth()
                val originHeight = bitmap.getHeight()
                // Keeps the bitmap's aspect ratio at the new width. Multiplying before dividing
                // keeps integer precision: 1020 * 1600 / 800 = 2040. A remainder is dropped, so
                // 1020 * 1000 / 750 = 1360.
                val destHeight = finalWidth * originHeight / originWidth
                // Changes the height on the existing layout params where there are some. Otherwise
                // it creates params with full parent width and the computed height.
                if (mHelpView.layoutParams != null) {
                    mHelpView.layoutParams.height = destHeight
                } else {
                    mHelpView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, destHeight)
                }
                mHelpView.setImageBitmap(bitmap)
            }
        }, R.drawable.hxr_img_placeholder_common)
    }
}
