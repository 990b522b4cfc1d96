/*
 * Runs a firmware upgrade screen for one device, picked by the iotId extra. Startup finds the
 * views, then asks the manager for firmware info and shows one of three states: a new version
 * found, already up to date, or upgrading. Confirming the upgrade sends the command and starts a
 * 3-second timer that polls the same firmware-info call. Each poll result drives the progress
 * ring, the failure dialog or the finished state. All code shares one timer/task pair and a set of
 * flags, and timeCancel must run before any new timer is created.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.views.OTARingProgressBarView
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.data.YunMiOtaFirmwareInfo
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialogBlack2
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.renlano.huofen.util.ThreadUtils
import com.umeng.pagesdk.PageManger

import java.util.Timer
import java.util.TimerTask

@Route(path = "/iot/template/yunmiotamanage")
class YunMiOTAManageActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(){

    // 顶部label 左侧文字 右侧版本号
    private var mLatestVersionTv: TextView? = null

    /**
     * Opens the confirm dialog through startOTAUpdate; the click listener is set in initData.
     */
    private var mUpdateTv: TextView? = null

    /**
     * Hides the error and normal content, then queries firmware info again with a loading dialog.
     */
    private var mRefreshTv: TextView? = null

    // 可升级view
    private var mOtaInfoLl: LinearLayout? = null

    // 刷新view
    private var mOtaRefreshLl: LinearLayout? = null

    // 升级中 包括进度条等
    private var mOtaUpdatingLl: LinearLayout? = null

    // view正常 (升级中 可升级  已是最新)
    private var mOtaNormalLl: LinearLayout? = null

    // 网络错误
    private var mNetworkErrorLl: LinearLayout? = null

    // log
    private var mLogTv: TextView? = null

    // log
    private var mLogLabelTv: TextView? = null

    /**
     * Visible only in the new-version state; every other state and onOTAInfoFailed hide it.
     */
    private var mOtaBottomLl: LinearLayout? = null

    // 百分比进度条
    private var mProgressBar: OTARingProgressBarView? = null

    /**
     * Shows the bare step number (0 at start, then 1..99), with no percent sign.
     */
    private var mProgressTv: AppCompatTextView? = null

    // 返回按钮
    private var mBottomBackLl: LinearLayout? = null

    private var mLl99: LinearLayout? = null

    /**
     * Visible only while the new-version state is shown.
     */
    private var mViewToBeUpdated: View? = null

    /**
     * Set to the upgrading text once a poll reports the device is processing.
     */
    private var mTvOtaUpdatingHint: AppCompatTextView? = null

    /**
     * Finishes the activity when clicked; every state view makes it visible.
     */
    private var mBackImg: AppCompatImageView? = null

    /**
     * Latest firmware info from either query path; the failure dialog's cancel button reads its
     * description.
     */
    private var mFirmwareInfo : YunMiOtaFirmwareInfo? = null

    /**
     * Only one polling timer exists at a time, because getOtaProgress calls timeCancel before
     * creating a new one.
     */
    private var mTimer: Timer? = null

    private var mTimeTask: TimerTask? = null

    /**
     * Empty means no device was passed; initData then finishes the activity.
     */
    private var iotId = ""

    private var isOTAUpdating = false

    /**
     * Stops failure dialogs from stacking. It is cleared when the upgrade command is accepted and
     * on every processing poll.
     */
    private var isFailedDialogShow = false

    /**
     * Starts from the intent extra and becomes true after a successful query.
     */
    private var isGetOtaInfoSuccess = false

    private var isFirstInstallSuccess = false

    private var isInstallAnimShowing = false

    private var isFirstInstallSuccessSuccess = false

    private var mimemexDevice: MimemexDevice? = null

    private var installProgressCount = 0

    private var isInstallSuccessAnimShowing = false

    /**
     * Cleared after the first failure step handled by updateProgressUI, so later failures can
     * raise the dialog.
     */
    private var isFisrtTime = true

    /**
     * Set when the user confirms the upgrade and cleared after a failure poll, so that failure
     * shows the dialog even on the first poll.
     */
    private var isClickOTARefresh = false

    companion object {
        /**
         * Reports true whenever the two strings differ, so any difference counts as an update. For
         * example, "1.3" vs "1.2" gives true, and "1.2" vs "1.2" gives false.
         */
        fun isVersionLower(current: String, latest: String): Boolean {
            return current != latest
        }
    }


    /**
     * Closes the loading dialog, then renders the result through handleFirmwareInfo. A null result
     * goes to onOTAInfoFailed with a toast.
     */
    private fun getCurrentOTAInfo() {
        MimemexManager.getDeviceFirmwareVersion(iotId){
            hideLoading()
            if(it != null){
                isGetOtaInfoSuccess = true
                mFirmwareInfo = it
                handleFirmwareInfo(it)
            }else{
                onOTAInfoFailed("版本获取失败")
            }
        }
    }

    private fun getOtaProgress(){
        // Cancels any existing timer first, so repeated calls never leave two pollers running.
        timeCancel()
        mTimer = Timer()
        mTimeTask = object : TimerTask(){
            override fun run() {
                pollingOTAProgress()
            }
        }
        // The first poll runs right away (delay 0), then every 3000 ms until timeCancel.
        mTimer?.schedule(mTimeTask,0,3000)
    }


    /**
     * Chooses the screen state from one query result: while the device is processing, polling
     * takes over the rendering; otherwise fwStep and the version comparison decide.
     */
    private fun handleFirmwareInfo(info: YunMiOtaFirmwareInfo){
        mOtaNormalLl?.visibility = View.VISIBLE
        mNetworkErrorLl?.visibility = View.GONE
        // Compares the combined firmware-plus-MCU version strings through isVersionLower.
        val versionUpdate = isVersionLower(info.currentFwAddMcuVer, info.latestFwAddMcuVer)
        if(info.isProcessing){
            getOtaProgress()
        }else{
            // For example, fwStep 100 with current "1.2" and latest "1.3" shows the new-version
            // view, while equal strings stop polling and show up to date.
            when(info.fwStep){
                100 -> {
                    if(versionUpdate){
                        showPreUpdateView(info.description)
                    }else{
                        timeCancel()
                        showUpdatedView(info.currentFwAddMcuVer)
                    }
                }
                in 1..99 -> {

                }
                -3,-2,-1,-4 -> {
                    timeCancel()
                    showPreUpdateView(info.description)
                }
                else -> {
                    if(versionUpdate){
                        showPreUpdateView(info.description)
                    }else{
                        timeCancel()
                        showUpdatedView(info.currentFwAddMcuVer)
                    }
                }
            }
        }
    }

    /**
     * Must run after initView, because it sets listeners and visibility on views that initView
     * looks up.
     */
    private fun initData() {
        iotId = intent.extras?.getString("iotId")?:""
        if(iotId.isEmpty()){
            ToastHelper.toast("未获取到设备信息")
            finish()
            return
        }
        mimemexDevice = MimemexManager.getDevice(iotId)
        isGetOtaInfoSuccess = intent.extras?.getBoolean("isGetOtaInfoSuccess")?:false
        // Without a prior successful query, the refresh area replaces the updating and bottom
        // areas.
        if(!isGetOtaInfoSuccess){
            mOtaRefreshLl?.visibility = View.VISIBLE
            mOtaUpdatingLl?.visibility = View.GONE
            mOtaBottomLl?.visibility = View.GONE
        }
        // 立即升级
        mUpdateTv?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
               startOTAUpdate()
            }
        })
        // 返回按钮
        mBottomBackLl?.setOnClickListener { finish() }
        // The bottom area and log stay hidden until the query result picks a state.
        mOtaBottomLl?.visibility = View.GONE
        mLogTv?.visibility = View.GONE
        mLogLabelTv?.visibility = View.GONE
        showLoadingDialog("检测中",true)
        // The first query starts 1500 ms later, while the loading dialog shows the checking text.
        ThreadUtils.postDelayed({
            getCurrentOTAInfo()
        },1500)
    }

    /**
     * Looks up every view and sets up the custom title bar; the default title bar is hidden.
     */
    private fun initView() {
        viewExtras.titleBar.hideDefaultTitleBar()
        val rl = findViewById<RelativeLayout>(R.id.rl_layout)
        val iv = findViewById<FrameLayout>(R.id.layout_title)
        val laps = ImmersionBar.getStatusBarHeight(this)
        // The title container height is the status bar height plus 51 dp, so the bar sits below a
        // transparent status bar.
        val ll = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,laps + SizeUtils.dp2px(51f))
        iv.layoutParams = ll

        // Makes the status and navigation bars transparent, hides the navigation bar and offsets
        // the rl_layout title for the status bar.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(rl)
            .fitsSystemWindows(true)
            .init()

        val title = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)

        UIUtils.setText(title,"固件升级")

        mBackImg?.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                finish()
            }
        })

        mOtaInfoLl = findViewById(R.id.ota_info_ll)
        mBottomBackLl = findViewById(R.id.ota_bottom_ll2)
        mOtaUpdatingLl = findViewById(R.id.ota_updating_ll)
        mOtaBottomLl = findViewById(R.id.ota_bottom_ll)
        mLl99 = findViewById(R.id.ll_99)
        mNetworkErrorLl = findViewById(R.id.ll_network_error)
        mOtaNormalLl = findViewById(R.id.ll_normal)
        mUpdateTv = findViewById(R.id.update_tv)
        mTvOtaUpdatingHint = findViewById(R.id.tv_ota_updating_hint)
        mViewToBeUpdated = findViewById(R.id.view_tobeupdated)
        mLatestVersionTv = findViewById(R.id.tv_latest_version)
        mProgressBar = findViewById(R.id.progress_bar)
        mProgressBar?.rotation = 270f
        mProgressTv = findViewById(R.id.progress_tv)
        mLogTv = findViewById(R.id.tv_log)
        mLogLabelTv = findViewById(R.id.tv_log_label)

        mOtaRefreshLl = findViewById(R.id.ota_bottom_ll3)
        mRefreshTv = findViewById(R.id.refresh_tv)
        // Clears both content areas before querying, so only the result decides what shows.
        mRefreshTv?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                mNetworkErrorLl?.visibility = View.GONE
                mOtaNormalLl?.visibility = View.GONE
                showLoadingDialog("检测中",true)
                getCurrentOTAInfo()
            }
        })
    }

    /**
     * Shows the network error and refresh areas and hides the normal, updating and bottom areas.
     */
    private fun onOTAInfoFailed(errorMsg: String){
        ToastHelper.toast(errorMsg)
        mNetworkErrorLl?.visibility = View.VISIBLE
        mOtaNormalLl?.visibility = View.GONE
        mOtaRefreshLl?.visibility = View.VISIBLE
        mOtaUpdatingLl?.visibility = View.GONE
        mOtaBottomLl?.visibility = View.GONE
    }
    
    /**
     * Runs on the timer's background thread. The result is posted to the main thread because
     * updateProgressUI changes views. A null result is skipped, so the previous state stays.
     */
    private fun pollingOTAProgress(){
        MimemexManager.getDeviceFirmwareVersion(iotId) {
            MainTaskHandler.post {
                hideLoading()
                if(it != null){
                    mFirmwareInfo = it
                    updateProgressUI(it)
                }
            }
        }
    }

    private fun showBackBtn(){
        mBackImg?.visibility = View.VISIBLE
    }

    /**
     * 发现新版本
     */
    private fun showPreUpdateView(description: String){
        // New-version state: shows the description log and the bottom area, and hides the
        // updating, refresh and back-button areas.
        showBackBtn()
        mLogTv?.text = description
        mLogTv?.visibility = View.VISIBLE
        mLogLabelTv?.visibility = View.VISIBLE
        mOtaBottomLl?.visibility = View.VISIBLE
        mOtaUpdatingLl?.visibility = View.GONE
        mOtaRefreshLl?.visibility = View.GONE
        mOtaInfoLl?.visibility = View.VISIBLE
        mBottomBackLl?.visibility = View.GONE
        mLatestVersionTv?.text = "发现新版本"
        mViewToBeUpdated?.visibility = View.VISIBLE
    }
    
    private fun showUpdatedView(versionName: String){
        // Up-to-date state: hides the log and the bottom area, and shows the back-button area with
        // the up-to-date label.
        showBackBtn()
        mLogTv?.visibility = View.GONE
        mLogLabelTv?.visibility = View.GONE
        mOtaBottomLl?.visibility = View.GONE
        mOtaUpdatingLl?.visibility = View.GONE
        mOtaRefreshLl?.visibility = View.GONE
        mOtaInfoLl?.visibility = View.VISIBLE
        mBottomBackLl?.visibility = View.VISIBLE
        mLatestVersionTv?.text = "当前已是最新版本"
        mViewToBeUpdated?.visibility = View.GONE
    }

    /**
     * 准备升级进度条
     */
    private fun showUpdatingView() {
        // Upgrading state: only the updating area stays visible, apart from the back arrow.
        showBackBtn()
        mLogTv?.visibility = View.GONE
        mLogLabelTv?.visibility = View.GONE
        mOtaBottomLl?.visibility = View.GONE
        mOtaUpdatingLl?.visibility = View.VISIBLE
        mOtaRefreshLl?.visibility = View.GONE
        mOtaInfoLl?.visibility = View.GONE
        mBottomBackLl?.visibility = View.GONE
        mViewToBeUpdated?.visibility = View.GONE
    }

    // 弹窗 立即升级
    private fun startOTAUpdate(){
        // Asks for confirmation first. Cancel only closes the dialog; confirm marks
        // isClickOTARefresh and sends the command.
        HxrDialogBlack2.builder(this)
            .setTitle("提示")
            .setContent("升级过程中请勿操作设备，否则将可能导致升级失败。升级后将重启设备。")
            .setContentGravity(Gravity.CENTER)
            .setLeftTxet("取消")
            .setLeftClick { dialog, which ->
                dialog.dismiss()
            }
            .setRightText("立即升级")
            .setRightClick { dialog, which ->
                isClickOTARefresh = true
                startOTAImpl()
                dialog.dismiss()
            }
            .setRightColorRes(resources.getColor(R.color.color_4397FD))
            .show()
    }

    /**
     * A non-null callback means the command was accepted: the ring resets to 0, the upgrading
     * state shows and polling starts. A null callback shows a toast and at most one failure
     * dialog.
     */
    private fun startOTAImpl(){
        MimemexManager.sendOtaUpgradeCommand(iotId) {
            if (it != null) {
                //正常更新
                isFailedDialogShow = false
                mProgressBar?.setProgress(0)
                mProgressTv?.text = "0"
                // 准备升级中
                showUpdatingView()
                isOTAUpdating = true
                // 开启定时器轮询进度
                getOtaProgress()
            } else {
                ToastHelper.toast("OTA失败")
                if (!isFailedDialogShow) {
                    showUpdateFailedDialog()
                    isFailedDialogShow = true
                }
            }
        }
    }

    
    private fun showUpdateFailedDialog() {
        // Skips the dialog while the activity is finishing, since a dialog cannot be shown on a
        // closing window.
        if (isFinishing)return
        HxrDialogBlack2.builder(this)
            .setTitle("升级失败")
            .setContent("升级遇到问题，请检查网络后再次尝试。")
            .setLeftTxet("取消")
            .setLeftClick {
                    // Cancel returns to the new-version state with the last known description, or
                    // an empty one if no info was ever received.
                    dialog, which ->
                val logDesc = mFirmwareInfo?.description?:""
                showPreUpdateView(logDesc)
                dialog.dismiss()
            }
            .setRightText("重试")
            .setRightClick {
                    // Retry sends the command again without setting isClickOTARefresh.
                    dialog, which ->
                startOTAImpl()
                dialog.dismiss()
            }
            .setRightColorRes(resources.getColor(R.color.color_4397FD))
            .show()
    }

    /**
     * Can run when nothing is scheduled; it cancels and nulls both the timer and the task.
     */
    private fun timeCancel() {
        if(mTimer != null){
            mTimer?.cancel()
            mTimer = null
        }
        if(mTimeTask != null){
            mTimeTask?.cancel()
            mTimeTask = null
        }
    }

    /**
     * 更新进度条
     */
    private fun updateProgressUI(yunMiOtaFirmwareInfo: YunMiOtaFirmwareInfo) {
        // While processing, a step in 1..99 moves the ring and the number. Other steps leave them
        // unchanged, and the upgrading state shows.
        if (yunMiOtaFirmwareInfo.isProcessing) {
            isOTAUpdating = false
            isFailedDialogShow = false
            mProgressBar?.visibility = View.VISIBLE
            mProgressTv?.visibility = View.VISIBLE
            mTvOtaUpdatingHint?.text = "固件升级中..."
            val fwStep = yunMiOtaFirmwareInfo.fwStep
            when (fwStep) {
                in 1..99 -> {
                    mProgressBar?.setProgress(yunMiOtaFirmwareInfo.fwStep)
                    mProgressTv?.text = yunMiOtaFirmwareInfo.fwStep.toString()
                }
                else -> {
                }
            }
            if (!isFirstInstallSuccess) {
                if (!isInstallAnimShowing) {
                    isFirstInstallSuccess = true
                }
            }
            showUpdatingView()
        } else {
            // When not processing, the step gives the outcome: negative means failure and 100
            // means done.
            when (yunMiOtaFirmwareInfo.fwStep) {
                -4, -3, -2, -1 -> {
                    // 升级失败
                    isOTAUpdating = false
                    timeCancel()
                    showPreUpdateView(yunMiOtaFirmwareInfo.description)
                    // Shows the dialog only if no failure dialog is open and either this is not
                    // the first failure or the user just confirmed. For example, opening the
                    // screen onto an already-failed upgrade gives isFisrtTime true and
                    // isClickOTARefresh false, so no dialog appears that first time.
                    if (!isFailedDialogShow && !isFisrtTime || !isFailedDialogShow && isClickOTARefresh) {
                        showUpdateFailedDialog()
                        isFailedDialogShow = true
                    }
                    isFisrtTime = false
                    isClickOTARefresh = false
                }
                100 -> {
                    isOTAUpdating = false
                    timeCancel()
                    // After showing the up-to-date state, the info is queried again through
                    // handleFirmwareInfo, which switches to the new-version state if the versions
                    // still differ.
                    showUpdatedView(yunMiOtaFirmwareInfo.currentFwAddMcuVer)
                    getCurrentOTAInfo()
                }
                else -> {
                    if (isVersionLower(yunMiOtaFirmwareInfo.currentFwAddMcuVer, yunMiOtaFirmwareInfo.latestFwAddMcuVer)) {

                    } else {
                        // The versions now match, so polling stops and the up-to-date state shows,
                        // followed by a fresh query.
                        isOTAUpdating = false
                        timeCancel()
                        showUpdatedView(yunMiOtaFirmwareInfo.currentFwAddMcuVer)
                        getCurrentOTAInfo()
                    }
                }
            }
        }
        // Every non-null poll result brings back the normal content and hides the network error.
        mOtaNormalLl?.visibility = View.VISIBLE
        mNetworkErrorLl?.visibility = View.GONE
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView,BaseModel>(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_ota_manage_black
    }

    /**
     * The view lookup must come before the data setup; see initData.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so polls stop after the activity is destroyed.
        timeCancel()
    }

    override fun onCreate(bundle: Bundle?) {
        // The trace calls wrap each lifecycle super call, with begin before and end after.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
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
