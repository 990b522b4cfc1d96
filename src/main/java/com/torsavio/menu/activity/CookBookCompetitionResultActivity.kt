/*
 * Shows a screen holding a title and a single image, both taken from the launch extras "title" and
 * "imgUrl". initContentView reads the extras first so that the title bar gets the title. It then
 * loads the image as a bitmap only to learn its proportions, sizes the ImageView to the full
 * screen width with a matching height, and loads the image again into the view with a placeholder.
 * The presenter is a plain ViewPresenter with no model logic.
 */
package com.torsavio.menu.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torsavio.menu.R

@Route(path = "/menu/competitionresult")
class CookBookCompetitionResultActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    var title: String = ""

    var imgUrl: String = ""

    override fun initContentView(contentView: View) {
        initData()
        viewExtras.titleBar.setDefaultTitleBarStyle(title)
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                finish()
            }
        })
        // mIvImg is lateinit, so it must be assigned here before the bitmap callback below reads
        // it.
        mIvImg = contentView!!.findViewById(R.id.iv_img) as ImageView
        var width = PhoneUtils.displayWidth(this)
        ImageUtils.loadBitmap(
            this,
            imgUrl,
            object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (errorDrawable is BitmapDrawable) {

                    }
                }

                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    mIvImg.layoutParams.width = width
                    // Keeps the aspect ratio using integer arithmetic. With a screen width of 1080
                    // and an 800×600 bitmap, the height is 1080*600/800 = 810.
                    mIvImg.layoutParams.height = (width * bitmap.height / bitmap.width)
                    ImageUtils.showImageWithPlaceholder(
                        this@CookBookCompetitionResultActivity,
                        mIvImg,
                        imgUrl,
                        R.drawable.hxr_img_placeholder_common_midd
                    )
                }
            },
            R.drawable.hxr_img_placeholder_common
        )
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_cookbook_competition_result
    }

     override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    fun initData() {
        var intentExtras = intent.extras
        // A missing extra or missing extras both give an empty string, so title and imgUrl are
        // never null.
        var pageTitle: String? = intentExtras?.getString("title", "")
        this.title = pageTitle ?: ""
        //获取图片链接
        intentExtras = intent.extras
        val imgUrl = intentExtras?.getString("imgUrl", "")
        this.imgUrl = imgUrl ?: ""
    }

    private lateinit var mIvImg: ImageView
}
