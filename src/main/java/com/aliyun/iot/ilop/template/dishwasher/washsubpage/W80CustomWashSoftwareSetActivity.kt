/*
 * Lets the user pick a dishwasher wash program and hands the choice back to the screen that opened
 * it. startIntent launches it with a device iotId and an optional wash record. initContentView
 * reads the iotId, looks up the device, sets up the title bar and then calls initView, which
 * preselects the device's current wash mode. Saving puts the chosen mode's value and desc into a
 * RESULT_OK intent and finishes, while back navigation finishes without a result. Each lifecycle
 * override wraps its super call in page-tracing calls.
 */
package com.aliyun.iot.ilop.template.dishwasher.washsubpage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.washer.W80ParaWashModeEnum
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.aliyun.iot.ilop.template.dishwasher.view.CustomWashSettingView
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

class W80CustomWashSoftwareSetActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    companion object {
        const val EXTRA_CUSTOM_WASH_MODE = "customWashMode"
        const val EXTRA_CUSTOM_WASH_MODE_NAME = "customWashModeName"

        /**
         * iotId is always put, but the record is added under "RecentWashRecord" only when it is
         * non-null.
         */
        fun startIntent(context: Context, iotId: String, record: WashHistoryRecord?) {
            val intent = Intent(context, W80CustomWashSoftwareSetActivity::class.java)
            intent.putExtra("iotId", iotId)
            record?.let { intent.putExtra("RecentWashRecord", it) }
            context.startActivity(intent)
        }
    }

    /**
     * Set in initContentView, and it becomes "" when the extra is missing, so it is not null after
     * setup.
     */
    private var iotId: String? = null
    /**
     * Null when the manager finds no device for the iotId, and getCurrentCustomWashMode then
     * returns the daily value.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * Assigned in initView before the save listener is attached, so saveCustomWashMode always sees
     * it set.
     */
    private lateinit var mCustomWashSettingView: CustomWashSettingView

    private fun back() {
        finish()
    }

    // Falls back to the daily program when the device or its wash mode is unavailable
    private fun getCurrentCustomWashMode(): Int {
        return try {
            // The safe casts give null when the parameter is absent or of another type. Any
            // numeric show state is narrowed with toInt, so for example 3L becomes 3.
            val paraWashMode = mDevice?.getParamImpl("ParaWashMode") as? ParaWashModeImpl
            (paraWashMode?.getShowState() as? Number)?.toInt() ?: W80ParaWashModeEnum.DAILY.value
        } catch (e: Exception) {
            W80ParaWashModeEnum.DAILY.value
        }
    }

    private fun initView() {
        mCustomWashSettingView = findViewById(R.id.custom_wash_setting_view)
        // Preselection depends on mDevice, so initView must run after the device lookup in
        // initContentView.
        mCustomWashSettingView.setSelectedValue(getCurrentCustomWashMode())
        findViewById<View>(R.id.btn_save).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                saveCustomWashMode()
            }
        })
    }

    private fun saveCustomWashMode() {
        val selectedMode = mCustomWashSettingView.getSelectedMode()
        // With nothing selected, the toast is shown and the screen stays open without setting a
        // result.
        if (selectedMode == null) {
            ToastHelper.toast("请选择洗涤程序")
            return
        }
        val intent = Intent()
        // Callers read the int value and its display text back through the two companion key
        // constants.
        intent.putExtra(EXTRA_CUSTOM_WASH_MODE, selectedMode.value)
        intent.putExtra(EXTRA_CUSTOM_WASH_MODE_NAME, selectedMode.desc)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.activity_w80_custom_wash_software_set

    override fun initContentView(view: View?) {
        super.initContentView(view)
        iotId = intent?.extras?.getString("iotId", "") ?: ""
        // Passing "" when iotId is null keeps the lookup call non-null. The result may still be a
        // null device.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this@W80CustomWashSoftwareSetActivity, iotId ?: "")

        getViewExtras().getTitleBar().setDefaultTitleBarStyle("专属洗程序设置")
        getViewExtras().getTitleBar().setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                back()
            }
        })
        // Called last so that mDevice is already resolved when the current mode is read.
        initView()
    }

    /**
     * Finishing without setResult leaves the caller with Android's default RESULT_CANCELED.
     */
    override fun onBackPressed() {
        back()
    }

    public override fun onCreate(bundle: Bundle?) {
        // The begin and end calls bracket super.onCreate, so the traced span covers the base-class
        // setup, including the content view.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // This launch trace passes false, unlike the others, and runs after the page trace ends.
        LaunchManager.onTracePage(this, "page_onResume", false)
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
}
