/*
 * Displays a device-sharing QR code on a black full-screen page. When the user confirms, it opens
 * the device's control page if the account still holds the device. The presenter made by
 * createPresenter requests the share code and calls back showQRView or showQRFail, and
 * gotoDeviceActivity reads iotId, productKey and deviceShowName from it. The back arrow only
 * closes the page and hides the keyboard.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.event.BindDevSuccessEvent
import com.aliyun.iot.ilop.page.devadd.business.AccountBusiness
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.ScreenTools
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.zxing.encoding.CodeCreator
import org.greenrobot.eventbus.EventBus

@Route(path = "/iot/quicksharedevblack", extras = 4)
class QuickDevShareBlackAct : BizViewExtraActivity<QuickDevSharePresenter>(), QuickDevShareContract.View {
    private lateinit var mClTitle: ConstraintLayout// titleBar
    private lateinit var mIvBack: ImageView// 返回
    private lateinit var mQr_share_iv: AppCompatImageView
    private lateinit var mTvEnsure: TextView// 完成

    override fun getContentLayoutId(): Int {
        return R.layout.activity_quick_dev_share_black
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // The default title bar is hidden so ImmersionBar can pad the custom cl_search_title bar
        // below the transparent status bar.
        viewExtras.titleBar.hideDefaultTitleBar()
        mClTitle = findViewById(R.id.cl_search_title)

        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColorInt(Color.BLACK)
                .titleBar(mClTitle)
                .fitsSystemWindows(true)
                .init()
        mIvBack = findViewById(R.id.iv_title_bar_arrow_back2)
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                this@QuickDevShareBlackAct.finish()
                viewExtras.keyBoardView.hiddenKeyboard()
            }
        })

        mQr_share_iv = findViewById(R.id.qr_iv)
        mTvEnsure = findViewById(R.id.tv_ensure)
        mTvEnsure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The bind-success event is posted before the binding check, so listeners are
                // notified even when the check then reports the device as unbound.
                EventBus.getDefault().post(BindDevSuccessEvent())
                gotoDeviceActivity()
            }
        })
    }

    /**
     * Asks AccountBusiness whether the current account still has this device. Success opens the
     * control page with the presenter's ids, while any error closes the page and shows a toast
     * saying the device was unbound. Missing ids are sent as empty strings.
     */
    private fun gotoDeviceActivity() {
        var iotId = presenter.iotId
        AccountBusiness.getByAccountAndDev(iotId ?: "", object : SimpleObsever<Any>() {
            override fun onResponse(response: Any) {
                DevicePageJumpUtil.jumpDeviceControlPage(this@QuickDevShareBlackAct, presenter?.iotId?:"", presenter.productKey?:"", presenter.deviceShowName?:"")
                finish()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                this@QuickDevShareBlackAct.finish()
                ToastHelper.toast("设备已被解绑")
            }
        })
    }

    override fun onDestroy() {
        LoginUtil.dismissLogoutDialog()
        // Unregisters from the default EventBus before the base class tears down the activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun showQRFail(code: Int) {
        // A 401 code is treated as an expired login and handed to LoginUtil, while other failure
        // codes leave the page without a QR image.
        if (code == 401) {
            LoginUtil.isLoginOut(this)
        }
    }

    override fun showQRView(obj: String) {
        // Posted to the main thread because setImageBitmap must run on the UI thread and the
        // presenter callback may arrive on another thread.
        ThreadPool.MainThreadHandler.getInstance().post {
            var options = BitmapFactory.Options().apply {
                outHeight = ScreenTools.convertDp2Px(29f)
                outWidth = ScreenTools.convertDp2Px(29f)
            }
            var bitmap = BitmapFactory.decodeResource(resources, R.mipmap.share_logo, options)
            // Encodes the share string as a 225dp square QR code, with the share_logo bitmap
            // passed in along with it.
            var qrcode = CodeCreator.createQRCode(obj, ScreenTools.convertDp2Px(225f), ScreenTools.convertDp2Px(225f), bitmap)
            mQr_share_iv.setImageBitmap(qrcode)
        }
    }

    override fun createPresenter(): QuickDevSharePresenter {
        return QuickDevSharePresenter(this)
    }

}
