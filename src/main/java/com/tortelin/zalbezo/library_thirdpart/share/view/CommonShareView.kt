/*
 * Bottom-sheet dialog that lets the user send the data of a ShareBean to WeChat as a link, either
 * to a chat or to the timeline, or save its image to the phone. commitShow must run first: it
 * stores the bean, fills in a blank title or description, resets hasDismiss and shows the dialog.
 * initContentView then reads the stored bean to decide whether the save button is shown. Each
 * share button asks for confirmation, gets a thumbnail bitmap and passes it to shareUrlFriend or
 * shareUrlTimeline, which call WXShare. When WXShare reports success, shareSuccess sends id and
 * ctype to the server.
 */
package com.tortelin.zalbezo.library_thirdpart.share.view

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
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
import com.tortelin.mylibrary.util.PhotoSaveUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.renlano.huofen.util.SizeUtils

/**
 * Uses a plain ViewPresenter typed on BaseView and BaseModel, so the dialog keeps no presenter
 * logic of its own.
 */
class CommonShareView : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private var mCancel: TextView? = null//取消

    private var mWechat: TextView? = null
    private var mCycle: TextView? = null
    private var mSaveImg: TextView? = null
    /**
     * Set only by commitShow, and the share methods dereference it with !!, so they need
     * commitShow to have run first.
     */
    private var mShareBean: ShareBean? = null
    /**
     * Set true only by dismissDialog and reset to false by commitShow. The image-load failure
     * callbacks check it, so they share the fallback bitmap only if dismissDialog has not already
     * run.
     */
    private var hasDismiss = false

    override fun initContentView(view: View) {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon gets an
        // explicit 52dp square here, for example 0,0 to 156,156 px on a 3x screen.
        val size = SizeUtils.dp2px(52f)
        mWechat = view.findViewById(R.id.tv_wx);
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.share_weixin)
        drawable!!.setBounds(0, 0, size, size);
        mWechat?.setCompoundDrawables(null, drawable, null, null);

        mCycle = view.findViewById(R.id.tv_friend);
        val drawable1 = ContextCompat.getDrawable(requireContext(), R.drawable.share_pengyouquan)
        drawable1!!.setBounds(0, 0, size, size);
        mCycle?.setCompoundDrawables(null, drawable1, null, null);

        mCancel = view.findViewById(R.id.tv_cancel);//取消
        mSaveImg = view.findViewById(R.id.tv_save);//保存图片
        val drawable2 = ContextCompat.getDrawable(requireContext(), R.drawable.share_save_img)
        drawable2!!.setBounds(0, 0, size, size);
        mSaveImg?.setCompoundDrawables(null, drawable2, null, null);

        // Checked once, when the view is built, against the bean that commitShow stored.
        // INVISIBLE, unlike GONE, keeps the button's space, so the other items do not move.
        if (mShareBean != null && !TextUtils.isEmpty(mShareBean!!.saveImg)) {
            mSaveImg?.visibility = View.VISIBLE
        } else {
            mSaveImg?.visibility = View.INVISIBLE
        }

        //微信-好友
        mWechat?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // The share runs only after the user confirms with the right-hand button of this
                // dialog. The left-hand button just closes it.
                HxrDialog.Builder(context)
                    .setContent("即将打开第三方链接，使用完整服务")
                    .setRightText("前往")
                    .setRightClick { dialog: DialogInterface, which: Int ->
                        if (mShareBean != null) {

                            // With no photo URL, the bundled logo is decoded at once and shared,
                            // so nothing waits on the network.
                            if (TextUtils.isEmpty(mShareBean!!.photo)) {
                                dismiss()
                                val bitmap = BitmapFactory.decodeResource(
                                    resources,
                                    R.drawable.share_app_logo
                                )
                                shareUrlFriend(bitmap!!)
                            } else {
                                // The photo loads asynchronously with the logo resource passed as
                                // a fallback. The share dialog stays open until one of the
                                // callbacks below runs.
                                ImageUtils.loadBitmap(context,
                                    mShareBean!!.photo,
                                    object : SimpleTarget<Bitmap>() {

                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            // dismissDialog, unlike dismiss, also sets hasDismiss
                                            // to true.
                                            dismissDialog()
                                            shareUrlFriend(resource)
                                        }

                                        override fun onLoadFailed(errorDrawable: Drawable?) {
                                            super.onLoadFailed(errorDrawable)
                                            Logger.d("CommonShareView==加载图片失败")
                                            // A bitmap can be taken only from a BitmapDrawable.
                                            // Any other error drawable, or a dialog already closed
                                            // through dismissDialog, means nothing is shared and
                                            // only the log line remains.
                                            if (errorDrawable is BitmapDrawable && !hasDismiss) {
                                                dismissDialog()
                                                val bitmap = errorDrawable.bitmap
                                                shareUrlFriend(bitmap)
                                            }
                                        }
                                    },
                                    R.drawable.share_app_logo
                                )
                            }
                        } else {
                            // A click with no bean, which cannot happen after a successful
                            // commitShow, only shows a toast.
                            ToastHelper.toast("分享数据为空")
                        }
                        // The confirmation dialog closes on every branch, even while the photo may
                        // still be loading.
                        dialog.dismiss()
                    }
                    .setLeftTxet("取消")
                    .setLeftClick { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                    .show()
            }
        })
//微信-朋友圈
        mCycle?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {

                HxrDialog.Builder(context)
                    .setContent("即将打开第三方链接，使用完整服务")
                    .setRightText("前往")
                    .setRightClick { dialog: DialogInterface, which: Int ->
                        if (mShareBean != null) {
                            if (TextUtils.isEmpty(mShareBean!!.photo)) {
                                dismiss()
                                val bitmap = BitmapFactory.decodeResource(
                                    resources,
                                    R.drawable.share_app_logo
                                )
                                shareUrlTimeline(bitmap!!)
                            } else {
                                ImageUtils.loadBitmap(
                                    context,
                                    mShareBean!!.photo,
                                    object : SimpleTarget<Bitmap>() {

                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            // This branch calls dismiss, not dismissDialog, so
                                            // hasDismiss stays false here.
                                            dismiss()
                                            shareUrlTimeline(resource)

                                        }

                                        override fun onLoadFailed(errorDrawable: Drawable?) {
                                            super.onLoadFailed(errorDrawable)
                                            Logger.d("CommonShareView==加载图片失败")
                                            if (errorDrawable is BitmapDrawable && !hasDismiss) {
                                                dismissDialog()
                                                val bitmap = errorDrawable.bitmap
                                                shareUrlTimeline(bitmap)
                                            }
                                        }
                                    },
                                    R.drawable.share_app_logo
                                )
                            }
                        } else {
                            ToastHelper.toast("分享数据为空")
                        }
                        dialog.dismiss()
                    }
                    .setLeftTxet("取消")
                    .setLeftClick { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                    .show()

            }
        })

        //保存图片
        mSaveImg?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View) {
                // Visibility alone does not block a click, so the bean and its saveImg are checked
                // again before saving.
                if (mShareBean == null || TextUtils.isEmpty(mShareBean!!.saveImg)) {
                    return
                }
                // The share dialog closes only on success, so after a failure the user can tap
                // save again.
                PhotoSaveUtil.saveImgToPhone(
                    activity,
                    mShareBean!!.saveImg,
                    object : PhotoSaveUtil.OnSaveCallBack {
                        override fun onFail() {
                            ToastHelper.toast("保存失败")
                        }

                        override fun onSuccess() {
                            dismiss()
                            ToastHelper.toast("保存成功")
                        }

                    })

            }
        })
//取消
        mCancel?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                dismiss()
            }
        })
    }

    /**
     * Sends a ShareSuccessBody of id and ctype through ActivityCodeRepository, composed with
     * RxSchedulers.io_main. Only onResponse is overridden here, so the success toast appears only
     * after the server answers.
     */
    private fun shareSuccess(id: Int, ctype: Int) {
        ServiceManager.createNew(ActivityCodeRepository::class.java)
            .shareSucces(ShareSuccessBody(id, ctype))
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<Any>() {

                override fun onResponse(o: Any) {
                    Logger.d("获取分享积分成功")
                    ToastHelper.toast("分享成功")
                }

            })
    }

    /**
     * The entry point for showing the dialog. A null data only shows a toast, and the dialog is
     * not shown.
     */
    fun commitShow(activity: FragmentActivity, data: ShareBean?) {
        if (data == null) {
            ToastHelper.toast("分享内容不能为空")
            return
        }
        Logger.d("Share===  data" + Gson().toJson(data))
        mShareBean = data
        // Only blank fields are filled. A bean with an empty title and an empty description gets
        // the same fixed text in both, while a non-empty title is kept.
        if (TextUtils.isEmpty(data.description)) {
            mShareBean?.description = "火星人俱乐部"
        }
        if (TextUtils.isEmpty(mShareBean?.title)) {
            mShareBean?.title = "火星人俱乐部"

        }
        // Resetting the flag lets a reused instance share from the load-failure fallback again.
        hasDismiss = false
        // Shown with the tag "shareDialog" on the activity's supportFragmentManager.
        show(activity.supportFragmentManager, "shareDialog")
    }

    /**
     * 分享到朋友
     */
    fun shareUrlFriend(bitmap: Bitmap) {
        // Sends the bean's url, title and description with the given thumbnail as a link to a
        // chat. mShareBean must be non-null.
        WXShare.getInstance().shareUrlSession(
            mShareBean!!.url,
            mShareBean!!.title,
            mShareBean!!.description,
            bitmap,
            object : OnShareResultListener {
                override fun onSuccess() {

                    Logger.e("Share=== wechat success")
                    try {
                        // If converting id or ctype throws NumberFormatException, the server
                        // report is skipped and the error is only logged.
                        shareSuccess(mShareBean!!.id.toInt(), mShareBean!!.ctype.toInt())
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        Logger.e("Share=== wechat fail==DATA FAIL")
                    }
                }

                // Failure is only logged. The dialog stays as it was, and the user sees no toast.
                override fun onFail(code: Int, message: String) {
                    Logger.e("Share=== wechat fail==$message")
                }

                // Only the cancel path closes the dialog and tells the user, via a toast.
                override fun onCancel() {
                    dismiss()
                    ToastHelper.toast("分享取消")
                    Logger.e("Share=== wechat cancle==")
                }
            })
    }

    /**
     * Sends the same link as shareUrlFriend, but to the timeline. Failure is ignored here, and
     * success and cancel are not logged.
     */
    fun shareUrlTimeline(bitmap: Bitmap) {
        WXShare.getInstance().shareUrlTimeline(
            mShareBean!!.url,
            mShareBean!!.title,
            mShareBean!!.description,
            bitmap,
            object : OnShareResultListener {
                override fun onSuccess() {
                    try {
                        shareSuccess(mShareBean!!.id.toInt(), mShareBean!!.ctype.toInt())
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        Logger.e("Share=== wechat fail==DATA FAIL")
                    }
                }

                override fun onFail(code: Int, message: String) {
                }

                override fun onCancel() {
                    dismiss()
                    ToastHelper.toast("分享取消")
                }
            })
    }

    /**
     * Closes the dialog and then records that through hasDismiss, which the image-load failure
     * callbacks check.
     */
    fun dismissDialog() {
        dismiss()
        hasDismiss = true
    }


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }
    /**
     * A fixed 170dp height, so the sheet does not size itself to its content.
     */
    override fun getDialogHeight(): Int {
        return SizeUtils.dp2px(170f);
    }
    /**
     * Must contain tv_wx, tv_friend, tv_cancel and tv_save, which initContentView looks up.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.share_common_view
    }
}
