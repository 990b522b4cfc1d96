/*
 * Shows a device's firmware update state and drives a confirm-style update through an IOTAManage
 * proxy. initContentView reads the iotId from the intent, looks up the device, builds the proxy
 * and property helpers, and then initData queries module status through getCurrentOTAInfo. Status
 * replies switch the page between three layouts: pre-update (log plus update button), updating
 * (progress) and up-to-date. Once an update is confirmed or a module reports UPGRADING, a Timer
 * polls getOTAUpdateProgress every 3 seconds until SUCCEEDED or FAILED cancels it, and SUCCEEDED
 * re-runs the status query. Callback results are posted to the main thread through MainTaskHandler
 * before views are touched, and several boolean flags decide when the failure dialog may appear.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.common.ProductNameImpl
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewConfirmUpdateCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewUpdateProgressCallback
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

import java.util.Timer
import java.util.TimerTask

/**
 * ARouter path for this page; callers pass "iotId" and, optionally, "isGetOtaInfoSuccess" in the
 * intent extras.
 */
@Route(path = "/iot/template/otamanage")
class CommonOTAManageActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Drives the 3-second progress poll; getOtaProgress replaces it, and timeCancel and onDestroy
     * clear it.
     */
    private var mTimer: Timer?=null
    private var mTvOtaUpdatingHint: TextView?=null
    /**
     * Set by a successful confirm in startOTAImpl and cleared by the next FAILED, UPGRADING or
     * SUCCEEDED poll; while set, a TO_BE_UPGRADED poll reply leaves the page unchanged.
     */
    private var isOTAUpdating = false
    /**
     * Last multi-module status list; its totalLog is the text the pre-update view shows, including
     * after a FAILED reply.
     */
    private var mToBeUpdatedInfo: OTANewStatusListInfo?=null
    /**
     * Module and target version sent with each progress query; every status reply overwrites them.
     */
    private var mModuleName = "default"
    private var mFirmwareVersion = ""
    private var mTimeTask: TimerTask?=null
    /**
     * With isClickOTARefresh and isFailedDialogShow, gates the failure dialog in
     * getOTAUpdateProgress; it stays true until that dialog has been shown once.
     */
    private var isFisrtTime = true
    private var isClickOTARefresh = false
    /**
     * Taken from the intent; false makes the page start with only the refresh row visible.
     */
    private var isGetOtaInfoSuccess = false
    /**
     * Set whenever a failure dialog is shown, and cleared by an UPGRADING or TO_BE_UPGRADED poll
     * or a successful confirm.
     */
    var isFailedDialogShow = false
    /**
     * Empty string when no device matches the iotId.
     */
    lateinit var mProductKey: String
    private var iotId = ""

    private var mOtaInfoLl: LinearLayout?=null
    private var mBottomBackLl: LinearLayout?=null
    private var mOtaUpdatingLl: LinearLayout?=null
    private var mOtaBottomLl: LinearLayout?=null
    private var mUpdateTv: TextView?=null
    private var mLogTv: TextView?=null
    private var mLogLabelTv: TextView?=null
    private var mLatestVersionTv: TextView?=null
    private var mCurrentVersionTv: TextView?=null
    private var mProgressBar: ProgressBar?=null
    private var mProgressTv: TextView?=null
    private var mLlProcessBar: LinearLayout? = null //升级进度条
    /**
     * Both are assigned only when a device is found for the iotId.
     */
    private lateinit var mSysPowerImpl:SysPowerImpl
    private lateinit var  mProductNameImpl:ProductNameImpl
    private var mDevice: CommonMarsDevice?=null

    private var mOtaRefreshLl: LinearLayout?=null
    private var mRefreshTv: TextView?=null

    /**
     * Status, progress and confirm calls all go through this; it stays null without a device, so
     * those calls are skipped.
     */
    private var mOTAManage: IOTAManage? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_ota_manage
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        val bundle = intent.extras
        // Views are looked up first because the isGetOtaInfoSuccess branch below and initData both
        // set their visibility.
        initView()
        iotId = bundle?.getString("iotId") ?:""
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this,iotId)
        mProductKey = mDevice?.productKey ?:""
        mDevice?.let {
          mOTAManage = OTAManageProxy(mProductKey, it)
          // The casts assume the device returns these concrete types for "SysPower" and
          // "ProductName".
          mSysPowerImpl  = it.getParamImpl("SysPower") as SysPowerImpl
          mProductNameImpl = it.getParamImpl("ProductName") as ProductNameImpl
        }
        isGetOtaInfoSuccess = bundle?.getBoolean("isGetOtaInfoSuccess") ?:false
        // The status query started by initData can still replace this refresh-only layout once it
        // answers.
        if (!isGetOtaInfoSuccess) {
            mOtaRefreshLl?.visibility = View.VISIBLE
            mOtaUpdatingLl?.visibility = View.GONE
            mOtaBottomLl?.visibility = View.GONE
        }
        initData()
    }

    fun initData() {
        mUpdateTv?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // The update proceeds only when SysPower's businessValue is false; otherwise a
                // dialog asks the user to switch the device off first.
                if (!mSysPowerImpl.state.businessValue)
                startOTAUpdate() else showPowerOffHintDialog()
            }
        })

        mBottomBackLl?.setOnClickListener { finish() }
        // The update row and log stay hidden until the first status reply picks a layout.
        mOtaBottomLl?.visibility = View.GONE
        mLogTv?.visibility = View.GONE
        mLogLabelTv?.visibility = View.GONE
        showLoading()
        getCurrentOTAInfo()
    }

    fun initView() {
        viewExtras.titleBar.setDefaultTitleBarStyle("检查固件更新")
        mOtaInfoLl = findViewById(R.id.ota_info_ll)
        mBottomBackLl = findViewById(R.id.ota_bottom_ll2)
        mOtaUpdatingLl = findViewById(R.id.ota_updating_ll)
        mOtaBottomLl = findViewById(R.id.ota_bottom_ll)

        mUpdateTv = findViewById(R.id.update_tv)
        mTvOtaUpdatingHint = findViewById(R.id.tv_ota_updating_hint)
        mLlProcessBar = findViewById(R.id.ll_processbar)//升级进度条
        mLatestVersionTv = findViewById(R.id.tv_latest_version)
        mCurrentVersionTv = findViewById(R.id.tv_current_version)
        mProgressBar = findViewById(R.id.progress_bar)
        mProgressTv = findViewById(R.id.progress_tv)
        mLogTv = findViewById(R.id.tv_log)
        mLogLabelTv = findViewById(R.id.tv_log_label)
        mOtaRefreshLl = findViewById(R.id.ota_bottom_ll3)
        mRefreshTv = findViewById(R.id.refresh_tv)
        // Refresh re-runs the status query without showing the loading indicator.
        mRefreshTv?.let {
            it.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View?) {
                    getCurrentOTAInfo()
                }
            })
        }
        // Progress steps are percentages, so a step of 100 fills the bar.
        mProgressBar?.max = 100
    }

    fun getCurrentOTAInfo() {
        // Queried modules are five fixed names plus "power"; a non-empty product name adds three
        // prefixed names, e.g. product "X" adds "X_dis", "X_pwr" and "X_dri".
        val list: ArrayList<String> = arrayListOf(
                "default",
                "dis",
                "pwr",
                "mid",
                "head"
        )
        list.add("power")
        if (!TextUtils.isEmpty(mProductNameImpl.state)){
            list.add("${mProductNameImpl.state}_dis")
            list.add("${mProductNameImpl.state}_pwr")
            list.add("${mProductNameImpl.state}_dri")
        }
        // The proxy answers through onResponse for a single module, onMultiResultResponse for a
        // list, or onFailure.
        mOTAManage?.getCurrentOTAInfoNew(list, object : IOTANewQueryStatusCallback {
            override fun onResponse(info: OTANewStatusInfo?) {
                MainTaskHandler.post {
                    hideLoading()
                    info?.apply {
                        mModuleName = moduleName
                        mFirmwareVersion = firmwareVersion
                        if (otaType=="CONFIRM"){
                            // A CONFIRM module whose current and target versions are both present
                            // and differ while UPGRADING starts polling at once; return@post
                            // leaves only the posted block, so the when below is skipped.
                            if ("" != info.currentVersion
                                    && "" != info.firmwareVersion
                                    && info.currentVersion != info.firmwareVersion
                                    && info.status == "UPGRADING") {
                                getOtaProgress()
                                return@post
                            }
                            // FAILED falls back to the pre-update view with the stored list's log,
                            // while TO_BE_UPGRADED and any unlisted status leave the page as it
                            // is.
                            when (info.status) {
                                "FAILED" -> {
                                    timeCancel()
                                    showPreUpdateView(mToBeUpdatedInfo?.totalLog)
                                }
                                "UPGRADING" -> {
                                    getOtaProgress()
                                }
                                "TO_BE_UPGRADED" -> {
                                }
                                "SUCCEEDED" -> {
                                    timeCancel()
                                    showUpdatedView(info.currentVersion)
                                }
                            }

                        }else{
                            // A module that is not CONFIRM-type is treated as up to date.
                            timeCancel()
                            showUpdatedView(info.currentVersion)
                        }
                    }
                }
            }

            // The fields here are set outside MainTaskHandler; only the view changes are posted.
            override fun onMultiResultResponse(info: OTANewStatusListInfo?) {
                var currentVersion = ""
                var version = ""
                var type = ""
                var exitNeedConfirm = false
                // Any CONFIRM entry with needConfirm set makes the page offer the update.
                info?.list?.forEach {
                    if (it.otaType == "CONFIRM"&&it.needConfirm) {
                        exitNeedConfirm = true
                    }
                }
                mToBeUpdatedInfo = info
                var flag =false
                // The target is the first TO_BE_UPGRADED entry, or else the last entry, while
                // currentVersion always ends as the last entry's; e.g. [dis SUCCEEDED, pwr
                // TO_BE_UPGRADED 2.1, default SUCCEEDED] gives module pwr, version 2.1 and
                // default's currentVersion.
                info?.list?.apply {
                    forEachIndexed { index, value->
                        if (value.status == "TO_BE_UPGRADED" && !flag) {
                            type = value.moduleName
                            version = value.firmwareVersion
                            flag = true
                        }else if (!flag &&index==size-1){
                            type = value.moduleName
                            version = value.firmwareVersion
                        }
                        currentVersion = value.currentVersion
                    }
                }
                mModuleName = type
                mFirmwareVersion = version
                // The layout choice rests on needConfirm alone, not on the status chosen above.
                if (exitNeedConfirm) {
                    MainTaskHandler.post {
                        hideLoading()
                        showPreUpdateView(info?.totalLog)
                    }
                } else {
                    MainTaskHandler.post {
                        hideLoading()
                        showUpdatedView(currentVersion)
                    }
                }
            }

            override fun onFailure(message: String?) {
                MainTaskHandler.post {
                    hideLoading()
                    ToastHelper.toast("版本获取失败")
                    // On failure only the refresh row remains, so the user can query again.
                    mOtaRefreshLl?.visibility = View.VISIBLE
                    mOtaUpdatingLl?.visibility = View.GONE
                    mOtaBottomLl?.visibility = View.GONE
                }
            }
        })
    }

    fun getOtaType(moduleName: String): String {
        // Maps a module name to a board label: display board for dis, mid and <product>_dis; power
        // board for pwr and <product>_pwr; communication board for default; and an empty label for
        // any other name, such as head, power or <product>_dri.
        if (moduleName == "dis" || moduleName == "mid" || moduleName == "${mProductNameImpl.state}_dis"){
            return "显示板"
        } else if (moduleName == "pwr" ||moduleName == "${mProductNameImpl.state}_pwr"){
            return "电源板"
        } else if (moduleName == "default"){
            return "通讯板"
        }
        return ""
    }


    fun getOtaProgress() {
        // Any earlier timer and task are cancelled first, so only one poll runs at a time.
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }
        if (mTimeTask != null) {
            mTimeTask?.cancel()
            mTimeTask = null
        }
        mTimer = Timer()
        mTimeTask = object : TimerTask() {
            override fun run() {
                getOTAUpdateProgress()
            }

        }

        // The first query runs immediately, then every 3000 ms on the Timer's background thread,
        // which is why replies are posted to the main thread.
        mTimer?.schedule(mTimeTask, 0, 3000)
    }

    fun timeCancel() {
        // Cancelling the Timer also discards its scheduled task, so polling stops until
        // getOtaProgress builds a new Timer.
        mTimer?.cancel()
        mTimer = null
    }

    fun getOTAUpdateProgress(){
       // Progress query failures are ignored; while the timer runs, the next tick simply asks
       // again.
       mOTAManage?.getOTAUpdateProgressNew(mModuleName,mFirmwareVersion,object :IOTANewUpdateProgressCallback{
           override fun onFailure(message: String?) {
           }
           override fun onResponse(info: OTANewUpdateProgressInfo?) {
               MainTaskHandler.post {
                   hideLoading()
                   info?.let{
                       when(it.status){
                           "FAILED" ->{
                               isOTAUpdating = false
                               timeCancel()
                               showPreUpdateView(mToBeUpdatedInfo?.totalLog)

                               Log.d("CommonOTAManageActivity",
                                       "isFailedDialogShow = $isFailedDialogShow  isFisrtTime = $isFisrtTime " +
                                                       "isClickOTARefresh = $isClickOTARefresh")
                               // The dialog shows only when none is showing and either the user
                               // confirmed an update since the last one or a dialog has already
                               // been shown once; e.g. after pressing update, a FAILED poll shows
                               // it and clears isClickOTARefresh.
                               if (!isFailedDialogShow&&!isFisrtTime||!isFailedDialogShow&&isClickOTARefresh){
                                   showUpdateFailedDialog()
                                   isFisrtTime = false
                                   isClickOTARefresh = false
                                   isFailedDialogShow = true
                               }
                           }
                           "UPGRADING" ->{
                               isOTAUpdating = false
                               isFailedDialogShow = false
                               mProgressBar?.progress = it.step
                               mProgressTv?.text = ("${it.step}%")
                               // Step 100 means the package has downloaded and installation is
                               // running, so the bar hides; e.g. step 42 shows the download hint
                               // with "42%".
                               if (it.step==100){
                                   mTvOtaUpdatingHint?.text = "${getOtaType(mModuleName)}升级中..."
                                   mProgressBar?.visibility = View.GONE
                                   mProgressTv?.visibility = View.GONE
                               }else{
                                   mTvOtaUpdatingHint?.text = "${getOtaType(mModuleName)}安装包下载中..."
                                   mProgressBar?.visibility = View.VISIBLE
                                   mProgressTv?.visibility = View.VISIBLE
                               }
                               showUpdatingView()
                           }
                           "SUCCEEDED" ->{
                               isOTAUpdating = false
                               timeCancel()
                               // Re-querying status lets the normal reply path show the new
                               // version.
                               getCurrentOTAInfo()
                           }
                           "TO_BE_UPGRADED" ->{
                              // A reply arriving right after an accepted confirm must not reopen
                              // the pre-update view; a missing log is shown as "".
                              if (!isOTAUpdating){
                                  isFailedDialogShow = false
                                  showPreUpdateView(mToBeUpdatedInfo?.totalLog?:"")
                              }
                           }
                       }
                   }
               }
           }
       })
    }

    fun startOTAUpdate() {
        HxrDialog.builder(this)
                .setTitle("提示")
                .setContent("升级过程中请勿操作设备，否则将可能导致升级失败。升级后将重启设备。")
                .setContentGravity(Gravity.CENTER)
                .setLeftTxet("取消")
                .setLeftClick { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .setRightText("立即升级")
                .setRightClick { dialog, _ ->
                    isClickOTARefresh = true
                    startOTAImpl()
                    dialog.dismiss()
                }
                .setRightColorRes(resources.getColor(R.color.hxr_color_primary))
                .show()
    }

    fun startOTAImpl() {
        // Confirm failures arrive on the first callback and the device's answer on the second;
        // only the second is posted to the main thread.
        mOTAManage?.confirmDevUpdate(object :IOTANewConfirmUpdateCallback{
            override fun onFailure(message: String?) {
                ToastHelper.toast("OTA失败")
                // At most one failure dialog is opened until a reply clears the flag.
                if (!isFailedDialogShow) {
                    showUpdateFailedDialog()
                    isFailedDialogShow = true
                }
            }
        },object :IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                MainTaskHandler.post {
                   if (success){
                       isFailedDialogShow = false
                       // The progress display restarts at 0% before the first poll reports a step.
                       mProgressBar?.progress=(0)
                       mProgressTv?.text=("0%")
                       showUpdatingView()
                       // Set only after the device accepts the confirm; a false success leaves
                       // the page unchanged.
                       isOTAUpdating = true
                       getOtaProgress()
                   }
                }

            }
        })
    }

    fun showBackBtn() {
        viewExtras.titleBar.setDefaultTitleBarLeftVisible(true)
    }

    fun hideBackBtn() {
        viewExtras.titleBar.setDefaultTitleBarLeftVisible(false)
    }

    /**
     * Pre-update layout: log, log label and update row are visible, and the version line reads
     * that a new version was found.
     */
    fun showPreUpdateView(str: String?) {
        showBackBtn()
        mLogTv?.text= (str)
        mLogTv?.visibility = View.VISIBLE
        mLogLabelTv?.visibility = View.VISIBLE
        mOtaBottomLl?.visibility = View.VISIBLE
        mOtaUpdatingLl?.visibility = View.GONE
        mOtaRefreshLl?.visibility = View.GONE
        mOtaInfoLl?.visibility = View.VISIBLE
        mBottomBackLl?.visibility = View.GONE
        mLatestVersionTv?.text=("检测到新版本")
    }

    /**
     * Updating layout: only the progress section is visible.
     */
    fun showUpdatingView() {
        showBackBtn()
        mLogTv?.visibility = View.GONE
        mLogLabelTv?.visibility = View.GONE
        mOtaBottomLl?.visibility = View.GONE
        mOtaUpdatingLl?.visibility = View.VISIBLE
        mOtaRefreshLl?.visibility = View.GONE
        mOtaInfoLl?.visibility = View.GONE
        mBottomBackLl?.visibility = View.GONE
    }

    /**
     * Up-to-date layout: version info and the bottom back row are visible.
     */
    fun showUpdatedView(currentVersion: String?) {
        showBackBtn()
        mLogTv?.visibility = View.GONE
        mLogLabelTv?.visibility = View.GONE
        mOtaBottomLl?.visibility = View.GONE
        mOtaUpdatingLl?.visibility = View.GONE
        mOtaRefreshLl?.visibility = View.GONE
        mOtaInfoLl?.visibility = View.VISIBLE
        mBottomBackLl?.visibility = View.VISIBLE
        mLatestVersionTv?.text=("当前已是最新版本")
    }

    fun showPowerOffHintDialog() {
        // Single acknowledge button; the user must switch the device off and press update again.
        HxrDialog.builder(this)
                .setTitle("提示")
                .setContent("请将您的设备关机后再升级。")
                .setContentGravity(Gravity.CENTER)
                .setLeftTxet("知道了")
                .setLeftClick { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .setRightColorRes(resources.getColor(R.color.hxr_color_primary))
                .show()
    }

    fun showUpdateFailedDialog() {
        // No dialog is built for an activity that is already closing.
        if (isFinishing) {
            return
        }
        HxrDialog.builder(this)
                .setTitle("升级失败")
                .setContent("升级遇到问题，请检查网络后再次尝试。")
                .setLeftTxet("取消")
                .setLeftClick { dialog, _ ->
                    showBackBtn()
                    mLogTv?.visibility = View.VISIBLE
                    mLogLabelTv?.visibility = View.VISIBLE
                    mOtaBottomLl?.visibility = View.VISIBLE
                    mOtaUpdatingLl?.visibility = View.GONE
                    mOtaInfoLl?.visibility = View.VISIBLE
                    mBottomBackLl?.visibility = View.GONE
                    mOtaRefreshLl?.visibility = View.GONE
                    dialog.dismiss()
                }
                .setRightText("重试")
                .setRightClick { dialog: DialogInterface, _: Int ->
                    startOTAImpl()
                    dialog.dismiss()
                }
                .setRightColorRes(resources.getColor(R.color.hxr_color_primary))
                .show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stopping the timer keeps polling from calling into this page after it is destroyed.
        timeCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These lifecycle overrides only wrap the super calls with LaunchManager and PageManger
        // trace marks and add no page logic.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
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
}
