/*
 * Builds a shareable cookbook poster view and can render itself to a Bitmap. The constructor
 * inflates a layout holding a head image, a QR image and a title. setData fills the title and head
 * image right away from a CookBookDetailMenuEntity. It then encodes the entity's link as a QR code
 * on an io thread and hands the result to the main thread, which puts it into the QR ImageView. If
 * encoding fails, a toast is shown instead, so the QR image is only in place some time after
 * setData returns.
 */
package com.torsavio.menu.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.zxing.encoding.CodeCreator
import com.renlano.huofen.util.PictureUtils
import com.renlano.huofen.util.SizeUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CookbookDetailPosterView : LinearLayoutCompat {

    private val mHeadImg : ImageView
    private val mQRImg : ImageView
    private val mTitle : TextView

    constructor(context : Context) : super(context)

    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs)

    constructor(context : Context,
                attrs : AttributeSet?,
                defStyleAttr : Int) : super(context, attrs, defStyleAttr)

    /**
     * This runs for every constructor, after the superclass constructor. Inflation must come first
     * because the three lookups search the children it attaches to this view.
     */
    init {
        inflate(context, R.layout.view_cookbook_detail_poster, this)
        mHeadImg = findViewById(R.id.iv_head)
        mQRImg = findViewById(R.id.iv_qr)
        mTitle = findViewById(R.id.tv_name)
    }


    fun setData(cookbookInfo : CookBookDetailMenuEntity){
        UIUtils.setText(mTitle, cookbookInfo.name)
        ImageUtils.showImageWithMiddDefault(context, mHeadImg, cookbookInfo.middleImg)

        // 二维码异步生成
        Observable.create(ObservableOnSubscribe<Bitmap> {
            // Both sides use the same SizeUtils.dp2px(50f) value, so the code is square. Any
            // exception thrown here is routed by Observable.create to onError rather than crashing
            // the io thread.
            val bitmap : Bitmap = CodeCreator.createQRCode(cookbookInfo.link, SizeUtils.dp2px(50f), SizeUtils.dp2px(50f), null)
            // At most one item is emitted and onComplete is never signalled, so the empty
            // onComplete callback is not reached.
            it.onNext(bitmap)
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Bitmap> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d : Disposable) {

                    }

                    // observeOn(mainThread) makes this run on the UI thread, which is required
                    // before touching mQRImg.
                    override fun onNext(t : Bitmap) {
                        ImageUtils.showImageWithBitmap(context, mQRImg, t)
                    }

                    override fun onError(e : Throwable) {
                        ToastHelper.toast("二维码生成失败")
                    }
                })
    }

    /**
     * The snapshot is made when this is called, so its content depends on whether the asynchronous
     * QR bitmap has already been set.
     */
    fun createBitmap() : Bitmap {
        return PictureUtils.view2Bitmap(this)
    }

}
