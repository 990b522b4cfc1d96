/*
 * Shows a device's firmware update state and lets the user start an update only while the device
 * reports power off. Initialization resolves the device from the "iotId" extra and builds an
 * HxrOTAManageImpl; initData then calls getCurrentOTAInfo. The doWhat field of that reply selects
 * the up-to-date view (0), the new-version view (1), or the updating view (2). A confirmed update
 * subscribes to MQTT progress and queries per-batch status; each MQTT message updates one entry of
 * mHxrOtaResultList, then either confirms the next batch in mDeviceInfo.list or queries again once
 * no batch follows. onDestroy unregisters that subscription.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.common.ProductNameImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.hxrmqtt.HxrMqttMobileChannel
import com.aliyun.iot.ilop.hxrmqtt.IHxrMobileDownstreamListener
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IHxrOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IHxrOTANewUpdateProgressCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewConfirmUpdateCallback
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.HxrOTAManageImpl
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultParentEntity
import com.aliyun.iot.ilop.template.views.OTARingProgressBarSmallView
import com.aliyun.iot.ilop.template.views.OTARingProgressBarView
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialogBlack2
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.google.gson.JsonParser
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

@Route(path = "/iot/template/hxrotamanageblack")
class HxrOTAManageBlackActivity : BizViewExtraActivity<ViewPresenter<BaseView?, BaseModel?>?>() {
    /**
     * The upgrade button; its click handler in initData checks the device power state before
     * starting an update.
     */
    private var mUpdateTv: TextView? = null
    /**
     * Created only when the device is found; every query and confirm goes through it. onDestroy
     * sets it to null, so later `?.` calls on it do nothing.
     */
    private var mWLWOTAManage: HxrOTAManageImpl? = null
    /**
     * Assigned only in getCurrentOTAInfo's onResponse. showUpdatingView and the MQTT handler read
     * its list, so a query reply must have arrived before they run.
     */
    private lateinit var mDeviceInfo: HxrOtaResultParentEntity
    /**
     * Its state forms the prefixed module names that getOtaType matches, such as state + "_dis".
     */
    private lateinit var mProductNameImpl: ProductNameImpl
    private var mDevice: CommonMarsDevice? = null
    /**
     * businessValue false means the device is off, which is the only state that allows an update.
     */
    private lateinit var mSysPowerImpl: SysPowerImpl
    private var mBackImg: AppCompatImageView? = null
    private var mOtaInfoLl: LinearLayout? = null
    private var mBottomBackLl: LinearLayout? = null
    private var mOtaBottomLl: LinearLayout? = null
    /**
     * The single-task and multi-task containers are alternatives; showUpdatingView picks one by
     * the number of batches in mDeviceInfo.list.
     */
    private var mOtaUpdatingSingleTaskLl: LinearLayout? = null
    private var mOtaUpdatingMultiTaskLl: LinearLayout? = null
    private var mLl99: LinearLayout? = null
    private var mTvOtaUpdatingSingleTaskHint: TextView? = null
    private var mIvOtaUpdatingMultiTaskAnim: View? = null
    private var mTvOtaUpdatingMultiTaskHint: TextView? = null
    private var mRvOtaUpdatingMultiTask: RecyclerView? = null
    /**
     * Binds one row per HxrOtaResultEntity in the multi-task list; the MQTT handler edits the
     * entries and then calls notifyDataSetChanged.
     */
    var mAdapter: BaseQuickAdapter<HxrOtaResultEntity, BaseViewHolder>? = null
    /**
     * Per-batch status list from getOtaStatusByIds; MQTT progress messages update its entries by
     * batchId.
     */
    private var mHxrOtaResultList: java.util.ArrayList<HxrOtaResultEntity>? = null
    /**
     * Visible only in the new-version view.
     */
    private var mViewToBeUpdated: View? = null
    private var mLatestVersionTv: TextView? = null
    private var mProgressBar: OTARingProgressBarView? = null
    private var mProgressTv: AppCompatTextView? = null
    private var mLogTv: TextView? = null
    private var mLogLabelTv: TextView? = null
    private var isOTAUpdating = false
    var isFailedDialogShow = false //判断Ota升级失败弹窗框是否生成提示框
    /**
     * Holds the batch_id of the latest MQTT message; every lookup in mHxrOtaResultList and
     * mDeviceInfo.list matches against it.
     */
    private var currentUpdatingBatchId = 0
    private var mNetworkErrorLl: LinearLayout? = null
    private var mOtaNormalLl: LinearLayout? = null
    private var mOtaRefreshLl: LinearLayout? = null
    private var mRefreshTv: TextView? = null
    private var mProductKey: String? = null
    private var mDeviceName: String? = null
    /**
     * Empty when the intent carries no "iotId"; the device lookup then uses "".
     */
    private var iotId: String = ""
    /**
     * Read from the intent extras; false shows the refresh area before the first query finishes.
     */
    private var isGetOtaInfoSuccess //是否获取版本成功
            = false
    /**
     * Built in initView and started on the multi-task spinner; the single-task path cancels it.
     */
    private var mRotateAnim: RotateAnimation? = null

    //是否点击了立即升级
    private var isClickOTARefresh = false


    /**
     * 初始化ContentView
     *
     * @param view contentView
     */
    override fun initContentView(view: View?) {
        // initView runs before the extras are read so that the views exist when the visibility
        // calls below run.
        super.initContentView(view)
        val extras = intent.extras
        initView()
        iotId = extras?.getString("iotId") ?: ""
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this@HxrOTAManageBlackActivity, iotId)
        // Kept for the MQTT progress topic; it is the device's product key, while HxrOTAManageImpl
        // gets the key from the bind info.
        mProductKey = if (mDevice != null) mDevice?.productKey ?: "" else ""
        if (mDevice != null) {
            // The bind info gives the device name for the MQTT topic and the key and MAC that
            // HxrOTAManageImpl needs.
            val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
            mDeviceName = bindDeviceInfo?.deviceInfo?.deviceName ?: ""
            mWLWOTAManage =
                HxrOTAManageImpl(
                    bindDeviceInfo?.productKey ?: "",
                    bindDeviceInfo?.deviceMac ?: ""
                )
            // mSysPowerImpl and mProductNameImpl are assigned only on this branch, when a device
            // was found for iotId.
            mSysPowerImpl = mDevice?.getParamImpl(
                "SysPower"
            ) as SysPowerImpl
            mProductNameImpl =
                mDevice?.getParamImpl(
                    "ProductName"
                ) as ProductNameImpl
        }
        // Defaults to false when the intent has no extras or no such key.
        isGetOtaInfoSuccess = extras?.getBoolean("isGetOtaInfoSuccess") ?: false
        if (isGetOtaInfoSuccess == false) {
            //版本获取失败
            // 当前版本获取失败，请刷新重试
            mOtaRefreshLl?.setVisibility(View.VISIBLE)
            mOtaUpdatingSingleTaskLl?.setVisibility(View.GONE)
            mOtaUpdatingMultiTaskLl?.setVisibility(View.GONE)
            mOtaBottomLl?.setVisibility(View.GONE)
        }
        // Runs last, after the views, the manager and the flag are set.
        initData()
    }

    fun initData() {
        mUpdateTv?.setOnClickListener(object : OnMultiClickListener() {
            // `businessValue == false` holds only for an explicit false. A null state or null
            // value takes the else branch and shows the power-off hint.
            override fun doClick(view: View?) {
                //升级
                if (mSysPowerImpl?.state?.businessValue == false) {
                    //关机状态下
                    startOTAUpdate()
                } else {
                    //开机状态下，提示先关机
                    showPowerOffHintDialog()
                }
            }
        })
        mBottomBackLl?.setOnClickListener {
            finish()
        }
        // The upgrade bar and the log stay hidden until the query reply chooses a view.
        mOtaBottomLl?.setVisibility(View.GONE)
        mLogTv?.setVisibility(View.GONE)
        mLogLabelTv?.setVisibility(View.GONE)
        // The loading dialog is closed by hideLoading in either query callback.
        showLoadingDialog("检测中", true)
        getCurrentOTAInfo()
    }

    //检测OTA版本
    fun getCurrentOTAInfo() {
        // Called from initData, from the refresh button, and from the MQTT handler once the last
        // batch is finished.
        mWLWOTAManage?.getCurrentOTAInfo(object : IHxrOTANewQueryStatusCallback {
            // A failed query swaps to the network-error layout and shows the refresh area, which
            // lets the user run the query again.
            override fun onFailure(errorMsg: String?) {
                MainTaskHandler.post {
                    hideLoading()
                    mNetworkErrorLl?.setVisibility(View.VISIBLE)
                    mOtaNormalLl?.setVisibility(View.GONE)
                    ToastHelper.toast(
                        "版本获取失败"
                    )
                    mOtaRefreshLl?.setVisibility(View.VISIBLE)
                    mOtaUpdatingSingleTaskLl?.setVisibility(View.GONE)
                    mOtaUpdatingMultiTaskLl?.setVisibility(View.GONE)
                    mOtaBottomLl?.setVisibility(View.GONE)
                }
            }

            override fun onResponse(wlwOtaResultParentEntity: HxrOtaResultParentEntity?) {
                MainTaskHandler.post {
                    hideLoading()
                    // A null reply falls back to an empty entity so that mDeviceInfo is still
                    // initialized. Its doWhat is then null and none of the branches below run.
                    mDeviceInfo = wlwOtaResultParentEntity ?: HxrOtaResultParentEntity()
                    // doWhat 2 means an update is already running. The page then queries status
                    // and subscribes to progress, as after a successful confirm. Any other value
                    // leaves the current views unchanged.
                    val doWhat: Int? = wlwOtaResultParentEntity?.doWhat
                    if (doWhat == 0) {
                        // 当前已是最新版本
                        //不需要升级
                        timeCancel()
                        showUpdatedView()
                    } else if (doWhat == 1) {
                        //有需要升级的内容
                        //发现新版本
                        showPreUpdateView(wlwOtaResultParentEntity!!.updateLogs)
                    } else if (doWhat == 2) {
                        //展示升级过程中
                        getOtaProgress()
                        //订阅ota进度
                        subscribeDevOTAProgress()
                    }
                }
                // This second post is queued after the view choice and restores the normal layout
                // for every doWhat.
                MainTaskHandler.post {
                    mOtaNormalLl?.setVisibility(View.VISIBLE)
                    mNetworkErrorLl?.setVisibility(View.GONE)
                }
            }
        })
    }

    fun timeCancel() {
    }

    /**
     * Has a single acknowledge button that only dismisses the dialog; no update starts from here.
     */
    fun showPowerOffHintDialog() {
        HxrDialogBlack2.builder(this@HxrOTAManageBlackActivity)
            .setTitle("提示")
            .setContent("请将您的设备关机后再升级。")
            .setContentGravity(Gravity.CENTER)
            .setLeftTxet("知道了")
            .setLeftClick { dialog, which -> dialog.dismiss() }
            .setRightColorRes(getResources().getColor(R.color.color_4397FD))
            .show()
    }

    //开始OTA升级
    fun startOTAUpdate() {
        // Confirmation step: only the right button goes on to confirmDevUpdate, while the left
        // button just dismisses the dialog.
        HxrDialogBlack2.builder(this@HxrOTAManageBlackActivity)
            .setTitle("提示")
            .setContent("升级过程中请勿操作设备，否则将可能导致升级失败。升级后将重启设备。")
            .setContentGravity(Gravity.CENTER)
            .setLeftTxet("取消")
            .setLeftClick { dialog, which -> dialog.dismiss() }
            .setRightText("立即升级")
            .setRightClick { dialog, which ->
                isClickOTARefresh = true
                // The confirm request is sent before the dialog is dismissed; its result arrives
                // through the callbacks in confirmDevUpdate.
                confirmDevUpdate()
                dialog.dismiss()
            }
            .setRightColorRes(getResources().getColor(R.color.color_4397FD))
            .show()
    }

    /**
     * Starts the whole update. The first callback reports a failure and the second reports
     * completion. A failure passes -1 to the failure dialog, so its retry runs this full confirm
     * again instead of a single batch.
     */
    fun confirmDevUpdate() {
        mWLWOTAManage?.confirmDevUpdate(object : IOTANewConfirmUpdateCallback {
            override fun onFailure(s: String?) {
                ToastHelper.toast("OTA失败")
                // isFailedDialogShow stops repeated failures from stacking several failure
                // dialogs. It is cleared when a confirm succeeds or a retry is tapped.
                if (isFailedDialogShow == false) {
                    showUpdateFailedDialog(-1)
                    isFailedDialogShow = true
                }
            }
        }, object : IPanelCallback {
            // Only success == true acts; a false completion changes nothing on this screen.
            override fun onComplete(success: Boolean, result: Any?) {
                MainTaskHandler.post {
                    if (success == true) {
                        // Clearing the flag lets a later failure show its dialog again.
                        isFailedDialogShow = false
                        // The ring and the percent text restart at 0 before any progress arrives.
                        mProgressBar?.setProgress(0)
                        mProgressTv?.setText("0")
                        // showUpdatingView reads mDeviceInfo.list, which holds the batches from
                        // the earlier query.
                        showUpdatingView()
                        isOTAUpdating = true
                        //订阅ota进度
                        subscribeDevOTAProgress()
                        // The subscription is registered before the status query, so MQTT messages
                        // can arrive while the query is pending; both paths post their UI work
                        // through MainTaskHandler.
                        getOtaProgress()
                    }
                }
            }
        })

    }

    /**
     * Confirms one batch by id. Only failure is handled; the failure dialog it shows retries that
     * same batchId.
     */
    fun confirmOneTaskDevUpdate(buildId: Int) {
        mWLWOTAManage?.confirmOneTaskDevUpdate(buildId, object : IOTANewConfirmUpdateCallback {
            override fun onFailure(s: String?) {
                ToastHelper.toast("OTA失败")
                if (isFailedDialogShow == false) {
                    showUpdateFailedDialog(buildId)
                    isFailedDialogShow = true
                }
            }
        })
    }

    /**
     * Maps a module name to a board label: "mid", "dis" or state + "_dis" gives the display board,
     * "pwr" or state + "_pwr" the power board, "default" the communication board, and any other
     * name gives "". For example, with state "A", "A_pwr" gives the power board.
     */
    fun getOtaType(moduleName: String): String {
        return when (moduleName) {
            "mid", "dis", mProductNameImpl?.state + "_dis" -> {
                "显示板"
            }
            "pwr", mProductNameImpl?.state + "_pwr" -> {
                "电源板"
            }
            "default" -> {
                "通讯板"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 展示升级中页面
     */
    fun showUpdatingView() {
        // Hides the log, the upgrade bar, the refresh area, the info area and the bottom back bar;
        // only the back arrow remains for leaving.
        showBackBtn()
        mLogTv?.setVisibility(View.GONE)
        mLogLabelTv?.setVisibility(View.GONE)
        mOtaBottomLl?.setVisibility(View.GONE)
        // For example, a list of 3 batches shows the multi-task container, and a list of 1 or 0
        // shows the single-task one.
        if (mDeviceInfo.list.size > 1) {
            //展示升级中多任务页面
            mOtaUpdatingMultiTaskLl?.setVisibility(View.VISIBLE)
        } else {
            //展示升级中单任务页面
            mOtaUpdatingSingleTaskLl?.setVisibility(View.VISIBLE)
        }
        mOtaRefreshLl?.setVisibility(View.GONE)
        mOtaInfoLl?.setVisibility(View.GONE)
        mBottomBackLl?.setVisibility(View.GONE)
        mViewToBeUpdated?.setVisibility(View.GONE)
    }

    /**
     * 已经是最新版本
     */
    fun showUpdatedView() {
        // Up-to-date layout: the info area shows the latest-version text and the bottom back bar
        // is offered; the update and progress areas are hidden.
        showBackBtn()
        mLogTv?.setVisibility(View.GONE)
        mLogLabelTv?.setVisibility(View.GONE)
        mOtaBottomLl?.setVisibility(View.GONE)
        mOtaUpdatingSingleTaskLl?.setVisibility(View.GONE)
        mOtaUpdatingMultiTaskLl?.setVisibility(View.GONE)
        mOtaRefreshLl?.setVisibility(View.GONE)
        mOtaInfoLl?.setVisibility(View.VISIBLE)
        mBottomBackLl?.setVisibility(View.VISIBLE)
        mLatestVersionTv?.setText("当前已是最新版本")
        mViewToBeUpdated?.setVisibility(View.GONE)
    }

    //待更新页面
    fun showPreUpdateView(log: java.util.ArrayList<String>) {
        // The new-version layout shows the log lines and the upgrade bar and hides the bottom back
        // bar.
        showBackBtn()
        // Each log line is followed by "\n": ["a", "b"] gives "a\nb\n", and an empty list gives
        // "".
        var logText: String = ""
        for (s: String in log) {
            logText += s + "\n"
        }
        mLogTv?.text = logText
        mLogTv?.setVisibility(View.VISIBLE)
        mLogLabelTv?.setVisibility(View.VISIBLE)
        // This bar holds mUpdateTv, so the upgrade button can only be reached from this view.
        mOtaBottomLl?.setVisibility(View.VISIBLE)
        mOtaUpdatingSingleTaskLl?.setVisibility(View.GONE)
        mOtaUpdatingMultiTaskLl?.setVisibility(View.GONE)
        mOtaRefreshLl?.setVisibility(View.GONE)
        mOtaInfoLl?.setVisibility(View.VISIBLE)
        mBottomBackLl?.setVisibility(View.GONE)
        mLatestVersionTv?.setText("发现新版本")
        mViewToBeUpdated?.setVisibility(View.VISIBLE)
    }

    /**
     * buildId -1 means the full update failed; any other value names the single batch to retry.
     * Cancelling finishes the activity.
     */
    fun showUpdateFailedDialog(buildId: Int) {
        // No dialog is shown once the activity is finishing, so a late failure callback cannot
        // attach one to a closing window.
        if (this@HxrOTAManageBlackActivity.isFinishing()) {
            return
        }
        HxrDialogBlack2.builder(this@HxrOTAManageBlackActivity)
            .setTitle("升级失败")
            .setContent("升级遇到问题，请检查网络后再次尝试。")
            .setLeftTxet("取消")
            .setLeftClick { dialog, which -> finish() }
            .setRightText("重试")
            .setRightClick { dialog, which ->
                isFailedDialogShow = false
                // -1 repeats the full confirm, and any other id confirms only that batch. The flag
                // was cleared just before, so a new failure can show its dialog again.
                if (buildId == -1) {
                    confirmDevUpdate()
                } else {
                    confirmOneTaskDevUpdate(buildId)
                }
                dialog.dismiss()
            }
            .setRightColorRes(getResources().getColor(R.color.color_4397FD))
            .show()
    }

    //获取升级进度
    fun getOtaProgress() {
        // Indirection to getOTAUpdateProgress.
        getOTAUpdateProgress()
    }

    //查询升级进度
    fun getOTAUpdateProgress() {
        // Fetches the current per-batch statuses. The reply replaces mHxrOtaResultList and
        // rebuilds the updating view from it.
        mWLWOTAManage?.getOtaStatusByIds(object : IHxrOTANewUpdateProgressCallback {
            // Same layout change as a failed version query: error layout plus refresh area, with
            // all update areas hidden.
            override fun onFailure(s: String?) {
                MainTaskHandler.post {
                    hideLoading()
                    ToastHelper.toast("版本获取失败")
                    mNetworkErrorLl?.setVisibility(View.VISIBLE)
                    mOtaNormalLl?.setVisibility(View.GONE)
                    mOtaRefreshLl?.setVisibility(View.VISIBLE)
                    mOtaUpdatingSingleTaskLl?.setVisibility(View.GONE)
                    mOtaUpdatingMultiTaskLl?.setVisibility(View.GONE)
                    mOtaBottomLl?.setVisibility(View.GONE)
                }
            }

            // The list replaces the previous one; MQTT updates made before this reply are lost and
            // only the states in this list are shown.
            override fun onResponse(resultList: java.util.ArrayList<HxrOtaResultEntity>?) {
                MainTaskHandler.post {
                    hideLoading()
                    mHxrOtaResultList = resultList
                    //展示正在升级中UI
                    showUpdatingView()
                    //更新正在升级UI
                    updateOTAProgressContentUI()
                    // Restores the normal layout after the error layout from any earlier failure.
                    mOtaNormalLl?.setVisibility(View.VISIBLE)
                    mNetworkErrorLl?.setVisibility(View.GONE)
                }

            }
        })
    }

    //订阅OTA升级进度
    fun subscribeDevOTAProgress() {
        // Registered under the same product key and device name pair that onDestroy unregisters;
        // null values become "" in both places.
        HxrMqttMobileChannel.get()
            .registerOTAProgressSubscribe(
                mProductKey ?: "",
                mDeviceName ?: "",
                object : IHxrMobileDownstreamListener {
                    // Each message is parsed inside the posted block, so its field reads and list
                    // edits happen in the same posted task as the UI calls that follow.
                    override fun onCommand(topic: String, message: String) {
                        MainTaskHandler.post {
                            // A malformed message or a missing field throws. The catch only prints
                            // the trace, so the message is dropped and all state stays as it was.
                            try {
                                Log.d("subscribeDevOTAProgress", "message = " + message)
                                // Expected shape: an object whose "params" holds integer
                                // "percent", "batch_id" and "status".
                                val subscribeOtaDataEntity = JsonParser().parse(message)
                                val jsonObject = subscribeOtaDataEntity.asJsonObject
                                val params = jsonObject.get("params").asJsonObject
                                val percentInt = params.get("percent").asInt
                                // Stored before dispatch on status, so the batch lookups in every
                                // branch below use this message's batch.
                                currentUpdatingBatchId = params.get("batch_id").asInt
                                val statusInt = params.get("status").asInt
                                // status 0 reports progress, status 1 ends the current batch and
                                // moves to the next one, and status 2 handles a failed batch by
                                // retrying or skipping it.
                                when (statusInt) {
                                    0 -> { //更新升级进度
                                        // More than one entry goes to the per-row list. One entry,
                                        // an empty list or no list yet updates the big ring.
                                        if ((mHxrOtaResultList?.size ?: 0) > 1) {
                                            //多任务
                                            //更新UI
                                            var index: Int = -1
                                            mHxrOtaResultList?.iterator()?.let {
                                                for ((forIndex, hxrOtaResultEntity) in it.withIndex()) {
                                                    if (currentUpdatingBatchId ==
                                                        hxrOtaResultEntity.batchId
                                                    ) {
                                                        index = forIndex
                                                    }
                                                }
                                            }

                                            if (index >= 0 && index < (mHxrOtaResultList?.size ?: 0)) {
                                                var hxrOtaResultEntity = mHxrOtaResultList?.get(index)
                                                // With status 0, percent 0 resets the row to waiting
                                                // (stage 0), and every other percent, 100 included,
                                                // sets stage 1. So 45 shows "45%" and 100 shows
                                                // "100%", not the success icon.
                                                when (percentInt) {
                                                    0 -> {
                                                        hxrOtaResultEntity?.otaPercent?.percent =
                                                            0
                                                        hxrOtaResultEntity?.otaPercent?.status =
                                                            0
                                                        hxrOtaResultEntity?.currentStage =
                                                            0
                                                    }
                                                    100 -> {
                                                        hxrOtaResultEntity?.otaPercent?.percent =
                                                            100
                                                        hxrOtaResultEntity?.otaPercent?.status =
                                                            1
                                                        hxrOtaResultEntity?.currentStage =
                                                            1
                                                    }
                                                    else -> {
                                                        hxrOtaResultEntity?.otaPercent?.percent =
                                                            percentInt
                                                        hxrOtaResultEntity?.otaPercent?.status =
                                                            1
                                                        hxrOtaResultEntity?.currentStage =
                                                            1
                                                    }
                                                }
                                                // Writes the same object back; the edits above
                                                // already changed it in place. notifyDataSetChanged
                                                // then redraws every row.
                                                mHxrOtaResultList?.set(index, hxrOtaResultEntity!!)
                                                mAdapter?.notifyDataSetChanged()
                                            }
                                        } else {
                                            //单任务
                                            if (mHxrOtaResultList?.size == 1) {
                                                updateOTAProgressPercentUI(percentInt)
                                            } else {
                                                updateOTAProgressPercentUI(percentInt)
                                            }
                                        }
                                    }
                                    // Row updates match status 0 except that percent 100 sets
                                    // stage 2, which the adapter shows as success. The next-batch
                                    // step below runs for single-task lists too.
                                    1 -> { //更新进度后确认下一个任务
                                        if ((mHxrOtaResultList?.size ?: 0) > 1) {
                                            //多任务
                                            //更新UI
                                            var index: Int = -1
                                            mHxrOtaResultList?.iterator()?.let {
                                                for ((forIndex, hxrOtaResultEntity) in it.withIndex()) {
                                                    if (currentUpdatingBatchId ==
                                                        hxrOtaResultEntity.batchId
                                                    ) {
                                                        index = forIndex
                                                    }
                                                }
                                            }

                                            if (index >= 0 && index < (mHxrOtaResultList?.size ?: 0)) {
                                                var hxrOtaResultEntity = mHxrOtaResultList?.get(index)
                                                when (percentInt) {
                                                    0 -> {
                                                        hxrOtaResultEntity?.otaPercent?.percent =
                                                            0
                                                        hxrOtaResultEntity?.otaPercent?.status =
                                                            0
                                                        hxrOtaResultEntity?.currentStage =
                                                            0
                                                    }
                                                    100 -> {
                                                        hxrOtaResultEntity?.otaPercent?.percent =
                                                            100
                                                        hxrOtaResultEntity?.otaPercent?.status =
                                                            1
                                                        hxrOtaResultEntity?.currentStage =
                                                            2
                                                    }
                                                    else -> {
                                                        hxrOtaResultEntity?.otaPercent?.percent =
                                                            percentInt
                                                        hxrOtaResultEntity?.otaPercent?.status =
                                                            1
                                                        hxrOtaResultEntity?.currentStage =
                                                            1
                                                    }
                                                }
                                                mHxrOtaResultList?.set(index, hxrOtaResultEntity!!)
                                                mAdapter?.notifyDataSetChanged()
                                            }
                                        }
                                        // Finds the current batch in mDeviceInfo.list and takes
                                        // the batchId of the entry after it. With batches [11, 12,
                                        // 13], current 12 gives 13 and current 13 leaves -1.
                                        var nextBacthId: Int = -1
                                        val buildIds = mDeviceInfo.list
                                        buildIds.iterator().let {
                                            for ((forIndex, buildId) in it.withIndex()) {
                                                if (currentUpdatingBatchId == buildId.batchId
                                                    && forIndex + 1 < buildIds.size
                                                ) {
                                                    nextBacthId = buildIds.get(forIndex + 1).batchId
                                                }
                                            }
                                        }

                                        // A following batch is confirmed. With none left, the
                                        // version is queried again; a doWhat 0 reply then shows
                                        // the up-to-date view.
                                        if (nextBacthId != -1) {
                                            //走确认升级接口
                                            mWLWOTAManage?.confirmOneTaskDevUpdate(
                                                nextBacthId,
                                                object : IOTANewConfirmUpdateCallback {
                                                    // A failure to start the next batch shows the
                                                    // failure dialog, which retries that batch.
                                                    override fun onFailure(s: String?) {
                                                        if (isFailedDialogShow == false) {
                                                            showUpdateFailedDialog(nextBacthId)
                                                            isFailedDialogShow = true
                                                        }
                                                    }
                                                }
                                            )
                                        } else {
                                            //ota流程走完：
                                            // 所有任务全部完成，是否走查询接口
                                            getCurrentOTAInfo()
                                        }
                                    }
                                    // A retryable batch opens the failure dialog for that same
                                    // batch. Otherwise the next batch is confirmed, and if there
                                    // is no next batch the version is queried again. With [11,
                                    // 12], current 11 and canRetry false, batch 12 is confirmed.
                                    2 -> { //可重试时弹出失败弹窗，否则确认下一个任务
                                        var isCanRetry: Boolean = false
                                        var targetBatchId: Int = -1
                                        val buildIds = mDeviceInfo.list
                                        buildIds.iterator().let {
                                            for ((forIndex, buildId) in it.withIndex()) {
                                                if (currentUpdatingBatchId == buildId.batchId) {
                                                    if (buildId.canRetry) {
                                                        targetBatchId = currentUpdatingBatchId
                                                        isCanRetry = true
                                                    } else if (forIndex + 1 < buildIds.size) {
                                                        targetBatchId = buildIds.get(forIndex + 1).batchId
                                                    }
                                                }
                                            }
                                        }
                                        // isCanRetry is set only together with targetBatchId, so
                                        // the dialog always receives the failing batch's own id.
                                        if (isCanRetry) {
                                            //展示升级失败弹窗
                                            showUpdateFailedDialog(targetBatchId)
                                        } else if (targetBatchId != -1) {
                                            //不能重试，确认下一个任务
                                            mWLWOTAManage?.confirmOneTaskDevUpdate(targetBatchId,
                                                object : IOTANewConfirmUpdateCallback {
                                                    override fun onFailure(s: String?) {
                                                        if (isFailedDialogShow == false) {
                                                            showUpdateFailedDialog(targetBatchId)
                                                            isFailedDialogShow = true
                                                        }
                                                    }
                                                })
                                        } else {
                                            //ota流程走完：
                                            // 所有任务全部完成，是否走查询接口
                                            getCurrentOTAInfo()
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // The exception is only printed; no UI shows that the message was
                                // dropped.
                                e.printStackTrace()
                            }
                        }
                    }
                })
    }

    //更新正在升级UI
    fun updateOTAProgressContentUI() {
        // Does nothing for a null or empty list, so the previous content stays visible.
        if ((mHxrOtaResultList?.size ?: 0) > 0) {
            if (mHxrOtaResultList != null && mHxrOtaResultList?.size == 1) {
                // A missing stage counts as 0, which getOtaUpdatingResult maps to the upgrading
                // text.
                val currentStage: Int = mHxrOtaResultList?.get(0)?.currentStage ?: 0
                // The multi-task spinner is stopped because only the single hint text is shown.
                mIvOtaUpdatingMultiTaskAnim?.animation?.cancel()
                //一个更新：走单任务升级页面
                mTvOtaUpdatingSingleTaskHint?.setVisibility(View.VISIBLE)
                mRvOtaUpdatingMultiTask?.setVisibility(View.GONE)
                mTvOtaUpdatingSingleTaskHint?.setText(
                    "安装包" + getOtaUpdatingResult(currentStage)
                )
            } else {
                //走多任务升级页面
                mAdapter?.setNewData(mHxrOtaResultList)
                mTvOtaUpdatingSingleTaskHint?.setVisibility(View.GONE)
                mRvOtaUpdatingMultiTask?.setVisibility(View.VISIBLE)
                // A RotateAnimation with infinite repeat, so the spinner keeps turning until
                // cancelled on the single-task path.
                mIvOtaUpdatingMultiTaskAnim?.startAnimation(mRotateAnim) //开启动画
            }
        }
    }


    //更新正在升级UI
    fun updateOTAProgressPercentUI(percentInt: Int) {
        // Drives the big ring and its number; it is used only in the single-task case.
        mProgressBar?.setProgress(percentInt)
        mProgressTv?.setText(percentInt.toString())
    }

    /**
     * Stage codes as the adapter rows use them: 0 and 1 mean upgrading, 2 success, 3 and 4
     * failure, and any other code gives "".
     */
    fun getOtaUpdatingResult(currentStage: Int): String {
        return when (currentStage) {
            0, 1 -> {
                "升级中"
            }
            2 -> {
                "升级成功"
            }
            3, 4 -> {
                "升级失败"
            }
            else -> {
                ""
            }
        }
    }

    fun initView() {
        // The default title bar is hidden; a custom bar is sized to the status bar height plus
        // 51dp. For example, a 72px status bar at 3x density gives 72 + 153 = 225px.
        viewExtras.titleBar.hideDefaultTitleBar()
        val titleBar = findViewById<RelativeLayout>(R.id.rl_layout)
        val titleBar2 = findViewById<FrameLayout>(R.id.layout_title)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this@HxrOTAManageBlackActivity);
        titleBar2.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            statusBarHeight + SizeUtils.dp2px(51F)
        )
        // Status and navigation bars become transparent, the navigation bar is hidden, and
        // titleBar(titleBar) sets the status-bar offset on the custom title.
        ImmersionBar.with(this@HxrOTAManageBlackActivity)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(titleBar)
            .fitsSystemWindows(true)
            .init()

        val mTvTitle: AppCompatTextView = findViewById(R.id.tv_title_bar_title1)
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(mTvTitle, "固件升级")
        // The back arrow closes the screen at any stage, during an update as well.
        mBackImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                finish()
            }
        })
        mOtaInfoLl = findViewById(R.id.ota_info_ll)
        mBottomBackLl = findViewById(R.id.ota_bottom_ll2)
        mOtaUpdatingSingleTaskLl = findViewById(R.id.ota_updating_singletask_ll)
        mOtaUpdatingMultiTaskLl = findViewById(R.id.ota_updating_multitask_ll)
        mOtaBottomLl = findViewById(R.id.ota_bottom_ll)
        mLl99 = findViewById(R.id.ll_99)

        mNetworkErrorLl = findViewById(R.id.ll_network_error)
        mOtaNormalLl = findViewById(R.id.ll_normal)
        mUpdateTv = findViewById(R.id.update_tv)

        mTvOtaUpdatingSingleTaskHint = findViewById(R.id.tv_ota_updating_hint)
        mIvOtaUpdatingMultiTaskAnim = findViewById(R.id.iv_updating_anim_circle)
        mTvOtaUpdatingMultiTaskHint = findViewById(R.id.tv_multitask_hint)
        mRvOtaUpdatingMultiTask = findViewById(R.id.rv_ota_updating_hint)
        // A vertical list for the multi-task rows.
        mRvOtaUpdatingMultiTask?.setLayoutManager(LinearLayoutManager(this))
        // Starts with no data; updateOTAProgressContentUI fills it with setNewData.
        mAdapter =
            object : BaseQuickAdapter<HxrOtaResultEntity, BaseViewHolder>(
                R.layout.layout_ota_multitask_item
                , listOf()
            ) {
                // Each row gets its label and look from currentStage: waiting (0), percent
                // progress (1), success (2) or failure (3, 4); a null entity counts as stage 0.
                override fun convert(helper: BaseViewHolder, entity: HxrOtaResultEntity?) {
                    val iv_success: AppCompatImageView? = helper.getView(R.id.iv_ota_success)
                    val iv_failed: AppCompatImageView? = helper.getView(R.id.iv_ota_failed)
                    val progress_bar: OTARingProgressBarSmallView? =
                        helper.getView(R.id.progress_bar)
                    val tv_ota_hint: AppCompatTextView? = helper.getView(R.id.tv_ota_hint)
                    val tv_ota_progress: AppCompatTextView? = helper.getView(R.id.tv_ota_progress)
                    // Rotated by the same 270 degrees as the large ring at mProgressBar.
                    progress_bar?.rotation = 270f
                    val postion = helper.adapterPosition
                    // Rows are numbered from 1, so the first row gets the label "安装包1".
                    tv_ota_hint?.setText("安装包" + (postion + 1))
                    when (entity?.currentStage ?: 0) {
                        0 -> {
                            tv_ota_progress?.setText("等待中...")
                            tv_ota_progress?.setTextColor(getColor(R.color.color_A5A5A5))
                            progress_bar?.setVisibility(View.VISIBLE)
                            progress_bar?.setProgress(0)
                            iv_success?.setVisibility(View.GONE)
                            iv_failed?.setVisibility(View.GONE)
                        }
                        // Shows the stored percent, for example 37 as "37%", and fills the small
                        // ring to the same value; a missing percent counts as 0.
                        1 -> {
                            tv_ota_progress?.setText(
                                "" + (entity?.otaPercent?.percent ?: 0) + "%"
                            )
                            tv_ota_progress?.setTextColor(getColor(R.color.color_4397FD))
                            progress_bar?.setVisibility(View.VISIBLE)
                            progress_bar?.setProgress(entity?.otaPercent?.percent ?: 0)
                            iv_success?.setVisibility(View.GONE)
                            iv_failed?.setVisibility(View.GONE)
                        }
                        2 -> {
                            tv_ota_progress?.setText("升级成功")
                            tv_ota_progress?.setTextColor(getColor(R.color.color_A5A5A5))
                            progress_bar?.setVisibility(View.GONE)
                            iv_success?.setVisibility(View.VISIBLE)
                            iv_failed?.setVisibility(View.GONE)
                        }
                        3, 4 -> {
                            tv_ota_progress?.setText("升级失败")
                            tv_ota_progress?.setTextColor(getColor(R.color.color_FF4D4D))
                            progress_bar?.setVisibility(View.GONE)
                            iv_success?.setVisibility(View.GONE)
                            iv_failed?.setVisibility(View.VISIBLE)
                        }
                    }
                }
            }
        mRvOtaUpdatingMultiTask?.setAdapter(mAdapter)


        mViewToBeUpdated = findViewById(R.id.view_tobeupdated)
        mLatestVersionTv = findViewById(R.id.tv_latest_version)
        mProgressBar = findViewById(R.id.progress_bar)
        mProgressBar?.rotation = 270f
        mProgressTv = findViewById(R.id.progress_tv)
        mLogTv = findViewById(R.id.tv_log)
        mLogLabelTv = findViewById(R.id.tv_log_label)

        // The refresh area; both failure callbacks and a false isGetOtaInfoSuccess make it
        // visible.
        mOtaRefreshLl = findViewById(R.id.ota_bottom_ll3)
        mRefreshTv = findViewById(R.id.refresh_tv)
        // Hides both the normal and the error layouts while the query runs; whichever callback
        // arrives brings one of them back.
        mRefreshTv?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                mNetworkErrorLl?.setVisibility(View.GONE)
                mOtaNormalLl?.setVisibility(View.GONE)
                showLoadingDialog("检测中", true)
                getCurrentOTAInfo()
            }
        })

        // One full turn around the view's center every 6 seconds, repeated without end at constant
        // speed; setFillAfter keeps the last frame if it stops.
        mRotateAnim = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        mRotateAnim!!.setDuration(6000)
        mRotateAnim!!.setFillAfter(true)
        mRotateAnim!!.setRepeatCount(Animation.INFINITE)
        mRotateAnim!!.setInterpolator(LinearInterpolator())

    }

    /**
     * Every view builder calls this, so the back arrow is always offered.
     */
    fun showBackBtn() {
        mBackImg?.setVisibility(View.VISIBLE)
    }

    fun hideBackBtn() {
    }

    override fun createPresenter(): ViewPresenter<BaseView?, BaseModel?> {
        // The screen uses a plain ViewPresenter with no custom model.
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_hxr_ota_manage_black
    }

    /**
     * Tracing wraps only super.onCreate, so the measured span covers the base class setup,
     * including initContentView if the base class calls it from there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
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

    override fun onDestroy() {
        // Runs before the manager is cleared, so teardown order is cancel, then drop the manager,
        // then unregister.
        timeCancel()
        // Callbacks still pending after this see a null manager, so the `?.` calls they make do
        // nothing.
        mWLWOTAManage = null
        // Uses the same product key and device name pair as subscribeDevOTAProgress, so the
        // registration made there is the one removed.
        HxrMqttMobileChannel.get()
            .unRegisterOTAProgressSubscribe(
                mProductKey ?: "",
                mDeviceName ?: ""
            )
        super.onDestroy()
    }

}
