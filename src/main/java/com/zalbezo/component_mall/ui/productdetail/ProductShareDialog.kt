/*
 * Presents a product share card in a bottom dialog and lets the user send its link to WeChat as a
 * chat message or to the timeline, save the card as a gallery image, or close the dialog. Callers
 * must pass the product through setData, and optionally call setIdentifierId, before show, because
 * initContentView reads both only once, through showView, when the view is built. showView loads
 * the thumbnail into thumbBitmap in the background. The two share methods read that field later
 * and refuse to share while it is still null. Saving renders shareView to a bitmap, which works
 * only after initContentView has bound it.
 */
package com.zalbezo.component_mall.ui.productdetail

import android.Manifest
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WXShare
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PriceUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zalbezo.component_mall.R
import com.zalbezo.component_mall.entry.ProductDetailEntry
import com.tortelin.mylibrary.util.GalleryUtil
import com.renlano.huofen.util.PictureUtils
import com.renlano.huofen.util.SizeUtils
import com.torsavio.zxing.encoding.CodeCreator
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ProductShareDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Null until the image load in showView succeeds, or until it fails with a BitmapDrawable. It
     * stays null when no product was set, so the share methods fall into their failure toast
     * rather than reaching the productDetailEntry!! calls.
     */
    private var thumbBitmap: Bitmap? = null
    private var productDetailEntry: ProductDetailEntry? = null
    private var mThumb: ImageView? = null
    private var mQrCode: ImageView? = null
    private var mTitle: TextView? = null
    private var mPrice: TextView? = null
    private var mContent: TextView? = null
    private var mTvCommission: TextView? = null
    /**
     * Added to the share URL and the QR code only when positive, so the default 0 leaves the link
     * unchanged.
     */
    private var identifierId: Long = 0
    /**
     * The card area that downloadImg renders to an image; it is null until initContentView has
     * run.
     */
    public var shareView: View? = null

    /**
     * When refuse is true, a hint dialog explaining the gallery permission is shown before the
     * system request. onNext dismisses it whatever the user answers. A denial ends the flow
     * silently.
     */
    private fun downloadImg(refuse: Boolean) {
        if (refuse) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(requireActivity(), HxrPermissionEnum.PERMISSION_GALLERY)
        }
        // RxPermissions emits a single Boolean for the whole group, and it is true only if every
        // permission in STORAGE is granted.
        RxPermissions(requireActivity()).request(*PermissionGroups.STORAGE)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(granted: Boolean) {
                        HxrPermissionDialogUtil.dismissPermissionHintDialog()
                        if (granted) {
                            // The view is drawn here on the main thread and written on the io
                            // scheduler, and the result comes back to the main thread for the toast.
                            val bitmap = PictureUtils.view2Bitmap(shareView)
                            Observable.create(ObservableOnSubscribe<String> { emitter ->
                                val name = System.currentTimeMillis().toString() + ".png"
                                val pathName = CacheUtils.STORAGE_EXTERNAL.getDataFile(name).absolutePath
                                // Only a successful write is registered with the gallery and
                                // reported with the success toast. A failed write becomes an
                                // error, which the observer shows as the failure toast.
                                val saved = PictureUtils.save(bitmap, pathName, Bitmap.CompressFormat.PNG)
                                if (saved) {
                                    GalleryUtil.insertPicToGallery(context, pathName, name)
                                    emitter.onNext(pathName)
                                } else {
                                    emitter.onError(Throwable())
                                }
                            })
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Observer<String> {
                                        override fun onSubscribe(d: Disposable) {

                                        }

                                        override fun onNext(s: String) {
                                            Toast.makeText(context, "已保存到相册", Toast.LENGTH_LONG).show()
                                        }

                                        override fun onError(e: Throwable) {
                                            ToastHelper.toast("保存失败")
                                        }

                                        override fun onComplete() {

                                        }
                                    })
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Public so that code holding the dialog can close it; the cancel button also goes through
     * here.
     */
    fun close() {
        dismiss()
    }

    /**
     * 朋友圈分享
     */
    private fun shareCycle() {

        // A non-null thumbBitmap implies productDetailEntry was set, because showView starts the
        // image load only after its null check.
        if (thumbBitmap != null) {

            val shareUrl = productDetailEntry!!.shareUrl
            val stringBuilder = StringBuilder(shareUrl)
            if (identifierId > 0) {
                stringBuilder.append("&identifier=" + identifierId)
            }

            WXShare.getInstance().shareUrlTimeline(stringBuilder.toString(),
                    productDetailEntry!!.title, productDetailEntry!!.shareDescription,
                    thumbBitmap, object : OnShareResultListener {
                override fun onSuccess() {
                    ToastHelper.toast("分享成功")
                }

                // errCode and msg are dropped, so every failure shows the same toast.
                override fun onFail(errCode: Int, msg: String) {
                    ToastHelper.toast("分享失败")
                }

                override fun onCancel() {
                    ToastHelper.toast("分享取消")
                }
            })
        } else {
            ToastHelper.toast("商品图片获取失败")
        }
    }

    /**
     * 微信分享
     */
    private fun shareWechat() {

        if (thumbBitmap != null) {

            val shareUrl = productDetailEntry!!.shareUrl
            val stringBuilder = StringBuilder(shareUrl)
            if (identifierId > 0) {
                stringBuilder.append("&identifier=" + identifierId)
            }

            WXShare.getInstance().shareUrlSession(stringBuilder.toString(),
                    productDetailEntry!!.title, productDetailEntry!!.shareDescription,
                    thumbBitmap, object : OnShareResultListener {
                override fun onSuccess() {
                    ToastHelper.toast("分享成功")
                }

                override fun onFail(errCode: Int, msg: String) {
                    ToastHelper.toast("分享失败")
                }

                override fun onCancel() {
                    ToastHelper.toast("分享取消")
                }
            })
        } else {
            ToastHelper.toast("商品图片获取失败")
        }
    }

    private fun showView() {

        // With no product the views stay blank, and thumbBitmap stays null, so later share taps
        // only toast.
        if (productDetailEntry == null) {
            return
        }

        // The load finishes asynchronously, so the text and QR code below may appear before the
        // thumbnail. A share tapped in between is refused.
        ImageUtils.loadBitmap(context, productDetailEntry!!.thumbnail, object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                thumbBitmap = resource
                ImageUtils.showImageWithBitmap(context, mThumb, resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // Falling back to the error drawable keeps sharing possible after a failed load,
                // but only when Glide hands back a BitmapDrawable; any other drawable leaves
                // thumbBitmap null.
                if (null != errorDrawable && errorDrawable is BitmapDrawable) {
                    thumbBitmap = errorDrawable.bitmap
                    ImageUtils.showImageWithBitmap(context, mThumb, thumbBitmap)
                }
            }
        }, R.drawable.hxr_img_placeholder_common)

        val shareUrl = productDetailEntry!!.shareUrl
        val stringBuilder = StringBuilder(shareUrl)
        if (identifierId > 0) {
            stringBuilder.append("&identifier=" + identifierId)
        }

        // Encodes the same URL the share methods send, as a square 50dp QR image converted to
        // pixels.
        val bitmap = CodeCreator.createQRCode(stringBuilder.toString(), SizeUtils.dp2px(50f), SizeUtils.dp2px(50f), null)
        ImageUtils.showImageWithBitmap(context, mQrCode, bitmap)
        UIUtils.setText(mTitle, productDetailEntry!!.title)
        // The price and the description share one try block, so a failure while formatting the
        // price also leaves the description unset.
        try {
            UIUtils.setText(mPrice, "¥" + PriceUtil.formatPrice(PriceUtil.changeF2Y(productDetailEntry!!.price)))
            UIUtils.setText(mContent, productDetailEntry!!.shareDescription)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A commission of zero or less hides the line entirely rather than showing an empty
        // amount.
        if (productDetailEntry!!.commission > 0) {
            mTvCommission!!.visibility = View.VISIBLE
            try {
                // The converted commission is joined to its label, with the two parts in different
                // colors. On an exception the message is only logged, and the line stays visible.
                UIUtils.setText(mTvCommission, PriceUtil.formartText("分享下单后可赚", "¥" + PriceUtil.changeF2Y(productDetailEntry!!.commission),
                        resources.getColor(R.color.hxr_font_color_3), resources.getColor(R.color.mall_color_primary), context))
            } catch (e: Exception) {
                Logger.d(e.message)
            }

        } else {
            mTvCommission!!.visibility = View.GONE
        }

    }

    override fun g(): Int {
        return -1
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.mall_dialog_product_share
    }

    /**
     * Views are bound first and click handlers attached next. showView runs last because it writes
     * into the bound views.
     */
    override fun initContentView(view: View) {
        mThumb = view.findViewById(R.id.iv_thumb)
        mQrCode = view.findViewById(R.id.iv_qrcode)
        mTitle = view.findViewById(R.id.tv_title)
        mPrice = view.findViewById(R.id.tv_price)
        mContent = view.findViewById(R.id.tv_cotent)
        shareView = view.findViewById(R.id.share_view)
        mTvCommission = view.findViewById(R.id.tv_share_commission)

        // Both share buttons first show a confirmation dialog. The share starts only from its
        // right button, which then dismisses the dialog; the left button just dismisses it.
        findViewById<View>(R.id.ll_share_wechat).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                HxrDialog.builder(context)
                        .setContent("即将打开第三方链接，使用完整服务")
                        .setLeftClick { dialog, _ -> dialog.dismiss() }
                        .setLeftTxet("取消")
                        .setRightClick { dialog, _ ->
                            shareWechat()
                            dialog.dismiss()
                        }
                        .setRightText("前往")
                        .show()
            }
        })

        // Same confirmation flow as the WeChat button, but it ends in shareCycle for the timeline.
        findViewById<View>(R.id.ll_share_cycle).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                HxrDialog.builder(context)
                        .setContent("即将打开第三方链接，使用完整服务")
                        .setLeftClick { dialog, _ -> dialog.dismiss() }
                        .setLeftTxet("取消")
                        .setRightClick { dialog, _ ->
                            shareCycle()
                            dialog.dismiss()
                        }
                        .setRightText("前往")
                        .show()
            }
        })

        findViewById<View>(R.id.ll_download).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // The check covers only READ_EXTERNAL_STORAGE, and it decides only whether the
                // hint dialog appears. downloadImg still requests the whole STORAGE group either
                // way.
                val rxPermissions = RxPermissions(activity!!)
                if (rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    downloadImg(false)
                } else {
                    downloadImg(true)
                }
            }
        })

        findViewById<View>(R.id.tv_cancle).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                close()
            }
        })

        showView()
    }

    /**
     * Call setData first. The content is filled once, when the view is created.
     */
    fun show(activity: FragmentActivity?) {
        commitShow(activity)
    }

    /**
     * Calling this after the dialog is showing does not refresh the views, because showView runs
     * only from initContentView.
     */
    fun setData(productDetailEntry: ProductDetailEntry) {
        this.productDetailEntry = productDetailEntry
    }

    /**
     * Takes effect only if called before the dialog builds its view, just like setData.
     */
    fun setIdentifierId(identifierId: Long) {
        this.identifierId = identifierId
    }
}
