/*
 * Shows the last screen of a device rebinding flow: one of three panels (success details, failure
 * reason or factory-reset notice) and one action button whose label follows the panel shown. The
 * activity only draws the screen. BleChangeBindResultPresenter picks the panel from the result
 * type and handles the action button and every back action. Callers start it through startIntent,
 * which puts the result type and optional device info into the extras. Each lifecycle callback
 * places page-tracing calls around its super call.
 */
package com.aliyun.iot.ilop.changebind

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.changebind.data.ChangeBindDeviceInfoEntity
import com.aliyun.iot.ilop.changebind.data.ChangeBindResultEnum
import com.aliyun.iot.ilop.changebind.views.BindFailInfoView
import com.aliyun.iot.ilop.changebind.views.BindSuccessInfoView
import com.aliyun.iot.ilop.changebind.views.ReturnFactoryView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

class BleChangeBindResultActivity : BizViewExtraActivity<BleChangeBindResultPresenter>(), BleChangeBindResultContract.View {

    private lateinit var mBindSuccessView: BindSuccessInfoView
    private lateinit var mBindFailView: BindFailInfoView
    private lateinit var mReturnFactoryView: ReturnFactoryView
    private lateinit var mTvEnsure: AppCompatTextView

    override fun getContentLayoutId(): Int {
        return R.layout.activity_change_bind_result
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)

        // The status bar is white with dark icons, and fitsSystemWindows places the content below
        // the bar rather than under it.
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 1.0f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true)
            .init()

        viewExtras.titleBar.setDefaultTitleBarStyle("设备换绑")
        // The title-bar back arrow goes through the presenter rather than finishing directly, so
        // it takes the same path as the hardware back key.
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.onBack()
            }
        })

       mBindSuccessView = findViewById(R.id.view_success)
        mBindFailView = findViewById(R.id.view_fail)
        mReturnFactoryView = findViewById(R.id.view_return)
        mTvEnsure = findViewById(R.id.tv_ensure)

        // The presenter decides what this button does from the result type it holds, not from the
        // label text set in the show methods.
        mTvEnsure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
              presenter.clickEnsure()
            }

        })


    }

    /**
     * super is not called, so the system never finishes the activity by itself; the presenter
     * posts its finish event and then finishes it.
     */
    override fun onBackPressed() {
        presenter.onBack()
    }


    override fun setBackground() {
        window.setBackgroundDrawableResource(com.tortelin.mylibrary.R.color.hxr_color_white)
    }

    /**
     * Each show method makes one of the three panels VISIBLE and sets the other two to GONE, so
     * only one panel is on screen at a time. failType is passed to the fail panel so it can choose
     * its reason text.
     */
    override fun showFail(failType: Int) {
        mBindSuccessView.visibility = View.GONE
        mBindFailView.visibility = View.VISIBLE
        mReturnFactoryView.visibility = View.GONE
        mBindFailView.showReason(failType)
        UIUtils.setText(mTvEnsure, "重试")
    }

    override fun showReturnFactory() {
        mBindSuccessView.visibility = View.GONE
        mBindFailView.visibility = View.GONE
        mReturnFactoryView.visibility = View.VISIBLE
        UIUtils.setText(mTvEnsure, "确认")
    }

    /**
     * With null info the success panel is shown without a call to showInfo, so its fields keep
     * whatever they held before.
     */
    override fun showSuccess(info: ChangeBindDeviceInfoEntity?) {
        mBindSuccessView.visibility = View.VISIBLE
        mBindFailView.visibility = View.GONE
        mReturnFactoryView.visibility = View.GONE
        if (info != null){
            mBindSuccessView.showInfo(info.productType,info.snCode,info.mac)
        }
        UIUtils.setText(mTvEnsure, "完成")
    }

    override fun createPresenter(): BleChangeBindResultPresenter {
        return BleChangeBindResultPresenter(this)
    }

    companion object {
        /**
         * The result type goes under "resultType" as its int type, and info goes under
         * "deviceInfo" only when it is non-null. These keys must match the ones
         * BleChangeBindResultPresenter.onCreate reads. When info is left out, the key is absent
         * and the presenter gets null.
         */
        fun startIntent(context: Context, resultType: ChangeBindResultEnum,info:ChangeBindDeviceInfoEntity? = null) {
            val intent = Intent(context, BleChangeBindResultActivity::class.java)
            val bundle = Bundle().also {
                it.putInt("resultType", resultType.type)
                if (info!= null){
                    it.putSerializable("deviceInfo",info)
                }

            }

            intent.putExtras(bundle)
            context.startActivity(intent)
        }

    }


    /**
     * Tracing begins before super.onCreate and ends after it, so the traced span covers the base
     * class's creation work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)//自定义页面埋点增加
        PageManger.onTracePageBegin(this, "onCreate", true)//自定义页面埋点增加
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)//自定义页面埋点增加
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)//自定义页面埋点增加

        super.onPause()

        PageManger.onTracePageEnd(this, "onPause", true)//自定义页面埋点增加

    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)//自定义页面埋点增加
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)//自定义页面埋点增加

        super.onResume()

        PageManger.onTracePageEnd(this, "onResume", true)//自定义页面埋点增加
        LaunchManager.onTracePage(this, "page_onResume", false)//自定义页面埋点增加
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)//自定义页面埋点增加
        PageManger.onTracePageBegin(this, "onStart", true)//自定义页面埋点增加

        super.onStart()

        PageManger.onTracePageEnd(this, "onStart", true)//自定义页面埋点增加
    }


    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)//自定义页面埋点增加

        super.onStop()
    }

}
