/*
 * Screen for adding a device by scanning a nameplate QR code or by typing its production code.
 * Both paths pass the result to a fresh AddDeviceScanHandlerImpl. The manual-add button is enabled
 * only while the trimmed code is 11 or 12 characters long. The activity is registered on the
 * default EventBus from onCreate to onDestroy. When an HxrAddDeviceSuccessEvent arrives, it closes
 * the capture screen and then itself. The lifecycle overrides only wrap their super calls in page
 * tracing.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.utils.AddDeviceScanHandlerImpl
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.event.HxrAddDeviceSuccessEvent
import com.tortelin.mylibrary.manager.ActivityStackManager
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.zxing.HxrCaptureCreator
import com.torsavio.zxing.activity.HxrCaptureActivity
import com.torsavio.zxing.config.HandlerEnum
import com.torsavio.zxing.handler.HandlerCallBack
import com.umeng.pagesdk.PageManger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 特殊设备的添加界面
 */
class AddDeviceGuideActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Both views are lateinit and are assigned in initContentView before any listener can use
     * them.
     */
    private lateinit var mEtDeviceCode: EditText
    private lateinit var mTvToAdd: TextView

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getContentLayoutId(): Int = R.layout.activity_guide_add_device

    override fun initContentView(view: View?) {
        super.initContentView(view)

        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 1f).fitsSystemWindows(true).init()

        getViewExtras().titleBar.setDefaultTitleBarStyle("添加非智能设备引导")

        mEtDeviceCode = findViewById(R.id.et_device_code)
        mTvToAdd = findViewById(R.id.tv_add_write_code)
        // The watcher reads the field's current text rather than the Editable argument, so both
        // give the same value here.
        mEtDeviceCode.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val code: String = mEtDeviceCode.text.toString().trim().toString()
                // Trimming comes before the length test: " 12345678901 " trims to 11 characters
                // and enables the button, while 10 or 13 characters disable it.
                if (code.length == 12 || code.length == 11) {
                    mTvToAdd.setEnabled(true)
                } else {
                    mTvToAdd.setEnabled(false)
                }
            }

        })
        // This runs after the view fields are assigned, because initListener attaches a click
        // listener to mTvToAdd.
        initListener()
    }


    /**
     * 添加设备
     */
    private fun initListener() {
        // Each tap builds a new handler and registers it for HandlerEnum.ALL, so scan results of
        // every type go to the same handler.
        findViewById<View>(R.id.tv_scan).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val impl = AddDeviceScanHandlerImpl()
                HxrCaptureCreator.from(this@AddDeviceGuideActivity).setTopTips("扫描机器左下角铭牌上的二维码")
                        .setQuestionText("步骤引导")
                        .setQuestionUrl("https://club.example/web/pages/ipd/scanStepsForNoIntelligent.html")
                        .setNeedClose(false).addHandlerImpl(HandlerEnum.ALL, impl).startScan()
            }
        })

        mTvToAdd.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Only the untrimmed empty case is rejected here, and the raw text, surrounding
                // spaces included, is what is passed on.
                if (0 == mEtDeviceCode.text.toString().length) {
                    ToastHelper.toast("生产编号不能为空")
                    return
                }
                // The loading indicator is cleared from onError or finish; start does nothing, so
                // a callback that fires neither leaves it showing.
                showLoading()
                val impl = AddDeviceScanHandlerImpl()
                impl.handlerResult(mEtDeviceCode.text.toString(), this@AddDeviceGuideActivity, object : HandlerCallBack {
                    override fun onError(msg: String) {
                        hideLoading()
                    }

                    override fun start() {
                    }

                    override fun finish() {
                        hideLoading()
                    }

                })
            }
        })


    }

    /**
     * There is no thread mode, so EventBus delivers this on the posting thread. It closes any
     * HxrCaptureActivity still in the stack so that scanning and manual entry both end on this
     * page's finish.
     */
    @Subscribe
    fun bindSuccess(event: HxrAddDeviceSuccessEvent) {
        ActivityStackManager.getInstance()
                .finishActivityClass(HxrCaptureActivity::class.java)
        finish()
    }


    /**
     * LaunchManager traces before super, and PageManger brackets super with begin and end markers;
     * the other lifecycle overrides follow this pattern.
     */
    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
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
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        // Registration pairs with the unregister in onDestroy; without it the default bus would
        // keep a reference to the finished activity.
        EventBus.getDefault().register(this)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}
