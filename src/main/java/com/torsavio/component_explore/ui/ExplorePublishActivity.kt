/*
 * Screen at route "/community/publish" that offers two publish choices and a close button. The
 * menu-upload choice logs an event, routes to the cookbook upload page and closes. The circle
 * choice needs a logged-in user and checks the gallery read permission only to decide whether to
 * show a hint dialog. It then requests storage permission and opens a picker for up to 9 images.
 * The chosen real paths go in a Bundle to "/publish/releaseWom", and this activity finishes once
 * that route arrives.
 */
package com.torsavio.component_explore.ui

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.photopicker.pictureselector.PicturePhotoPickHelper
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.StatusBarUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torsavio.component_explore.R
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 首页-社区-发布
 */
@Route(path = "/community/publish",extras = 1)
class ExplorePublishActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {


    private lateinit var mLLUploadmenu: LinearLayout  //上传菜谱
    private lateinit var mLLPublishMarsCycle: LinearLayout//发布圈子
    private lateinit var mIvClose: ImageView //关闭当前页面
    private lateinit var mTvUsername: TextView //用户名

    /**
     * Plain ViewPresenter with no model set here; the screen only navigates.
     */
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> =
        ViewPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.explore_activity_publish

    override fun initContentView(view: View?) {
        super.initContentView(view)
        getViewExtras().titleBar.hideDefaultTitleBar()
        getViewExtras().titleBar.hideTitleBarBottomLine()
        StatusBarUtils.from(this)
            .setTransparentStatusbar(true)
            .setLightStatusBar(true)
            .process()

        mLLUploadmenu = findViewById(R.id.ll_uploadmenu)
        mLLPublishMarsCycle = findViewById(R.id.ll_publish_marscycle)
        mIvClose = findViewById(R.id.iv_close)
        mTvUsername = findViewById(R.id.tv_username)
        // The nickname is read once while the view is built and is not refreshed while the screen
        // stays open.
        mTvUsername.text = UserLocalDataUtil.getUserInfo().nickname

        mLLUploadmenu.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // The event is logged with an empty map before routing.
                MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_FEED_UPLOAD_MENU_CLICK",HashMap())
                RouterUtil.excuter("huofen://menu/upload/cookbookname")
                // Closes the chooser straight after the route is fired.
                finish()
            }
        })

        mLLPublishMarsCycle.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // A logged-out user is sent to login with no event logged, and this screen stays
                // open.
                if (UserLocalDataUtil.isLogin()){
                    MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_FEED_UPLOAD_MARS_CIRCLE_CLICK",HashMap())
                    val rxPermissions = RxPermissions(this@ExplorePublishActivity)
                    // The check covers only the read permission (READ_MEDIA_IMAGES on API 33 and
                    // up, READ_EXTERNAL_STORAGE below). It only decides whether the hint dialog is
                    // shown, because the permission request is made in both cases.
                    if (rxPermissions.isGranted(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)){
                        // 已经授权
                        selectMultiPictureWithBottomAnimation(false)
                    }else{
                        // 未授权
                        selectMultiPictureWithBottomAnimation(true)
                    }
                }else{
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })

        mIvClose.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                finish()
            }
        })

    }

    //选择9张图片
    @SuppressLint("CheckResult")
    fun selectMultiPictureWithBottomAnimation(showHint: Boolean) {
        // On API 33 and up only READ_MEDIA_IMAGES is requested. Below that, both write and read
        // external storage are requested.
        val storePermission: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // The hint dialog is shown before the system prompt and is dismissed in onNext, whatever
        // the result.
        if (showHint) HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_GALLERY)
        // With several permissions, RxPermissions request emits a single Boolean that is true only
        // when every one is granted.
        RxPermissions(this)
            .request(*storePermission)
            .subscribe(object : Observer<Boolean?> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(granted: Boolean) {
                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                    if (granted) {
                        // The picker is capped at 9 images.
                        PicturePhotoPickHelper.selectMultiPictureWithBottomAnimation(this@ExplorePublishActivity, 9, object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>?) {
                                // Paths keep the picker's order: picking 3 images gives 3 paths. A
                                // null result still navigates, with an empty list.
                                val imageUrlPaths  = ArrayList<String>()
                                if (null != result){
                                    for (localMedia in result) {
                                        imageUrlPaths.add(localMedia!!.getRealPath())
                                    }
                                }
                                val bundle = Bundle()
                                bundle.putStringArrayList("imageUrlPaths", imageUrlPaths)
                                // From this entry point, menuId and type are always sent as 0.
                                bundle.putInt("menuId",0)
                                bundle.putInt("type", 0)
                                val activity = this@ExplorePublishActivity
                                // Only onArrival acts. If the route is lost or interrupted, this
                                // screen stays open.
                                ARouter.getInstance().build("/publish/releaseWom").with(bundle).navigation(activity,object : NavigationCallback{
                                    override fun onFound(postcard: Postcard?) {

                                    }

                                    override fun onLost(postcard: Postcard?) {

                                    }

                                    override fun onArrival(postcard: Postcard?) {
                                        activity.finish()
                                    }

                                    override fun onInterrupt(postcard: Postcard?) {

                                    }
                                })
                            }

                            // Cancelling the picker leaves this screen open with nothing sent.
                            override fun onCancel() {}
                        })
                    } else {
                        // On denial only a toast is shown, and the user stays on this screen.
                        ToastHelper.toast("拒绝存储权限后无法上传图片")
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }


}
