/*
 * Drives the control page for one bound appliance. It reads iotId, productKey and deviceName from
 * the intent, styles the title bar, then asks MarsDevicesManager for the device. When the device
 * arrives through the cached or the fresh init callback, three steps run in order: the OTA prompt
 * check, the top power, online and error-state cells, and a tabbed ViewPager whose pages come from
 * a JSON asset chosen through DeviceInfoEnum. marsDevice and the listeners added to it are shared
 * by these steps and are detached in onDestroy, or when onNewIntent switches to another device.
 */
package com.aliyun.iot.ilop.template.page

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.constdata.DeviceSettingInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDeviceUnbindListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.deviceservice.DeviceServiceImpl
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.common.ProductNameImpl
import com.aliyun.iot.ilop.event.ChangeDeviceNameEvent
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.OnDeviceUpdateListener
import com.aliyun.iot.ilop.horizontal_page.util.AiDeviceUtil
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.template.common.OnlineStateTextCell
import com.aliyun.iot.ilop.template.common.PowerSwitchIconCell
import com.aliyun.iot.ilop.template.common.topstatecell.TopStateTwoView
import com.aliyun.iot.ilop.template.common.topstatecell.TopStateWithoutModeCell
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.page.adapter.MultiTabPagerAdapter
import com.aliyun.iot.ilop.template.page.bean.MultiTabEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOTAManageActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.DetectOtaUpdateDialog
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.OnDetectOtaUpdateListener
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.aliyun.iot.ilop.utils.DeviceNameShowUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.NetStateReceiver
import com.tortelin.mylibrary.view.flycotablayout.SegmentTabLayout
import com.tortelin.mylibrary.view.flycotablayout.listener.OnTabSelectListener
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renlano.huofen.util.NetworkUtils
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.Subscribe

/**
 * Opened through the router path on the annotation; it expects iotId and productKey, and
 * optionally deviceName, in the intent extras, which initContentView and onNewIntent read.
 */
@Route(path = "/iot/template/multiTabDevice", extras = 12)
class TemplateMultiTabDeviceActivity : BaseTemplateDeviceActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Result code that a launched page can return to make this page close as well;
     * onActivityResult finishes only on exactly this value.
     */
    private val FinishResultCode = 5
    /**
     * True between onResume and onPause; the unbind listener uses it to choose between showing its
     * dialog now and setting hasUnBindShow.
     */
    private var isInResume: Boolean = false
    private lateinit var mTab: SegmentTabLayout
    private lateinit var mPager: ViewPager
    private lateinit var mStatusView: OnlineStateTextCell
    private lateinit var mPowerView: PowerSwitchIconCell
    private lateinit var mErrorStateView: TopStateWithoutModeCell
    private lateinit var mLayoutContent: ConstraintLayout
    /**
     * Current device; null until an init callback from initDevice fires, and null again after
     * onDestroy.
     */
    internal var marsDevice: CommonMarsDevice? = null
    private var unBindListener: OnDeviceUnbindListener? = null
    /**
     * Assigned in showTopState; being lateinit, reading it before a device has arrived throws.
     */
    internal lateinit var mWasherHandleService: IWasherDeviceService
    private var netChangeObserver: NetStateReceiver.NetChangeObserver? = null
    private val TAG: String = "TemplateMultiTabDeviceActivity"
    /**
     * Created eagerly for the one-shot refresh in refreshState; onDestroy cancels and nulls it, so
     * later schedule calls are skipped by ?. rather than reaching a cancelled Timer.
     */
    private var timer: Timer? = Timer()
    /**
     * OTA query helper built for the device in the init callbacks; while it is null,
     * refreshOtaInfo sends no query.
     */
    var otaProxy: IOTAManage? = null
    /**
     * Timer for the periodic refresh; startLooperRefresh creates it lazily and stopLooperRefresh
     * drops it, because a cancelled java.util.Timer cannot take new tasks.
     */
    private var loopTimer: Timer? = null
    private lateinit var productKey: String
    /**
     * Set by showTitle only when no nickname is known yet; onDestroy removes it when it is set.
     */
    private var deviceChangeListener: OnDeviceUpdateListener? = null
    /**
     * Kept in fields so removeParamListeners can detach exactly the listener instances that
     * showTopState added.
     */
    private var powerParamListener: OnParamChangeListener<SwitchEnum>? = null
    private var statusParamListener: OnParamChangeListener<StatusEnum>? = null
    /**
     * Set when an unbind arrives while the page is not resumed; onResume shows the dialog once and
     * clears the flag.
     */
    private var hasUnBindShow = false
    internal lateinit var iotId: String
    private lateinit var deviceName: String
    /**
     * Assigned from the device's ProductName parameter before initOtaDialog runs; refreshOtaInfo
     * reads its state to extend the OTA key list.
     */
    private lateinit var mProductNameImpl: ProductNameImpl//升级用
    /**
     * Runs the default back handling, then onBack, which opens the main page route before
     * finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        onBack()
    }

    /**
     * Shared by the system back key and the title bar back button, so both lead to the main page
     * route instead of only closing this activity.
     */
    private fun onBack() {
        RouterUtil.excuter("huofen://page/main", this)
        finish()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_template_multi_tab_device
    }

    /**
     * Binds the views, reads the intent extras and sets up the title bar; initDevice and
     * initListener run last because they need both the bound views and the extras read here.
     */
    override fun initContentView(savedInstanceState: View?) {
        super.initContentView(savedInstanceState)

        mTab = findViewById(R.id.tab_layout)
        mPager = findViewById(R.id.pager)
        mStatusView = findViewById(R.id.tv_status)
        mPowerView = findViewById(R.id.view_power)
        mErrorStateView = findViewById(R.id.view_error_state)
        mLayoutContent = findViewById(R.id.layout_content)
        // Missing extras become empty strings, so all three lateinit fields are always assigned
        // here; an empty productKey is passed to the DeviceInfoEnum lookups unchanged.
        iotId = intent.extras?.getString("iotId") ?: ""
        deviceName = intent.extras?.getString("deviceName") ?: ""
        productKey = intent.extras?.getString("productKey") ?: ""
        // The default title joins the category of the productKey's enum with the show name derived
        // from its productType; a non-empty deviceName extra replaces it.
        var deviceShowName =
            DeviceInfoEnum.getEnumByValue(productKey).category + DeviceNameShowUtil.checkDeviceShowName(DeviceInfoEnum.getEnumByValue(productKey).productType)
        if (!TextUtils.isEmpty(deviceName)) {
            deviceShowName = deviceName
        }
        viewExtras.titleBar.setDefaultTitleBarStyle(deviceShowName)
        viewExtras.titleBar.hideTitleBarBottomLine()
        viewExtras.titleBar.setDefaultTitleBarRightImageStyle(R.mipmap.icon_more_dot_white)
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onBack()
            }
        })
        //增加ai入口
        if (AiDeviceUtil.isDeviceAcceptAi(productKey)) {
            // The entrance is a 50dp square with 10dp padding on every side, leaving a 30dp image
            // area. It is inserted at index 0 of the right container, ahead of any views already
            // there.
            val aiEntrance = ImageView(this)
            val imageLayoutParams = ViewGroup.LayoutParams(
                SizeUtils.dp2px(50f),
                SizeUtils.dp2px(50f)
            )
            aiEntrance.setImageResource(R.mipmap.device_icon_ai_enter)
            val padding = SizeUtils.dp2px(10f)
            aiEntrance.setPadding(padding, padding, padding, padding)
            aiEntrance.layoutParams = imageLayoutParams
            aiEntrance.setOnClickListener(object : OnMultiClickListener(2500) {
                override fun doClick(v: View?) {
                    Logger.t("===jumptoai==")
                        .d("进入ai")
                    // Opens the washer AI page for this productKey and iotId.
                    AiDeviceUtil.jumpToWasherAiPage(
                        this@TemplateMultiTabDeviceActivity,
                        productKey,
                        iotId
                    )
                }
            })
            viewExtras.titleBar.addViewToTitleBarRightContainer(aiEntrance, 0);
        }
        // Applies the primary colour scheme; changeTitleEvent ignores any style other than white
        // and primary.
        changeTitleEvent("primary")
        viewExtras.titleBar.viewState.observeTitleBarRightActionClickEvent(this) {
            // The settings route comes from DeviceSettingInfoEnum, with a fixed default route when
            // it is empty. Either way iotId and productKey go into the query, e.g. a path
            // p/settings becomes p/settings?iotId=<iotId>&productKey=<productKey>.
            var settingPath = DeviceSettingInfoEnum.getEnumByValue(productKey).settingPath
            if (TextUtils.isEmpty(settingPath)) {
                settingPath = "huofen://dev/d50/devicesetting?iotId=" + iotId + "&productKey=" + productKey
            } else {
                settingPath = "$settingPath?iotId=$iotId&productKey=$productKey"
            }
            // The result callback here only logs the returned code.
            RouterUtil.excuter(this, settingPath) { resultCode, data ->
                Logger.t(TAG).d("获取页面返回 resultcode=$resultCode")
            }
        }
        initDevice()
        initListener()

    }

    /**
     * Shows the loading view, builds the unbind listener, then requests the device. The loading
     * view is hidden by showPager after either init callback, by the ownership reply in
     * initOtaDialog, or by onInitFail.
     */
    private fun initDevice() {
        showInitLoading()//显示loading框
        // Posting to MainTaskHandler keeps the dialog and the hasUnBindShow update on the main
        // thread, whatever thread raises the unbind.
        unBindListener = OnDeviceUnbindListener {
            MainTaskHandler.post {
                if (isInResume) {
                    HxrDialog.builder(this@TemplateMultiTabDeviceActivity)
                        .setTitle("设备已解绑")
                        .setLeftTxet("知道了").setLeftClick { dialog, position ->
                            dialog.dismiss()
                            finish()
                        }
                        .show()
                } else {
                    hasUnBindShow = true
                }
            }
        }
        Logger.d("$TAG===iotId=${iotId}")
        MarsDevicesManager.get()
            .getDeviceByIotId(this@TemplateMultiTabDeviceActivity,
                iotId,
                productKey,
                object : CommonMarsDevice.OnDeviceCallBack {
                    override fun onStartInit() {
                        Logger.t("")
                    }

                    // Cached path: unlike onInit, it also asks the device to refresh its
                    // properties and status. The later steps must keep their order:
                    // mProductNameImpl has to be set before initOtaDialog can reach
                    // refreshOtaInfo.
                    override fun onInitCache(device: CommonMarsDevice) {
                        marsDevice = device
                        marsDevice?.addDeviceUnBindListener(unBindListener!!)
                        marsDevice?.refreshProperties()//刷新参数
                        marsDevice?.getStatus(null)//刷新状态
                        otaProxy = OTAManageProxy(device.productKey ?: "", device)
                        // Requires the device to expose a ProductName parameter of type
                        // ProductNameImpl; otherwise this cast throws. The same holds in onInit.
                        mProductNameImpl = marsDevice?.getParamImpl("ProductName") as ProductNameImpl

                        initOtaDialog() //ota逻辑
                        showTopState()//显示状态
                        showPageByType() //本地页面展示
                    }

                    override fun onInit(device: CommonMarsDevice) {
                        // Fresh path: overwrites the device's productKey with the intent's key
                        // before otaProxy is built from it, so the OTA and page lookups use the
                        // intent's key.
                        device.productKey = productKey
                        marsDevice = device
                        marsDevice?.addDeviceUnBindListener(unBindListener!!)
                        otaProxy = OTAManageProxy(device.productKey ?: "", device)
                        mProductNameImpl = marsDevice?.getParamImpl("ProductName") as ProductNameImpl
                        initOtaDialog() //ota逻辑
                        showTopState()//显示状态
                        showPageByType() //本地页面展示
                    }

                    // Only hides the loading view; no tabs or top state are built and marsDevice
                    // is left as it was.
                    override fun onInitFail(errorMsg: String) {
                        hideLoading()
                    }

                })
    }

    /**
     * Keeps the tab bar and the pager in step in both directions and makes the error-state view
     * draggable inside the content layout.
     */
    private fun initListener() {
        mTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Together with onPageSelected below, this keeps the tab and the page selection
                // equal, whichever one the user changes.
                mPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
        mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                mTab.currentTab = position
            }

        })
        //设置错误状态布局可以拖动
        mErrorStateView.setBeforeDispatch(object : TopStateTwoView.OnBeforeDispatch {
            override fun dispatch() {
                // startDragAndDrop exists from API 24. This check also excludes API 24 itself, so
                // on 24 and below the view cannot be dragged.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    // The clip carries the text/plain MIME type that ACTION_DRAG_STARTED checks,
                    // so the content layout accepts drags started here.
                    val item = ClipData.Item("topstate")

                    val mimeType = arrayOf("text/plain")
                    val data = ClipData("topstate", mimeType, item);
                    val view = mErrorStateView.getDragView()
                    view.startDragAndDrop(data, View.DragShadowBuilder(view), null, 0);
                }
            }

        })
        // Handles the drag of the error-state view: the view is hidden while dragged, offset to
        // the drop height on drop, and shown again when the drag ends.
        mLayoutContent.setOnDragListener(object : View.OnDragListener {
            override fun onDrag(v: View?, event: DragEvent?): Boolean {
                when (event?.action) {
                    DragEvent.ACTION_DRAG_STARTED -> {//开始拖拽
                        mErrorStateView.visibility=View.INVISIBLE
                        Logger.t("TopStateDragListener").d("ACTION_DRAG_STARTED")
                        Logger.t("TopStateDragListener--event-start-y==").d("${event.y}")
                        Logger.t("TopStateDragListener--event-start-view-y==").d("${mErrorStateView.y}")
                        // Returning false declines the whole drag, so the layout gets no further
                        // events for drags that carry other MIME types.
                        return event.clipDescription.hasMimeType("text/plain")
                    }

                    DragEvent.ACTION_DRAG_ENTERED -> {//拖到新位置
                        mErrorStateView.visibility=View.INVISIBLE
                        Logger.t("TopStateDragListener").d("ACTION_DRAG_ENTERED")
                        Logger.t("TopStateDragListener--event-entered-y==").d("${event.y}")
                        return true
                    }

                    // Only logs the current positions; the view does not move until the drop.
                    DragEvent.ACTION_DRAG_LOCATION -> {//拖到其他位置
                        val location=IntArray(2)
                        mErrorStateView.getLocationOnScreen(location)
                        Logger.t("TopStateDragListener").d("ACTION_DRAG_LOCATION")
                        Logger.t("TopStateDragListener--event-entered-y==").d("event location=${event.y}")
                        Logger.t("TopStateDragListener--event-entered-y==").d("view location=${location[1]}")
                        return true
                    }
                    DragEvent.ACTION_DROP -> {//松手
                        Logger.t("TopStateDragListener--event-drop-y==").d("${event.y}")
                        // event.y is in the content layout's coordinates, so a drop at y = 300
                        // sets translationY to 300 px. This offsets the view from its laid-out
                        // position by that amount; it does not place the view's top at 300.
                        mErrorStateView.translationY=event.y-0
                        Logger.t("TopStateDragListener--event-trans-y==").d("${event.y-0}")
                        return true
                    }
                    DragEvent.ACTION_DRAG_EXITED -> {//拖到界面以外
                        Logger.t("TopStateDragListener").d("ACTION_DRAG_EXITED")
                        Logger.t("TopStateDragListener--event-exit-y==").d("${event.y}")
                        // Leaving the layout undoes any earlier drop offset, so the view returns
                        // to its laid-out position.
                        mErrorStateView.translationY=0f
                        return true
                    }
                    DragEvent.ACTION_DRAG_ENDED -> {//拖拽结束
                        // ENDED arrives after a drop and after a cancelled drag alike, so reshow
                        // undoes the INVISIBLE set at the start in either case.
                        mErrorStateView.reshow()
                        Logger.t("TopStateDragListener").d("ACTION_DRAG_ENDED")
                        Logger.t("TopStateDragListener--event-end-y==").d("${event.y}")
                        Logger.t("TopStateDragListener--event-trans-y==").d("${event.y-0f}")
                        return true
                    }
                }
                return false
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.t(TAG).d("获取页面返回 resultcode=$resultCode")
        // Any launched page that returns code 5 closes this page too; other codes are only logged.
        if (resultCode == FinishResultCode) {
            finish()
        }
    }

    override fun handleNetDisconnected() {
    }

    /**
     * Each resume shows a postponed unbind dialog if one is pending, schedules a single refresh 2
     * s later, and records a page-enter event with the device type.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        isInResume = true
        if (hasUnBindShow) {
            // Cleared before showing, so each postponed unbind produces only one dialog.
            hasUnBindShow = false
            HxrDialog.builder(this)
                .setTitle("设备已解绑")
                .setLeftTxet("知道了").setLeftClick { dialog, position ->
                    dialog.dismiss()
                    finish()
                }
                .show()
        }
        refreshState()
        //埋点
        val param = HashMap<String, String>()
        param["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        MarsBuriedUtil.instance.onEventObjectWithUser(
            App.getContext(),
            "DEV_CNTL_PAGE_ENTER",
            param
        );
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }


    /**
     * Schedules one refresh 2000 ms later on the timer's background thread. Each call adds its own
     * task, so every resume causes one refresh. After onDestroy the timer is null and nothing is
     * scheduled.
     */
    private fun refreshState() {
        timer?.schedule(object : TimerTask() {
            override fun run() {
                Logger.d("$TAG===刷新数据")
                marsDevice?.refreshDeviceStatus()
                marsDevice?.refreshProperties()
            }

        }, 2000)
    }

    /**
     * Builds the OTA module keys, queries them, and shows the prompt on the main thread when any
     * returned entry needs confirmation.
     */
    private fun refreshOtaInfo() {
        val keys = arrayListOf<String>(
            "default",
            "dis",
            "pwr",
            "mid",
            "power",
            "head"
        )
        // With a non-empty product name state, three keys are added; e.g. a state of A gives
        // A_dis, A_pwr and A_dri, nine keys in all. With an empty state only the six fixed keys
        // are sent.
        if (!TextUtils.isEmpty(mProductNameImpl.getState())) {
            keys.add("${mProductNameImpl.getState()}_dis")
            keys.add("${mProductNameImpl.getState()}_pwr")
            keys.add("${mProductNameImpl.getState()}_dri")
        }

        otaProxy?.getCurrentOTAInfoNew(keys, object : IOTANewQueryStatusCallback {
            override fun onFailure(error: String?) {
                Logger.e(error ?: "")
            }

            // Single-result replies are ignored; only the multi-result reply can lead to a dialog.
            override fun onResponse(info: OTANewStatusInfo?) {
            }

            override fun onMultiResultResponse(info: OTANewStatusListInfo?) {
                var needUpdate = false
                info?.list?.forEach {
                    // needUpdate ends up true if at least one entry has otaType CONFIRM with
                    // needConfirm set; entries of other types never trigger the dialog.
                    if (it.otaType == "CONFIRM" && it.needConfirm) {
                        needUpdate = true
                    }
                }
                // The dialog receives the first list entry that needs confirmation; null when no
                // entry does.
                val tempProgress = if (info?.list != null && (info.list?.size ?: 0) > 0) {
                    info.list?.firstOrNull { it.otaType == "CONFIRM" && it.needConfirm }
                } else {
                    null
                }
                // Showing the dialog is posted to the main thread, whatever thread delivers this
                // reply.
                MainTaskHandler.post {
                    if (needUpdate) {
                        showOtaDialog(tempProgress)
                    }
                }
            }

        })
    }

    /**
     * Ota逻辑
     * 判断设备是否未升级
     */
    fun initOtaDialog() {
        // The hint map is reached through TemplateDeviceActivity and keyed per iotId. A value of
        // 1, written when the user cancels the OTA dialog, skips the whole check for that device
        // while the map holds it; an absent key counts as 0.
        val otaState = TemplateDeviceActivity.otaHintHashMap.get("ota_isCancel_iotId_$iotId") ?: 0
        //1，取消更新 0 初始化 ，or更新ota
        if (otaState != 1) {
            // The ownership lookup gates the OTA query: refreshOtaInfo is called only when the
            // reply is a DevInfoBean whose owned is not 0.
            EqShareBusiness.getInstance().getByAccountAndDev(
                iotId,
                object : OnDevCompletedListener<Any> {
                    override fun onSuccess() {

                    }

                    override fun onSuccess(data: Any?) {
                        MainTaskHandler.post {
                            hideLoading()
                            // A reply that is not a DevInfoBean makes the cast throw; the
                            // exception is caught, so no OTA query runs, and hideLoading has
                            // already run above.
                            try {
                                val devInfo = data as DevInfoBean
                                if (devInfo.owned != 0) {
                                    refreshOtaInfo()
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }

                    // Failures do nothing: the OTA prompt is not shown and hiding the loading view
                    // is left to showPager.
                    override fun onFailed(e: Exception) {

                    }

                    override fun onFailed(errorCode: Int, errorMessage: String, localizedMsg: String) {

                    }
                })
        }
    }

    /**
     * 显示升级对话框
     *
     */
    fun showOtaDialog(info: OTANewUpdateProgressInfo?) {
        // A new dialog is created on every call, so each qualifying OTA reply shows its own
        // dialog.
        val otaDialog = DetectOtaUpdateDialog()
        otaDialog.showDialog(this@TemplateMultiTabDeviceActivity, object : OnDetectOtaUpdateListener {
            // Writes 1 under this device's key, which initOtaDialog reads to stop asking again for
            // this device.
            override fun onCancel() {
                //将改变量存进Map集合
                TemplateDeviceActivity.otaHintHashMap.put("ota_isCancel_iotId_$iotId", 1)
            }

            // With a null info nothing happens, not even a dismiss. Otherwise the OTA guide page
            // opens with the versions, the log and the need-update flag taken from info.
            override fun onEnsure() {
                info?.let {
                    //点击确定进入OTA升级指导页
                    val intent = Intent(this@TemplateMultiTabDeviceActivity, CommonOTAManageActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId)
                    bundle.putBoolean("isGetOtaInfoSuccess", true)
                    bundle.putString("currentVersion", info?.currentVersion)
                    bundle.putString("targetVersion", info?.firmwareVersion)
                    // True only when the entry is not SUCCEEDED and is of type CONFIRM. Entries
                    // passed in by refreshOtaInfo are always CONFIRM, so for them the flag depends
                    // on status alone.
                    bundle.putBoolean(
                        "isUpdateNeeded",
                        info?.status != "SUCCEEDED" && info?.otaType == "CONFIRM"
                    )

                    //将升级结果页的信息日志传过去
                    bundle.putString("updateLog", info?.totalLog)
                    intent.putExtras(bundle)
                    ActivityResultUtils.startForResult(this@TemplateMultiTabDeviceActivity, intent) { i, intent ->

                    }
                    otaDialog.dismiss()
                }
            }
        })
    }

    /**
     * Resolves the product model from the bound device's name and the device's productKey, then
     * builds the pager from it.
     */
    private fun showPageByType() {
        val manage = BindDeviceHelper.get()
        val bindInfo = manage.getDeviceInfoByIotId(iotId)
        // Missing binding info yields an empty name, which is passed to the product model lookup
        // unchanged.
        val deviceInfoName = bindInfo?.deviceInfo?.deviceName?:""
        val type = marsDevice?.productKey ?: ""
        val productName = HxrDeviceProductModelManage.get().getProductModel(type, deviceInfoName)
        showPager(productName)
    }


    /**
     * 展示页面
     * 根据产品key和productName确定页面配置
     */
    private fun showPager(productName: String) {
        // The product-name enum replaces the productKey enum unless it is NONE; a product name
        // with no matching entry leaves the productKey's enum, and its tangramJson, in place.
        var deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        val tempEnum = DeviceInfoEnum.getEnumByProductType(productName)
        if (tempEnum != DeviceInfoEnum.NONE) {
            deviceInfoEnum = tempEnum
        }
        if (!TextUtils.isEmpty(deviceInfoEnum.tangramJson)) {
            // A missing or unreadable asset becomes an empty byte array instead of null, so
            // parsing still runs and any failure lands in the catch below.
            val jsonArray = getAssertsFile(this@TemplateMultiTabDeviceActivity, deviceInfoEnum.tangramJson)
                ?: ByteArray(0)
            val jsonStr = String(jsonArray)
            try {
                val multiTemps = Gson().fromJson<ArrayList<MultiTabEntity>>(jsonStr, object :
                    TypeToken<ArrayList<MultiTabEntity>>() {}.type)

                // Tab titles are taken in JSON order, so tab i matches page i of the adapter built
                // from the same list.
                val tabArray = arrayOfNulls<String>(multiTemps.size)
                multiTemps.forEachIndexed { index, multiTabEntity ->
                    tabArray[index] = multiTabEntity.tabName
                }
                mTab.setTabData(tabArray)
                // With a single tab the bar is made INVISIBLE, not GONE, so it still takes up its
                // layout space.
                if (tabArray.size > 1) {
                    mTab.visibility = View.VISIBLE
                } else {
                    mTab.visibility = View.INVISIBLE
                }
                // Each page is built from its entry together with iotId; the adapter receives no
                // device object.
                mPager.adapter = MultiTabPagerAdapter(supportFragmentManager, 1, multiTemps, iotId)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // With no tangramJson for the resolved enum there is no page config: the user gets a
            // toast and the pager stays empty.
            ToastHelper.toast("没有找到该设备")
        }
        // Runs on every path through this method, including parse failures and a missing config.
        hideLoading()
    }

    /**
     * Uses the cached nickname when there is one. Otherwise it registers a devices-change listener
     * and requests a refresh, so the title changes once a nickname appears. It reads the lateinit
     * iotId, so it must run after initContentView has set it.
     */
    private fun showTitle() {
        val manage = BindDeviceHelper.get()
        val bindInfo = manage.getDeviceInfoByIotId(iotId)
        val deviceName = bindInfo?.deviceInfo?.nickName
        if (!TextUtils.isEmpty(deviceName)) {
            viewExtras.titleBar.changeTitleText(bindInfo?.deviceInfo?.nickName ?: "")
        } else {
            //设备绑定后 自定义name显示
            deviceChangeListener = object : OnDeviceUpdateListener {
                override fun onDevicesChange(devices: MutableList<BindDeviceInfo>) {
                    val bindInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
                    bindInfo?.deviceInfo?.let {
                        if (!TextUtils.isEmpty(it.nickName)) {
                            viewExtras.titleBar.changeTitleText(it.nickName)
                        }
                    }
                }
            }
            // The listener is registered before refreshDevices so that it sees the refreshed list.
            BindDeviceHelper.get().addOnDevicesChangeListener(deviceChangeListener!!)
            BindDeviceHelper.get().refreshDevices()
        }
    }

    /**
     * Does nothing without a device. Otherwise it wires the power button, subscribes the power and
     * online cells to parameter changes, and binds the error-state view. It creates a new
     * DeviceServiceImpl and WasherServiceImpl on each run.
     */
    private fun showTopState() {
        marsDevice?.let { device ->
            val powerService = DeviceServiceImpl(productKey, device)
            mWasherHandleService= WasherServiceImpl(productKey, device)
            mPowerView.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // businessValue true means the device is on, so openSwitch is always the
                    // opposite: ON when the device is off, OFF when it is on.
                    var status = powerService.powerState.businessValue
                    val switchOn = SwitchEnum.ON
                    val switchOff = SwitchEnum.OFF
                    var openSwitch = if (!status) {
                        switchOn
                    } else {
                        switchOff
                    }
                    // Turning off asks for confirmation unless both run states are AWAIT.
                    // TABLEWARE gets a dialog that calls cancelWasher and powers off only on
                    // success. Any other non-idle state gets a dialog that powers off directly.
                    // Both idle powers off at once. Turning on never asks.
                    if (status) {
                        val runState = mWasherHandleService.getRunState()
                        val gardenStuffRunState = mWasherHandleService.getGardenStuffRunState()
                        if (runState == DataRunStateEnum.TABLEWARE.value) {
                            //保管
                            HxrDialog.builder(this@TemplateMultiTabDeviceActivity)
                                .setTitle(
                                    "确定要关机吗？"
                                )
                                .setContent("洗碗机正在保管中，关机后将退出保管")
                                .setLeftClick { dialog, position ->
                                    dialog.dismiss()
                                }
                                .setLeftTxet("取消")
                                .setLeftColorRes(
                                    this@TemplateMultiTabDeviceActivity.getResources()
                                        .getColor(
                                            R.color.color_666666
                                        )
                                )
                                .setRightClick { dialog, position ->
                                    mWasherHandleService.cancelWasher(this@TemplateMultiTabDeviceActivity) { isOK, msg ->
                                        if (isOK) {
                                            // marsDevice is non-null here only while onDestroy has
                                            // not run. The dialog callback can fire later than the
                                            // click, so a null device skips the call.
                                            marsDevice?.let { current ->
                                                powerService.powerEnable(
                                                    current,
                                                    openSwitch,
                                                    this@TemplateMultiTabDeviceActivity
                                                )
                                            }
                                        }
                                    }
                                    // Dismissed at once; the power call runs later from
                                    // cancelWasher's callback, and only when isOK is true.
                                    dialog.dismiss()
                                }
                                .setRightText("确定")
                                .setRightColorRes(
                                    this@TemplateMultiTabDeviceActivity.getResources()
                                        .getColor(
                                            R.color.hxr_color_primary
                                        )
                                )
                                .show()
                        } else if (runState == DataRunStateEnum.AWAIT.value && gardenStuffRunState == DataRunStateEnum.AWAIT.value) {
                            // Both the main and the garden-stuff programs are idle, so no
                            // confirmation is needed.
                            powerService.powerEnable(
                                marsDevice!!,
                                openSwitch,
                                this@TemplateMultiTabDeviceActivity
                            )
                        } else {
                            //洗涤
                            HxrDialog.builder(this@TemplateMultiTabDeviceActivity)
                                .setTitle(
                                    "确定要关机吗？"
                                )
                                .setContent("设备正在运行中，关机后将退出洗涤程序")
                                .setLeftClick { dialog, position ->
                                    dialog.dismiss()
                                }
                                .setLeftTxet("取消")
                                .setLeftColorRes(
                                    this@TemplateMultiTabDeviceActivity.getResources()
                                        .getColor(
                                            R.color.color_666666
                                        )
                                )
                                .setRightClick { dialog, position ->
                                    powerService.powerEnable(
                                        marsDevice!!,
                                        openSwitch,
                                        this@TemplateMultiTabDeviceActivity
                                    )
                                    dialog.dismiss()
                                }
                                .setRightText("确定")
                                .setRightColorRes(
                                    this@TemplateMultiTabDeviceActivity.getResources()
                                        .getColor(
                                            R.color.hxr_color_primary
                                        )
                                )
                                .show()
                        }

                    } else {
                        // Turning on goes straight to powerEnable.
                        powerService.powerEnable(
                            marsDevice!!,
                            openSwitch,
                            this@TemplateMultiTabDeviceActivity
                        )
                    }

                }

            })
            // The cast requires SysPower to be a SysPowerImpl; the listener then updates the power
            // cell on the main thread for each change.
            val powerProperty = device.getParamImpl("SysPower") as SysPowerImpl
            powerParamListener = object : OnParamChangeListener<SwitchEnum> {
                override fun onChange(property: String, value: SwitchEnum) {
                    MainTaskHandler.post {
                        mPowerView.setPowerState(value.businessValue)
                    }
                }
            }
            powerProperty.addOnParamChangeListener(powerParamListener!!)

            // The initial state comes from powerService; later changes arrive through the listener
            // above.
            mPowerView.setPowerState(powerService.powerState.businessValue)
            val statusProperty = device.deviceStatusProperty
            mStatusView.setOnlineState(powerService.onlineStatus)
            statusParamListener = object : OnParamChangeListener<StatusEnum> {
                override fun onChange(property: String, value: StatusEnum) {
                    MainTaskHandler.post {
                        mStatusView.setOnlineState(value.enable)
                    }
                }
            }
            // deviceStatusProperty may be null, in which case the online cell keeps the initial
            // value set above.
            statusProperty?.addOnParamChangeListener(statusParamListener!!)
            val manage = BindDeviceHelper.get()
            val bindInfo = manage.getDeviceInfoByIotId(iotId)
            val deviceInfoName = bindInfo?.deviceInfo?.deviceName?:""
            val type = marsDevice?.productKey ?: ""

            val productName = HxrDeviceProductModelManage.get().getProductModel(type, deviceInfoName)
            // Uses the same product-model lookup as showPageByType; onDestroy calls postUnBindView
            // to release this binding.
            mErrorStateView.postBindView(marsDevice, productKey, productName)
        }
    }

    /**
     * Refreshes status and properties every 5 s after a first 5 s delay. Calling it twice without
     * stopLooperRefresh schedules two tasks on the same timer.
     */
    private fun startLooperRefresh() {
        if (loopTimer == null) {
            loopTimer = Timer()
        }
        loopTimer?.schedule(object : TimerTask() {
            override fun run() {
                marsDevice?.refreshDeviceStatus()
                marsDevice?.refreshProperties()
            }
        }, 5000, 5000)
    }

    /**
     * Nulling after the cancel lets the next start create a new Timer, since a cancelled one
     * rejects new tasks.
     */
    private fun stopLooperRefresh() {
        loopTimer?.cancel()
        loopTimer = null
    }

    /**
     * Must run while marsDevice is still set: on null it returns early and leaves the listener
     * fields untouched. onDestroy and onNewIntent both call it before the device is dropped or
     * replaced.
     */
    private fun removeParamListeners() {
        val device = marsDevice ?: return
        powerParamListener?.let { (device.getParamImpl("SysPower") as? SysPowerImpl)?.removeOnParamChangeListener(it) }
        statusParamListener?.let { device.deviceStatusProperty?.removeOnParamChangeListener(it) }
        powerParamListener = null
        statusParamListener = null
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()

    }

    /**
     * Order matters: the unbind and param listeners are removed from marsDevice before it is set
     * to null. It also stops the timer, unbinds the error-state view, clears the device's local
     * property data, and unregisters the network and device-change observers.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        mErrorStateView.postUnBindView()
        marsDevice?.cleanPropertiesLocalData()
        if (null != unBindListener) {
            marsDevice?.removeDeviceUnBindListener(unBindListener!!)
        }
        removeParamListeners()
        marsDevice = null
        NetStateReceiver.removeRegisterObserver(netChangeObserver)
        if (null != deviceChangeListener) {
            BindDeviceHelper.get().removeOnDevicesChangeListener(deviceChangeListener!!)
        }
    }


    /**
     * Event bus handler. An empty nickname is ignored; otherwise the title and the cached bind
     * info both take the new name, so later lookups through BindDeviceHelper see it.
     */
    @Subscribe
    fun changeNickNameEvent(event: ChangeDeviceNameEvent) {
        if (!TextUtils.isEmpty(event.newNickName)) {
            viewExtras.titleBar.changeTitleText(event.newNickName)
            val bindInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
            bindInfo?.deviceInfo?.setNickName(event.newNickName)
        }
    }

    /**
     * Only white and primary are handled; any other value leaves the title bar as it is.
     */
    fun changeTitleEvent(style: String) {
        if (style == "white") {
            viewExtras.titleBar.setTitleBarBgColor(R.color.hxr_color_white)
            viewExtras.titleBar.setTitleBarTitleTextColor(R.color.hxr_font_color_3)
            viewExtras.titleBar.setTitleBarLeftIcon(R.drawable.ic_title_bar_arrow_back2)
            viewExtras.titleBar.setTitleBarRightIcon(R.mipmap.icon_more_dark)
        } else if (style == "primary") {
            viewExtras.titleBar.setTitleBarBgColor(R.color.hxr_color_primary)
            viewExtras.titleBar.setTitleBarTitleTextColor(R.color.hxr_font_color_white)
            viewExtras.titleBar.setTitleBarLeftIcon(R.drawable.ic_title_bar_arrow_back_white)
            viewExtras.titleBar.setTitleBarRightIcon(R.mipmap.icon_more_dot_white)
        }
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this@TemplateMultiTabDeviceActivity)
    }


    /**
     * Returns null if the asset cannot be opened or a read fails. The buffer is sized by
     * available() and filled by a single read; closing the buffered stream also closes the asset
     * stream beneath it.
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        var inputStream: InputStream? = null
        try {
            inputStream = context.assets.open(fileName) ?: return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        var bis: BufferedInputStream? = null
        try {
            bis = BufferedInputStream(inputStream)
            val bytes = ByteArray(bis.available())
            bis.read(bytes)
            return bytes
        } catch (e: IOException) {
            // 读取失败时返回null
        } finally {
            try {
                bis?.close()
            } catch (e: Exception) {
            }
        }

        return null
    }

    /**
     * Clearing isInResume here makes an unbind that arrives while paused wait for the next
     * onResume.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        isInResume = false
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    /**
     * The network observer is registered here and removed in onDestroy; it only toasts on
     * disconnect and logs on reconnect. showTitle reads the lateinit iotId, so it has to follow
     * the initContentView call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        netChangeObserver = object : NetStateReceiver.NetChangeObserver {

            override fun onNetDisConnect() {
                ToastHelper.toast(this@TemplateMultiTabDeviceActivity, "网络不可用，请连接网络")

            }


            override fun onNetConnected(type: NetworkUtils.NetworkType?) {
                Logger.t("down_properties").d("网络重新连接")
            }


        }
        NetStateReceiver.registerObserver(netChangeObserver)
        showTitle()
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Only a non-null iotId that differs from the current one triggers a switch; the same or a
     * missing iotId leaves the page as it is. On a switch, the old unbind and param listeners are
     * detached from the current device before initDevice loads the new one. The title becomes the
     * new productKey's productShowTitle, not deviceName.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val bundle = intent.extras
            val iotId2 = bundle?.getString("iotId")
            if (iotId2 != null && this.iotId != iotId2) {
                this.iotId = iotId2
                this.deviceName = intent.extras?.getString("deviceName") ?: ""
                this.productKey = intent.extras?.getString("productKey") ?: ""
                val productName = DeviceInfoEnum.getEnumByValue(this.productKey).productShowTitle
                viewExtras.titleBar.changeTitleText(productName)
                if (null != unBindListener) {
                    marsDevice?.removeDeviceUnBindListener(unBindListener!!)
                }
                removeParamListeners()
                initDevice()
            }
        }
    }

    override fun handleNetConnected(type: NetworkUtils.NetworkType?) {
    }
}
