/*
 * Shows a fixed-height bottom sheet for sharing a basket, with three buttons: a WeChat
 * mini-program share, copying share text, and cancel. Callers pass the share data through
 * commitShow, which stores it in shareInfo before showing the sheet, and both share paths read it
 * from there. The WeChat path first asks for confirmation in a second dialog. After confirmation
 * it builds a JPEG thumbnail from a bundled image and hands it, with the path and title, to
 * WechatOpenMiniappUtil. The copy path fetches the share text from the cookbook service, puts it
 * on the clipboard and closes the sheet.
 */
package com.torsavio.menu.dialog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.tortelin.zalbezo.utils.WechatOpenMiniappUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.service.ICookbookDetailService
import com.renlano.huofen.util.ClipboardUtils
import com.renlano.huofen.util.SizeUtils

import java.io.ByteArrayOutputStream

class MenuBasketShareDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private var mWechat: TextView? = null

    private var mCancel: TextView? = null

    private var mCopy: TextView? = null

    /**
     * Set only by commitShow. While it is null, the WeChat share sends an empty path and title,
     * and the copy request sends id 0 and an empty nickname.
     */
    private var shareInfo: ShareInfo? = null

    private var hasDismiss = false


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getDialogHeight(): Int {
        // Fixed sheet height of 228dp, converted to pixels for the current screen density.
        return SizeUtils.dp2px(228f)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_menubasket_share_view
    }

    override fun initContentView(view: View) {
        // Both icons become 52dp squares. setCompoundDrawables draws each drawable at its own
        // bounds, so setBounds must run first, or the icon keeps empty bounds and does not show.
        val size = SizeUtils.dp2px(52f)
        var drawable: Drawable
        //微信
        mWechat = view.findViewById(R.id.tv_wx)
        drawable = ContextCompat.getDrawable(requireContext(), R.drawable.cookbook_icon_share_wechat)!!
        drawable.setBounds(0, 0, size, size)
        mWechat?.setCompoundDrawables(null, drawable, null, null)

        //取消
        mCancel = view.findViewById(R.id.tv_cancel)

        //复制
        mCopy = view.findViewById(R.id.tv_copy)
        drawable = ContextCompat.getDrawable(requireContext(), R.drawable.cookbook_icon_share_copy)!!
        drawable.setBounds(0, 0, size, size)
        mCopy?.setCompoundDrawables(null, drawable, null, null)

        mWechat?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                shareMiniApp()
            }

        })
        mCopy?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // basketId is converted to Int and falls back to 0 when shareInfo or its basketId
                // is null; the nickname falls back to an empty string.
                ServiceManager.createCookBook(ICookbookDetailService::class.java)
                        .getShareText(shareInfo?.basketId?.toInt() ?: 0, shareInfo?.nickName ?: "")
                        .compose(RxSchedulers.cook_io_main())
                        .subscribe(object : CookBookBizCommonObserver<String>(this@MenuBasketShareDialog, presenter) {
                            override fun onResponse(response: String?) {
                                // A null response leaves the sheet open. A non-null one always
                                // closes it, but the toast only appears when copyText reports
                                // success.
                                response?.let {
                                    if (ClipboardUtils.copyText(context, it)) {
                                        ToastHelper.toast("复制成功")
                                    }
                                    dismissDialog()
                                }
                            }

                        })
            }

        })
        mCancel?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                dismiss()
            }
        })
    }

    private fun bitmapToBytes(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // Quality 100 is the highest JPEG setting, and JPEG keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    private fun getThumb(): ByteArray {
        val bmp = BitmapFactory.decodeResource(resources, R.drawable.cookbook_icon_basket_share_view)
        // The image is scaled to exactly 400x320 with filtering off, whatever the source aspect
        // ratio. The source bitmap is recycled only after the scaled copy has been encoded.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 400, 320, false)
        val thumb = bitmapToBytes(thumbBmp)
        bmp.recycle()
        return thumb
    }

    private fun shareMiniApp() {
        HxrDialog.Builder(context)
                .setContent("即将打开第三方链接，使用完整服务")
                .setRightText("前往").setRightClick { dialog, which ->
                    shareUrlFriend()
                    // After the share starts, both the confirmation dialog and the sheet close.
                    // The left button closes only the confirmation and leaves the sheet open.
                    dialog.dismiss()
                    dismissDialog()
                }.setLeftTxet("取消").setLeftClick { dialog, which ->
                    dialog.dismiss()
                }.show()
    }

    private fun shareUrlFriend() {
        val path = shareInfo?.path ?: ""
        val title = shareInfo?.title ?: ""
        WechatOpenMiniappUtil.shareMiniApp(activity, path, title, getThumb())
    }

    fun commitShow(activity: FragmentActivity, shareBean: ShareInfo) {
        shareInfo = shareBean
        // shareInfo is assigned before show, so it is already set by the time any button can be
        // clicked.
        show(activity.supportFragmentManager, "shareDialog")
    }

    fun dismissDialog() {
        dismiss()
        hasDismiss = true
    }

}
