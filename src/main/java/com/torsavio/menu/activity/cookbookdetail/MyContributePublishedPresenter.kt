/*
 * Drives the detail screen for a user's published cookbook. It takes the menu id from the intent
 * extras, loads the detail through the model and passes it to the view. It also handles like and
 * dislike, the share panel, WeChat session and timeline sharing, and menu upload. onCreate has to
 * set menuId before onViewCreated sends the first request. Every successful load replaces
 * cookbookInfo, and the like counters, share texts and share links all read from it. Each share
 * flow loads the cover bitmap through Glide, then asks for confirmation in a dialog before calling
 * WXShare.
 */
package com.torsavio.menu.activity.cookbookdetail

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WXShare
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.IntentDataUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuEntity
import com.torsavio.menu.data.UserUploadedCookbookEntity
import com.torsavio.menu.dialog.UserCookbookDetailShareView

class MyContributePublishedPresenter : ViewPresenter<MyContributePublishedContract.View, MyContributePublishedContract.Model>, MyContributePublishedContract.Presenter {

    /**
     * ARouter fills this by route name during construction, so it is ready before onViewCreated
     * reads isLogin.
     */
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider
    private var lastLoginState: Boolean = false
    var menuId: Int = 0
    /**
     * Null until requestMenu gets a non-null response; shareMore does nothing while it is null.
     */
    var cookbookInfo: UserUploadedCookbookEntity? = null
    var shareView: UserCookbookDetailShareView? = null
    /**
     * Starts true in both constructors and is cleared on the first ON_RESUME, so that resume does
     * not repeat the request already sent by onViewCreated.
     */
    private var isFirstRequrest: Boolean = false

    constructor() : super() {
        // The model is set before injection and before any request, because every network call
        // goes through it.
        setModel(MyContributePublishedModel())
        this.isFirstRequrest = true
        ARouter.getInstance().inject(this)
    }

    constructor(view: MyContributePublishedContract.View?) : super(view) {
        setModel(MyContributePublishedModel())
        this.isFirstRequrest = true
        ARouter.getInstance().inject(this)
    }

    override fun onCreate(intent: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(intent, savedInstanceState)
        // A missing extra becomes 0, so 0 means no id. For example, with only "id"=42 in the
        // extras, "womId" yields 0 and the fallback below sets 42.
        menuId = IntentDataUtils.getIntentDataInt(intent, "womId") ?: 0
        // fall back to the plain "id" extra when "womId" is absent
        if (menuId == 0) {
            menuId = IntentDataUtils.getIntentDataInt(intent, "id") ?: 0
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        lastLoginState = provider.isLogin
        getView().showInitLoading()
        // Passes true so the observer shows its own loading state for this first load.
        requestMenu(true)
    }

    override fun shareMore() {
        if (cookbookInfo != null) {
            // A new share view is built on every call and replaces the old one. The field keeps it
            // so the WeChat result callbacks can dismiss it later.
            shareView = UserCookbookDetailShareView()
            shareView?.shareListener = object : UserCookbookDetailShareView.OnShareListener {
                override fun showShareToast(msg: String) {
                    ToastHelper.toast(context, msg)
                }
            }
            if (shareView != null) {
                cookbookInfo?.let {
                    shareView?.showShare(context as FragmentActivity, it.id, cookbookInfo?.name
                            ?: "", cookbookInfo?.menuUrl ?: "", "${cookbookInfo?.shareLink
                            ?: ""}&path=menu/myDetail", cookbookInfo?.description
                            ?: "")
                }
            }
        }

    }

    override fun shareSeesion() {
        // The placeholder resource is passed as the fallback. On failure, sharing goes ahead only
        // when the error drawable is a BitmapDrawable; otherwise nothing happens.
        ImageUtils.loadBitmap(context, cookbookInfo?.menuUrl, object : SimpleTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                if (errorDrawable is BitmapDrawable) {
                    shareUrlSession(errorDrawable.bitmap)
                }
            }

            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                shareUrlSession(bitmap)
            }
        }, R.drawable.hxr_img_placeholder_common)
    }

    override fun shareTimeline() {
        // Same image loading as the session share, but the bitmap goes to the timeline flow.
        ImageUtils.loadBitmap(context, cookbookInfo?.menuUrl, object : SimpleTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                if (errorDrawable is BitmapDrawable) {
                    shareUrlTimeline(errorDrawable.bitmap)
                }
            }

            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                shareUrlTimeline(bitmap)
            }
        }, R.drawable.hxr_img_placeholder_common)
    }

    override fun like() {
        model.like(menuId).subscribe(object : BizCommonObserver<Any>(view, this, false) {
            override fun onResponse(t: Any?) {
                // The count changes locally only after the server confirms the like. It assumes
                // cookbookInfo and likeCount are already loaded, because the !! requires a value.
                cookbookInfo?.likeCount = cookbookInfo?.likeCount!! + 1
                cookbookInfo?.isLike = true
                view.showLike(cookbookInfo)
            }
        })
    }


    override fun dislike() {
        model.dislike(menuId).subscribe(object : BizCommonObserver<Any>(view, this, false) {
            override fun onResponse(t: Any?) {
                // The count is clamped so it never goes below zero: 3 becomes 2, and 0 stays 0.
                if (cookbookInfo?.likeCount!! > 0) {
                    cookbookInfo?.likeCount = cookbookInfo?.likeCount!! - 1
                } else {
                    cookbookInfo?.likeCount = 0
                }
                cookbookInfo?.isLike = false
                view.showDislike(cookbookInfo)
            }
        })
    }

    private fun shareContent(): String {
        // Falls back to fixed text when the description is null or empty, so the share never
        // carries a blank description.
        return if (TextUtils.isEmpty(cookbookInfo?.description)) {
            "根据菜谱步骤快去烹饪你的健康美食吧~"
        } else {
            cookbookInfo!!.description
        }
    }

    /**
     * Thin wrapper that sends the bitmap to the session share; the image callbacks above call it.
     */
    private fun shareUrlSession(bitmap: Bitmap?) {
        shareSession(bitmap)
    }

    private fun shareUrlTimeline(bitmap: Bitmap?) {
        shareTimelineAfterPermission(bitmap)
    }

    private fun shareSession(bitmap: Bitmap?) {
        // A null bitmap skips the dialog and only shows a toast. Otherwise the share starts only
        // when the right-hand button is pressed; the left-hand button just closes the dialog.
        if (bitmap != null) {
            HxrDialog.builder(context).setContent("即将打开第三方链接，使用完整服务").setLeftClick { dialog, _ ->
                dialog.dismiss()
            }.setLeftTxet("取消").setRightClick { dialog, _ ->
                WXShare.getInstance().shareUrlSession("${cookbookInfo?.shareLink
                        ?: ""}&path=menu/myDetail", cookbookInfo?.name
                        ?: "", shareContent(), bitmap, object : OnShareResultListener {
                    override fun onCancel() {
                        shareView?.dismiss()
                        ToastHelper.toast(context, "分享取消")
                    }

                    override fun onFail(errCode: Int, errMsg: String?) {
                        shareView?.dismiss()
                        ToastHelper.toast(context, "分享失败")
                    }

                    override fun onSuccess() {
                        shareView?.dismiss()
                        ToastHelper.toast(context, "分享成功")
                        // The success event is logged with the cookbook id and name, or empty
                        // strings when they are absent.
                        MarsBuriedUtil.getInstance().onEventObjectMenu(context, "MENU_DETAIL_SHARE_FRIEND_SUCCESS", cookbookInfo?.id?.toString()
                                ?: "", cookbookInfo?.name ?: "")
                    }
                })
                // The dialog closes right after the share is handed off; it does not wait for any
                // of the result callbacks.
                dialog.dismiss()
            }.setRightText("前往").show()
        } else {
            ToastHelper.toast("商品图片获取失败")
        }
    }

    private fun shareTimelineAfterPermission(bitmap: Bitmap?) {
        if (bitmap != null) {
            HxrDialog.builder(context).setContent("即将打开第三方链接，使用完整服务").setLeftClick { dialog, _ ->
                dialog.dismiss()
            }.setLeftTxet("取消").setRightClick { dialog, _ ->
                WXShare.getInstance().shareUrlTimeline("${cookbookInfo?.shareLink
                        ?: ""}&path=menu/myDetail", shareContent(), shareContent(), bitmap, object : OnShareResultListener {
                    override fun onCancel() {
                        shareView?.dismiss()
                        ToastHelper.toast(context, "分享取消")
                    }

                    override fun onFail(errCode: Int, errMsg: String?) {
                        shareView?.dismiss()
                        ToastHelper.toast(context, "分享失败")
                    }

                    override fun onSuccess() {
                        shareView?.dismiss()
                        ToastHelper.toast(context, "分享成功")
                        // Same result handling as the session share, but it logs a different event
                        // key.
                        MarsBuriedUtil.getInstance().onEventObjectMenu(context, "MENU_DETAIL_SHARE_FRIEND_CIRCLE_SUCCESS", cookbookInfo?.id?.toString()
                                ?: "", cookbookInfo?.name ?: "")
                    }
                })
                dialog.dismiss()
            }.setRightText("前往").show()
        } else {
            ToastHelper.toast("商品图片获取失败")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // The first resume comes right after onViewCreated has already requested. Every later
        // resume, for example after returning from another screen, reloads with loading shown by
        // the view but not by the observer.
        if (isFirstRequrest) {
            isFirstRequrest = false
        } else {
            view.showLoading()
            requestMenu(false)
        }
    }

    fun requestMenu(isShowLoading: Boolean) {
        // isShowLoading is forwarded to the observer, which decides whether it shows its own
        // loading state.
        model.getUserUploadedCookbookDetail(menuId).subscribe(object : BizCommonObserver<UserUploadedCookbookEntity>(view, this, isShowLoading) {
            override fun onResponse(t: UserUploadedCookbookEntity?) {
                // A null response leaves cookbookInfo and the screen as they were.
                if (t != null) {
                    cookbookInfo = t
                    view.showMenuInfo(t)
                    view.showLikeState(t)
                }
            }

            override fun onError(t: Throwable) {
                // Loading is hidden first so it clears on every error path. Return code 9204 gets
                // a dedicated fail view and returns early, so the base handler does not process it
                // too. All other errors go to the base handler.
                view.hideLoading()
                if (t is ApiException) {
                    // 9204: the cookbook has been taken down or deleted
                    if (t.returnCode == 9204) {
                        view.showFailView(t.returnCode, "该菜谱已下架或删除!")
                        return
                    }
                }
                super.onError(t)
            }
        })
    }

    override fun addMenu(entity: UploadMenuEntity) {
        // Loading is shown here; the observer is built without the loading flag.
        view.showLoading()
        model.addMenu(entity).subscribe(object : BizCommonObserver<Any>(view, this) {
            override fun onResponse(t: Any?) {
                ToastHelper.toast("上传成功")
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {

    }
}
