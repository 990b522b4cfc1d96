/*
 * Lays out a shareable poster with a name, an avatar and a QR code, and can render the whole view
 * into a Bitmap. setData fills in the name and avatar at once, then builds the QR image on an io
 * thread and shows it on the main thread. A call to createBitmap made before that result arrives
 * captures whatever the QR view held before.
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
import com.torsavio.zxing.encoding.CodeCreator
import com.renlano.huofen.util.PictureUtils
import com.renlano.huofen.util.SizeUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UserCookbookDetailPosterView : LinearLayoutCompat {
    /**
     * These val fields have no initializer, so each constructor must assign all three after
     * inflating.
     */
    private val mHeadImg : ImageView
    private val mQRImg : ImageView

    private val mTitle : TextView

    /**
     * Passes this view to PictureUtils.view2Bitmap, so the image reflects the state of the child
     * views at the moment of the call.
     */
    fun createBitmap() : Bitmap {
        return PictureUtils.view2Bitmap(this)
    }


    fun setData(name: String, avatarUrl: String, menuUrl: String) {
        UIUtils.setText(mTitle, name)
        ImageUtils.showImageWithMiddDefault(context,mHeadImg,avatarUrl)

        // If createQRCode throws, RxJava sends the exception to onError, which shows a toast, and
        // onNext never runs. Width and height are both SizeUtils.dp2px(50f), so the code is
        // square.
        Observable.create(ObservableOnSubscribe<Bitmap> { emitter ->
            val lBitmap = CodeCreator.createQRCode(menuUrl,SizeUtils.dp2px(50f),SizeUtils.dp2px(50f),null)
            // Only one value is emitted and onComplete is never signalled. The empty onComplete
            // below is therefore never reached.
            emitter.onNext(lBitmap)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Bitmap> {
                override fun onSubscribe(d: Disposable) {

                }

                // Runs on the main thread because of observeOn, so the ImageView can be updated
                // here.
                override fun onNext(@NonNull t: Bitmap) {
                    ImageUtils.showImageWithBitmap(context,mQRImg,t)
                }

                override fun onError(@NonNull e: Throwable) {
                    ToastHelper.toast("二维码生成失败")
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * All three constructors inflate the same layout and assign the three fields in the same
     * order.
     */
    constructor(context: Context) : super(context){
        inflate(context, R.layout.view_cookbook_detail_poster, this)
        mHeadImg = findViewById(R.id.iv_head)
        mQRImg = findViewById(R.id.iv_qr)
        mTitle = findViewById(R.id.tv_name)


    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(context, R.layout.view_cookbook_detail_poster, this)
        mHeadImg = findViewById(R.id.iv_head)
        mQRImg = findViewById(R.id.iv_qr)
        mTitle = findViewById(R.id.tv_name)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        inflate(context, R.layout.view_cookbook_detail_poster, this)
        mHeadImg = findViewById(R.id.iv_head)
        mQRImg = findViewById(R.id.iv_qr)
        mTitle = findViewById(R.id.tv_name)

    }
}
