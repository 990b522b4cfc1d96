/*
 * Runs a dark-themed firmware upgrade screen for one device, found through the iotId extra. After
 * a 1.5 s delay it asks the OTA proxy about a fixed list of module names. The multi-module reply
 * picks the module and firmware version that later progress queries use, and shows either the
 * pre-update view with its log or the up-to-date view. Confirming an upgrade calls
 * confirmDevUpdate, and a Timer then polls progress every 3 s. Separate timers drive a simulated
 * install bar to 99 and, on SUCCEEDED, on to 100. Network callbacks post their view changes to the
 * main thread, and several boolean fields make each animation and the failure dialog run only
 * once.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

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
import com.aliyun.iot.ilop.template.views.OTARingProgressBarView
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

/**
 * Opened through the router path above. The caller passes iotId and isGetOtaInfoSuccess in the
 * extras, and initContentView reads both.
 */
@Route(path = "/iot/template/otamanageblack")
class CommonOTAManageBlackActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    private var mOtaInfoLl: LinearLayout? = null
    /**
     * Set once the failure dialog is shown, so repeated FAILED polls or confirm failures do not
     * stack dialogs. It is cleared when a confirm succeeds or when a poll reports UPGRADING or
     * TO_BE_UPGRADED.
     */
    var isFailedDialogShow = false
    private var mOtaBottomLl: LinearLayout? = null
    private var mBottomBackLl: LinearLayout? = null
    private var mOtaUpdatingLl: LinearLayout? = null
    private var mUpdateTv: TextView? = null
    private var mTvOtaUpdatingHint: TextView? = null
    private var mViewToBeUpdated: View? = null
    private var mLatestVersionTv: TextView? = null
    private var mProgressBar: OTARingProgressBarView? = null
    private var mProgressTv: AppCompatTextView? = null
    private var mLogTv: TextView? = null
    private var mLogLabelTv: TextView? = null
    private var mLl99: LinearLayout? = null
    private var mNetworkErrorLl: LinearLayout? = null
    private var mOtaNormalLl: LinearLayout? = null
    private var mBackImg: AppCompatImageView? = null
    private var mTimer: Timer? = null
    private var mInstallTimer: Timer? = null
    private var mInstallTimeTask: TimerTask? = null
    private var mInstallSuccessTimer: Timer? = null
    private var mInstallSuccessTimeTask: TimerTask? = null
    private var mTimeTask: TimerTask? = null
    private var mOtaRefreshLl: LinearLayout? = null
    private var mRefreshTv: TextView? = null
    /**
     * Shared by both simulated animations. The install timer raises it to 99, and the success
     * timer continues from wherever it stands to 100, so the success animation's length depends on
     * how far the first one got.
     */
    private var installProgressCount = 0
    private lateinit var mProductNameImpl: ProductNameImpl
    private lateinit var mSysPowerImpl: SysPowerImpl
    /**
     * True from a successful confirm until the next UPGRADING, SUCCEEDED or FAILED poll. While it
     * is set, a TO_BE_UPGRADED poll does not pull the screen back to the pre-update view.
     */
    private var isOTAUpdating = false
    private var isInstallSuccessAnimShowing = false
    private var isInstallSuccessAnimShowComplete = false
    private var isInstallAnimShowing = false
    private var isInstallAnimShowComplete = false
    private var isGetOtaInfoSuccess = false
    private var isOtaRetry = false
    /**
     * Never reset, so the install animation starts at most once per screen instance.
     */
    private var isFirstInstallSuccess = false
    /**
     * Also never reset. Only the first SUCCEEDED poll plays the success animation; later ones go
     * straight to the up-to-date view and a fresh query.
     */
    private var isFirstInstallSuccessSuccess = false
    /**
     * Module and version passed to the progress query. Status replies fill them before polling
     * starts, and getOtaType uses the module to label the updating hint.
     */
    private var mModuleName = "default"
    private var mFirmwareVersion = ""
    /**
     * Set when the user confirms an upgrade, so the first FAILED poll after that shows the failure
     * dialog even while isFisrtTime is still true.
     */
    private var isClickOTARefresh = false

    private var mOTAManage: IOTAManage? = null
    /**
     * Holds the last multi-module reply. Its totalLog is what the pre-update view shows after a
     * single-module or progress reply.
     */
    private var mToBeUpdatedInfo: OTANewStatusListInfo? = null
    private var mDevice: CommonMarsDevice? = null
    private lateinit var mDeviceInfo: OTANewStatusInfo

    lateinit var mProductKey: String
    private var iotId = ""

    /**
     * Stays true until the failure dialog has been shown once. Together with isClickOTARefresh, it
     * keeps a FAILED status seen on opening the page, without a user-started upgrade, from raising
     * the dialog.
     */
    private var isFisrtTime = true

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_ota_manage_black
    }

    /**
     * Views are bound first because the visibility changes below use the fields. The device lookup
     * then creates the proxy and the two property readers that the click handler and the
     * module-name list depend on.
     */
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        val intent = this.intent
        val bundle = intent.extras
        initView()

        iotId = bundle?.getString("iotId") ?: ""
        // If no device matches the iotId, the proxy stays null and every mOTAManage?. call in this
        // class does nothing.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
        mProductKey = mDevice?.productKey ?: ""
        mDevice?.let {
            mOTAManage = OTAManageProxy(mProductKey, it)
            mSysPowerImpl = it.getParamImpl("SysPower") as SysPowerImpl
            mProductNameImpl = it.getParamImpl("ProductName") as ProductNameImpl
        }

        isGetOtaInfoSuccess = bundle?.getBoolean("isGetOtaInfoSuccess") ?: false
        // When the caller reports that its earlier info query failed, the refresh bar is shown up
        // front. initData still runs a new query.
        if (!isGetOtaInfoSuccess) {
            mOtaRefreshLl?.visibility = View.VISIBLE
            mOtaUpdatingLl?.visibility = View.GONE
            mOtaBottomLl?.visibility = View.GONE
        }
        initData()
    }

    fun initData() {
        // The upgrade dialog opens only when SysPower's business value is false. Otherwise the
        // user is asked to switch the device off first.
        mUpdateTv?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (!mSysPowerImpl.state.businessValue) {
                    startOTAUpdate()
                } else {
                    showPowerOffHintDialog()
                }
            }
        })

        // The bottom back bar is visible only in the up-to-date view and simply closes the screen.
        mBottomBackLl?.setOnClickListener {finish()}

        // The bottom bar and the log stay hidden until a query reply picks a view.
        mOtaBottomLl?.visibility = View.GONE
        mLogTv?.visibility = View.GONE
        mLogLabelTv?.visibility = View.GONE

        // The loading dialog stays until a query callback calls hideLoading. The first query is
        // sent 1500 ms later.
        showLoadingDialog("检测中", true)
        ThreadUtils.postDelayed({
            getCurrentOTAInfo()
        }, 1500)
    }

    fun initView() {
        // The default title bar is replaced by the layout's own title row.
        getViewExtras().titleBar.hideDefaultTitleBar()
        var layout = findViewById<RelativeLayout>(R.id.rl_layout)
        val titleLayout = findViewById<FrameLayout>(R.id.layout_title)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The title row height is the status bar height plus 51 dp, so its content sits below the
        // transparent status bar.
        titleLayout.layoutParams = (LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight + SizeUtils.dp2px(51f)))
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(layout)
            .fitsSystemWindows(true)
            .init()
        var tvtitle = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        mBackImg = findViewById<AppCompatImageView>(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(tvtitle, "固件升级")
        mBackImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                finish()
            }
        })
        mOtaInfoLl = findViewById<LinearLayout>(R.id.ota_info_ll)
        mBottomBackLl = findViewById<LinearLayout>(R.id.ota_bottom_ll2)
        mOtaUpdatingLl = findViewById<LinearLayout>(R.id.ota_updating_ll)
        mOtaBottomLl = findViewById<LinearLayout>(R.id.ota_bottom_ll)
        mLl99 = findViewById<LinearLayout>(R.id.ll_99)
        mNetworkErrorLl = findViewById<LinearLayout>(R.id.ll_network_error)
        mOtaNormalLl = findViewById<LinearLayout>(R.id.ll_normal)
        mUpdateTv = findViewById<TextView>(R.id.update_tv)
        mTvOtaUpdatingHint = findViewById<TextView>(R.id.tv_ota_updating_hint)
        mViewToBeUpdated = findViewById<View>(R.id.view_tobeupdated)
        mLatestVersionTv = findViewById<TextView>(R.id.tv_latest_version)
        mProgressBar = findViewById<OTARingProgressBarView>(R.id.progress_bar)
        mProgressBar?.rotation = 270F
        mProgressTv = findViewById<AppCompatTextView>(R.id.progress_tv)
        mLogTv = findViewById<TextView>(R.id.tv_log)
        mLogLabelTv = findViewById<TextView>(R.id.tv_log_label)
        mOtaRefreshLl = findViewById<LinearLayout>(R.id.ota_bottom_ll3)
        mRefreshTv = findViewById<TextView>(R.id.refresh_tv)
        // Hides both content panels and runs the query again. The query callbacks then decide
        // which panel to show.
        mRefreshTv?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                mNetworkErrorLl?.visibility = View.GONE
                mOtaNormalLl?.visibility = View.GONE
                showLoadingDialog("检测中", true)
                getCurrentOTAInfo()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling all three timers stops polls and animation ticks once the screen is gone.
        // Nulling the proxy turns any later query into a no-op.
        timeCancel()
        stopInstallTimer()
        stopInstallSuccessTimer()
        mOTAManage = null
    }

    fun hideBackBtn() {
    }

    fun showBackBtn() {
        mBackImg?.visibility = View.VISIBLE
    }

    /**
     * Module names go out in a fixed order: default, three product-specific names, then power,
     * head, dis, pwr and mid. With a product name of X the list is default, X_dis, X_pwr, X_dri,
     * power, head, dis, pwr, mid, which is nine entries. With an empty product name the list has
     * only six entries.
     */
    fun getCurrentOTAInfo() {
        val moduleNameList =  arrayListOf<String>("default")
        if (!TextUtils.isEmpty(mProductNameImpl.getState())) {
            moduleNameList.add("${mProductNameImpl.getState()}_dis")
            moduleNameList.add("${mProductNameImpl.getState()}_pwr")
            moduleNameList.add("${mProductNameImpl.getState()}_dri")
        }
        moduleNameList.add("power")
        moduleNameList.add("head")
        moduleNameList.add("dis")
        moduleNameList.add("pwr")
        moduleNameList.add("mid")

        // The proxy answers through onFailure, through onResponse for a single status, or through
        // onMultiResultResponse for the per-module list.
        mOTAManage?.getCurrentOTAInfoNew(moduleNameList, object : IOTANewQueryStatusCallback {
            override fun onFailure(s: String?) {
                MainTaskHandler.post {
                    // On the server-busy message the query is retried once after 800 ms, keeping
                    // the loading dialog. isOtaRetry is never reset, so a second busy reply in the
                    // same screen falls through to the error state.
                    if (!isOtaRetry && s.equals("服务器繁忙，请稍后试试！")) {
                        isOtaRetry = true
                        ThreadUtils.postDelayed({
                            getCurrentOTAInfo()
                        }, 800)
                        return@post
                    }

                    hideLoading()
                    mNetworkErrorLl?.visibility = View.VISIBLE
                    mOtaNormalLl?.visibility = View.GONE
                    ToastHelper.toast("版本获取失败")
                    mOtaRefreshLl?.visibility = View.VISIBLE
                    mOtaUpdatingLl?.visibility = View.GONE
                    mOtaBottomLl?.visibility = View.GONE
                }
            }

            override fun onResponse(info: OTANewStatusInfo?) {
                MainTaskHandler.post {
                    hideLoading()
                    // mDeviceInfo is never left unset, because a null reply becomes an empty
                    // status object.
                    mDeviceInfo = info ?: OTANewStatusInfo()

                    if (info != null) {
                        mModuleName = info.moduleName
                        mFirmwareVersion = info.firmwareVersion
                        // Only CONFIRM-type upgrades are examined further. Any other type is shown
                        // as up to date.
                        if (info.otaType == "CONFIRM") {
                            // Differing non-empty current and target versions with status
                            // UPGRADING mean an upgrade is already running, so polling resumes.
                            // For example, current 1.0, target 1.1 and UPGRADING start the 3 s
                            // poll.
                            if ("" != info.currentVersion && "" != info.firmwareVersion && info.currentVersion != info.firmwareVersion && info.status == "UPGRADING") {
                                getOtaProgress()
                            } else {
                                when (info.status) {
                                    "SUCCEEDED" -> {
                                        timeCancel()
                                        showUpdatedView(info.currentVersion)
                                    }

                                    "FAILED" -> {
                                        timeCancel()
                                        // A single FAILED reply shows the log from the last
                                        // multi-module reply, or an empty log if there was none.
                                        val log = mToBeUpdatedInfo?.totalLog ?: ""
                                        showPreUpdateView(log)
                                    }

                                    "TO_BE_UPGRADED" -> {

                                    }

                                    "UPGRADING" -> {
                                        // Takes the same polling path as the version-mismatch case
                                        // above.
                                        getOtaProgress()
                                    }
                                }
                            }
                        } else {
                            timeCancel()
                            showUpdatedView(info.currentVersion)
                        }
                    }
                    // The normal panel is shown after any reply, even a null one.
                    mOtaNormalLl?.visibility = View.VISIBLE
                    mNetworkErrorLl?.visibility = View.GONE
                }
            }

            override fun onMultiResultResponse(info: OTANewStatusListInfo?) {
                // The pre-update view is chosen if any item is a CONFIRM upgrade that needs
                // confirmation. Otherwise the list is treated as up to date.
                var isConfirm = false
                info?.list?.let {
                    for (item in it) {
                        if (item.otaType == "CONFIRM" && item.needConfirm) {
                            isConfirm = true
                        }
                    }
                }
                // The reply and the module fields are assigned directly in the callback. Only view
                // changes are posted to the main thread.
                mToBeUpdatedInfo = info
                var isFirst = false
                var moduleName = ""
                var firmwareVersion = ""
                info?.list?.let {
                    if (mToBeUpdatedInfo != null) {
                        // Picks the first TO_BE_UPGRADED item, or the last item if none exists.
                        // Statuses [SUCCEEDED, TO_BE_UPGRADED, TO_BE_UPGRADED] pick index 1, and
                        // [SUCCEEDED, SUCCEEDED] pick index 1 as the last item. An empty or null
                        // list leaves both values empty.
                        for ((index, item) in it.withIndex()) {
                            if (item.status == "TO_BE_UPGRADED" && !isFirst) {
                                isFirst = true
                                moduleName = item.moduleName
                                firmwareVersion = item.firmwareVersion
                            } else {
                                if (!isFirst && index == it.size - 1) {
                                    isFirst = true
                                    moduleName = item.moduleName
                                    firmwareVersion = item.firmwareVersion
                                }
                            }
                        }
                    }
                }
                // These replace whatever an earlier reply set, so an empty list clears the module
                // and version used for progress polling.
                mModuleName = moduleName
                mFirmwareVersion = firmwareVersion

                if (isConfirm) {
                    MainTaskHandler.post {
                        hideLoading()
                        val log = info?.totalLog ?: ""
                        showPreUpdateView(log)
                    }
                } else {
                    MainTaskHandler.post {
                        hideLoading()
                        showUpdatedView("")
                    }
                }
            }

        })
    }

    /**
     * 显示升级前界面
     */
    fun showPreUpdateView(totalLog: String) {
        showBackBtn()
        mLogTv?.text = totalLog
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

    /**
     * 显示已经是最新版本的界面
     */
    fun showUpdatedView(version: String?) {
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
     * 显示升级中的界面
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
        mViewToBeUpdated?.visibility = View.GONE
    }

    /**
     * A successful confirm resets the ring to 0, shows the updating view and starts polling. A
     * failed confirm toasts and raises the failure dialog only if it is not already showing.
     */
    fun startOTAImpl() {
        mOTAManage?.confirmDevUpdate(object : IOTANewConfirmUpdateCallback {
            override fun onFailure(s: String?) {
                ToastHelper.toast("OTA失败")
                if (!isFailedDialogShow) {
                    showUpdateFailedDialog()
                    isFailedDialogShow = true
                }
            }
        }, object : IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                MainTaskHandler.post {
                    if (success) {
                        isFailedDialogShow = false

                        mProgressBar?.setProgress(0)
                        mProgressTv?.text = "0"
                        showUpdatingView()
                        isOTAUpdating = true

                        getOtaProgress()
                    } else {
                        ToastHelper.toast("升级状态异常")
                    }
                }
            }
        })
    }

    /**
     * The single button only dismisses the dialog. Nothing here changes the device's power state.
     */
    fun showPowerOffHintDialog() {
        HxrDialogBlack2.builder(this)
            .setTitle("提示")
            .setContent("请将您的设备关机后再升级。")
            .setContentGravity(Gravity.CENTER or Gravity.CENTER_HORIZONTAL)
            .setLeftTxet("知道了")
            .setLeftClick { dialog, v ->
                dialog!!.dismiss()
            }
            .setRightColorRes(resources.getColor(R.color.color_4397FD)).show()
    }

    fun showUpdateFailedDialog() {
        // Skipped while the activity is finishing, because showing a dialog on a closing
        // activity's window can throw.
        if (isFinishing) {
            return
        }
        HxrDialogBlack2.builder(this)
            .setTitle("升级失败")
            .setContent("升级遇到问题，请检查网络后再次尝试。")
            .setLeftTxet("取消")
            .setLeftClick { dialog, v ->
                showBackBtn()
                mLogTv?.visibility = View.VISIBLE
                mLogLabelTv?.visibility = View.VISIBLE
                mOtaBottomLl?.visibility = View.VISIBLE
                mOtaUpdatingLl?.visibility = View.GONE
                mOtaInfoLl?.visibility = View.VISIBLE
                mBottomBackLl?.visibility = View.GONE
                mOtaRefreshLl?.visibility = View.GONE
                mViewToBeUpdated?.visibility = View.VISIBLE
                dialog!!.dismiss()
            }.setRightText("重试")
            .setRightClick { dialog, v ->
                startOTAImpl()
                dialog!!.dismiss()
            }
            .setRightColorRes(resources.getColor(R.color.color_4397FD)).show()
    }

    fun startOTAUpdate() {
        HxrDialogBlack2.builder(this)
            .setTitle("提示")
            .setContent("升级过程中请勿操作设备，否则将可能导致升级失败。升级后将重启设备。")
            .setContentGravity(Gravity.CENTER or Gravity.CENTER_HORIZONTAL)
            .setLeftTxet("取消")
            .setLeftClick { dialog, v ->
                dialog!!.dismiss()
            }.setRightText("立即升级")
            .setRightClick { dialog, v ->
                isClickOTARefresh = true
                startOTAImpl()
                dialog!!.dismiss()
            }
            .setRightColorRes(resources.getColor(R.color.color_4397FD)).show()
    }

    fun getOTAUpdateProgress() {
        // Polls with the module and version chosen from the last status reply. It is called from
        // the Timer thread, so both callbacks post to the main thread.
        mOTAManage?.getOTAUpdateProgressNew(mModuleName, mFirmwareVersion, object : IOTANewUpdateProgressCallback {
            override fun onFailure(s: String?) {
                MainTaskHandler.post {
                    // A failed poll switches to the error state but does not stop the 3 s timer.
                    // The next successful reply restores the normal panel.
                    hideLoading()
                    ToastHelper.toast("版本获取失败")
                    mNetworkErrorLl?.visibility = View.VISIBLE
                    mOtaNormalLl?.visibility = View.GONE
                    mOtaRefreshLl?.visibility = View.VISIBLE
                    mOtaUpdatingLl?.visibility = View.GONE
                    mOtaBottomLl?.visibility = View.GONE
                }
            }

            override fun onResponse(info: OTANewUpdateProgressInfo?) {
                MainTaskHandler.post {
                    hideLoading()

                    info?.apply {
                        when(status) {
                            "UPGRADING" -> {
                                isOTAUpdating = false
                                isFailedDialogShow = false

                                mProgressBar?.visibility = View.VISIBLE
                                mProgressTv?.visibility = View.VISIBLE
                                // The hint names the board returned by getOtaType. An unmatched
                                // module such as head gives an empty board name in front of the
                                // suffix.
                                mTvOtaUpdatingHint?.text = "${getOtaType(mModuleName)}升级中..."

                                // Once the simulated bar has reached 99 it is pinned there. The
                                // extra panel appears 5 s later unless it is already visible.
                                if (isInstallAnimShowComplete) {
                                    installProgressCount = 99
                                    mProgressBar?.setProgress(installProgressCount)
                                    mProgressTv?.text = installProgressCount.toString()
                                    if (mLl99?.visibility != View.VISIBLE) {
                                        ThreadUtils.postDelayed({
                                            mLl99?.visibility = View.VISIBLE
                                        }, 5000)
                                    }
                                } else {
                                    // The default module gets the fast animation: 600 ms per step,
                                    // about 59 s to reach 99. Other modules get 6000 ms per step,
                                    // about 10 minutes.
                                    if (!isFirstInstallSuccess && !isInstallAnimShowing) {
                                        isFirstInstallSuccess = true
                                        if (mModuleName == "default") {
                                            showInstallFakeAnim(true)
                                        } else {
                                            showInstallFakeAnim(false)
                                        }
                                    }
                                }
                                showUpdatingView()
                            }

                            "TO_BE_UPGRADED" -> {
                                // While isOTAUpdating is set, this reply is ignored so the
                                // updating view stays on screen.
                                if (!isOTAUpdating) {
                                    isFailedDialogShow = false
                                    val log = mToBeUpdatedInfo?.totalLog ?: ""
                                    showPreUpdateView(log)
                                }
                            }

                            "SUCCEEDED" -> {
                                // Polling stops before the finish animation, so no further
                                // progress replies interrupt it.
                                isOTAUpdating = false
                                timeCancel()
                                isInstallAnimShowComplete = false
                                // The first success plays the 100 % animation. Any later success
                                // shows the up-to-date view at once and requeries.
                                if (!isFirstInstallSuccessSuccess && !isInstallSuccessAnimShowing) {
                                    isFirstInstallSuccessSuccess = true
                                    showInstallSuccessFakeAnim()
                                } else {
                                    showUpdatedView("")
                                    getCurrentOTAInfo()
                                }
                            }

                            "FAILED" -> {
                                // Clearing the completion flag means a later UPGRADING poll will
                                // not pin the bar at 99.
                                isOTAUpdating = false
                                isInstallAnimShowComplete = false
                                timeCancel()

                                var log = mToBeUpdatedInfo?.totalLog ?: ""
                                showPreUpdateView(log)
                                Log.d("CommonOTAManageBlackActivity", "isFailedDialogShow = $isFailedDialogShow  isFisrtTime = $isFisrtTime isClickOTARefresh = $isClickOTARefresh")
                                // && binds tighter than ||, so the dialog appears when it is not
                                // already shown and either a dialog was shown earlier in this
                                // screen or the user started this upgrade. Opening the page on an
                                // old FAILED status, with isFisrtTime true and no click, shows
                                // only the pre-update view.
                                if (!isFailedDialogShow && !isFisrtTime || !isFailedDialogShow && isClickOTARefresh) {
                                    showUpdateFailedDialog()
                                    isFisrtTime = false
                                    isClickOTARefresh = false
                                    isFailedDialogShow = true
                                }
                            }
                        }
                    }
                    // Any progress reply, including a null one, restores the normal panel.
                    mOtaNormalLl?.visibility = View.VISIBLE
                    mNetworkErrorLl?.visibility = View.GONE
                }
            }

        })
    }

    /**
     * Replaces any running poll so only one Timer polls at a time. With delay 0 the first query is
     * sent at once, then every 3000 ms until timeCancel.
     */
    fun getOtaProgress() {
        mTimer?.cancel()
        mTimer = null
        mTimeTask?.cancel()
        mTimeTask = null

        mTimer = Timer()
        mTimeTask = object : TimerTask() {
            override fun run() {
                getOTAUpdateProgress()
            }
        }
        mTimer?.schedule(mTimeTask, 0, 3000)
    }

    /**
     * Counts from 0 to 99, one step per tick, with each tick posted to the main thread. The tick
     * after 99 marks the animation complete and stops its timer. isInstallAnimShowing is set on
     * the first tick, not when the task is scheduled.
     */
    fun showInstallFakeAnim(needAnim: Boolean) {
        mInstallTimer = Timer()
        installProgressCount = 0
        mInstallTimeTask = object : TimerTask() {
            override fun run() {
                MainTaskHandler.post {
                    isInstallAnimShowing = true
                    if (installProgressCount < 99) {
                        installProgressCount++
                        mProgressBar?.setProgress(installProgressCount)
                        mProgressTv?.text = installProgressCount.toString()
                    } else {
                        isInstallAnimShowComplete = true
                        stopInstallTimer()
                    }
                }
            }
        }
        if (needAnim) {
            mInstallTimer?.schedule(mInstallTimeTask, 0, 600)
        } else {
            mInstallTimer?.schedule(mInstallTimeTask, 0, 6000)
        }
    }

    /**
     * Cancels the install animation and continues from the current count at 250 ms per step. From
     * 99 one tick reaches 100; from 40, sixty ticks take about 15 s. Reaching 100 stops the timer,
     * shows the up-to-date view and requeries. If the count is already above 99, the tick only
     * marks completion and requeries.
     */
    fun showInstallSuccessFakeAnim() {
        stopInstallTimer()

        mInstallSuccessTimer = Timer()
        mInstallSuccessTimeTask = object : TimerTask() {
            override fun run() {
                MainTaskHandler.post{
                    isInstallSuccessAnimShowing = true
                    if (installProgressCount <= 99) {
                        installProgressCount++
                        mProgressBar?.setProgress(installProgressCount)
                        mProgressTv?.text = installProgressCount.toString()
                        if (installProgressCount > 99) {
                            stopInstallSuccessTimer()
                            ThreadUtils.postMain {
                                showUpdatedView("")
                                getCurrentOTAInfo()
                            }
                        }
                    } else {
                        isInstallSuccessAnimShowComplete = true
                        getCurrentOTAInfo()
                        stopInstallSuccessTimer()
                    }
                }
            }
        }
        mInstallSuccessTimer?.schedule(mInstallSuccessTimeTask, 0, 250)
    }

    /**
     * Stops only the progress poll. The animation timers have their own stop methods.
     */
    fun timeCancel() {
        mTimer?.cancel()
        mTimer = null
        mTimeTask?.cancel()
        mTimeTask = null
    }

    /**
     * The fields are nulled so a later call creates a fresh Timer, because a cancelled
     * java.util.Timer rejects new schedules.
     */
    fun stopInstallTimer() {
        mInstallTimer?.cancel()
        mInstallTimer = null
        mInstallTimeTask?.cancel()
        mInstallTimeTask = null
    }

    fun stopInstallSuccessTimer() {
        mInstallSuccessTimer?.cancel()
        mInstallSuccessTimer = null
        mInstallSuccessTimeTask?.cancel()
        mInstallSuccessTimeTask = null
    }

    /**
     * With product name X: X_dri gives the motor driver board; X_dis, dis or mid give the display
     * board; X_pwr or pwr give the power board; default gives the communication board. power, head
     * or any other name give an empty string.
     */
    fun getOtaType(moduleName: String): String {
        return when {
            moduleName == "${mProductNameImpl.getState()}_dri" -> {
                "电机驱动板"
            }
            moduleName == "mid" || moduleName == "dis" || moduleName == "${mProductNameImpl.getState()}_dis" -> {
                "显示板"
            }
            moduleName == "pwr" || moduleName == "${mProductNameImpl.getState()}_pwr" -> {
                "电源板"
            }
            moduleName == "default" -> {
                "通讯板"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Each lifecycle override wraps its super call in page-tracing calls and changes no state of
     * this screen.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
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
