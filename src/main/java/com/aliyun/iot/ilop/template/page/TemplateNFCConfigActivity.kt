/*
 * Shows a settings screen with two toggles that choose between the DEV_NFC_GOTO_DEVICE_CONTROL and
 * DEV_NFC_GOTO_COOKBOOK states of a device's NfcStatus parameter. While the content view is set
 * up, initData reads iotId and productKey from the launch extras, looks up the device, takes its
 * NfcStatus parameter and registers a change listener; the toggles are then set from the current
 * state. Turning a toggle on sends the matching state, and reported changes come back through the
 * listener, which re-syncs both toggles on the main thread. Going back returns the current state's
 * desc as the "nfcstate" result, onDestroy removes the listener, and the lifecycle methods report
 * page traces to analytics SDKs.
 */
package com.aliyun.iot.ilop.template.page

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.NfcStatusEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.NfcStatusImpl
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger
import com.zcw.togglebutton.ToggleButton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path, so callers open the screen by path rather than by
 * class.
 */
@Route(path = "/dev/nfc/settingconfig", extras = 4)
public class TemplateNFCConfigActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), View.OnClickListener {
    private val TAG = TemplateNFCConfigActivity::class.java.getSimpleName()
    /**
     * Filled by initData from the intent extras; a missing key is stored as an empty string.
     */
    lateinit var productKey: String

    lateinit var iotId: String

    private var mNetwork_offline_tv: TextView? = null
    private var mDev_device_control_tb: ToggleButton? = null
    private var mDev_cookbook_tb: ToggleButton? = null

    private var device: CommonMarsDevice? = null
    /**
     * Stays null when no device is found for iotId, so most uses go through safe calls.
     */
    private var mNfcStatusImpl: NfcStatusImpl? = null
    /**
     * Kept as a field so onDestroy can unregister the same instance that initData added.
     */
    private var mNfcStatusListener: OnParamChangeListener<NfcStatusEnum>? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    private fun back() {
        val intent = Intent()
        val bundle = Bundle()
        // Reports the desc of the current state, or null when there is no status parameter; the
        // result code is RESULT_OK in every case.
        bundle.putString("nfcstate", mNfcStatusImpl?.state?.desc)
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun bindViews() {
        initHeader()
    }

    private fun initHeader() {
        mNetwork_offline_tv = findViewById<TextView>(R.id.network_offline_tv)!!
        mNetwork_offline_tv!!.setOnClickListener(this)
        mNetwork_offline_tv!!.setVisibility(View.GONE)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_nfc_settingconfig
    }

    /**
     * initData has to run before the toggles are set, because the initial toggle positions are
     * read from mNfcStatusImpl.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)

        initData()

        bindViews()
        viewExtras.titleBar.setDefaultTitleBarStyle("智能配置")
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            public override fun doClick(view: View?) {
                onBackPressed()
            }
        })

        mDev_device_control_tb = findViewById(R.id.dev_device_control_tb);
        mDev_cookbook_tb = findViewById(R.id.dev_cookbook_tb);
        // Any state other than the cookbook state, including null when no device was found, shows
        // device control as selected.
        if (mNfcStatusImpl?.getState() == NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK) {
            mDev_device_control_tb!!.setToggleOff();
            mDev_cookbook_tb!!.setToggleOn();
        } else {
            mDev_device_control_tb!!.setToggleOn();
            mDev_cookbook_tb!!.setToggleOff();
        }
        // Only the on transition sends a state, and switching a toggle off sends nothing. The
        // other toggle is flipped only when the change listener later re-syncs both of them.
        mDev_device_control_tb?.setOnToggleChanged { on ->
            if (on) {
                mNfcStatusImpl?.sendState(NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL)
            }
        }
        mDev_cookbook_tb?.setOnToggleChanged { on ->
            if (on) {
                mNfcStatusImpl?.sendState(NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK);
            }
        }
    }

    fun initData() {
        val bundle = this.intent.extras

        if (bundle != null) {
            iotId = (bundle.getString("iotId") ?: "")
            productKey = (bundle.getString("productKey") ?: "")
            try {
                device = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
            } catch (e: ParamUnInitException) {
                Logger.e(TAG, e.message)
            }

            if (null != device) {
                // The cast assumes the "NfcStatus" parameter is an NfcStatusImpl; any other type
                // throws ClassCastException here.
                mNfcStatusImpl = device!!.getParamImpl("NfcStatus") as NfcStatusImpl
                mNfcStatusListener = object : OnParamChangeListener<NfcStatusEnum> {
                    override fun onChange(paramName: String, data: NfcStatusEnum) {
                        val activity: TemplateNFCConfigActivity = this@TemplateNFCConfigActivity
                        // Toggle updates are posted through MainTaskHandler, so the view changes
                        // do not run on whatever thread delivers onChange.
                        MainTaskHandler.post(object : Runnable {
                            public override fun run() {
                                // Reads the current state from the parameter instead of the data
                                // argument and applies the same mapping as initContentView. For
                                // example, a change to the cookbook state turns the control toggle
                                // off and the cookbook toggle on.
                                if (activity.mNfcStatusImpl?.getState() == NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK) {
                                    activity.mDev_device_control_tb!!.setToggleOff();
                                    activity.mDev_cookbook_tb!!.setToggleOn();
                                } else {
                                    activity.mDev_device_control_tb!!.setToggleOn();
                                    activity.mDev_cookbook_tb!!.setToggleOff();
                                }
                            }
                        })
                    }
                }
                mNfcStatusImpl!!.addOnParamChangeListener(mNfcStatusListener!!)
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Replaces the default back handling, so leaving the screen always sets the result before
     * finishing.
     */
    override fun onBackPressed() {
        back()
    }

    public override fun onClick(v: View) {
        widgetClick(v)
    }

    /**
     * This EventBus subscriber is delivered on the main thread and only logs the event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevInfoEvent(event: UpdateDevInfoEvent<*>) {
        Log.i(TAG, "message is " + event.getMessage())
    }

    /**
     * The trace begin and end calls bracket the superclass call and the analytics pause, so the
     * traced span covers both.
     */
    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        MobclickAgent.onPause(this)
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        MobclickAgent.onResume(this)
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    /**
     * 显示UI为设备离线
     */
    fun refreshUIToOfflineMode(offlineMode: Int) {
        mNetwork_offline_tv!!.setVisibility(View.VISIBLE)
    }

    /**
     * 切换设备为在线状态
     */
    fun refreshUIToOnline() {
        mNetwork_offline_tv!!.setVisibility(View.GONE)
    }

    /**
     * 处理所有的点击事件
     */
    fun widgetClick(v: View) {
        v.getId()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The launch trace is recorded before super.onCreate, which is where the content view is
        // likely built and initData runs.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    public override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener means later state changes no longer post toggle updates for this
        // destroyed screen.
        mNfcStatusListener?.let { mNfcStatusImpl?.removeOnParamChangeListener(it) }
    }

    companion object
}
