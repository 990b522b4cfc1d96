/*
 * Shows a bottom-sheet dialog that shares a link, title, description and thumbnail bitmap through
 * WXShare, either to a chat session or to a timeline. commitShow must run first: it stores the
 * ShareBean, fills an empty title or description with fallback text, resets hasDismiss and shows
 * the fragment. Each share button opens an HxrDialog confirmation. On confirm, the thumbnail is
 * the bundled share_app_logo when photo is empty, or else an ImageUtils load whose callback
 * dismisses this sheet and starts the share. A successful share whose bean carries numeric id and
 * ctype is reported through shareSuccess.
 */
package com.tortelin.zalbezo.library_thirdpart.share.view

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.tortelin.zalbezo.library_thirdpart.R
import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WXShare
import com.tortelin.zalbezo.library_thirdpart.share.data.ActivityCodeRepository
import com.tortelin.zalbezo.library_thirdpart.share.data.model.ShareSuccessBody
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.ShareBean
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.renlano.huofen.util.SizeUtils

/**
 * 公用分享view
 * 微信分享
 */
class CommonShareNewView : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * These three views are looked up in initContentView from share_view_new and stay null until
     * the content view is created.
     */
    private var mWechat: LinearLayout? = null
    private var mCycle: LinearLayout? = null
    private var mCancel: TextView? = null
    /**
     * Only commitShow sets this. Every share path reads url, title and description from it and
     * sends an empty string for a null value.
     */
    private var mShareBean: ShareBean? = null

    /**
     * Guards the image-failure path. commitShow resets it to false and dismissDialog sets it to
     * true, so onLoadFailed shares only if dismissDialog has not run since the sheet was shown.
     */
    var hasDismiss = false

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)

    /**
     * The sheet height is 250 dp converted to pixels for the current screen density.
     */
    override fun getDialogHeight(): Int = SizeUtils.dp2px(250f)

    override fun onStart() {
        super.onStart()
        // setWhiteNavigationBar needs API 23 for setLayerInsetTop, and this check requires API 27,
        // so the call stays inside that range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            dialog?.let { setWhiteNavigationBar(it) }
        }
    }

    override fun getContentLayoutId(): Int = R.layout.share_view_new

    /**
     * Unlike a plain dismiss(), this records the dismissal so the image-failure callback can see
     * it.
     */
    fun dismissDialog() {
        dismiss()
        hasDismiss = true
    }

    override fun initContentView(view: View) {
        mWechat = view.findViewById(R.id.layout_wechat)
        mCycle = view.findViewById(R.id.layout_friend)
        mCancel = view.findViewById(R.id.tv_cancel)
        // The chat and timeline handlers follow the same flow and differ only in which share
        // method they call.
        mWechat?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                HxrDialog.Builder(context)
                    .setContent("即将打开第三方链接，使用完整服务")
                    .setRightText("前往")
                    .setRightClick { dialog, _ ->
                        mShareBean?.let {
                            // A null or empty photo decodes the bundled logo synchronously and
                            // shares at once. Otherwise the remote image loads asynchronously, and
                            // the logo resource id is passed to the loader as well.
                            if (TextUtils.isEmpty(it.photo)) {
                                dismiss()
                                val bitmap = BitmapFactory.decodeResource(resources, R.drawable.share_app_logo)
                                shareUrlFriend(bitmap)
                            } else {
                                // photo is non-empty in this branch, so the ?: "" only satisfies
                                // the String parameter type.
                                ImageUtils.loadBitmap(context, it.photo ?: "", object : SimpleTarget<Bitmap>() {
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        Logger.d("CommonShareView==加载图片失败")
                                        // A failed load still shares only when the error drawable
                                        // is a BitmapDrawable, which supplies a bitmap to send. A
                                        // null or other drawable is only logged, and the sheet
                                        // stays open.
                                        if (errorDrawable is BitmapDrawable) {
                                            if (!hasDismiss) {
                                                dismissDialog()
                                                shareUrlFriend(errorDrawable.bitmap)
                                            }

                                        }
                                    }

                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        dismissDialog()
                                        shareUrlFriend(resource)
                                    }
                                }, R.drawable.share_app_logo)
                            }
                        } ?: let {
                            // This branch runs when no bean was stored, i.e. commitShow did not
                            // run with a non-null ShareBean.
                            ToastHelper.toast("分享数据为空")
                        }
                        // The confirmation closes right after the share starts, while an image
                        // load may still be pending. The load callbacks act on this sheet and not
                        // on the confirmation.
                        dialog.dismiss()
                    }
                    .setLeftTxet("取消")
                    .setLeftClick { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()


            }


        })
        // The timeline button mirrors the chat button above but ends in shareUrlTimeline.
        mCycle?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                HxrDialog.Builder(context)
                    .setContent("即将打开第三方链接，使用完整服务")
                    .setRightText("前往")
                    .setRightClick { dialog, _ ->
                        mShareBean?.let {
                            if (TextUtils.isEmpty(it.photo)) {
                                dismiss()
                                val bitmap = BitmapFactory.decodeResource(resources, R.drawable.share_app_logo)
                                shareUrlTimeline(bitmap)
                            } else {
                                ImageUtils.loadBitmap(context, it.photo ?: "", object : SimpleTarget<Bitmap>() {
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        Logger.d("CommonShareView==加载图片失败")
                                        if (errorDrawable is BitmapDrawable) {
                                            if (!hasDismiss) {
                                                dismissDialog()
                                                shareUrlTimeline(errorDrawable.bitmap)
                                            }

                                        }
                                    }

                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        dismiss()
                                        shareUrlTimeline(resource)
                                    }
                                }, R.drawable.share_app_logo)
                            }
                        } ?: let {
                            ToastHelper.toast("分享数据为空")
                        }
                        dialog.dismiss()
                    }
                    .setLeftTxet("取消")
                    .setLeftClick { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()

            }
        })
        // Cancel closes the sheet without sharing.
        mCancel?.let {
            it.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View) {
                    dismiss()
                }
            })
        }

    }


    /**
     * 给对话框窗口设置白色背景层，背景层从屏幕高度处开始
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun setWhiteNavigationBar(dialog: Dialog) {
        // The window is null when the dialog has no window, and then no background is set.
        val window = dialog.window
        if (window != null) {
            // The real screen height in pixels is read here and used below as the inset of the
            // white layer.
            val dm = DisplayMetrics()
            window.windowManager.defaultDisplay.getMetrics(dm)
            val shadowDrawable = GradientDrawable()
            val drawable = GradientDrawable()
            drawable.setShape(GradientDrawable.RECTANGLE)
            drawable.setColor(Color.WHITE)
            // Layer 0 is an empty GradientDrawable and layer 1 is a white rectangle. Layer 1 is
            // pushed down by the full screen height, so the white starts at the bottom edge of the
            // screen, where the navigation bar sits. For example, on a 2340-pixel-high screen the
            // white layer's top inset is 2340 px.
            val layerDrawable = LayerDrawable(arrayOf<Drawable>(shadowDrawable, drawable))
            layerDrawable.setLayerInsetTop(1, dm.heightPixels)
            window.setBackgroundDrawable(layerDrawable)
        }
    }

    /**
     * Only the share success callbacks call this, after id and ctype have parsed as Int. It posts
     * them as a ShareSuccessBody.
     */
    private fun shareSuccess(id: Int, ctype: Int) {
        //入参，分享成功，返回积分
        val shareSuccessBody = ShareSuccessBody(id, ctype)
        val repository = ServiceManager.createNew(ActivityCodeRepository::class.java)
        // The request is sent through RxSchedulers.io_main(), and the success toast appears only
        // when onResponse fires.
        repository.shareSucces(shareSuccessBody).compose(RxSchedulers.io_main()).subscribe(object : SimpleObsever<Any>() {
            override fun onResponse(o: Any) {
                Logger.d("获取分享积分成功")
                ToastHelper.toast("分享成功")
            }

        })


    }


    /**
     * 微信拉起view
     */
    fun commitShow(activity: FragmentActivity, shareBean: ShareBean?) {
        // A null bean only shows a toast, and the dialog is not shown.
        shareBean?.let {
            Logger.d("Share===  data" + Gson().toJson(shareBean))
            mShareBean = shareBean
            // mShareBean now refers to the caller's object, so the fallback text is written into
            // the caller's ShareBean itself.
            if (TextUtils.isEmpty(mShareBean!!.description)) {
                mShareBean!!.description = "示例社区"
            }
            if (TextUtils.isEmpty(mShareBean!!.title)) {
                mShareBean!!.title = "示例社区"
            }
            // The flag is reset on every show so that a reused instance lets the image-failure
            // path share again.
            hasDismiss = false

            // setStyle comes before show so the transparent bottom-sheet style applies when the
            // dialog is created.
            setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetStyle)
            show(activity.supportFragmentManager, "shareDialog")
        } ?: let {
            ToastHelper.toast("分享内容不能为空")
        }
    }


    /**
     * 链接分享微信好友
     */
    fun shareUrlFriend(thumb: Bitmap) {
        // The chat-session share passes missing fields as empty strings and the loaded or fallback
        // bitmap as the thumbnail.
        WXShare.getInstance().shareUrlSession(mShareBean?.url ?: "", mShareBean?.title ?: "", mShareBean?.description ?: "", thumb, object : OnShareResultListener {
            override fun onCancel() {
                // A cancelled share dismisses the sheet and shows a toast, while a failure is only
                // logged.
                dismiss()
                ToastHelper.toast("分享取消")
                Logger.e("Share=== wechat cancle==")

            }

            override fun onFail(errorCode: Int, message: String) {
                Logger.e("Share=== wechat fail==$message")
            }

            override fun onSuccess() {
                Logger.e("Share=== wechat success")
                // id and ctype are strings. Both must be non-empty and parse as Int. For example,
                // id "12" and ctype "3" post ShareSuccessBody(12, 3). "abc" throws
                // NumberFormatException, which is caught and logged, so no request is sent.
                try {
                    if (!TextUtils.isEmpty(mShareBean?.id)
                        && !TextUtils.isEmpty(mShareBean?.ctype)) {
                        val id = mShareBean?.id?.toInt() ?: 0
                        val ctype = mShareBean?.ctype?.toInt() ?: 0
                        shareSuccess(id, ctype)
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Logger.e("Share=== wechat fail==DATA FAIL")
                }

            }
        })

    }

    /**
     * 链接分享微信朋友圈
     */
    fun shareUrlTimeline(thumb: Bitmap) {
        // The timeline share uses the same arguments as shareUrlFriend, but calls the timeline
        // variant.
        WXShare.getInstance().shareUrlTimeline(mShareBean?.url ?: "", mShareBean?.title ?: "", mShareBean?.description ?: "", thumb, object : OnShareResultListener {
            override fun onCancel() {
                dismiss()
                ToastHelper.toast("分享取消")
            }

            override fun onSuccess() {
                try {
                    if (!TextUtils.isEmpty(mShareBean?.id)
                        && !TextUtils.isEmpty(mShareBean?.ctype)) {
                        // The emptiness check above ensures id and ctype are non-null here. A
                        // non-numeric value falls into the catch below.
                        val id = mShareBean!!.id!!.toInt()
                        val ctype = mShareBean!!.ctype!!.toInt()
                        shareSuccess(id, ctype)
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Logger.e("Share=== wechat fail==DATA FAIL")
                }

            }

            // A failed timeline share is ignored here: it produces no log, toast or dismissal.
            override fun onFail(errorCode: Int, message: String) {

            }
        })

    }
}
