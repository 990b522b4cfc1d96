/*
 * Shows a bottom sheet for sharing a cookbook entry: showShare stores the id, name, image URL,
 * share URL and description, then opens the dialog, and initContentView binds every button to its
 * action. The dialog has two modes held in showType. Detail mode shares a link card with the
 * loaded cover image through WXShare. Poster mode renders mPosterView to a bitmap and shares or
 * saves that image. Each share path and the save path first asks for storage permission through
 * RxPermissions, then dismisses and reports the outcome through shareListener or a toast; dislike
 * and report need a logged-in user and only record an event.
 */
package com.torsavio.menu.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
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
import com.tortelin.mylibrary.util.HxrDialog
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
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * The presenter is built by createPresenter with this view, but both contract callbacks have empty
 * bodies. Dislike and report are handled directly by the click listeners in initContentView.
 */
class UserCookbookDetailShareWithoutPosterView : BottomDialog<UserCookbookDetailShareWithoutPosterPresenter>(), UserCookbookDetailShareWithoutPosterContract.View {
    //菜谱id
    internal var cookbookId = 0

    //展示类型
    private var showType = 0

    //菜谱名称
    internal var cookbookName = ""

    //菜谱分享图
    private var cookbookMenuUrl = ""

    //分享链接
    internal var cookbookShareUrl = ""

    //分享描述
    private var cookbookMenuDes = ""

    //分享
    private lateinit var mLayoutWechat: LinearLayout
    private lateinit var mLayoutCycle: LinearLayout

    //生成海报
    private lateinit var mLayoutPoster: LinearLayout
    //复制链接
    private lateinit var mLayoutCopyLink: LinearLayout
    //保存海报
    private lateinit var mLayoutDownPoster: LinearLayout

    /**
     * Filled once by setData in initContentView. Rendered with createBitmap whenever a poster
     * image is shared or saved.
     */
    private lateinit var mPosterView: UserCookbookDetailPosterView

    //反馈
    private lateinit var mLayoutDislike: LinearLayout
    //举报
    private lateinit var mLayoutReport: LinearLayout
    /**
     * The row that holds dislike and report; showType hides it in both modes.
     */
    private lateinit var mLayoutDislike_ll: LinearLayoutCompat

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_cookbook_user_share_view
    }

    override fun getDialogHeight(): Int {
        // Wrap content lets the sheet height follow whichever rows showType leaves visible.
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun createPresenter(): UserCookbookDetailShareWithoutPosterPresenter {
        return UserCookbookDetailShareWithoutPosterPresenter(this)
    }

    /**
     * Every lateinit field is assigned here before any listener or showType touches it. No other
     * method may use those fields before this runs.
     */
    override fun initContentView(view: View?) {
        mLayoutDislike_ll = findViewById(R.id.ll_dislike) as LinearLayoutCompat
        mLayoutWechat = findViewById(R.id.layout_wechat) as LinearLayout
        mLayoutCycle = findViewById(R.id.layout_friend) as LinearLayout
        mLayoutPoster = findViewById(R.id.layout_create_img) as LinearLayout
        mLayoutCopyLink = findViewById(R.id.layout_copy_link) as LinearLayout
        mLayoutDownPoster = findViewById(R.id.layout_save_img) as LinearLayout

        mPosterView = findViewById(R.id.view_poster) as UserCookbookDetailPosterView
        mLayoutDislike = findViewById(R.id.layout_dislike) as LinearLayout
        mLayoutReport = findViewById(R.id.layout_report) as LinearLayout
        mLayoutDislike.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Guests are routed to login and the sheet stays open. Logged-in users only get
                // the MENU_DETAIL_DISLIKE_MENU event with the id and name, a toast, and a dismiss;
                // the presenter is not called.
                if (UserLocalDataUtil.isLogin()) {
                    val param = HashMap<String, String>()
                    param["menuId"] = cookbookId.toString()
                    param["menuName"] = cookbookName

                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_DETAIL_DISLIKE_MENU", param)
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
                    //举报
                    val dialog = ReportDialog()
                    // context is cast to FragmentActivity, so the host must be one or the cast
                    // throws. The sheet closes only after a reason is submitted, and that reason
                    // is logged together with the id and name.
                    dialog.show(context as FragmentActivity, object : ReportDialog.OnInputListener {
                        override fun submit(content: String) {
                            val param = HashMap<String, String>()
                            param["menuId"] = cookbookId.toString()
                            param["menuName"] = cookbookName
                            param["reason"] = content

                            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_DETAIL_REPORT_MENU", param)

                            ToastHelper.toast("谢谢支持,示例应用会尽快受理您的举报哦~")
                            dismiss()
                        }
                    })
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })

        mLayoutPoster.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The switch only goes from detail mode to poster mode. A click while already in
                // poster mode does nothing, and there is no way back.
                if (showType == SHOW_TYPE_COOKBOOK_DETAIL) {
                    showType = SHOW_TYPE_POSTER
                    showType()
                }
            }
        })

        // setData reads the fields as they are when the view is built, so showShare must assign
        // them before commitShow, as it does.
        mPosterView.setData(cookbookName, cookbookMenuUrl, cookbookShareUrl)

        (findViewById(R.id.tv_cancel) as View).setOnClickListener(object : OnMultiClickListener() {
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
                // Both share buttons first show a confirmation dialog. Nothing is loaded or shared
                // unless its right button is pressed.
                val builder = HxrDialog.builder(context).setContent("即将打开第三方链接，使用完整服务").setLeftClick { di: DialogInterface, which: Int -> di.dismiss() }.setLeftTxet("取消")
                builder.setRightClick { di: DialogInterface, which: Int ->
                    if (showType == SHOW_TYPE_COOKBOOK_DETAIL) {
                        // 加载图片.
                        ImageUtils.loadBitmap(context, cookbookMenuUrl, object : SimpleTarget<Bitmap>() {
                            override fun onLoadFailed(errorDrawable: Drawable?) { // 失败时使用占位图分享.
                                super.onLoadFailed(errorDrawable)
                                if (errorDrawable is BitmapDrawable) {
                                    shareUrlSession(errorDrawable.bitmap)
                                }
                            }

                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                shareUrlSession(resource)
                            }
                        }, R.drawable.hxr_img_placeholder_common)
                    } else {
                        // In poster mode the poster view is drawn to a bitmap on the main thread.
                        // It is sent as an image with no link.
                        val screenBitmap = mPosterView.createBitmap()
                        shareImgSession(screenBitmap)
                    }
                    // The confirmation closes at once. The image load and the permission request
                    // keep running asynchronously and dismiss the sheet themselves later.
                    di.dismiss()
                }.setRightText("前往").show()
            }
        })
        // Same flow as the friend button, but it calls the timeline variants, which log different
        // event names.
        mLayoutCycle.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val builder = HxrDialog.builder(
                    context).setContent("即将打开第三方链接，使用完整服务").setLeftClick { di: DialogInterface, which: Int -> di.dismiss() }.setLeftTxet("取消")
                builder.setRightClick { di: DialogInterface, which: Int ->
                    if (showType == SHOW_TYPE_COOKBOOK_DETAIL) {
                        // 加载图片.
                        ImageUtils.loadBitmap(context, cookbookMenuUrl, object : SimpleTarget<Bitmap>() {
                            override fun onLoadFailed(errorDrawable: Drawable?) { // 失败时使用占位图分享.
                                super.onLoadFailed(errorDrawable)
                                if (errorDrawable is BitmapDrawable) {
                                    shareUrlTimeline(errorDrawable.bitmap)
                                }
                            }

                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                shareUrlTimeline(resource)
                            }
                        }, R.drawable.hxr_img_placeholder_common)
                    } else {
                        val screenBitmap = mPosterView.createBitmap()
                        shareImgTimeline(screenBitmap)
                    }
                    di.dismiss()
                }.setRightText("前往").show()
            }
        })
        mLayoutCopyLink.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Copying needs no confirmation, login or permission, unlike the share buttons.
                ClipboardUtils.copyText(context, cookbookShareUrl)
                ToastHelper.toast("已复制到剪贴板")
                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_COPY_LINK", cookbookId.toString(), cookbookName)
                dismiss()
            }
        })
        // Applied last so that the starting detail mode hides the poster-only rows before the
        // sheet first shows.
        showType()
    }

    /**
     * 保存海报到相册,成功后关闭弹窗并toast提示
     */
    private fun downPoster() {
        // The permission result arrives as one Boolean. A denial leaves the sheet open with no
        // message.
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {}

            @SuppressLint("CheckResult")
            override fun onNext(granted: Boolean) {
                if (granted) {
                    // The poster is rendered to a bitmap here on the main thread. The block below
                    // runs on the io scheduler and writes the file. Only the toast, dismiss and
                    // event in the observer run on the main thread.
                    val screenBitmap = mPosterView.createBitmap()
                    Observable.create<String> { e ->
                        val fileName = System.currentTimeMillis().toString() + ".png"
                        val path = CacheUtils.STORAGE_EXTERNAL.getDataFile(fileName).absolutePath
                        // The file is written first and registered with the gallery only
                        // afterwards. Either step failing emits an error, which the observer turns
                        // into a single failure toast.
                        if (PictureUtils.save(screenBitmap, path, Bitmap.CompressFormat.PNG)) {
                            if (GalleryUtil.insertPicToGallery(context, path, fileName)) { // 插入到相册成功.
                                e.onNext(path)
                            } else { // 插入相册失败.
                                e.onError(Throwable())
                            }
                        } else { // 保存失败.
                            e.onError(Throwable())
                        }
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<String> {
                            override fun onSubscribe(d: Disposable) {}
                            // Runs on the main thread. It dismisses and logs
                            // MENU_DETAIL_SAVE_POSTER only after both the write and the gallery
                            // insert succeed.
                            override fun onNext(s: String) {
                                ToastHelper.toast("已保存到相册")
                                dismiss()
                                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_SAVE_POSTER", cookbookId.toString(), cookbookName)
                            }

                            override fun onError(e: Throwable) {
                                ToastHelper.toast("保存失败")
                            }

                            override fun onComplete() {}
                        })
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    /**
     * 分享链接到微信好友
     */
    internal fun shareUrlSession(drawable: Bitmap?) {
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(granted: Boolean) {
                if (granted) {
                    if (drawable != null) {
                        dismiss()
                        // Passes the share URL, the name, shareContent() and the bitmap. Only
                        // success is logged as an event; failure and cancel only produce a
                        // message.
                        WXShare.getInstance().shareUrlSession(cookbookShareUrl, cookbookName, shareContent(), drawable, object : OnShareResultListener {
                            override fun onSuccess() {
                                shareListener?.showShareToast("分享成功")
                                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_SHARE_FRIEND_SUCCESS", cookbookId.toString(), cookbookName)
                            }

                            override fun onFail(errorCode: Int, errorMsg: String?) {
                                shareListener?.showShareToast("分享失败")
                            }

                            override fun onCancel() {
                                shareListener?.showShareToast("分享取消")
                            }
                        })
                    } else {
                        // A null bitmap shows this toast and leaves the sheet open, because
                        // dismiss is never reached.
                        ToastHelper.toast("商品图片获取失败")
                    }
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {}
        })
    }

    /**
     * 分享链接到朋友圈
     */
    internal fun shareUrlTimeline(drawable: Bitmap?) {
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(granted: Boolean) {
                if (granted) {
                    if (drawable != null) {
                        dismiss()
                        WXShare.getInstance().shareUrlTimeline(cookbookShareUrl, cookbookName, shareContent(), drawable, object : OnShareResultListener {
                            override fun onSuccess() {
                                shareListener?.showShareToast("分享成功")
                                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_SHARE_FRIEND_CIRCLE_SUCCESS", cookbookId.toString(), cookbookName)
                            }

                            override fun onFail(errorCode: Int, errorMsg: String?) {
                                shareListener?.showShareToast("分享失败")
                            }

                            override fun onCancel() {
                                shareListener?.showShareToast("分享取消")
                            }
                        })
                    } else {
                        ToastHelper.toast("商品图片获取失败")
                    }
                }
            }

            override fun onError(throwable: Throwable) {
            }

            override fun onComplete() {}
        })
    }

    /**
     * 分享海报图片到微信好友
     */
    private fun shareImgSession(drawable: Bitmap?) {
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(granted: Boolean) {
                if (granted) {
                    if (drawable != null) {
                        // 分享.
                        dismiss()
                        WXShare.getInstance().shareImageSession(drawable, object : OnShareResultListener {
                            override fun onSuccess() {
                                shareListener?.showShareToast("分享成功")

                                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_POSTER_SHARE_FRIEND_SUCCESS", cookbookId.toString(), cookbookName)
                            }

                            override fun onFail(errorCode: Int, errorMsg: String?) {
                                shareListener?.showShareToast("分享失败")
                            }

                            override fun onCancel() {
                                shareListener?.showShareToast("分享取消")
                            }
                        })
                    } else {
                        ToastHelper.toast("商品图片获取失败")
                    }
                }
            }

            override fun onError(throwable: Throwable) {
            }

            override fun onComplete() {}
        })
    }

    /**
     * 分享海报图片到朋友圈
     */
    private fun shareImgTimeline(drawable: Bitmap?) {
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(granted: Boolean) {
                if (granted) {
                    if (drawable != null) {
                        // 分享.
                        dismiss()
                        WXShare.getInstance().shareImageTimeline(drawable, object : OnShareResultListener {
                            override fun onSuccess() {
                                shareListener?.showShareToast("分享成功")
                                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_POSTER_SHARE_FRIEND_CIRCLE_SUCCESS", cookbookId.toString(), cookbookName)
                            }

                            override fun onFail(errorCode: Int, errorMsg: String?) {
                                shareListener?.showShareToast("分享失败")
                            }

                            override fun onCancel() {
                                shareListener?.showShareToast("分享取消")
                            }
                        })
                    } else {
                        ToastHelper.toast("商品图片获取失败")
                    }
                }
            }

            override fun onError(throwable: Throwable) {
            }

            override fun onComplete() {}
        })
    }

    /*
     *分享的描述
     */
    internal fun shareContent(): String {
        return if (TextUtils.isEmpty(cookbookMenuDes)) {
            "根据菜谱步骤快去烹饪你的健康美食吧~"
        } else {
            cookbookMenuDes
        }
    }

    /**
     * Both modes hide the poster button, copy link and the dislike row. The modes differ only in
     * the save button and the poster view, which are visible just in poster mode.
     */
    private fun showType() {
        when (showType) {
            SHOW_TYPE_COOKBOOK_DETAIL -> {
                //隐藏保存海报
                mLayoutDownPoster.visibility = View.GONE
                //隐藏生成海报
                mLayoutPoster.visibility = View.GONE
                //隐藏复制链接
                mLayoutCopyLink.visibility = View.GONE
                //隐藏海报图
                mPosterView.visibility = View.GONE
                //隐藏下边两个按钮
                mLayoutDislike_ll.visibility = View.GONE
            }
            else -> {
                //显示保存海报
                mLayoutDownPoster.visibility = View.VISIBLE
                //隐藏生成海报
                mLayoutPoster.visibility = View.GONE
                //隐藏复制链接
                mLayoutCopyLink.visibility = View.GONE
                //显示海报图
                mPosterView.visibility = View.VISIBLE
                //隐藏下边两个按钮
                mLayoutDislike_ll.visibility = View.GONE

            }
        }
    }

    /**
     * The caller's entry point: it stores all five values before commitShow so that
     * initContentView and setData see them. showType is not reset here, so a reused instance
     * reopens in the mode it last had.
     */
    fun showShare(activity: FragmentActivity, cookbookId: Int, cookbookName: String, cookbookMenuUrl: String, cookbookShareUrl: String, cookbookMenuDes: String) {
        this.cookbookId = cookbookId
        this.cookbookName = cookbookName
        this.cookbookMenuUrl = cookbookMenuUrl
        this.cookbookShareUrl = cookbookShareUrl
        this.cookbookMenuDes = cookbookMenuDes
        commitShow(activity)
    }

    /**
     * Contract callbacks left empty, because the listeners in initContentView do this work
     * directly.
     */
    override fun showDislikeDialog() {
    }

    override fun showReportDialog() {
    }

    /**
     * Optional. When null, share results that arrive after dismissal are not shown anywhere, so
     * set it before a share can finish.
     */
    var shareListener: OnShareListener? = null

    interface OnShareListener {
        fun showShareToast(toast: String)
    }

    /**
     * Values stored in showType. showType() treats any value other than 0 as poster mode.
     */
    companion object {
        //详情里面的分享的
        const val SHOW_TYPE_COOKBOOK_DETAIL = 0

        //生成海报的
        const val SHOW_TYPE_POSTER = 1
    }
}
