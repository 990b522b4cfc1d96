/*
 * Acts as a windowless route target that starts the QR scanner once the user is logged in, then
 * closes itself. It supplies a bare View and a transparent window instead of a layout. It leaves
 * the presenter's loading and error callbacks empty. Each lifecycle override wraps its super call
 * in LaunchManager and PageManger tracing calls.
 */
package com.tortelin.zalbezo.ui

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.util.HomeScanHandlerImpl
import com.tortelin.zalbezo.util.LoginCheckUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.efs.sdk.launch.LaunchManager
import com.torsavio.zxing.HxrCaptureCreator
import com.torsavio.zxing.config.HandlerEnum
import com.umeng.pagesdk.PageManger

@Route(path = "/app/scan")
class CommonScanActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorMsg: Throwable?) {
    }

    override fun showFailView(code: Int, msg: String?) {
    }

    override fun getContentLayoutId(): Int {
        // Zero means there is no layout resource; getContentView supplies the view instead.
        return 0
    }

    override fun getContentView(): View {
        return View(this)
    }

    override fun setBackground() {
        // A transparent background keeps this pass-through screen from flashing before the scanner
        // opens.
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    override fun initExtrasView() {
    }

    override fun initContentView(view: View?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the base class setup falls inside the measured
        // span.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        // Only a RESULT_OK outcome opens the scanner; any other result leaves this activity open.
        LoginCheckUtil.actionAfterLogin(this) { resultCode, data ->
            if (resultCode == RESULT_OK) {
                // The single HomeScanHandlerImpl is registered for HandlerEnum.ALL, so it receives
                // every scan type.
                HxrCaptureCreator.from(this)
                    .setTopTips(resources.getString(R.string.home_scan_top_tips))
                    .setQuestionText("可以扫什么")
                    .setQuestionUrl("https://club.vendor.example/web/pages/ipd/scanStepsForIntelligent.html")
                    .addHandlerImpl(HandlerEnum.ALL, HomeScanHandlerImpl())
                    .startScan()
                // This activity finishes right after the scanner starts, so back navigation from
                // the scanner skips this empty screen.
                finish()
            }

        }
        // The end mark runs as soon as actionAfterLogin returns, whether or not its callback has
        // run yet.
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // This call passes false, while every other onTracePage call here passes true.
        LaunchManager.onTracePage(this, "page_onResume", false)
    }
}
