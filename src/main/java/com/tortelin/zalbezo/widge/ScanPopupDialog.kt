/*
 * Small dialog pinned to the top-right corner that offers scanning a code, adding a device, family
 * sharing, and an entry that only closes it. prepareContent sizes and places the window, and
 * initContentView wires the click handlers, each of which dismisses the dialog. Scanning opens the
 * capture screen only after a login check returns RESULT_OK. The family entry is disabled when no
 * bound devices are reported.
 */
package com.tortelin.zalbezo.widge

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.util.HomeScanHandlerImpl
import com.tortelin.zalbezo.util.LoginCheckUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.zxing.HxrCaptureCreator
import com.torsavio.zxing.config.HandlerEnum
import com.renlano.huofen.util.SizeUtils

/**
 * 首页右上角全局扫一扫dialog
 */
class ScanPopupDialog() :
    BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_home_scan_popup
    }

    override fun prepareContent() {
        // The dialog and its window are force-unwrapped, so this must run once the dialog exists.
        // The top padding of 55dp and right padding of 21dp push the content away from the corner.
        val window: Window = dialog!!.window!!
        window.decorView.setPadding(0, SizeUtils.dp2px(55f), SizeUtils.dp2px(21f), 0)
        val layoutParams: WindowManager.LayoutParams = window.attributes
        // The fixed 161dp width, wrap-content height and top-right gravity together hold the popup
        // against the upper-right edge.
        layoutParams.width = SizeUtils.dp2px(161f)
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
        window.attributes = layoutParams
    }

    override fun initContentView(view: View?) {
        findViewById<View>(R.id.tv_scan).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // dismiss runs without waiting for the login result. The callback rereads context
                // and skips scanning when it is null by then, and the cast assumes the host is a
                // FragmentActivity.
                context?.let { ctx ->
                    LoginCheckUtil.actionAfterLogin(ctx as FragmentActivity) { resultCode, data ->
                        if (resultCode == Activity.RESULT_OK) {
                            context?.let {
                                HxrCaptureCreator.from(it)
                                    .setTopTips(resources.getString(R.string.home_scan_top_tips))
                                    .setQuestionText("可以扫什么")
                                    .setQuestionUrl("https://club.vendor.example/web/pages/ipd/scanStepsForIntelligent.html")
                                    .addHandlerImpl(HandlerEnum.ALL, HomeScanHandlerImpl())
                                    .startScan()
                            }
                        }

                    }

                    dismiss()
                }
            }
        })

        findViewById<View>(R.id.tv_add_device).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://iot/prodList")
                MarsBuriedUtil.instance
                    .onEventObjectWithUser(App.getContext(), "HOME_PLUS_BIND_SMART_DEVICE_CLICK")
                dismiss()
            }
        })
        findViewById<View>(R.id.tv_shared_family).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://dev/familymanageblack")
                dismiss()
            }
        })
        // This entry only closes the dialog and starts no route.
        findViewById<View>(R.id.tv_bind_maintenance).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
        //没有绑定任何设备则家庭管理不可用
        setFamilyManageEnable(BindDeviceHelper.get().getDevices().size > 0)
    }


    /**
     * initContentView calls this with true only when the bound device list is non-empty. That list
     * is read once per view creation, so later binding changes do not update the entry.
     */
    fun setFamilyManageEnable(enable: Boolean) {
        findViewById<View>(R.id.tv_shared_family).isEnabled = enable
    }

    fun showDialog(activity: FragmentActivity) {
        commitShow(activity)
    }


}
