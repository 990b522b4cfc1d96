/*
 * Bottom sheet dialog for one cookbook that offers to share it to a WeChat chat or to moments,
 * either as a link card or as a rendered poster image, and also to copy the link, save the poster
 * to the gallery, or send dislike and report feedback. showShare stores the cookbook fields and
 * shows the dialog. initContentView reads those fields when it runs, wires every button and
 * applies the layout for showType. Each share path asks for storage permission, checks the bitmap,
 * dismisses the dialog, calls WXShare, and reports the outcome through shareListener. A success
 * also sends an analytics event. The poster button moves showType from 0 to 1, and no shown code
 * moves it back.
 */
package com.torsavio.menu.dialog

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WXShare
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.dialog.ReportDialog
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.GalleryUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torsavio.menu.R
import com.torsavio.menu.view.UserCookbookDetailPosterView
import com.renlano.huofen.util.ClipboardUtils
import com.renlano.huofen.util.PictureUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 *  菜谱分享,海报弹框
 **/
class UserCookbookDetailShareView : BottomDialog<UserCookbookDetailSharePresenter>(),
    UserCookbookDetailShareContract.View {
    /**
     * Sent to analytics as a string together with cookbookName. It stays 0 until showShare assigns
     * it.
     */
    internal var cookbookId = 0
    private var cookbookName: String = ""
    private var cookbookMenuUrl: String = ""
    private var cookbookShareUrl: String = ""
    /**
     * When this is empty, shareContent falls back to a fixed description.
     */
    private var cookbookMenuDes: String = ""

    /**
     * Hidden in both branches of showType(), so no state of this dialog shows this container.
     */
    private lateinit var mLayoutDislike_ll: LinearLayoutCompat
    private lateinit var mLayoutWechat: LinearLayout
    private lateinit var mLayoutCycle: LinearLayout
    private lateinit var mLayoutPoster: LinearLayout
    private lateinit var mLayoutCopyLink: LinearLayout
    private lateinit var mLayoutDownPoster: LinearLayout

    /**
     * Renders the poster. Its createBitmap output is used both for poster shares and for saving to
     * the gallery.
     */
    private lateinit var mPosterView: UserCookbookDetailPosterView

    private lateinit var mLayoutDislike: LinearLayout
    private lateinit var mLayoutReport: LinearLayout

    /**
     * Only the poster button changes this, and only from 0 to 1. A later tap is a no-op, and the
     * value persists for the lifetime of this instance.
     */
    private var showType = 0 //展示类型，0->默认，1->海报

    /**
     * Null means share results are dropped without any message, because the dialog is already
     * dismissed when WXShare calls back.
     */
    var shareListener: OnShareListener? = null

    override fun getContentLayoutId(): Int = R.layout.dialog_cookbook_user_share_view

    override fun createPresenter() = UserCookbookDetailSharePresenter(this)

    /**
     * Runs once per created content view and reads the cookbook fields. showShare assigns them
     * before commitShow so the poster and click handlers see real values instead of the empty
     * defaults.
     */
    override fun initContentView(view: View?) {
        mLayoutDislike_ll = findViewById(R.id.ll_dislike)
        mLayoutWechat = findViewById(R.id.layout_wechat)
        mLayoutCycle = findViewById(R.id.layout_friend)
        mLayoutPoster = findViewById(R.id.layout_create_img)
        mLayoutCopyLink = findViewById(R.id.layout_copy_link)
        mLayoutDownPoster = findViewById(R.id.layout_save_img)
        mPosterView = findViewById(R.id.view_poster)

        mLayoutDislike = findViewById(R.id.layout_dislike)
        mLayoutReport = findViewById(R.id.layout_report)

        mLayoutDislike.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The dislike is only recorded as an analytics event with the id and name,
                // followed by a toast and a dismiss. A logged-out user is routed to login, and the
                // dialog stays open.
                if (UserLocalDataUtil.isLogin()) {
                    val params = HashMap<String, String>()
                    params.put("menuId", cookbookId.toString())
                    params.put("menuName", cookbookName)
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_DETAIL_DISLIKE_MENU", params)
                    ToastHelper.toast("反馈成功，我们将尽快处理")
                    dismiss()

                } else {
                    RouterUtil.excuter("huofen://account/login")
                }

            }
        })


        mLayoutReport.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (UserLocalDataUtil.isLogin()) {
                    // The report dialog collects free text. On submit that text is sent as
                    // "reason" next to the cookbook id and name.
                    ReportDialog().apply {
                        show(this@UserCookbookDetailShareView.context as FragmentActivity, object : ReportDialog.OnInputListener {
                            override fun submit(input: String) {
                                val params = HashMap<String, String>()
                                params.put("menuId", cookbookId.toString())
                                params.put("menuName", cookbookName)
                                params.put("reason", input)
                                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_DETAIL_REPORT_MENU", params)
                                ToastHelper.toast("谢谢支持,晨光小厨会尽快受理您的举报哦~")
                                // Inside apply, an unqualified dismiss would resolve to the
                                // ReportDialog, so this qualifier closes the share dialog instead.
                                this@UserCookbookDetailShareView.dismiss()

                            }
                        })
                    }
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }

            }
        })

        //分享海报
        mLayoutPoster.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The guard makes repeated taps harmless. The layout is switched only on the first
                // tap.
                if (showType == 0) {
                    showType = 1
                    showType()
                }
            }
        })

        // Data reaches the poster only here. If the fields change after the view is created, the
        // poster is not updated.
        mPosterView.setData(cookbookName, cookbookMenuUrl, cookbookShareUrl)

        findViewById<View>(R.id.tv_cancel).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })


        mLayoutDownPoster.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                downPoster()
            }
        })

        mLayoutWechat.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // In link mode the cover image is loaded first, so the share starts asynchronously
                // once the load settles. In poster mode the bitmap is built immediately.
                if (showType == 0) {
                    //默认->链接
                    ImageUtils.loadBitmap(context, cookbookMenuUrl, object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // When the cover fails to load, the share continues only if the error
                            // drawable is a BitmapDrawable. Any other drawable, or null, ends the
                            // tap silently.
                            if (errorDrawable is BitmapDrawable) {
                                errorDrawable.let { shareUrlSession(it.bitmap) }
                            }

                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>? ) {
                            shareUrlSession(resource)
                        }
                    }, R.drawable.hxr_img_placeholder_common)
                } else {
                    //海报
                    val bitmap = mPosterView.createBitmap()
                    // shareImgSession handles a null bitmap itself, so no check is needed here.
                    shareImgSession(bitmap)
                }
            }
        })

        mLayoutCycle.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Same flow as the chat button but aimed at moments. Link mode waits for the cover
                // image, and poster mode renders the poster view.
                if (showType == 0) {
                    //默认->链接
                    ImageUtils.loadBitmap(context, cookbookMenuUrl, object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // As with chat sharing, only a BitmapDrawable placeholder lets a
                            // failed cover load continue.
                            if (errorDrawable is BitmapDrawable) {
                                errorDrawable.let { shareUrlTimeline(it.bitmap) }
                            }
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>? ) {
                            shareUrlTimeline(resource)
                        }
                    }, R.drawable.hxr_img_placeholder_common)
                } else {
                    //海报
                    val bitmap = mPosterView.createBitmap()
                    shareImgTimeline(bitmap)
                }
            }
        })

        // Copies cookbookShareUrl whatever showType is. The button is only visible in link mode.
        mLayoutCopyLink.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                //复制链接
                ClipboardUtils.copyText(context, cookbookShareUrl)
                ToastHelper.toast("已复制到剪贴板")
                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_COPY_LINK", cookbookId.toString(), cookbookName)
                dismiss()
            }
        })

        //展示类型
        showType()
    }

    /**
     * Saves the rendered poster as a PNG and registers it with the gallery. If the permission is
     * denied, nothing happens and no message is shown.
     */
    private fun downPoster() {
        val mPermissions = RxPermissions(context as FragmentActivity)
        mPermissions.request(*PermissionGroups.STORAGE)
                .subscribe(object : Observer<Any?> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                    override fun onNext(granted: Any) {
                        // The permission request emits a Boolean, so the cast succeeds. false
                        // skips saving.
                        if (granted as Boolean) {
                            // Rendering, writing the file and the gallery insert run on the io
                            // scheduler. The result is observed on the main thread so the toast
                            // and dismiss touch the UI safely.
                            Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String?> ->
                                val bitmap = mPosterView.createBitmap()
                                // The name is the millisecond clock followed by ".png", so saves
                                // in different milliseconds never collide.
                                val fileName = System.currentTimeMillis().toString() + ".png"
                                val path = CacheUtils.STORAGE_EXTERNAL.getDataFile(fileName).absolutePath
                                // Success requires both steps. A failed write or a failed gallery
                                // insert each end in onError.
                                if (PictureUtils.save(bitmap, path, Bitmap.CompressFormat.PNG)) {
                                    if (GalleryUtil.insertPicToGallery(context, path, fileName)) {
                                        emitter.onNext(path)
                                    } else {
                                        emitter.onError(Throwable())
                                    }
                                } else {
                                    emitter.onError(Throwable())
                                }
                            })
                                    .subscribeOn(Schedulers.io()) //在IO线程进行转化
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Observer<String?> {
                                        override fun onSubscribe(d: Disposable) {}
                                        // Every failure shows the same toast. The dialog stays
                                        // open so the user can retry.
                                        override fun onError(e: Throwable) {
                                            ToastHelper.toast("保存失败")
                                        }

                                        override fun onComplete() {}
                                        // The dialog is dismissed only after a successful save,
                                        // and then the save event is logged.
                                        override fun onNext(s: String) {
                                            ToastHelper.toast("已保存到相册")
                                            dismiss()

                                            MarsBuriedUtil.getInstance().onEventObjectMenu(
                                                    App.getContext(),
                                                    "MENU_DETAIL_SAVE_POSTER",
                                                    cookbookId.toString(), cookbookName)

                                        }
                                    })
                        }
                    }
                })


    }

    /**
     * For example, an empty description gives the fixed fallback text, and "Quick soup" is
     * returned unchanged.
     */
    private fun shareContent(): String {
        return if (TextUtils.isEmpty(cookbookMenuDes)) "根据菜谱步骤快去烹饪你的健康美食吧~" else cookbookMenuDes
    }

    /**
     * Sends the poster bitmap to a WeChat chat. A null bitmap shows an error toast and leaves the
     * dialog open. Otherwise the dialog is dismissed before WXShare is called, so the cancel, fail
     * and success outcomes reach the host only through shareListener.
     */
    private fun shareImgSession(bitmap: Bitmap?) {
        val mPermissions = RxPermissions(context as FragmentActivity)
        mPermissions.request(*PermissionGroups.STORAGE)
                .subscribe(object : Observer<Any?> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                    override fun onNext(granted: Any) {
                        // A denied permission ends the share with no message.
                        if (granted as Boolean) {
                            if (bitmap != null) {
                                dismiss()
                                //微信分享
                                WXShare.getInstance().shareImageSession(bitmap,object : OnShareResultListener{
                                    override fun onCancel() {
                                        shareListener?.showShareToast("分享取消")
                                    }

                                    override fun onFail(errorCode: Int, errorMsg: String?) {
                                        shareListener?.showShareToast("分享失败")
                                    }

                                    // Only success logs an analytics event. Cancel and fail only
                                    // show a message.
                                    override fun onSuccess() {
                                        shareListener?.showShareToast("分享成功")
                                        MarsBuriedUtil.getInstance().onEventObjectMenu(
                                                App.getContext(),
                                                "MENU_DETAIL_POSTER_SHARE_FRIEND_SUCCESS",
                                                cookbookId.toString(), cookbookName)
                                    }

                                })
                            } else {
                                ToastHelper.toast("商品图片获取失败")
                            }
                        }
                    }
                })
    }

    /**
     * Same as shareImgSession, except that the image goes to WeChat moments and success logs a
     * different event.
     */
    private fun shareImgTimeline(bitmap: Bitmap?) {
        val mPermissions = RxPermissions(context as FragmentActivity)
        mPermissions.request(*PermissionGroups.STORAGE)
                .subscribe(object : Observer<Any?> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                    override fun onNext(granted: Any) {
                        // A false grant stops here without feedback.
                        if (granted as Boolean) {
                            if (bitmap != null) {
                                dismiss()
                                //微信分享
                                WXShare.getInstance().shareImageTimeline(bitmap,object : OnShareResultListener{
                                    override fun onCancel() {
                                        shareListener?.showShareToast("分享取消")
                                    }
                                    override fun onFail(errorCode: Int, errorMsg: String?) {
                                        shareListener?.showShareToast("分享失败")
                                    }
                                    override fun onSuccess() {
                                        shareListener?.showShareToast("分享成功")
                                        MarsBuriedUtil.getInstance().onEventObjectMenu(
                                                App.getContext(),
                                                "MENU_DETAIL_POSTER_SHARE_FRIEND_CIRCLE_SUCCESS",
                                                cookbookId.toString(), cookbookName)
                                    }

                                })
                            } else {
                                ToastHelper.toast("商品图片获取失败")
                            }
                        }
                    }
                })
    }

    //转发消息给微信好友
    internal fun shareUrlSession(bitmap: Bitmap?) {
        val mPermissions = RxPermissions(context as FragmentActivity)
        mPermissions.request(*PermissionGroups.STORAGE)
                .subscribe(object : Observer<Any?> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                    override fun onNext(granted: Any) {
                        if (granted as Boolean) {
                            if (bitmap != null) {
                                // The dialog closes before WeChat opens, whatever the share
                                // outcome turns out to be.
                                dismiss()
                                //微信分享
                                WXShare.getInstance().shareUrlSession(
                                        cookbookShareUrl,
                                        cookbookName,
                                        shareContent(),
                                        bitmap,
                                        object : OnShareResultListener{
                                            override fun onCancel() {
                                                shareListener?.showShareToast("分享取消")
                                            }
                                            override fun onFail(errorCode: Int, errorMsg: String?) {
                                                shareListener?.showShareToast("分享失败")
                                            }
                                            // The success event carries the same id and name pair
                                            // as the other cookbook events.
                                            override fun onSuccess() {
                                                shareListener?.showShareToast("分享成功")
                                                MarsBuriedUtil.getInstance().onEventObjectMenu(
                                                        App.getContext(),
                                                        "MENU_DETAIL_SHARE_FRIEND_SUCCESS",
                                                        cookbookId.toString(), cookbookName)
                                            }

                                        })
                            } else {
                                ToastHelper.toast("商品图片获取失败")
                            }
                        }
                    }
                })
    }

    //转发消息到朋友圈
    internal fun shareUrlTimeline(bitmap: Bitmap?) {
        val mPermissions = RxPermissions(context as FragmentActivity)
        mPermissions.request(*PermissionGroups.STORAGE)
                .subscribe(object : Observer<Any?> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                    override fun onNext(granted: Any) {
                        if (granted as Boolean) {
                            // A null cover bitmap stops the share, with the toast below as the
                            // only feedback.
                            if (bitmap != null) {
                                dismiss()
                                //微信分享
                                WXShare.getInstance().shareUrlTimeline(
                                        cookbookShareUrl,
                                        cookbookName,
                                        shareContent(),
                                        bitmap,
                                        object : OnShareResultListener{
                                            override fun onCancel() {
                                                shareListener?.showShareToast("分享取消")
                                            }
                                            override fun onFail(errorCode: Int, errorMsg: String?) {
                                                shareListener?.showShareToast("分享失败")
                                            }
                                            override fun onSuccess() {
                                                // Only this path logs
                                                // MENU_DETAIL_SHARE_FRIEND_CIRCLE_SUCCESS.
                                                shareListener?.showShareToast("分享成功")
                                                MarsBuriedUtil.getInstance().onEventObjectMenu(
                                                        App.getContext(),
                                                        "MENU_DETAIL_SHARE_FRIEND_CIRCLE_SUCCESS",
                                                        cookbookId.toString(), cookbookName)
                                            }

                                        })
                            } else {
                                ToastHelper.toast("商品图片获取失败")
                            }
                        }
                    }
                })
    }

    /**
     * Maps the state to visibility. With 0, the poster-create and copy-link rows are shown and the
     * save row and poster are hidden. With 1, the save row and poster are shown and the create and
     * copy rows are hidden.
     */
    private fun showType() {
        if (showType == 0) {//默认
            mLayoutDownPoster.visibility = View.GONE
            mLayoutPoster.visibility = View.VISIBLE
            mLayoutCopyLink.visibility = View.VISIBLE
            mPosterView.visibility = View.GONE
            mLayoutDislike_ll.visibility = View.GONE
        } else {//海报
            mLayoutDownPoster.visibility = View.VISIBLE
            mLayoutPoster.visibility = View.GONE
            mLayoutCopyLink.visibility = View.GONE
            mPosterView.visibility = View.VISIBLE
            mLayoutDislike_ll.visibility = View.GONE
        }
    }

    /**
     * Left empty. Reporting is handled directly by the report row's click listener.
     */
    override fun showReportDialog() {

    }

    /**
     * Left empty. Dislike is handled directly by the dislike row's click listener.
     */
    override fun showDislikeDialog() {

    }

    /**
     * The dialog height follows its content, so switching to poster mode makes it taller.
     */
    override fun getDialogHeight() = LinearLayout.LayoutParams.WRAP_CONTENT

    /**
     * Entry point for hosts. All five fields are assigned before commitShow, so initContentView
     * and the poster see this cookbook's data.
     */
    fun showShare(activity: FragmentActivity, cookbookId: Int, cookbookName: String, cookbookMenuUrl: String,
                  cookbookShareUrl: String, cookbookMenuDes: String) {
        this.cookbookId = cookbookId
        this.cookbookName = cookbookName
        this.cookbookMenuUrl = cookbookMenuUrl
        this.cookbookShareUrl = cookbookShareUrl
        this.cookbookMenuDes = cookbookMenuDes
        commitShow(activity)
    }

    /**
     * 自定义分享结果回调
     */
    interface OnShareListener {
        /**
         * The host supplies this to display share results after the dialog has been dismissed.
         */
        fun showShareToast(msg: String)
    }
}
