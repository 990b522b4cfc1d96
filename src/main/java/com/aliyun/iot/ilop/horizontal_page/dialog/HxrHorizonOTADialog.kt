/*
 * Shows a landscape dialog that reads a device's firmware status through an IOTAManage and walks
 * the user through an OTA upgrade. Building the content view starts a status query, and the reply
 * picks one of three panels: new version available, already up to date, or upgrading with a
 * progress bar. Confirming an upgrade sends a confirm request, and on success a Timer polls
 * progress every 500 ms until a SUCCEEDED or FAILED reply cancels it. The OTA manager, status and
 * power properties are injected through setters, and the manager must be set before the content
 * view is built or the first query is skipped.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewConfirmUpdateCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewUpdateProgressCallback
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.ScreenUtils
import java.util.Timer
import java.util.TimerTask

/**
 * Uses a plain ViewPresenter over the base view and model, so all OTA logic lives in this dialog.
 */
class HxrHorizonOTADialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mLLOtaInfo: LinearLayout
    private lateinit var mTvLatestVersion: TextView
    private lateinit var mTvOTAUpdate: TextView
    private lateinit var mTvOTAUpdateClose: TextView
    private lateinit var mTvOTAUpdateLog: TextView
    private lateinit var mLLOtaUpdating: LinearLayout
    private lateinit var mLLOtaBottom: LinearLayout
    private lateinit var mTvOTAUpdatingState: TextView
    private lateinit var mIvOTA: ImageView
    private lateinit var mProgressTv: TextView
    private var mStatusImpl: StatusPropertyImpl? = null
    private var mSysPowerImpl: SysPowerImpl? = null
    /**
     * Set true only after the confirm request completes with success; cleared by SUCCEEDED,
     * UPGRADING and FAILED progress replies, and while true a TO_BE_UPGRADED reply leaves the
     * current panel alone.
     */
    private var isOTAUpdating = false
    /**
     * Set when the user taps the upgrade button in the warning dialog, so a FAILED reply after
     * that tap shows the failure toast.
     */
    private var isClickOTARefresh = false
    /**
     * Cleared only in the branch that shows the failure toast, so until the user confirms an
     * upgrade, FAILED replies never produce that toast.
     */
    private var isFisrtTime = true
    //第一个待升级的模块名或者最后一个模块名
    private var mModuleName = "default"
    //第一个待升级的模块版本或者最后一个模块版本
    private var mFirmwareVersion = ""
    //OTA失败提示是否已显示
    var isFailedDialogShow = false

    private var mOTAManage: IOTAManage? = null

    /**
     * Last single-module status reply; a null reply is replaced with an empty OTANewStatusInfo.
     */
    private var mDeviceInfo: OTANewStatusInfo? = null
    /**
     * Multi-module reply whose totalLog fills the changelog in every pre-update panel; while it is
     * null the changelog is set to "".
     */
    private var mToBeUpdatedInfo: OTANewStatusListInfo? = null

    /**
     * Polling timer and its task; dismiss, timeCancel and getOtaProgress always cancel and clear
     * both together, so at most one polling task is alive.
     */
    private var mTimer: Timer? = null
    private var mTimeTask: TimerTask? = null

    /**
     * Built on the first startAnimation call and reused after that.
     */
    private var rotateAnimation: RotateAnimation? = null

    private var mLlProcessBar: LinearLayout? = null

    private var mProgressBar: ProgressBar? = null

    private var iotId = ""

    /**
     * 播放动画
     * @param durations 持续时间
     */
    private fun startAnimation(durations: Long) {
        // The first call builds an endless full turn around the centre of the image; later calls
        // only change the duration and restart it.
        if (rotateAnimation == null) {
            rotateAnimation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            if (null != rotateAnimation) {
                rotateAnimation!!.interpolator = LinearInterpolator()
                rotateAnimation!!.duration = durations
                rotateAnimation!!.fillAfter = true
                //动画重复次数设置为无限大
                rotateAnimation!!.repeatCount = -1
            }
            mIvOTA.startAnimation(rotateAnimation)
        } else {
            // Clearing first lets the restarted animation begin again with the new duration.
            mIvOTA.clearAnimation()
            rotateAnimation?.duration = durations
            mIvOTA.startAnimation(rotateAnimation)
        }
    }


    /**
     * Blocks only when the status property reads OFFLINE; a status property that is null or in any
     * other state lets the action go ahead.
     */
    private fun statuEnable(): Boolean {
        if (mStatusImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast(R.string.hint_dev_offline)
            return false
        }
        return true
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)

    /**
     * Stops polling before closing, so the timer thread does not keep sending progress queries
     * after the dialog is gone.
     */
    override fun dismiss() {
        mTimer?.cancel()
        mTimer = null
        mTimeTask?.cancel()
        mTimeTask = null
        super.dismiss()
    }

    /**
     * Sizes the window to 82.6% of screen width and 89% of height with no decor padding; for
     * example, a 1920 px wide screen gives (1920 * 0.826).toInt() = 1585 px.
     */
    override fun prepareContent() {
        dialog!!.window!!.decorView.setPadding(0,0,0,0)
        val params = dialog!!.window!!.attributes
        params.width = (ScreenUtils.getScreenWidth(context) * 0.826).toInt()
        params.height = (ScreenUtils.getScreenHeight(context) * 0.89).toInt()
        dialog!!.window!!.attributes = params
    }

    override fun getContentLayoutId(): Int = R.layout.view_dialog_horizon_ota


    /**
     * Asks for status of these module names; the reply can arrive through the single-status,
     * multi-status or failure callback, and each of them does its UI work through
     * MainTaskHandler.post.
     */
    fun getCurrentOTAInfo() {
        val modulelist = arrayListOf("default", "dis", "pwr", "mid", "power", "head")
        mOTAManage?.getCurrentOTAInfoNew(modulelist, object : IOTANewQueryStatusCallback {

            override fun onResponse(info: OTANewStatusInfo?) {
                MainTaskHandler.post {
                    // 隐藏动画
                    hideLoading()
                    mDeviceInfo = info
                    if (mDeviceInfo == null) {
                        //初始化
                        mDeviceInfo = OTANewStatusInfo()
                    }
                    if (info != null) {
                        mModuleName = info.moduleName
                        mFirmwareVersion = info.firmwareVersion
                        // For CONFIRM replies the status picks the panel; any other OTA type stops
                        // polling and shows the up-to-date panel.
                        if (info.otaType == "CONFIRM") {
                            //当前版本和目标版本都不为空且不同，状态为UPGRADING时显示进度页面
                            if ("" != info.currentVersion && "" != info.firmwareVersion && info.currentVersion != info.firmwareVersion && info.status == "UPGRADING") {
                                // Versions differ and the device reports UPGRADING, so polling
                                // starts at once and the first progress reply switches to the
                                // progress panel.
                                getOtaProgress()
                            } else {
                                // SUCCEEDED shows the up-to-date panel, UPGRADING still starts
                                // polling, TO_BE_UPGRADED and FAILED show the pre-update panel
                                // with the multi-module changelog, and any other status leaves the
                                // view as it is.
                                when (info.status) {
                                    "SUCCEEDED" -> {
                                        timeCancel()
                                        showUpdatedView(info.currentVersion)
                                    }
                                    "UPGRADING" -> {
                                        getOtaProgress()
                                    }
                                    "TO_BE_UPGRADED" -> {
                                        showPreUpdateView(mToBeUpdatedInfo?.totalLog ?: "")
                                    }
                                    "FAILED" -> {
                                        timeCancel()
                                        showPreUpdateView(mToBeUpdatedInfo?.totalLog ?: "")
                                    }

                                }
                            }
                        } else {
                            //非待确认的OTA类型，直接显示已是最新版本
                            timeCancel()
                            showUpdatedView(info.currentVersion)
                        }
                    }
                }
            }

            // Picks the module to poll: the first entry with status TO_BE_UPGRADED, or the last
            // entry if none has it. For example, [dis SUCCEEDED, pwr TO_BE_UPGRADED, mid
            // TO_BE_UPGRADED] gives pwr; a null or empty list leaves both name and version as "".
            override fun onMultiResultResponse(info: OTANewStatusListInfo?) {
                mToBeUpdatedInfo = info
                var firstModuleName = ""
                var firstModuleVersion = ""
                val moduleInfoList = info?.list
                if (info != null && moduleInfoList != null) {
                    var isFindFirstToBeUpdated = false
                    moduleInfoList.forEachIndexed { index, module ->
                        if (module.status == "TO_BE_UPGRADED" && !isFindFirstToBeUpdated) {
                            isFindFirstToBeUpdated = true
                            firstModuleName = module.moduleName
                            firstModuleVersion = module.firmwareVersion
                        } else if (!isFindFirstToBeUpdated) {
                            // This fallback runs only while no TO_BE_UPGRADED entry has been
                            // found, so an earlier match is never overwritten by the last entry.
                            if (index == (info.list?.size ?: 0) - 1) {
                                firstModuleName = module.moduleName
                                firstModuleVersion = module.firmwareVersion
                            }
                        }
                    }
                }
                // Assigned before the post, so a polling query made after this point already uses
                // the chosen module.
                mModuleName = firstModuleName
                mFirmwareVersion = firstModuleVersion
                MainTaskHandler.post {
                    // 隐藏动画
                    hideLoading()
                    // The multi-status reply always leads to the pre-update panel, whatever the
                    // module statuses were.
                    val toBeUpdatedInfo = info?.totalLog ?: ""
                    showPreUpdateView(toBeUpdatedInfo)
                }
            }

            override fun onFailure(error: String?) {
                // On failure only a toast is shown; whatever panel is visible stays as it is.
                MainTaskHandler.post {
                    // 隐藏动画
                    hideLoading()
                    ToastHelper.toast("版本获取失败")
                }
            }
        })

    }

    /**
     * 获取OTA升级状态
     */
    fun getOTAUpdateProgress() {
        // Runs on the timer thread every 500 ms, using the module name and version that the status
        // callbacks chose.
        mOTAManage?.getOTAUpdateProgressNew(mModuleName, mFirmwareVersion, object : IOTANewUpdateProgressCallback {
            override fun onResponse(progressInfo: OTANewUpdateProgressInfo?) {
                MainTaskHandler.post {
                    // 隐藏动画
                    hideLoading()
                    progressInfo?.let {
                        when (progressInfo.status) {
                            "SUCCEEDED" -> {
                                // On success polling stops and the status is queried again, so the
                                // panel is redrawn from the fresh status reply.
                                isOTAUpdating = false
                                ToastHelper.toast("升级成功")
                                timeCancel()
                                getCurrentOTAInfo()
                            }
                            "UPGRADING" -> {
                                isOTAUpdating = false
                                isFailedDialogShow = false
                                // The step value is shown directly as a percent; for example, step
                                // 42 sets the bar to 42 and the text to "42%".
                                mProgressBar?.progress = it.step
                                mProgressTv.text = it.step.toString() + "%"
                                // Step 100 means the package download is done: the bar is hidden
                                // and the label changes to the install text, for example
                                // "电源板升级中..." for module pwr.
                                if (it.step == 100) {
                                    mTvOTAUpdatingState.text = getOtaType(mModuleName) + "升级中..."
                                    mProgressBar?.visibility = View.GONE
                                    mProgressTv.visibility = View.GONE
                                } else {
                                    mTvOTAUpdatingState.text = getOtaType(mModuleName) + "安装包下载中..."
                                    mProgressBar?.visibility = View.VISIBLE
                                    mProgressTv.visibility = View.VISIBLE
                                }
                                // Called on every UPGRADING reply, so the progress panel stays in
                                // front even if another panel was shown before.
                                showUpdatingView()
                            }
                            "TO_BE_UPGRADED" -> {
                                // Skipped while isOTAUpdating is true, that is, between a
                                // successful confirm and the next UPGRADING, SUCCEEDED or FAILED
                                // reply, so the view does not flip back before the device starts.
                                if (!isOTAUpdating) {
                                    isFailedDialogShow = false
                                    showPreUpdateView(mToBeUpdatedInfo?.totalLog ?: "")
                                }
                            }
                            "FAILED" -> {
                                isOTAUpdating = false
                                timeCancel()
                                showPreUpdateView(mToBeUpdatedInfo?.totalLog ?: "")
                                Log.d(
                                    "CommonOTAManageActivity", "isFailedDialogShow = " + isFailedDialogShow
                                            + "  isFisrtTime = " + isFisrtTime + " isClickOTARefresh = " + isClickOTARefresh
                                )
                                //非首次检测到失败或点击升级后失败时提示
                                if (!isFailedDialogShow && !isFisrtTime || !isFailedDialogShow && isClickOTARefresh) {
                                    // Example: a FAILED reply on the first poll after opening,
                                    // with no tap, stays silent; after the user confirms, the
                                    // first FAILED shows the toast and sets the flags, so later
                                    // FAILED replies stay silent until an UPGRADING or
                                    // TO_BE_UPGRADED reply clears isFailedDialogShow.
                                    ToastHelper.toast("OTA失败")
                                    //只弹一次升级异常弹窗
                                    isFisrtTime = false
                                    isClickOTARefresh = false
                                    isFailedDialogShow = true
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            }

            // Failed progress queries are ignored and the timer keeps polling.
            override fun onFailure(error: String?) {}
        })
    }

    /**
     * Restarts polling by first cancelling any earlier timer, so calling it again never stacks
     * tasks; the first query fires at once (delay 0) and then every 500 ms on the Timer's own
     * thread.
     */
    fun getOtaProgress() {
        mTimer?.cancel()
        mTimer = null
        mTimeTask?.cancel()
        mTimeTask = null
        mTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                getOTAUpdateProgress()
            }
        }
        mTimeTask = task
        mTimer?.schedule(task, 0, 500)
    }

    /**
     * Gives the board label for the progress text; dis and mid share one label, and names such as
     * power or head get "", so only the suffix is shown.
     */
    fun getOtaType(moduleName: String): String {
        return when (moduleName) {
            "dis", "mid" -> "显示板"
            "pwr" -> "电源板"
            "default" -> "通讯板"
            else -> ""
        }
    }

    /**
     * Binds every view before starting the first query, because the query callbacks write to these
     * views.
     */
    override fun initContentView(content: View?) {
        mTvLatestVersion = findViewById(R.id.tv_latest_version)
        mLLOtaInfo = findViewById(R.id.ll_ota_info)
        mLlProcessBar = findViewById(R.id.ll_processbar)
        mTvOTAUpdate = findViewById(R.id.tv_ota_update)
        mTvOTAUpdateClose = findViewById(R.id.tv_ota_update_close)
        mTvOTAUpdateLog = findViewById(R.id.tv_ota_update_log)
        mLLOtaUpdating = findViewById(R.id.ota_updating_ll)
        mLLOtaBottom = findViewById(R.id.ll_bottom)

        mProgressBar = findViewById(R.id.progress_bar)
        mProgressTv = findViewById(R.id.progress_tv)
        mTvOTAUpdatingState = findViewById(R.id.ota_updating_state_tv)
        mIvOTA = findViewById(R.id.icon_ota)

        mTvOTAUpdate.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // The upgrade goes ahead only when the power property's businessValue is false; a
                // null power property or state counts as powered on and shows the power-off hint
                // instead.
                val isPowerOff = mSysPowerImpl?.state?.businessValue == false
                if (isPowerOff) startOTAUpdate() else showPowerOffHintDialog()
            }
        })

        mTvOTAUpdateClose.setOnClickListener { dismiss() }

        getCurrentOTAInfo()
    }

    /**
     * Stores the status property that statuEnable checks; it does not refresh the view.
     */
    fun setDevState(mStatusImpl: StatusPropertyImpl?) {
        this.mStatusImpl = mStatusImpl
    }

    fun setIotId(iotid: String) {
        this.iotId = iotid
    }

    /**
     * Without a manager every query, poll and confirm call is skipped, because each one goes
     * through mOTAManage?.
     */
    fun setOtaManage(mOTAManage: IOTAManage?) {
        this.mOTAManage = mOTAManage
    }

    fun setPowerImpl(mSysPowerImpl: SysPowerImpl) {
        this.mSysPowerImpl = mSysPowerImpl
    }

    /**
     * Swaps the upgrade button for the close button and keeps the bottom bar visible.
     */
    fun showBackBtn() {
        mTvOTAUpdate.visibility = View.GONE
        mTvOTAUpdateClose.visibility = View.VISIBLE
        mLLOtaBottom.setVisibility(View.VISIBLE)
    }

    /**
     * Shows the dialog through the base class's commitShow on the given activity.
     */
    fun showDialog(activity: FragmentActivity) {
        commitShow(activity)
    }

    /**
     * Informational only: its single button just closes the hint and nothing else runs.
     */
    fun showPowerOffHintDialog() {
        HxrNfcDialog.builder(requireContext())
            .setTitle("提示")
            .setContent("请将您的设备关机后再升级。")
            .setLeftTxet("知道了")
            .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                override fun onCancel(dialog: HxrNfcDialog?) {
                    dialog?.dismissDialog()
                }
            })
            .show()
    }

    /**
     * Pre-update panel: the upgrade button is shown instead of close, the info section replaces
     * the updating section, and the changelog text is filled in.
     */
    fun showPreUpdateView(totalLog: String) {
        mTvOTAUpdate.visibility = View.VISIBLE
        mTvOTAUpdateClose.visibility = View.GONE
        mLLOtaBottom.setVisibility(View.VISIBLE)
        mLLOtaInfo.setVisibility(View.VISIBLE)
        mLLOtaUpdating.setVisibility(View.GONE)
        mTvOTAUpdateLog.text = totalLog
        mTvOTAUpdateLog.setVisibility(View.VISIBLE)
        mTvLatestVersion.text = "检测到新版本"
    }

    /**
     * Up-to-date panel with fixed texts and only the close button.
     */
    fun showUpdatedView(currentVersion: String?) {
        showBackBtn()
        mLLOtaInfo.setVisibility(View.VISIBLE)
        mLLOtaUpdating.setVisibility(View.GONE)
        mLLOtaBottom.setVisibility(View.VISIBLE)

        mTvOTAUpdateClose.visibility = View.VISIBLE
        mTvOTAUpdate.visibility = View.GONE

        mTvOTAUpdateLog.visibility = View.VISIBLE
        mTvOTAUpdateLog.text = "暂无新版本"
        mTvLatestVersion.text = "当前已是最新版本"
    }

    /**
     * Hides the info and bottom sections and shows the updating section; the progress values
     * themselves are set by the polling callback.
     */
    fun showUpdatingView() {
        showBackBtn()
        mLLOtaInfo.setVisibility(View.GONE)
        mLLOtaBottom.setVisibility(View.GONE)
        mLLOtaUpdating.setVisibility(View.VISIBLE)
    }

    /**
     * Sends the confirm request. A failure shows the failure toast once until the flag is cleared;
     * a completion with success clears the failure flag, marks the upgrade as started and begins
     * polling, and a completion without success changes nothing.
     */
    fun startOTAImpl() {
        mOTAManage?.let {
            it.confirmDevUpdate(object : IOTANewConfirmUpdateCallback {
                override fun onFailure(error: String?) {
                    if (!isFailedDialogShow) {
                        ToastHelper.toast("OTA失败")
                        isFailedDialogShow = true
                    }
                }

            }, object : IPanelCallback {
                override fun onComplete(isSuccess: Boolean, response: Any?) {
                    if (isSuccess) {
                        isFailedDialogShow = false
                        isOTAUpdating = true
                        getOtaProgress()
                    }

                }
            })
        }
    }

    /**
     * Warning dialog before upgrading; the upgrade button acts only when the device is not
     * offline, and otherwise the warning stays open after the offline toast.
     */
    fun startOTAUpdate() {
        HxrNfcDialog.builder(requireContext())
            .setTitle("提示")
            .setContent("升级过程中请勿操作设备，否则将可能导致升级失败。升级后将重启设备。")
            .setLeftTxet("取消")
            .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                override fun onCancel(dialog: HxrNfcDialog?) {
                    dialog?.dismissDialog()
                }
            })
            .setRightText("立即升级")
            .setRightClick(object : HxrNfcDialog.OnCancelListener {
                override fun onCancel(dialog: HxrNfcDialog?) {
                    if (statuEnable()) {
                        isClickOTARefresh = true
                        startOTAImpl()
                        dialog?.dismissDialog()
                    }
                }
            })
            .show()
    }


    /**
     * Stops polling but keeps the dialog open; with no timer running it does nothing.
     */
    fun timeCancel() {
        mTimer?.cancel()
        mTimeTask?.cancel()
        mTimer = null
        mTimeTask = null
    }

}
