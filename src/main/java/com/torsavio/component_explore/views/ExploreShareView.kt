/*
 * A bottom-sheet dialog for one ShareBean: it shares the bean's link to WeChat chat or timeline,
 * sends a dislike with a chosen reason, or sends a report. commitShow stores the source code mFrom
 * and the bean and fills in a missing title or description before showing the sheet.
 * initContentView binds the views and wires the click handlers. Each share first asks for
 * confirmation, then gets a thumbnail bitmap, dismisses the sheet and calls WXShare. A reported
 * success posts the bean's numeric id and ctype to ActivityCodeRepository. Dislike and report need
 * a logged-in user and go through the presenter.
 */
package com.torsavio.component_explore.views

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WXShare
import com.tortelin.zalbezo.library_thirdpart.share.data.ActivityCodeRepository
import com.tortelin.zalbezo.library_thirdpart.share.data.model.ShareSuccessBody
import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.bean.ShareBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.dialog.DislikeDialog
import com.tortelin.mylibrary.dialog.ReportDialog
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.ToastUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.renlano.huofen.util.SizeUtils

// 分享的页面
class ExploreShareView : BottomDialog<ExploreSharePresenter>(), ExploreShareContract.View {

    /**
     * Entry containers bound in initContentView; they stay null until then, so every access uses a
     * safe call.
     */
    private  var mWechat: LinearLayout? = null
    private  var mCycle: LinearLayout? = null
    private  var mDislike: LinearLayout? = null
    private  var mReport: LinearLayout? = null
    private  var mCancel: TextView? = null

    private  var mTitleLabelTv: TextView? = null//分享面板标题
    /**
     * hideShare makes these placeholders INVISIBLE, not GONE, so they still take up their layout
     * space while the WeChat entries are removed.
     */
    private  var mEmptyPlaceholder1: LinearLayout? = null
    private  var mEmptyPlaceholder2: LinearLayout? = null

    // 为 3 时隐藏分享入口
    var mFrom: Int = 0

    /**
     * Set by commitShow before the sheet is shown; the share paths dereference it with !!, so they
     * rely on commitShow having run first.
     */
    var mShareBean: ShareBean? = null

    /**
     * Only dismissDialog sets this to true, and commitShow resets it. onLoadFailed checks it, so a
     * fallback share does not start after a share has already begun through dismissDialog.
     */
    var hasDismiss=false

    /**
     * Dismisses the sheet and records it in hasDismiss; a plain dismiss() leaves the flag
     * unchanged.
     */
    private fun dismissDialog(){
        dismiss()
        hasDismiss=true
    }

    /**
     * Builds a new repository and posts the id and ctype of the shared item. Only onResponse is
     * overridden, which logs and shows a success toast; any error handling is left to
     * SimpleObsever.
     */
    private fun shareSuccess(id: Int, ctype: Int) {
        var repository: ActivityCodeRepository = ServiceManager.createNew(ActivityCodeRepository::class.java)
        repository.shareSucces(ShareSuccessBody(id, ctype))
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<Any>() {
                override fun onResponse(response: Any?) {
                    Logger.d("获取分享积分成功")
                    ToastHelper.toast("分享成功")
                }
            })
    }

    //朋友分享
    internal fun shareUrlFriend(bitmap: Bitmap) {
        // WeChat chat share. Cancel dismisses the sheet and shows a toast, failure is only logged,
        // and success reports the share. The title and description are never empty here, because
        // commitShow fills in defaults.
        WXShare.getInstance().shareUrlSession(
            mShareBean!!.url,
            mShareBean!!.title,
            mShareBean!!.description, bitmap,
        object : OnShareResultListener {
            override fun onCancel() {
                dismiss()
                ToastHelper.toast("分享取消")
                Logger.e("Share=== wechat cancle==")
            }

            override fun onFail(code: Int, message: String) {
                Logger.e("Share=== wechat fail==$message")
            }

            override fun onSuccess() {
                Logger.e("Share=== wechat success")
                try {
                    // Both ids are stored as strings, so they must parse as integers. For example,
                    // id "123" and ctype "2" give shareSuccess(123, 2). A non-numeric or null
                    // value throws NumberFormatException, which is caught, so no success call is
                    // made.
                    val id = Integer.parseInt(mShareBean!!.id)
                    val ctype = Integer.parseInt(mShareBean!!.ctype)
                    shareSuccess(id, ctype)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Logger.e("Share=== wechat fail==DATA FAIL")
                }

            }
        })
    }

    //朋友圈分享
    internal fun shareUrlTimeline(bitmap: Bitmap) {
        // Timeline version of shareUrlFriend. Cancel behaves the same way, but cancel is not
        // logged and failure is ignored silently.
        WXShare.getInstance().shareUrlTimeline(mShareBean!!.url, mShareBean!!.title, mShareBean!!
            .description, bitmap, object : OnShareResultListener {
            override fun onCancel() {
                dismiss()
                ToastHelper.toast("分享取消")
            }

            override fun onSuccess() {
                try {
                    val id = Integer.parseInt(mShareBean!!.id)
                    val ctype = Integer.parseInt(mShareBean!!.ctype)
                    shareSuccess(id, ctype)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Logger.e("Share=== wechat fail==DATA FAIL")
                }

            }

            override fun onFail(code: Int, message: String) {
            }
        })
    }

    /**
     * Does nothing except show a toast when the bean is null. The defaults below are written into
     * the caller's own ShareBean object, because it is stored by reference and not copied.
     */
    fun commitShow(activity: FragmentActivity, mFrom: Int, mShareBean: ShareBean?) {
        if (mShareBean == null) {
            ToastHelper.toast("分享内容不能为空")
            return
        }
        Logger.d("Share===  data" +Gson().toJson(mShareBean))
        this.mFrom = mFrom
        this.mShareBean = mShareBean
        // TextUtils.isEmpty treats null and "" alike, so either one gets the fixed default text;
        // title gets the same treatment below.
        if (TextUtils.isEmpty(this.mShareBean!!.description)) {
            this.mShareBean!!.description=("火星人俱乐部")
        }
        if (TextUtils.isEmpty(this.mShareBean!!.title)) {
            this.mShareBean!!.title=("火星人俱乐部")
        }
        // Reset before every show, so the hasDismiss check in onLoadFailed starts fresh for this
        // showing.
        hasDismiss=false
        super.show(activity.supportFragmentManager, "shareDialog")
    }


    /**
     * Fixed sheet height of 250dp, converted to pixels for the current screen density.
     */
    override fun getDialogHeight(): Int {
        return SizeUtils.dp2px(250f)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.explore_share_view
    }

    /**
     * Used for the mFrom == 3 source: the title changes to a feedback label and the two WeChat
     * entries are removed, so only dislike, report and cancel stay visible.
     */
    override fun hideShare() {
        mTitleLabelTv?.text = ("反馈问题")
        mEmptyPlaceholder1?.visibility = View.INVISIBLE
        mEmptyPlaceholder2?.visibility = View.INVISIBLE
        mWechat?.visibility = View.GONE
        mCycle?.visibility = View.GONE
    }

    override fun initContentView(view: View) {
        mTitleLabelTv = view.findViewById(R.id.tv_title_label)
        mEmptyPlaceholder1 = view.findViewById(R.id.ll_placeholder1)
        mEmptyPlaceholder2 = view.findViewById(R.id.ll_placeholder2)
        mWechat = view.findViewById(R.id.layout_wechat)
        mCycle = view.findViewById(R.id.layout_friend)
        mDislike = view.findViewById(R.id.layout_dislike)
        mReport = view.findViewById(R.id.layout_report)
        mCancel = view.findViewById(R.id.tv_cancel)
        // A logged-out user is sent to the login route instead. When logged in, the presenter
        // fetches the reasons, and the reason picker opens from showDislikeReason.
        mDislike?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (UserLocalDataUtil.isLogin()) {
                    presenter.requestDislikeReason()
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        mReport?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (UserLocalDataUtil.isLogin()) {
                    val reportDialog = ReportDialog()
                    // Casts the dialog's context to FragmentActivity, so the host activity must be
                    // one.
                    reportDialog.show(context as FragmentActivity, object : ReportDialog.OnInputListener {
                        override fun submit(content: String) {
                            // If the id is missing or not an integer, return leaves submit before
                            // anything is sent or tracked. The source is mapped so that mFrom 3
                            // becomes 2 and other values pass through. The last argument is 2 for
                            // a report and 1 for a dislike.
                            val feedbackWebBody = FeedbackWebBody(mShareBean?.id?.toIntOrNull() ?: return,
                                if (mFrom == 3) 2 else mFrom, content, 2)
                            presenter.submitFeedback(feedbackWebBody)
                            // The analytics event name depends on the source: mFrom 3 logs
                            // PUBLISH_DETAIL_REPORT, any other value logs
                            // EXPLORE_DETAIL_REPORT_CLICK.
                            if (mFrom == 3) {
                                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "PUBLISH_DETAIL_REPORT",  hashMapOf(
                                        Pair("publishId", mShareBean?.id ?: ""),
                                        Pair("reason", content)
                                ))
                            }else{
                                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "EXPLORE_DETAIL_REPORT_CLICK",  hashMapOf(
                                        Pair("publishId", mShareBean?.id ?: ""),
                                        Pair("reason", content)
                                ))
                            }
                        }
                    })
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        // Guards the bean before shareWX, whose confirm handler dereferences it with !!.
        mWechat?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (mShareBean == null) {
                    ToastHelper.toast("分享数据为空")
                    return
                }
                shareWX()
            }
        })
        mCycle?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (mShareBean == null) {
                    ToastHelper.toast("分享数据为空")
                    return
                }
                shareWXPYQ()
            }
        })
        mCancel?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                dismiss()
            }
        })
    }

    override fun createPresenter(): ExploreSharePresenter {
        return ExploreSharePresenter(this)
    }

    /**
     * commitShow sets mFrom before show(), so the value is already known when the view is created
     * and the share entries can be hidden here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(mFrom==3){
            hideShare()
        }
    }

    /**
     * The share starts only after the user confirms in the dialog. With no photo, the bundled logo
     * is decoded at once and used as the thumbnail. Otherwise the photo loads asynchronously and
     * the logo is passed as the fallback drawable.
     */
    override fun shareWX() {
        HxrDialog.builder(context)
            .setContent("即将打开第三方链接，使用完整服务")
            .setLeftClick(DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .setLeftTxet("取消")
            .setRightClick(DialogInterface.OnClickListener { dialog, _ ->
                //分享逻辑
                if (TextUtils.isEmpty(mShareBean!!.photo)) {
                    // The sheet is dismissed before decoding, and resources is read right after
                    // that call, while the fragment is still attached.
                    dismiss()
                    val bitmap = BitmapFactory.decodeResource(resources, R.drawable.share_app_logo)
                    shareUrlFriend(bitmap)
                } else {
                    ImageUtils.loadBitmap(
                        context, mShareBean!!.photo, object : SimpleTarget<Bitmap>() {

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // Sets hasDismiss, so a later onLoadFailed on the same target
                                // cannot start a second share.
                                dismissDialog()
                                shareUrlFriend(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                Logger.d("CommonShareView==加载图片失败")
                                // Shares with the error drawable only if it is a BitmapDrawable
                                // and the sheet has not been dismissed through dismissDialog.
                                // Otherwise a failed load ends silently.
                                if(errorDrawable is BitmapDrawable && !hasDismiss){
                                    dismissDialog()
                                    val b = errorDrawable.bitmap
                                    shareUrlFriend(b)
                                }
                            }
                        }, R.drawable.share_app_logo
                    )
                }
                // Closes the confirmation dialog right away, while any photo load keeps running in
                // the background.
                dialog.dismiss()
            })
            .setRightText("前往")
            .show()
    }

    /**
     * Same flow as shareWX, but it ends in shareUrlTimeline.
     */
    override fun shareWXPYQ() {
        HxrDialog.builder(context)
            .setContent("即将打开第三方链接，使用完整服务")
            .setLeftClick(DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .setLeftTxet("取消")
            .setRightClick(DialogInterface.OnClickListener { dialog, _ ->
                //分享逻辑
                if (TextUtils.isEmpty(mShareBean!!.photo)) {
                    dismiss()
                    val bitmap = BitmapFactory.decodeResource(resources, R.drawable.share_app_logo)
                    shareUrlTimeline(bitmap)
                } else {
                    ImageUtils.loadBitmap(context, mShareBean!!.photo, object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // This path calls plain dismiss(), so hasDismiss stays false here,
                                // unlike the onResourceReady path in shareWX.
                                dismiss()
                                shareUrlTimeline(resource)
                            }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            Logger.d("CommonShareView==加载图片失败")
                            if(errorDrawable is BitmapDrawable && !hasDismiss){
                                dismissDialog()
                                val b = errorDrawable.bitmap
                                shareUrlTimeline(b)
                            }
                        }
                    }, R.drawable.share_app_logo)
                }
                dialog.dismiss()
            })
            .setRightText("前往")
            .show()
    }

    /**
     * Shows a toast and closes the sheet once the dislike has been accepted.
     */
    override fun showDislikeChange() {
        ToastUtil.show("反馈已收到，将减少相关内容")
        dismiss()
    }

    /**
     * Opens the reason picker with the fetched reasons. The user's choice is built into a
     * FeedbackWebBody of type 1 and submitted through the presenter.
     */
    override fun showDislikeReason(datas: DislikeReasonEntry) {
        val dislikeDialog = DislikeDialog()
        dislikeDialog.setTabs(datas)
        dislikeDialog.show(context as FragmentActivity, object : DislikeDialog.OnInputListener {
            override fun submit(content: String) {
                // Same rules as report: a missing or non-numeric id returns without submitting,
                // and source 3 maps to 2.
                val feedbackWebBody = FeedbackWebBody(mShareBean?.id?.toIntOrNull() ?: return, if (mFrom == 3) 2 else mFrom, content, 1)
                presenter.submitDislike(feedbackWebBody)
                if (mFrom == 3) {
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "PUBLISH_DETAIL_DISLIKE",  hashMapOf(
                            Pair("publishId", mShareBean?.id ?: ""),
                            Pair("reason", content)
                    ))
                }else{
                    // The non-3 dislike event adds a fixed fromId of "2", which the report events
                    // do not have.
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "EXPLORE_DETAIL_DISLIKE_CLICK",  hashMapOf(
                            Pair("publishId", mShareBean?.id ?: ""),
                            Pair("reason", content),
                            Pair("fromId", "2")
                    ))
                }


            }
        })
    }



    /**
     * Shows the failure message as a toast and leaves the sheet open.
     */
    override fun showFailView(code: Int, msg: String?) {
        ToastHelper.toast(msg)
    }

    /**
     * Thanks the user with a toast and closes the sheet once the report has been accepted.
     */
    override fun showReportChange() {
        ToastHelper.toast("谢谢支持,火星人未来家会尽快受理您的举报哦~")
        dismiss()
    }
}
