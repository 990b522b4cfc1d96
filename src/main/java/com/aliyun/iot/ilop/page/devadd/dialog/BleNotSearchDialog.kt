/*
 * Builds a bottom dialog that cannot be cancelled and guides the user through network setup.
 * initContentView binds the views and renders a subtitle with inline icons. It then fills the
 * illustration and step text from ConnectGuideInfoUtil, where an image URL, a resource id, HTML
 * text and a ready span are each optional. The back and continue buttons only notify onItemClick;
 * the dialog stays open until the caller calls hideDialog.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devadd.activity.view.StickerSpan
import com.aliyun.iot.ilop.utils.ConnectGuideInfoUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renlano.huofen.util.SizeUtils
import java.util.regex.Pattern

/**
 * 配网引导页
 */
class BleNotSearchDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>()
{
    /**
     * If this is null, both buttons do nothing.
     */
    var onItemClick: OnItemClickListener? = null
    /**
     * These views are lateinit and are assigned only in initContentView, so the image callbacks
     * rely on that method having run first.
     */
    private lateinit var mTvSub: AppCompatTextView
    private lateinit var mIvPic: RatioImageView
    private lateinit var mTvStep: AppCompatTextView

    /**
     * Every "★" in the guide string gets an ImageSpan of imageRes over its own character. For
     * example, "tap ★ then ★" gets two icons.
     */
    private fun getSpannableStrBuilder(imageRes: Int): SpannableStringBuilder {
        val str = App.getString(R.string.device_connect_dialog_guide_text)
        val spannableStr = SpannableStringBuilder(str)

        val pattern = Pattern.compile("★")
        val matcher = pattern.matcher(str)
        val context = context
        // Without a context, the text comes back unchanged with the stars still showing.
        if (context != null) {
            while (matcher.find()) {
                val span = ImageSpan(context, imageRes)
                //图片占位符替换
                spannableStr.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableStr
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_ble_not_search
    }

    override fun initContentView(view: View?) {
        // This, together with setCanceledOnTouchOutside(false) in onCreateDialog, stops back
        // presses and outside taps from closing the dialog.
        isCancelable = false
        mTvSub = findViewById(R.id.tv_sub_title)
        mTvStep = findViewById(R.id.smartconfig_tv)
        mIvPic = findViewById<View>(R.id.iv_guide_img) as RatioImageView
        findViewById<View>(R.id.tv_onback).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.onBack()
            }
        })

        findViewById<View>(R.id.tv_continue).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.onContinue()
            }
        })

        mTvSub.text = getSpannableStrBuilder(R.mipmap.icon_wifi_blue)

        //插图 + 操作步骤
        val imgStr: String? = ConnectGuideInfoUtil.get().imgStr
        if (imgStr != null) {
            ImageUtils.loadBitmap(context, imgStr, object : SimpleTarget<Bitmap?>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    val bitmapWidth = resource.width
                    val bitmapHeight = resource.height
                    // The ratio is height over width. For example, a 600x400 bitmap gives 400/600
                    // ≈ 0.667, so the view keeps the picture's proportions before it is shown.
                    val ratio = bitmapHeight.toFloat() / bitmapWidth
                    //设置插图高宽比
                    mIvPic.setRatio(ratio)
                    ImageUtils.showImageWithDefault(context, mIvPic, imgStr)
                }
            }, R.drawable.hxr_img_placeholder_common)
        }
        val imgSource = ConnectGuideInfoUtil.get().imgSource
        if (imgSource != null) {
            // imgSource is a resource id stored as a decimal string.
            val res = imgSource.toInt()
            mIvPic.setImageResource(res)
        }
        val contentStr = ConnectGuideInfoUtil.get().contentStr
        // contentStr is rendered only on API 24 (N) and above. Below that, the step text is left
        // as is unless contentSpan is set.
        if (contentStr != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The image getter must return a drawable at once. It returns an empty
                // LevelListDrawable and fills it when the bitmap arrives.
                val spanned = Html.fromHtml(contentStr, Html.FROM_HTML_MODE_COMPACT, object : Html.ImageGetter {
                    override fun getDrawable(url: String?): Drawable? {
                        val levelListDrawable = LevelListDrawable()
                        ImageUtils.loadBitmap(context, url, object : SimpleTarget<Bitmap?>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                                // Level 1 selects the bitmap just added. Until then the drawable
                                // sits at level 0 and draws nothing. Its bounds are fixed at 20x14
                                // dp.
                                levelListDrawable.addLevel(1, 1, BitmapDrawable(resource))
                                levelListDrawable.setBounds(0, 0, SizeUtils.dp2px(20f), SizeUtils.dp2px(14f))
                                levelListDrawable.level = 1
                                // Setting the text again makes the TextView lay out once more, so
                                // the drawable that has just loaded appears.
                                val text = mTvStep.text
                                mTvStep.text = text
                                mTvStep.refreshDrawableState()
                            }
                        }, R.drawable.hxr_img_placeholder_common)
                        return levelListDrawable
                    }
                }, null)
                // Each ImageSpan is replaced by a StickerSpan over the same range that uses the
                // same drawable.
                if (spanned is SpannableStringBuilder) {
                    val images = spanned.getSpans(0, spanned.length, ImageSpan::class.java)
                    if (images != null) {
                        for (image in images) {
                            val start = spanned.getSpanStart(image)
                            val end = spanned.getSpanEnd(image)
                            val drawable = image.drawable
                            val span = StickerSpan(drawable, 1)
                            (spanned as SpannableStringBuilder).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            spanned.removeSpan(image)
                        }
                    }
                }
                mTvStep.text = spanned
            }
        }
        // When contentSpan is set, it overrides any text rendered from contentStr.
        val contentSpan = ConnectGuideInfoUtil.get().contentSpan
        if (contentSpan != null) {
            mTvStep.text = contentSpan
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun showDialog(activity: FragmentActivity) {
        commitShow(activity)
    }

    /**
     * This is the only way the dialog closes, because it cannot be cancelled and the buttons only
     * call the listener.
     */
    fun hideDialog() {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    interface OnItemClickListener {
        fun onBack()
        fun onContinue()
    }
}
