/*
 * Presents a bottom-sheet dialog for sharing one cookbook entry. It starts in link mode and can be
 * switched once to poster mode. showShare stores the entity and shows the dialog, and
 * initContentView binds every row's click handler, feeds the entity to the poster view and applies
 * the current mode. The chat and timeline rows read showType to choose between a link share, whose
 * thumbnail comes from loading the head image, and an image share of a bitmap rendered from the
 * poster view. Shares, copying, saving, dislike and report record analytics events with the
 * entity's id and name, and share outcomes are passed to the optional shareListener.
 */
package com.torsavio.menu.dialog

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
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
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.view.CookbookDetailPosterView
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
import java.util.HashMap

class CookbookDetailContributeShareView : BottomDialog<CookbookDetailContributeSharePresenter>(), CookbookDetailContributeShareContract.View {
    /**
     * The entity being shared, null until showShare assigns it. When it is null, links and names
     * fall back to empty strings, but the dislike and report maps get the text "null" for the id,
     * because toString is called on the nullable result of the safe call.
     */
    private var cookbookInfo: CookBookDetailMenuEntity? = null
    /**
     * Receives share outcome messages after the dialog has already been dismissed; when it is
     * null, cancel, success and fail show nothing.
     */
    var shareListener: OnShareListener? = null


    /**
     * 显示类型 0:链接,1:海报
     */
    private var showType: Int = 0

    /**
     * Outer wrapper of the dislike row; showType() hides it in both modes, while mLayoutDislike
     * carries the click handler.
     */
    private lateinit var mLayoutDislike_ll: LinearLayoutCompat
    private lateinit var mLayoutWechat: LinearLayout
    private lateinit var mLayoutCycle: LinearLayout
    private lateinit var mLayoutPoster: LinearLayout
    private lateinit var mLayoutCopyLink: LinearLayout
    private lateinit var mLayoutDownPoster: LinearLayout
    private lateinit var mLayoutReport: LinearLayout
    private lateinit var mPosterView: CookbookDetailPosterView
    private lateinit var mLayoutDislike: LinearLayout

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_cookbook_contribute_share_view
    }

    /**
     * Hands this dialog to the presenter as its View.
     */
    override fun createPresenter(): CookbookDetailContributeSharePresenter {
        return CookbookDetailContributeSharePresenter(this)
    }

    override fun g(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * All lateinit fields are assigned only here, so this must run before showType() or any click
     * handler touches them; the closing showType() call applies the starting mode to the freshly
     * bound views.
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

        // Dislike feedback consists of the analytics event carrying the entity's id and name,
        // followed by a thank-you toast and dismissal.
        mLayoutDislike.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Logged-out users are sent through RouterUtil with the account login route
                // instead, and the dialog stays open.
                if (UserLocalDataUtil.isLogin()) {
                    val map = HashMap<String, String>()
                    map["menuId"] = cookbookInfo?.id.toString()
                    map["menuName"] = cookbookInfo?.name ?: ""
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_DETAIL_DISLIKE_MENU", map)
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

                    val dialog = ReportDialog()
                    // Report uses the same login gate; the context is cast to FragmentActivity to
                    // host the ReportDialog, and the event with the reason text is recorded, and
                    // this dialog closed, only when the user submits.
                    dialog.show(context as FragmentActivity, object : ReportDialog.OnInputListener {
                        override fun submit(content: String) {
                            val map = HashMap<String, String>()
                            map["menuId"] = cookbookInfo?.id.toString()
                            map["menuName"] = cookbookInfo?.name ?: ""
                            map["reason"] = content
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_DETAIL_REPORT_MENU", map)
                            ToastHelper.toast("谢谢支持,火粉俱乐部会尽快受理您的举报哦~")

                            dismiss()
                        }

                    })
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }

            }
        })

        // Switching is one-way: a tap while already in poster mode does nothing because showType
        // is already 1.
        mLayoutPoster.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (showType == 0) {
                    showType = 1
                    showType()
                }
            }
        })

        // The poster view gets the entity only if showShare set it before the content view was
        // initialised; otherwise setData is skipped.
        cookbookInfo?.run {
            mPosterView.setData(this)
        }

        findViewById<View>(R.id.tv_cancel).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })

        // Saving is only reachable in poster mode, since showType() hides this row in mode 0.
        mLayoutDownPoster.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                downPoster()
            }
        })

        // In link mode the head image is loaded first and the share starts from its callback, so
        // nothing is sent until the load finishes; in poster mode the bitmap is produced
        // synchronously from the poster view.
        mLayoutWechat.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (showType == 0) {
                    //分享链接
                    ImageUtils.loadBitmap(context, cookbookInfo?.headImg, object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            shareUrlSession(resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // On a failed load the error drawable is used as the thumbnail only if
                            // it is a BitmapDrawable; any other drawable, or null, ends the click
                            // with no share and no message.
                            if (errorDrawable is BitmapDrawable) {
                                shareUrlSession(errorDrawable.bitmap)
                            }
                        }
                    }, R.drawable.hxr_img_placeholder_common)
                } else {
                    //分享图片
                    val bitmap = mPosterView.createBitmap()
                    // createBitmap may return null, which shareImgSession reports with a toast
                    // once the permission is granted.
                    shareImgSession(bitmap)
                }
            }
        })

        // Same flow as the chat row, except that link and poster shares go to the timeline calls.
        mLayoutCycle.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (showType == 0) {
                    //分享链接
                    ImageUtils.loadBitmap(context, cookbookInfo?.headImg, object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            shareUrlTimeline(resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            if (errorDrawable is BitmapDrawable) {
                                shareUrlTimeline(errorDrawable.bitmap)
                            }
                        }
                    }, R.drawable.hxr_img_placeholder_common)
                } else {
                    //分享图片
                    val bitmap = mPosterView.createBitmap()
                    shareImgTimeline(bitmap)
                }
            }
        })
        /**
         * 复制链接
         */
        mLayoutCopyLink.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // A missing link copies an empty string; copying, the toast and the event need no
                // login or permission.
                ClipboardUtils.copyText(context, cookbookInfo?.link ?: "")
                ToastHelper.toast("已复制到剪贴板")

                // Here a missing entity yields an empty id, because the safe call covers toString
                // and the elvis falls back to "".
                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_COPY_LINK", cookbookInfo?.id?.toString()
                        ?: "", cookbookInfo?.name ?: "")

                dismiss()
            }
        })

        showType()
    }

    /**
     * 分享图片到微信会话
     */
    private fun shareImgSession(bitmap: Bitmap?) {
        //存储权限
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {

            }

            // The storage permission result arrives here, and a denial ends the flow silently. On
            // grant the dialog is dismissed before WXShare is called, so result messages go
            // through shareListener instead of this dialog.
            override fun onNext(t: Boolean) {
                if (t) {
                    if (bitmap != null) {
                        dismiss()
                        WXShare.getInstance().shareImageSession(bitmap, object : OnShareResultListener {
                            override fun onCancel() {
                                shareListener?.showShareToast("分享取消")
                            }

                            override fun onSuccess() {
                                shareListener?.showShareToast("分享成功")

                                // The success event for a poster share to chat is recorded only
                                // here; cancel and fail just pass a message on.
                                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_POSTER_SHARE_FRIEND_SUCCESS", cookbookInfo?.id?.toString()?:"", cookbookInfo?.name?:"")

                            }

                            override fun onFail(code: Int, message: String?) {
                                shareListener?.showShareToast("分享失败")

                            }

                        })
                    } else {
                        ToastHelper.toast("商品图片获取失败")
                    }
                }
            }

            override fun onError(e: Throwable) {
            }

        })

    }

    /**
     * 分享图片到朋友圈
     */
    private fun shareImgTimeline(bitmap: Bitmap?) {
        //存储权限
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {

            }

            // Mirrors shareImgSession, differing only in the WXShare timeline call and the success
            // event name.
            override fun onNext(t: Boolean) {
                if (t) {
                    if (bitmap != null) {
                        dismiss()
                        WXShare.getInstance().shareImageTimeline(bitmap, object : OnShareResultListener {
                            override fun onCancel() {
                                shareListener?.showShareToast("分享取消")
                            }

                            override fun onSuccess() {
                                shareListener?.showShareToast("分享成功")

                                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_POSTER_SHARE_FRIEND_CIRCLE_SUCCESS", cookbookInfo?.id?.toString()?:"", cookbookInfo?.name?:"")

                            }

                            override fun onFail(code: Int, message: String?) {
                                shareListener?.showShareToast("分享失败")

                            }

                        })
                    } else {
                        ToastHelper.toast("商品图片获取失败")
                    }
                }
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    /**
     * 分享链接到微信会话
     */
    private fun shareUrlSession(bitmap: Bitmap?) {
        //存储权限
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {

            }

            // Link shares also wait on the storage permission. The bitmap is the thumbnail from
            // the head-image load, and the title falls back to an empty string when the entity has
            // no name.
            override fun onNext(t: Boolean) {
                if (t) {
                    if (bitmap != null) {
                        dismiss()
                        // The link is null when there is no entity; shareContent() supplies the
                        // description line.
                        WXShare.getInstance().shareUrlSession(cookbookInfo?.link, cookbookInfo?.name
                                ?: "", shareContent(), bitmap, object : OnShareResultListener {
                            override fun onCancel() {
                                shareListener?.showShareToast("分享取消")
                            }

                            override fun onSuccess() {
                                shareListener?.showShareToast("分享成功")

                                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_SHARE_FRIEND_SUCCESS", cookbookInfo?.id?.toString()?:"", cookbookInfo?.name?:"")

                            }

                            override fun onFail(code: Int, message: String?) {
                                shareListener?.showShareToast("分享失败")

                            }

                        })
                    } else {
                        ToastHelper.toast("商品图片获取失败")
                    }
                }
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    /**
     * 分享链接到朋友圈
     */
    private fun shareUrlTimeline(bitmap: Bitmap?) {
        //存储权限
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {

            }

            // Mirrors shareUrlSession apart from the timeline call and its success event.
            override fun onNext(t: Boolean) {
                if (t) {
                    if (bitmap != null) {
                        dismiss()
                        WXShare.getInstance().shareUrlTimeline(cookbookInfo?.link, cookbookInfo?.name
                                ?: "", shareContent(), bitmap, object : OnShareResultListener {
                            override fun onCancel() {
                                shareListener?.showShareToast("分享取消")
                            }

                            override fun onSuccess() {
                                shareListener?.showShareToast("分享成功")

                                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_SHARE_FRIEND_CIRCLE_SUCCESS", cookbookInfo?.id?.toString()?:"", cookbookInfo?.name?:"")
                            }

                            override fun onFail(code: Int, message: String?) {
                                shareListener?.showShareToast("分享失败")

                            }

                        })
                    } else {
                        ToastHelper.toast("商品图片获取失败")
                    }
                }
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    /**
     * 分享内容语
     */
    private fun shareContent(): String {
        // A null or empty description falls back to the fixed prompt: "" returns the prompt, while
        // "Steamed fish" is returned unchanged. The !! is reached only after isEmpty returned
        // false, which rules out a null entity or description.
        val content = if (TextUtils.isEmpty(cookbookInfo?.description))
            "根据菜谱步骤快去烹饪你的健康美食吧~" else cookbookInfo!!.description
        return content
    }

    /**
     * 按显示类型切换链接或海报界面
     */
    private fun showType() {
        // Mode 0 shows the poster and copy-link rows and hides the save row and poster view; any
        // other value, in practice 1, swaps them. The dislike wrapper is hidden either way.
        when (showType) {
            0 -> {
                mLayoutDownPoster.visibility = View.GONE
                mLayoutPoster.visibility = View.VISIBLE
                mLayoutCopyLink.visibility = View.VISIBLE
                mPosterView.visibility = View.GONE
                mLayoutDislike_ll.visibility = View.GONE
            }
            else -> {
                mLayoutDownPoster.visibility = View.VISIBLE
                mLayoutPoster.visibility = View.GONE
                mLayoutCopyLink.visibility = View.GONE
                mPosterView.visibility = View.VISIBLE
                mLayoutDislike_ll.visibility = View.GONE
            }
        }
    }

    /**
     * 下载海报
     */
    private fun downPoster() {
        // Same storage permission gate as the shares; if it is denied nothing is rendered or
        // saved.
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Boolean) {
                if (t) {
                    // The poster is rendered here on the main thread; saving runs on the io
                    // scheduler. The result is delivered on the main thread, where the toasts and
                    // dismiss are done.
                    val bitmap = mPosterView.createBitmap()
                    Observable.create(object : ObservableOnSubscribe<String> {
                        override fun subscribe(it: ObservableEmitter<String>) {

                            // Names the file by the current millisecond time, so a value of 123456
                            // gives "123456.png".
                            val filename = "${System.currentTimeMillis()}.png"
                            // The absolute path from CacheUtils.STORAGE_EXTERNAL is used both for
                            // writing the PNG and for the gallery insert.
                            val filePath = CacheUtils.STORAGE_EXTERNAL.getDataFile(filename).absolutePath

                            // Both the write and the gallery insert must return true to emit the
                            // path; failure at either step emits an error, which the observer
                            // below turns into the failure toast.
                            if (PictureUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG)) {
                                if (GalleryUtil.insertPicToGallery(context, filePath, filename)) {
                                    it.onNext(filePath)
                                } else {
                                    it.onError(Throwable())
                                }
                            } else {
                                it.onError(Throwable())
                            }


                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<String> {
                                override fun onComplete() {
                                }

                                override fun onSubscribe(d: Disposable) {

                                }

                                // Reaching here means the image is written and added to the
                                // gallery; only then does the dialog close and the save event get
                                // recorded.
                                override fun onNext(filePath: String) {
                                    ToastHelper.toast("已保存到相册")
                                    dismiss()

                                    MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_SAVE_POSTER", cookbookInfo?.id?.toString()?:"", cookbookInfo?.name?:"")

                                }

                                // The dialog stays open after a failed save, since only onNext
                                // calls dismiss.
                                override fun onError(e: Throwable) {
                                    ToastHelper.toast("保存失败")
                                }

                            })


                }
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    override fun showDislikeDialog() {
    }

    override fun showReportDialog() {
    }

    /**
     * 显示
     */
    fun showShare(activity: FragmentActivity, info: CookBookDetailMenuEntity) {
        // The entity is assigned before commitShow, so any setup the show triggers, such as the
        // poster's setData in initContentView, can read it.
        this.cookbookInfo = info
        commitShow(activity)
    }

    /**
     * Implemented by the host to display share outcome text, because by the time WXShare reports
     * back this dialog has been dismissed.
     */
    interface OnShareListener {
        fun showShareToast(msg: String)
    }

}
