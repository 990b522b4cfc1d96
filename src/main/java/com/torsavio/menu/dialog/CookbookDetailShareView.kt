/*
 * Shows a bottom-sheet dialog with the share and feedback actions for one cookbook entry. The
 * actions are sending a link card or an image to a chat session or a timeline through WXShare,
 * copying the link, switching to a poster and saving it to the gallery, and giving dislike or
 * report feedback. showType picks link mode (0) or poster mode (1), and the share clicks branch on
 * it. The storage-backed paths check the permission, show a hint dialog only when it is missing,
 * then request it through RxPermissions and continue in onNext. Share results go to the caller
 * through OnShareListener, and successes are recorded as tracking events via MarsBuriedUtil.
 */
package com.torsavio.menu.dialog

import android.Manifest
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
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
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
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * The dialog takes its layout from getContentLayoutId and its presenter from createPresenter, and
 * binds its views in initContentView.
 */
class CookbookDetailShareView : BottomDialog<CookbookDetailSharePresenter>(), CookbookDetailShareContract.View {

    /**
     * These views are all bound in initContentView; touching any of them before that throws,
     * because they are lateinit.
     */
    private lateinit var mLayoutWechat: LinearLayout
    private lateinit var mLayoutCycle: LinearLayout
    private lateinit var mLayoutPoster: LinearLayout
    private lateinit var mLayoutCopyLink: LinearLayout
    private lateinit var mLayoutDownPoster: LinearLayout
    private lateinit var mLayoutDislike: LinearLayout
    private lateinit var mLayoutReport: LinearLayout
    private lateinit var mPosterView: CookbookDetailPosterView
    /**
     * This is the outer container of the dislike row, shown or hidden by showType(), while
     * mLayoutDislike is the row that takes the click.
     */
    private lateinit var mLayoutDislike_ll: LinearLayoutCompat


    //  0 普通分享  1 海报分享
    private var showType: Int = 0
    /**
     * May be null; the reads below use safe calls with fallbacks. The !! in shareContent is
     * reached only when the description is non-empty, which implies this entry is non-null.
     */
    var cookbookInfo: CookBookDetailMenuEntity? = null
    /**
     * Optional; only the WXShare result callbacks report through it, so with no listener set their
     * toasts simply do not appear. Copy and save use ToastHelper directly.
     */
    var shareListener: OnShareListener? = null

    /**
     * Only the first entry of the STORAGE group decides whether the hint dialog is shown; both
     * branches then request the whole group.
     */
    private fun downPoster() {
        val rxPermissions = RxPermissions(context as FragmentActivity)
        //已申请
        if (rxPermissions.isGranted(PermissionGroups.STORAGE[0])) {
            downPosterAfterPerission(false)
        } else {
            downPosterAfterPerission(true)
        }

    }

    /**
     * When isFirst is true, the gallery hint dialog sits above the system prompt; onNext dismisses
     * it whatever the answer was.
     */
    private fun downPosterAfterPerission(isFirst: Boolean) {
        if (isFirst) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(context as FragmentActivity, HxrPermissionEnum.PERMISSION_GALLERY)
        }
        // RxPermissions emits a single Boolean for the group, true only when every permission in
        // it was granted.
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Boolean) {
                HxrPermissionDialogUtil.dismissPermissionHintDialog()
                // When the permission is refused, nothing further happens and this sheet stays
                // open.
                if (t) {
                    // The poster is rendered here on the main thread; writing the file and
                    // inserting it into the gallery run on the io thread. The result comes back on
                    // the main thread because the toast and dismiss need it.
                    val imgBitmap = mPosterView.createBitmap()
                    Observable.create<String> {
                        // The file is named from the current time in milliseconds plus ".png" and
                        // placed in the external data directory provided by CacheUtils.
                        val fileName = System.currentTimeMillis().toString() + ".png"
                        val path = CacheUtils.STORAGE_EXTERNAL.getDataFile(fileName).absolutePath
                        // Saving and gallery insertion must both succeed before the path is
                        // emitted. A false from either step becomes a bare Throwable, which
                        // reaches onError below and shows the generic failure toast while the
                        // sheet stays open.
                        var result = PictureUtils.save(imgBitmap, path, Bitmap.CompressFormat.PNG)
                        if (result) {
                            result = GalleryUtil.insertPicToGallery(context, path, fileName)
                            if (result) {
                                it.onNext(path)
                            } else {
                                it.onError(Throwable())
                            }
                        } else {
                            it.onError(Throwable())
                        }
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        // Only a saved and indexed picture gets here; the sheet closes, and the
                        // event carries the id and name, or empty strings when the entry is
                        // missing.
                        override fun onNext(t: String) {
                            ToastHelper.toast("已保存到相册")
                            dismiss()
                            MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_SAVE_POSTER", "${cookbookInfo?.id ?: ""}", "${cookbookInfo?.name ?: ""}")
                        }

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

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing entry, a null description or an
     * empty one all fall back to the default cooking text.
     */
    private fun shareContent(): String {
        return if (TextUtils.isEmpty(cookbookInfo?.description)) {
            "根据菜谱步骤快去烹饪你的健康美食吧~"
        } else {
            cookbookInfo!!.description
        }
    }

    /**
     * Follows the same permission pattern as downPoster, with the poster bitmap passed through to
     * the image share.
     */
    private fun shareImgSession(bitmap: Bitmap) {
        val rxPermissions = RxPermissions(context as FragmentActivity)
        //已申请
        if (rxPermissions.isGranted(PermissionGroups.STORAGE[0])) {
            shareImgSessionAfterPermission(bitmap, false)
        } else {
            shareImgSessionAfterPermission(bitmap, true)
        }
    }

    /**
     * On a grant, this sheet closes first and a second confirmation dialog opens. On the poster
     * path, the click handler has already shown the same confirmation, so the user confirms twice
     * before shareImageSession runs.
     */
    private fun shareImgSessionAfterPermission(bitmap: Bitmap, isFirst: Boolean) {
        if (isFirst) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(context as FragmentActivity, HxrPermissionEnum.PERMISSION_GALLERY)
        }
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Boolean) {
                HxrPermissionDialogUtil.dismissPermissionHintDialog()
                if (t) {
                    if (bitmap != null) {
                        dismiss()
                        HxrDialog.builder(context)
                                .setContent("即将打开第三方链接，使用完整服务")
                                .setLeftTxet("取消")
                                .setLeftClick { dialog, _ -> dialog.dismiss() }
                                .setRightText("前往")
                                .setRightClick { dialog, _ ->
                                    WXShare.getInstance().shareImageSession(bitmap, object : OnShareResultListener {
                                        // Only success records a tracking event; cancel and
                                        // failure just toast, and onFail ignores its code and
                                        // message.
                                        override fun onSuccess() {
                                            shareListener?.showShareToast("分享成功")
                                            MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_POSTER_SHARE_FRIEND_SUCCESS", "${cookbookInfo?.id ?: ""}", "${cookbookInfo?.name ?: ""}")
                                        }

                                        override fun onCancel() {
                                            shareListener?.showShareToast("分享取消")
                                        }

                                        override fun onFail(code: Int, msg: String?) {
                                            shareListener?.showShareToast("分享失败")
                                        }

                                    })
                                    // The confirmation closes right after the share is started;
                                    // the result arrives later through the listener above.
                                    dialog.dismiss()

                                }.show()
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
     * Mirrors shareImgSession for the timeline target: the same permission check, then
     * shareImgTimelineAfterPermission.
     */
    private fun shareImgTimeline(bitmap: Bitmap) {
        val rxPermissions = RxPermissions(context as FragmentActivity)
        //已申请
        if (rxPermissions.isGranted(PermissionGroups.STORAGE[0])) {
            shareImgTimelineAfterPermission(bitmap, false)
        } else {
            shareImgTimelineAfterPermission(bitmap, true)
        }
    }

    /**
     * Identical in flow to shareImgSessionAfterPermission, except that it calls shareImageTimeline
     * and logs the friend-circle poster event.
     */
    private fun shareImgTimelineAfterPermission(bitmap: Bitmap, isFirst: Boolean) {
        if (isFirst) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(context as FragmentActivity, HxrPermissionEnum.PERMISSION_GALLERY)
        }

        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Boolean) {
                HxrPermissionDialogUtil.dismissPermissionHintDialog()
                if (t) {
                    if (bitmap != null) {
                        dismiss()
                        HxrDialog.builder(context)
                                .setContent("即将打开第三方链接，使用完整服务")
                                .setLeftTxet("取消")
                                .setLeftClick { dialog, _ -> dialog.dismiss() }
                                .setRightText("前往")
                                .setRightClick { dialog, _ ->
                                    WXShare.getInstance().shareImageTimeline(bitmap, object : OnShareResultListener {
                                        override fun onSuccess() {
                                            shareListener?.showShareToast("分享成功")
                                            // This event name separates timeline poster shares
                                            // from the session ones logged in
                                            // shareImgSessionAfterPermission.
                                            MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_POSTER_SHARE_FRIEND_CIRCLE_SUCCESS", "${cookbookInfo?.id ?: ""}", "${cookbookInfo?.name ?: ""}")
                                        }

                                        override fun onCancel() {
                                            shareListener?.showShareToast("分享取消")

                                        }

                                        override fun onFail(code: Int, msg: String?) {
                                            shareListener?.showShareToast("分享失败")

                                        }

                                    })
                                    dialog.dismiss()

                                }.show()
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
     * Unlike shareUrlTimeline, this path goes straight on with no storage permission check or hint
     * dialog.
     */
    private fun shareUrlSession(bitmap: Bitmap?) {
        shareUrlSessionAfterPermission(bitmap)
    }

    /**
     * A null bitmap shows the image-failure toast and leaves the sheet open. Otherwise the sheet
     * closes and the user confirms before the link card is sent.
     */
    private fun shareUrlSessionAfterPermission( bitmap: Bitmap?) {
        if (bitmap != null) {
            dismiss()
            HxrDialog.builder(context)
                    .setContent("即将打开第三方链接，使用完整服务")
                    .setLeftTxet("取消")
                    .setLeftClick { dialog, _ -> dialog.dismiss() }
                    .setRightText("前往")
                    .setRightClick { dialog, _ ->
                        WXShare.getInstance().shareUrlSession(cookbookInfo?.link.toString() + "&path=menu/detail",
                                cookbookInfo?.name ?: "", shareContent(), bitmap, object : OnShareResultListener {
                            override fun onSuccess() {
                                shareListener?.showShareToast("分享成功")
                                // Only success is tracked, under the session event name; cancel
                                // and failure only toast through shareListener.
                                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_SHARE_FRIEND_SUCCESS", "${cookbookInfo?.id ?: ""}", "${cookbookInfo?.name ?: ""}")
                            }

                            override fun onCancel() {
                                shareListener?.showShareToast("分享取消")
                            }

                            override fun onFail(code: Int, msg: String?) {
                                shareListener?.showShareToast("分享失败")
                            }

                        })
                        dialog.dismiss()
                    }.show()
        } else {
            ToastHelper.toast("商品图片获取失败")
        }
    }

    /**
     * Same permission check as the other helpers, then the timeline link-card share.
     */
    private fun shareUrlTimeline(bitmap: Bitmap?) {
        val rxPermissions = RxPermissions(context as FragmentActivity)
        //已申请
        if (rxPermissions.isGranted(PermissionGroups.STORAGE[0])) {
            shareUrlTimelineAfterPermission(bitmap, false)
        } else {
            shareUrlTimelineAfterPermission(bitmap, true)
        }
    }

    /**
     * isFirst has the same meaning as in the other permission helpers.
     */
    private fun shareUrlTimelineAfterPermission(bitmap: Bitmap?, isFirst: Boolean) {

        if (isFirst) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(context as FragmentActivity, HxrPermissionEnum.PERMISSION_GALLERY)
        }
        RxPermissions(context as FragmentActivity).request(*PermissionGroups.STORAGE).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Boolean) {
                HxrPermissionDialogUtil.dismissPermissionHintDialog()
                if (t) {
                    // A refused permission does nothing; a granted one with a null bitmap shows
                    // the image-failure toast instead of opening the confirmation.
                    if (bitmap != null) {
                        dismiss()
                        HxrDialog.builder(context)
                                .setContent("即将打开第三方链接，使用完整服务")
                                .setLeftTxet("取消")
                                .setLeftClick { dialog, _ -> dialog.dismiss() }
                                .setRightText("前往")
                                .setRightClick { dialog, _ ->
                                    WXShare.getInstance().shareUrlTimeline(cookbookInfo?.link.toString() + "&path=menu/detail",
                                            cookbookInfo?.name ?: "", shareContent(), bitmap, object : OnShareResultListener {
                                        override fun onSuccess() {
                                            shareListener?.showShareToast("分享成功")
                                            MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_SHARE_FRIEND_CIRCLE_SUCCESS", "${cookbookInfo?.id ?: ""}", "${cookbookInfo?.name ?: ""}")
                                        }

                                        override fun onCancel() {
                                            shareListener?.showShareToast("分享取消")
                                        }

                                        override fun onFail(code: Int, msg: String?) {
                                            shareListener?.showShareToast("分享失败")
                                        }

                                    })
                                    dialog.dismiss()

                                }.show()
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
     * Applies the current mode. Mode 0 shows the create-poster row, the copy-link row and the
     * dislike group, and hides the save row and the poster. Mode 1 inverts all five. The report
     * row is not touched in either mode.
     */
    private fun showType() {
        if (0 == showType) {
            mLayoutDownPoster.visibility = View.GONE
            mLayoutPoster.visibility = View.VISIBLE
            mLayoutCopyLink.visibility = View.VISIBLE
            mPosterView.visibility = View.GONE
            mLayoutDislike_ll.visibility=View.VISIBLE
        } else {
            mLayoutDownPoster.visibility = View.VISIBLE
            mLayoutPoster.visibility = View.GONE
            mLayoutCopyLink.visibility = View.GONE
            mPosterView.visibility=View.VISIBLE
            mLayoutDislike_ll.visibility=View.GONE
        }
    }

    /**
     * Supplies the share-sheet layout that contains every view id looked up in initContentView.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.dialog_cookbook_share_view
    }

    /**
     * The presenter is handed this view as its contract view.
     */
    override fun createPresenter(): CookbookDetailSharePresenter {
        return CookbookDetailSharePresenter(this)
    }

    /**
     * Binds every view, wires each click through OnMultiClickListener, and finally calls
     * showType() so the first render matches the current mode, normally 0.
     */
    override fun initContentView(v: View?) {
        mLayoutDislike_ll=findViewById(R.id.ll_dislike)
        mLayoutWechat = findViewById(R.id.layout_wechat)
        mLayoutCycle = findViewById(R.id.layout_friend) //朋友圈
        mLayoutPoster = findViewById(R.id.layout_create_img)
        mLayoutCopyLink = findViewById(R.id.layout_copy_link)
        mLayoutDownPoster = findViewById(R.id.layout_save_img)
        mPosterView = findViewById(R.id.view_poster)
        mLayoutDislike = findViewById(R.id.layout_dislike) //不喜欢
        mLayoutReport = findViewById(R.id.layout_report)  //菜谱举报
        // 不喜欢
        mLayoutDislike.setOnClickListener(object : OnMultiClickListener() {
            // Logged-in users get the dislike event recorded with the menu id and name, a
            // thank-you toast and a closed sheet. Guests are routed to the login page and the
            // sheet stays open. menuId has no fallback, so a missing entry is sent as the text
            // "null", while menuName falls back to "".
            override fun doClick(view: View?) {
                // 未登录时跳转登录页
                if (UserLocalDataUtil.isLogin()){
                    val map = HashMap<String, String>()
                    map["menuId"] = "${cookbookInfo?.id}"
                    map["menuName"] = "${cookbookInfo?.name ?: ""}"
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_DETAIL_DISLIKE_MENU", map)
                    ToastHelper.toast("反馈成功，我们将尽快处理")
                    dismiss()
                }else{
                    RouterUtil.excuter("huofen://account/login")
                }

            }
        })
        //举报
        mLayoutReport.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {
                // 未登录时跳转登录页
                if (UserLocalDataUtil.isLogin()){
                    // The sheet closes only after the report dialog submits; the typed reason is
                    // sent with the report event as "reason".
                    val reportDialog = ReportDialog()
                    reportDialog.show(context as FragmentActivity, object : ReportDialog.OnInputListener {
                        override fun submit(content: String) {
                            val map = HashMap<String, String>()
                            map["menuId"] = "${cookbookInfo?.id}"
                            map["menuName"] = "${cookbookInfo?.name ?: ""}"
                            map["reason"] = "$content"
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "MENU_DETAIL_REPORT_MENU", map)
                            ToastHelper.toast("谢谢支持,美食小站会尽快受理您的举报哦~")
                            dismiss()
                        }

                    })
                }else{
                    RouterUtil.excuter("huofen://account/login")
                }

            }

        })

        mLayoutPoster.setOnClickListener(object : OnMultiClickListener() {
            // Only moves from mode 0 to 1; no code in this class sets showType back to 0, and in
            // mode 1 this row is hidden anyway.
            override fun doClick(v: View?) {
                if (0 == showType) {
                    showType = 1
                    showType()
                }
            }
        })

        // The poster gets its data only if cookbookInfo is already set when the views are built,
        // as showShare does before commitShow.
        cookbookInfo?.let { mPosterView.setData(it) }

        // Cancel only closes the sheet, with no event or callback.
        findViewById<View>(R.id.tv_cancel).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
        // Saving the poster starts the permission flow in downPoster; the save row is visible only
        // in poster mode.
        mLayoutDownPoster.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                downPoster()
            }
        })

        mLayoutWechat.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Asks for confirmation first. In mode 0 it loads headImg as a bitmap, with the
                // common placeholder, and passes it to the link-card session share. In mode 1 it
                // renders the poster and passes it to the image session share. The confirmation
                // closes right away, before the image load finishes.
                HxrDialog.builder(context)
                        .setContent("即将打开第三方链接，使用完整服务")
                        .setLeftTxet("取消")
                        .setLeftClick { dialog, _ -> dialog.dismiss() }
                        .setRightText("前往")
                        .setRightClick { dialog, _ ->
                            if (this@CookbookDetailShareView.showType == 0) {
                                ImageUtils.loadBitmap(context, cookbookInfo?.headImg, object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        this@CookbookDetailShareView.shareUrlSession(resource)
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        // On a load failure, the error drawable is shared only
                                        // when it is a BitmapDrawable; a null or other drawable
                                        // ends the flow with no message.
                                        if (errorDrawable is BitmapDrawable) {
                                            this@CookbookDetailShareView.shareUrlSession(errorDrawable.bitmap)
                                        }
                                    }

                                }, R.drawable.hxr_img_placeholder_common)

                            } else {
                                // The poster is rendered into a bitmap on the main thread at click
                                // time, so it reflects the poster view as currently shown.
                                val bitmap = mPosterView.createBitmap()
                                this@CookbookDetailShareView.shareImgSession(bitmap)
                            }
                            dialog.dismiss()

                        }.show()

            }
        })
        mLayoutCycle.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Mirrors the session handler for the timeline. Mode 0 goes through
                // shareUrlTimeline, which adds the permission step; mode 1 goes through
                // shareImgTimeline.
                HxrDialog.builder(context)
                        .setContent("即将打开第三方链接，使用完整服务")
                        .setLeftTxet("取消")
                        .setLeftClick { dialog, _ -> dialog.dismiss() }
                        .setRightText("前往")
                        .setRightClick { dialog, _ ->
                            if (0 == this@CookbookDetailShareView.showType) {
                                ImageUtils.loadBitmap(context, cookbookInfo?.headImg, object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        this@CookbookDetailShareView.shareUrlTimeline(resource)
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        // Same fallback as the session handler: only a
                                        // BitmapDrawable error image continues to the share.
                                        if (errorDrawable is BitmapDrawable) {
                                            this@CookbookDetailShareView.shareUrlTimeline(errorDrawable.bitmap)
                                        }
                                    }

                                }, R.drawable.hxr_img_placeholder_common)

                            } else {
                                val bitmap = mPosterView.createBitmap()
                                this@CookbookDetailShareView.shareImgTimeline(bitmap)
                            }
                            dialog.dismiss()
                        }.show()

            }
        })
        mLayoutCopyLink.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Unlike the link-card shares, a missing link falls back to "", so the copied text
                // is then just "&path=menu/detail".
                ClipboardUtils.copyText(context, "${cookbookInfo?.link ?: ""}" + "&path=menu/detail")
                ToastHelper.toast("已复制到剪贴板")
                // The copy is tracked and the sheet closes right after the clipboard write; no
                // result is reported through shareListener.
                MarsBuriedUtil.getInstance().onEventObjectMenu(App.getContext(), "MENU_DETAIL_COPY_LINK", "${cookbookInfo?.id ?: ""}", "${cookbookInfo?.name ?: ""}")
                dismiss()

            }
        })
        // Runs after all views are bound, since showType() touches several lateinit views.
        showType()
    }


    /**
     * Entry point for callers: it stores the entry before commitShow, so the view setup and every
     * share payload can read it.
     */
    fun showShare(activity: FragmentActivity, info: CookBookDetailMenuEntity) {
        this.cookbookInfo = info
        commitShow(activity)
    }

    /**
     * The sheet's height wraps its content, so hiding rows in showType() changes its height.
     */
    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
    /**
     * The dialog calls this only from the WXShare result callbacks, with the success, cancel or
     * failure text.
     */
    interface OnShareListener {
        fun showShareToast(msg: String)
    }

    /**
     * Both contract callbacks have empty bodies here; the dislike and report rows act directly in
     * their click handlers.
     */
    override fun showReportDialog() {

    }

    override fun showDislikeDialog() {

    }

}
