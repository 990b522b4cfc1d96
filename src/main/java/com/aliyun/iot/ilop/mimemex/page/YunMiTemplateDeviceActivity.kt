/*
 * Shows a control page for one device held by MimemexManager, built as a Tangram list whose layout
 * JSON is picked by product key. initContentView reads iotId, deviceName and productKey from the
 * intent, sets up the title bar, and then calls initView, initDevice and startLooperRefresh in
 * that order. initDevice takes the cached MimemexDevice or creates one. Once the device is ready,
 * it runs the firmware check and initTangram, which registers cell types, builds the engine,
 * registers the services cells look up and loads the JSON. Two java.util.Timer objects refresh
 * device state and sync it with the remote device list off the main thread. An unbind notice shows
 * a dialog at once if the page is resumed, or is deferred to onResume otherwise.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.constdata.DeviceSettingInfoEnum
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnDeviceUnbindListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.event.ChangeDeviceNameEvent
import com.aliyun.iot.ilop.event.SteamOvenStartEvent
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.homepage.SmartSceneCell
import com.aliyun.iot.ilop.horizontal_page.event.FinishActEvent
import com.aliyun.iot.ilop.horizontal_page.util.AiDeviceUtil
import com.aliyun.iot.ilop.model.HxrUnBindBody
import com.aliyun.iot.ilop.model.YunmiRenameBody
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.template.SpaceViewCell
import com.aliyun.iot.ilop.template.common.CommonInstructionsCell
import com.aliyun.iot.ilop.template.common.CommonLineCell
import com.aliyun.iot.ilop.template.common.GrayLineViewCell
import com.aliyun.iot.ilop.template.common.GrayVerticalLineViewCell
import com.aliyun.iot.ilop.template.common.InstructionBookCell
import com.aliyun.iot.ilop.template.common.PowerSwitchCell
import com.aliyun.iot.ilop.template.common.PowerSwitchTwoCell
import com.aliyun.iot.ilop.template.common.topstatecell.ErrorStateBlackCell
import com.aliyun.iot.ilop.template.common.topstatecell.ErrorStateCell
import com.aliyun.iot.ilop.template.common.topstatecell.TopStateCell
import com.aliyun.iot.ilop.template.common.topstatecell.TopStateTwoCell
import com.aliyun.iot.ilop.template.dishwasher.AppointmentCell
import com.aliyun.iot.ilop.template.dishwasher.DevWorkStateCell
import com.aliyun.iot.ilop.template.dishwasher.SelectedJumpLineCell
import com.aliyun.iot.ilop.template.dishwasher.StoreAfterWashCell
import com.aliyun.iot.ilop.template.dishwasher.WashStartCell
import com.aliyun.iot.ilop.template.integratedstove.IntegrateStoveWorkStateCell
import com.aliyun.iot.ilop.template.integratedstove.LightSwitchCell
import com.aliyun.iot.ilop.template.integratedstove.ShelfSwitchCell
import com.aliyun.iot.ilop.template.integratedstove.SingleBoxModeEnterCell
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.CookHistoryBlackCell
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.CookHistoryCell
import com.aliyun.iot.ilop.template.integratedstove.cooktempcurve.CookTempCurveCell
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.DoubleBoxWork2Cell
import com.aliyun.iot.ilop.template.integratedstove.rangehood.RangeHoodCell
import com.aliyun.iot.ilop.template.integratedstove.rangehood.RangeHoodFiveCell
import com.aliyun.iot.ilop.template.integratedstove.rangehood.RangeHoodFourCell
import com.aliyun.iot.ilop.template.integratedstove.rangehood.RangeHoodSevenCell
import com.aliyun.iot.ilop.template.integratedstove.rangehood.RangeHoodSixCell
import com.aliyun.iot.ilop.template.integratedstove.rangehood.RangeHoodThreeCell
import com.aliyun.iot.ilop.template.integratedstove.rangehood.RangeHoodTwoCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.LeftStoveTimerCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.LeftStoveTimerHalfCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.RightStoveTimerCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.RightStoveTimerHalfCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.RightStoveTimerOneKeyStartCookCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.RightStoveTimerTwoCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.RightStoveTimerTwoNewCell
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.SingleBoxWorkState2Cell
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.SingleBoxWorkState3Cell
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.SingleBoxWorkState4Cell
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.SingleBoxWorkStateCell
import com.aliyun.iot.ilop.template.integratedstove.stovestate.StoveStateCell
import com.aliyun.iot.ilop.template.integratedstove.stovestate.StoveStateTwoCell
import com.aliyun.iot.ilop.template.integratedstove.tempcontrol.AssistTempControlCell
import com.aliyun.iot.ilop.template.integratedstove.tempcontrol.AssistTempControlNewCell
import com.aliyun.iot.ilop.template.page.BaseTemplateDeviceActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.DetectOtaUpdateDialog
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.aliyun.iot.ilop.template.templatenew.bottomctrl.RunStateCtrlDisinBoxBlackCell
import com.aliyun.iot.ilop.template.templatenew.bottomctrl.RunStateCtrlDoubleBoxBlackCell
import com.aliyun.iot.ilop.template.templatenew.bottomctrl.RunStateCtrlSingleBoxBlackCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.airquality.AirQualityCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.commonswitch.CommonLightBlackCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage.ConvenientModeBlackCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed.HoodSpeedBlackCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed.HoodSpeedBlackWithFSYDCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed.HoodSpeedBlackWithFSYDVenCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.menu.PeopleCookCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.E35SmartVentilationCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.SmartVentilationCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.sterilizer.DisinBlackCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.stove.StoveStateAndTimingBlackCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.DisinWorkStateBlackCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.DoubleWorkStateBlackCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.SingleWorkStateBlackCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.SingleWorkStateWithVideoBlackCell
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.WarningStateLSideView
import com.aliyun.iot.ilop.template.templatenew.settingcell.SettingMainBlackCell
import com.aliyun.iot.ilop.template.templatenew.shop.ShopEntryCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerFilterElementStateCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerGearsCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerModeCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerTempratureCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerWorkStateCell
import com.aliyun.iot.ilop.mimemex.MimemexDeviceCallback
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.data.YunMiDeviceEntity
import com.aliyun.iot.ilop.mimemex.data.YunMiOtaFirmwareInfo
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.aliyun.iot.ilop.mimemex.view.MimemexFaultCell
import com.aliyun.iot.ilop.mimemex.view.MimemexFilterStatusCell
import com.aliyun.iot.ilop.mimemex.view.MimemexFilterStatusS70Cell
import com.aliyun.iot.ilop.mimemex.view.MimemexS50StatusCell
import com.aliyun.iot.ilop.mimemex.view.MimemexWaterStatusCell
import com.aliyun.iot.ilop.mimemex.view.MimemexWaterUsageCell
import com.aliyun.iot.ilop.mimemex.view.MimemexWorkStatusCell
import com.aliyun.iot.ilop.mimemex.view.YunMiCommonSwitchCell
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.ISmartCookProvider
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.NetStateReceiver
import com.tortelin.mylibrary.util.TimeCalcUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.blurview.widget.RealtimeBlurView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.NetworkUtils
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram.example.mars.CommonActionCell
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.TangramEngine
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.card.SingleColumnCard
import com.tmall.wireless.tangram3.util.IInnerImageSetter
import com.umeng.pagesdk.PageManger

import java.io.BufferedInputStream
import java.io.IOException
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref
import kotlin.text.Charsets

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers this Activity with ARouter under this path, so navigation to the path opens this page.
 */
@Route(path = "/iot/template/deviceYunmi", extras = 12)
class YunMiTemplateDeviceActivity : BaseTemplateDeviceActivity<ViewPresenter<BaseView, BaseModel>>() {

    companion object {
        /**
         * Kept in the companion object, so one map is shared by every instance of this page and
         * outlives any single Activity.
         */
        var otaHintHashMap: HashMap<String, Int> = HashMap()
    }

    private lateinit var mTvTitle: AppCompatTextView
    private lateinit var mRightImg: AppCompatImageView
    private lateinit var mBackImg: AppCompatImageView

    private lateinit var mTopBlurView: RealtimeBlurView
    /**
     * Prefix for this page's Logger calls and the Logger tag in onActivityResult.
     */
    private val TAG = "TemplateDeviceActivity"

    /**
     * iotId, deviceName and productKey are lateinit. They are first assigned in initContentView,
     * default to an empty string when the extra is missing, and are replaced by onNewIntent when a
     * different device is opened.
     */
    lateinit var iotId: String
    lateinit var deviceName: String
    lateinit var productKey: String

    var dn: String? = null

    private var mIsShared: Boolean = false


    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFlBottomCtrl: FrameLayout
    private lateinit var mOnScrollListener: View.OnScrollChangeListener
    /**
     * Stays true until the first scroll event that reports a nonzero old offset, so the top blur
     * view is switched on only once and never hidden again here.
     */
    private var mIsFirstIn = true

    private lateinit var mSingleBoxCtrlView : RunStateCtrlSingleBoxBlackCell
    private lateinit var mDoubleBoxCtrlView : RunStateCtrlDoubleBoxBlackCell
    private lateinit var mDisinBoxCtrlView: RunStateCtrlDisinBoxBlackCell

    private var mDevicePropertyChangeListener: OnDevicePropertiesChangeListener? = null


    private lateinit var mRlErrorHintDryFire: RelativeLayout
    private lateinit var mTvErrorHintDryFire: AppCompatTextView


    /**
     * A child page that returns this result code makes onActivityResult finish this page as well.
     */
    var FinishResultCode = 97
    /**
     * Set when an unbind arrives while the page is not resumed; onResume clears it and shows the
     * unbind dialog then.
     */
    private var hasUnBindShow = false
    /**
     * initOtaInfo queries firmware only while this is false.
     */
    var hasShowOtaDialog = false
    /**
     * builder and engine are replaced on every initTangram call; engine is checked with
     * isInitialized before the old one is torn down.
     */
    lateinit var builder: TangramBuilder.InnerBuilder
    lateinit var engine: TangramEngine
    /**
     * Nothing in this file reads or changes this flag; any new use must set it explicitly.
     */
    private var isOtaRetry = false
    private var netChangeObserver: NetStateReceiver.NetChangeObserver? = null

    /**
     * Repeating refresh timer. startLooperRefresh creates it only when null, and stopLooperRefresh
     * cancels it and sets it back to null.
     */
    private var loopTimer: Timer? = null
    /**
     * Replaced on each initDevice call; the previous instance is removed from marsDevice first, so
     * an old device stops calling into this page.
     */
    private var unBindListener: OnDeviceUnbindListener? = null
    /**
     * Assigned in initDevice and set to null in onDestroy after its listeners are removed. Timer
     * tasks use safe calls on it, so a late tick after destroy does nothing.
     */
    var marsDevice: MimemexDevice? = null

    //OTA proxy
    var otaProxy: IOTAManage? = null

    private var mStatusProperty: StatusPropertyImpl? = null
    private var statusPropertyListener: OnParamChangeListener<StatusEnum>? = null

    /**
     * True from onResume until onPause. The unbind listener uses it to choose between showing the
     * dialog now and deferring it.
     */
    private var isInResume = false


    /**
     * One-shot delay timer used by refreshState. It is cancelled and set to null in onDestroy,
     * after which refreshState's safe call schedules nothing.
     */
    private var timer: Timer? = Timer()

    /**
     * Tangram bus handlers for three cell event types. They are registered in initTangram,
     * unregistered before the engine is rebuilt, and unregistered again in onDestroy.
     */
    private var wrapper1: EventHandlerWrapper? = null
    private var wrapper2: EventHandlerWrapper? = null
    private var wrapper3: EventHandlerWrapper? = null


    /**
     * Event bus of the current engine, fetched in initTangram. onResume uses it to post lifecycle
     * events to the cells, and it stays null if initTangram never ran.
     */
    private var busSupport: BusSupport? = null

    /**
     * 设置背景色
     */
    override fun setBackground() {
    }


    /**
     * Opens the main page through its deep link and then finishes. The back arrow and
     * onBackPressed both call this.
     */
    private fun onBack() {
        RouterUtil.excuter("huofen://page/main", this)
        finish()
    }

    /**
     * Handles the Activity being reused for another device. A missing iotId or the same iotId
     * changes nothing. A new iotId swaps the device identity, updates the title and reruns
     * initDevice, which rebuilds the whole Tangram page.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val newIotId = intent?.extras?.getString("iotId")
        if (newIotId != null && iotId != newIotId) {
            iotId = newIotId
            deviceName = intent?.extras?.getString("deviceName") ?: ""
            // Missing name or product key extras become empty strings here rather than keeping the
            // previous device's values.
            productKey = intent?.extras?.getString("productKey") ?: ""
            UIUtils.setText(mTvTitle, deviceName)
            // Reruns the full device setup, which detaches the old unbind listener and replaces
            // the engine.
            initDevice()
        }

    }




    override fun getContentLayoutId(): Int {
        return R.layout.activity_template_new_device
    }

    /**
     * The order matters. The extras must be read before anything uses iotId, and initView must run
     * before initDevice because initTangram binds the engine to mRecyclerView, which initView
     * looks up.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        // Assigns the lateinit device fields; a missing extra leaves an empty string rather than
        // leaving the field uninitialized.
        iotId = intent.extras?.getString("iotId") ?: ""
        deviceName = intent.extras?.getString("deviceName") ?: ""
        productKey = intent.extras?.getString("productKey") ?: ""

        // 设置title 栏
        val titleLayout = findViewById<RelativeLayout>(R.id.rl_layout)

        // 根据产品key确认是否接受ai入口
        mIvAIEnter = findViewById(R.id.iv_ai_enter)
        // Records an analytics event tagged with the product type for this key, then opens the AI
        // page for this product key and iotId.
        mIvAIEnter.setOnClickListener(object : OnMultiClickListener(2500) {
            override fun doClick(view: View?) {
                Logger.t("===jumptoai==").d("进入ai")
                val map = HashMap<String, String>()
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                MarsBuriedUtil.instance.onEventObjectWithUser(
                    App.getContext(),
                    "DEV_CNTL_AI_PAGE_ENTER",
                    map
                )
                AiDeviceUtil.jumpToAiPage(this@YunMiTemplateDeviceActivity, productKey, iotId)
            }
        })
        // The AI entry is shown only for product keys that AiDeviceUtil accepts; otherwise it is
        // GONE and takes no space.
        if (AiDeviceUtil.isDeviceAcceptAi(productKey)) {
            mIvAIEnter.visibility = View.VISIBLE
        } else {
            mIvAIEnter.visibility = View.GONE
        }
        mLayoutTitle = findViewById(R.id.layout_title)
        // The title layout height is the status bar height plus 51dp, so its content sits below
        // the transparent status bar. For example, a 72px status bar at 3x density gives 72 + 153
        // = 225px.
        val statusBarHeight: Int = ImmersionBar.getStatusBarHeight(this)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + SizeUtils.dp2px(51f))
        mLayoutTitle.setLayoutParams(lp)
        // Makes the status and navigation bars transparent, hides the navigation bar, and pads
        // titleLayout for the status bar.
        ImmersionBar.with(this) //初始化
            .transparentStatusBar() //状态栏透明
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR) // 沉浸导航栏
            .titleBar(titleLayout)
            .fitsSystemWindows(true)
            .init()



        //title 栏控制
        mTvTitle = findViewById(R.id.tv_title_bar_title1)
        // Views of the custom title bar that replaces the hidden default one.
        mRightImg = findViewById(R.id.iv_title_bar_right_action1)
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)

        UIUtils.setText(mTvTitle, deviceName)
        mBackImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onBack()
            }
        })
        mRightImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Chooses the settings page for this product key.
                val path = DeviceSettingInfoEnum.getEnumByValue(productKey).settingPath
                val realPath = if (TextUtils.isEmpty(path)) "huofen://dev/d50/devicesetting?iotId=$iotId&productKey=$productKey" else "${path}?iotId=$iotId&productKey=$productKey"
                RouterUtil.excuter(
                    realPath,
                    this@YunMiTemplateDeviceActivity
                )
            }
        })
        mTopBlurView = findViewById(R.id.topblurview_black)
        // Views are looked up first; initDevice then builds the page, and the repeating refresh
        // starts only after that.
        initView()
        initDevice()
        startLooperRefresh()
    }

    /**
     * Supplies the basic ViewPresenter this page needs from the base class.
     */
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * 显示标题栏
     */
    private fun showTitle() {
    }


    /**
     * Sets up the device for the current iotId. A cached device builds the page synchronously. A
     * new device builds it from its onInit callback, so the page stays empty until then.
     */
    private fun initDevice() {
        // The matching hideLoading call sits at the end of initTangram.
        showInitLoading()
        // Detaches the previous listener from the device still in marsDevice before a new listener
        // replaces it.
        unBindListener?.let { marsDevice?.removeDeviceUnBindListener(it) }
        unBindListener = object : OnDeviceUnbindListener {
            override fun unBind() {
                // Moves to the UI thread before reading isInResume or showing a dialog.
                runOnUiThread {
                    if (isInResume) {
                        // Drops the device from the manager cache, so reopening the page creates a
                        // fresh device instead of reusing the unbound one.
                        MimemexManager.getInstance().removeDevice(iotId)
                        HxrDialogBlack.builder(this@YunMiTemplateDeviceActivity)
                            .setTitle("设备已解绑")
                            .setLeftTxet("我知道了")
                            .setLeftClick { dialog, _ ->
                                dialog.dismiss()
                                finish()
                            }
                            .show()
                    } else {
                        // The page is not in the foreground, so the dialog waits for onResume.
                        hasUnBindShow = true
                    }
                }
            }
        }
        // TimeCalcUtil.startTime pairs with the endTime call in onInit, which logs how long a new
        // device took to initialise.
        Logger.d(TAG + "===iotId=" + iotId)
        TimeCalcUtil.startTime()
        // The manager caches devices by iotId; a hit skips creating a device.
        marsDevice = MimemexManager.getInstance().getDevice(iotId)
        if (marsDevice != null) {
            // Cached path: attaches the unbind listener, then runs the firmware check and builds
            // the page straight away.
            marsDevice?.addDeviceUnBindListener(unBindListener!!)
            initOtaDialog()
            initTangram()
        } else {

            // marsDevice is assigned at once, but the listener, firmware check and page are set up
            // only when onInit fires.
            marsDevice =
                MimemexDevice(iotId, productKey, object : MimemexDevice.OnDeviceCallBack {

                    override fun onStartInit() {

                    }

                    override fun onInitCache(device: MimemexDevice) {

                    }

                    override fun onInit(device: MimemexDevice) {
                        // Caches the device under iotId, so later visits take the cached branch
                        // above.
                        MimemexManager.getInstance().putDevice(iotId, device)
                        marsDevice?.addDeviceUnBindListener(unBindListener!!)
                        initOtaDialog()
                        initTangram()
                        TimeCalcUtil.endTime("初始化设备耗时")
                        Logger.t("TimeCalcUtil").d("初始化结束")
                    }

                    // An init failure does nothing here, so no page is built for this device.
                    override fun onInitFail(msg: String) {


                    }
                })
        }
        // Runs at once in both branches, not after onInit, so it uses whatever name the device
        // object holds now; an empty name sends nothing.
        sycnYunmiName()
    }


    /**
     * Runs the firmware check for the current device; both initDevice paths call this before
     * building the page.
     */
    fun initOtaDialog() {
        initOtaInfo()
    }


    /**
     * Builds the Tangram page and can run more than once, once per initDevice. Every type string
     * used in the product's JSON must be registered here, or Tangram has no cell class for that
     * entry.
     */
    fun initTangram() {
        // The image setter has an empty body, so Tangram's own image URL loading does nothing for
        // these cells.
        TangramBuilder.init(
            App.getContext(),
            object : IInnerImageSetter {
                override fun <IMAGE : ImageView> doLoadImageUrl(view: IMAGE, url: String?) {

                }

            }, ImageView::class.java
        )
        // Tangram logging is switched on only in development builds.
        TangramBuilder.switchLog(App.isDevelopment())
        builder = TangramBuilder.newInnerBuilder(this)
        builder.registerCell("line", GrayLineViewCell::class.java)
        builder.registerCell("verticalLine", GrayVerticalLineViewCell::class.java)
        builder.registerCell("spaceView", SpaceViewCell::class.java)
        builder.registerCell("rangehook", RangeHoodCell::class.java)
        builder.registerCell("stovestate", StoveStateCell::class.java)
        builder.registerCell("commonaction", CommonActionCell::class.java)
        builder.registerCell("powerswitchtwo", PowerSwitchTwoCell::class.java)
        builder.registerCell("appointment", AppointmentCell::class.java)
        // The eight pattern type names all map to the same SelectedJumpLineCell class.
        builder.registerCell("pattern1", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern2", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern3", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern4", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern5", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern6", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern7", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern8", SelectedJumpLineCell::class.java)
        // washpattern is registered as a card type laid out in a single column, not as a cell.
        builder.registerCard("washpattern", SingleColumnCard::class.java)
        builder.registerCell("washstart", WashStartCell::class.java)
        builder.registerCell("workstate", DevWorkStateCell::class.java)
        builder.registerCell("errorstate", ErrorStateCell::class.java)
        builder.registerCell("topStateShow", TopStateCell::class.java)
        builder.registerCell("topStateShowTwo", TopStateTwoCell::class.java)
        builder.registerCell("storeafterwash", StoreAfterWashCell::class.java)

        // 水晶灶
        builder.registerCell("x50workState", IntegrateStoveWorkStateCell::class.java)
        builder.registerCell("deviceLight_x50bcz", LightSwitchCell::class.java)
        builder.registerCell("devicePower_x50bcz", PowerSwitchCell::class.java)
        builder.registerCell("deviceHood_x50bcz", RangeHoodCell::class.java)
        builder.registerCell("stoveState_x50bcz", StoveStateCell::class.java)
        builder.registerCell("RStoveTimingLeft", RightStoveTimerCell::class.java)
        builder.registerCell("LStOv_x50bcz", CommonLineCell::class.java)
        builder.registerCell("RStOv_x50bcz", CommonLineCell::class.java)
        builder.registerCell("cookHistory_x50bcz", CookHistoryCell::class.java)
        // Gets the smart cook provider through ARouter and casts it. The class it returns is
        // registered under two type names, here and for CommonPeopleCookTemplate01.
        val proxy = ARouter.getInstance().build("/sm/devsmartcookcell").navigation() as ISmartCookProvider
        builder.registerCell("smartcook_x50bcz", proxy.receiveCurrentClass())

        //净水器
        builder.registerCell("waterpurifiergears", WaterCleanerGearsCell::class.java)
        builder.registerCell("waterpurifiermode", WaterCleanerModeCell::class.java)
        builder.registerCell("waterpurifiertemp", WaterCleanerTempratureCell::class.java)
        builder.registerCell("waterpurifierworkstate", WaterCleanerWorkStateCell::class.java)
        builder.registerCell("waterpurifierfitter", WaterCleanerFilterElementStateCell::class.java)

        builder.registerCell("CommonStoveBallTemplate01", SingleBoxWorkStateCell::class.java)
        builder.registerCell("CommonStoveBallTemplate02", SingleBoxWorkState2Cell::class.java)
        builder.registerCell("CommonStoveBallTemplate03", SingleBoxWorkState3Cell::class.java)
        builder.registerCell("CommonStoveBallTemplate04", SingleBoxWorkState4Cell::class.java)

        builder.registerCell("CommonDoubleBallTemplate02", DoubleBoxWork2Cell::class.java)
        builder.registerCell("CommonLightTemplate01", LightSwitchCell::class.java)
        builder.registerCell("CommonPowerTemplate01", PowerSwitchCell::class.java)
        builder.registerCell("CommonHoodSpeedTemplate01", RangeHoodCell::class.java)
        builder.registerCell("CommonHoodSpeed02", RangeHoodTwoCell::class.java)
        builder.registerCell("CommonHoodSpeed03", RangeHoodThreeCell::class.java)
        builder.registerCell("CommonHoodSpeed04", RangeHoodFourCell::class.java)
        builder.registerCell("CommonHoodSpeed05", RangeHoodFiveCell::class.java)
        builder.registerCell("CommonHoodSpeed06", RangeHoodSixCell::class.java)
        builder.registerCell("CommonHoodSpeed07", RangeHoodSevenCell::class.java)
        builder.registerCell("CommonStoveStatusTemplate01", StoveStateCell::class.java)
        builder.registerCell("CommonStoveStatusTemplate02", StoveStateTwoCell::class.java)
        builder.registerCell("CommonHelperControlTemp01", AssistTempControlCell::class.java)
        builder.registerCell("CommonHelperControlTemp02", AssistTempControlNewCell::class.java)
        builder.registerCell("CommonLStoveTimingTemplate01", LeftStoveTimerCell::class.java)
        builder.registerCell("CommonLStoveTimingHalfTemplate01", LeftStoveTimerHalfCell::class.java)
        builder.registerCell("CommonRStoveTimingTemplate01", RightStoveTimerTwoCell::class.java)
        builder.registerCell("CommonRStoveTimingTemplate02", RightStoveTimerTwoNewCell::class.java)
        builder.registerCell("CommonRStoveTimingHalfTemplate01", RightStoveTimerHalfCell::class.java)
        builder.registerCell("CommonStoveFunctionTemplate01", CommonLineCell::class.java)
        builder.registerCell("InstructionBookTemplate01", InstructionBookCell::class.java)
        builder.registerCell("CommonStoveFunctionTemplate02", SingleBoxModeEnterCell::class.java)
        builder.registerCell("CommonCookHistoryTemplate01", CookHistoryCell::class.java)
        builder.registerCell("CommonCookCurve", CookTempCurveCell::class.java)
        builder.registerCell("CommonShelfState", ShelfSwitchCell::class.java)

        builder.registerCell("CommonPeopleCookTemplate01", proxy.receiveCurrentClass())

        builder.registerCell("CommonInstructions", CommonInstructionsCell::class.java)
        builder.registerCell("CommonRStoveTimingOneKeyStartCook", RightStoveTimerOneKeyStartCookCell::class.java)

        builder.registerCell("HXR_ERROR", ErrorStateBlackCell::class.java)
        builder.registerCell("HXR_WORKSTATE_BALL_DOUBLE", DoubleWorkStateBlackCell::class.java)
        builder.registerCell("HXR_WORKSTATE_BALL_SINGLE", SingleWorkStateBlackCell::class.java)
        builder.registerCell("HXR_WORKSTATE_BALL_DISIN", DisinWorkStateBlackCell::class.java)

        builder.registerCell("HXR_CONVENIENT_MODE", ConvenientModeBlackCell::class.java)
        builder.registerCell("HXR_COMMON_SWITCH", CommonLightBlackCell::class.java)
        builder.registerCell("HXR_HoodSpeed", HoodSpeedBlackCell::class.java)
        builder.registerCell("HXR_STOVE_TIMING", StoveStateAndTimingBlackCell::class.java)

        builder.registerCell("HXR_SHOP_Mall", ShopEntryCell::class.java)
        builder.registerCell("HXR_SMART_SCENE", SmartSceneCell::class.java)

        builder.registerCell("HXR_COOK_HISTORY", CookHistoryBlackCell::class.java)
        builder.registerCell("HXR_DEVICE_FUNCLIST", SettingMainBlackCell::class.java)

        builder.registerCell("HXR_PEOPLE_COOK", PeopleCookCell::class.java)

        builder.registerCell("HXR_DISIN", DisinBlackCell::class.java)


        builder.registerCell("HXR_HoodSpeed_SmartSmokeSwitch", HoodSpeedBlackWithFSYDCell::class.java)
        builder.registerCell("HXR_HoodSpeed_SmartSmokeVenSwitch", HoodSpeedBlackWithFSYDVenCell::class.java)
        builder.registerCell("HXR_AIR_QUALITY", AirQualityCell::class.java)
        builder.registerCell("HXR_SMART_VENTILATION", SmartVentilationCell::class.java)

        builder.registerCell("HXR_SMART_VENTILATION_E35", E35SmartVentilationCell::class.java)
        builder.registerCell("HXR_WORKSTATE_BALL_SINGLE_WITH_VIDEO", SingleWorkStateWithVideoBlackCell::class.java)

        // Cell types for this device family's own status, usage, switch and fault blocks.
        builder.registerCell("mimemex_water_status", MimemexWaterStatusCell::class.java)
        builder.registerCell("mimemex_work_status", MimemexWorkStatusCell::class.java)
        builder.registerCell("mimemex_work_status_s50", MimemexS50StatusCell::class.java)
        builder.registerCell("mimemex_filter_status", MimemexFilterStatusCell::class.java)
        builder.registerCell("mimemex_filter_status_s70", MimemexFilterStatusS70Cell::class.java)
        builder.registerCell("mimemex_water_usage", MimemexWaterUsageCell::class.java)
        builder.registerCell("mimemex_water_common_switch", YunMiCommonSwitchCell::class.java)
        builder.registerCell("mimemex_fault", MimemexFaultCell::class.java)


        // Tears down the previous build when initTangram runs again. The old handlers are removed
        // from the old bus and the old engine is destroyed before new ones replace them.
        if (this::engine.isInitialized) {
            wrapper1?.let { busSupport?.unregister(it) }
            wrapper2?.let { busSupport?.unregister(it) }
            wrapper3?.let { busSupport?.unregister(it) }
            engine.destroy()
        }
        // Builds the engine with all registrations above, turns off auto load-more, and attaches
        // it to the RecyclerView.
        engine = builder.build()
        busSupport = engine.getService(BusSupport::class.java)
        engine.enableAutoLoadMore(false)
        engine.bindView(mRecyclerView)
        // Cells look up DeviceInfoSupport by class to learn which device they belong to.
        engine.register(DeviceInfoSupport::class.java, DeviceInfoSupport(iotId, productKey))
        // MimemexDevice is registered only when present, so cells must cope without it.
        if (marsDevice != null) {
            engine.register(MimemexDevice::class.java, marsDevice!!)
        }
        // This map is registered under the HashMap class and holds productKey, iotId and
        // deviceMacList. deviceMacList holds a single MAC from BindDeviceHelper, or an empty
        // string when none is found.
        val map = HashMap<String, String>()
        map["productKey"] = productKey
        map["iotId"] = iotId
        val deviceMac = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceMac ?: ""
        map["deviceMacList"] = deviceMac
        engine.register(HashMap::class.java, map)
        // Each wrapper makes events of the given type from producer "cell" call the named method
        // on this Activity by reflection.
        wrapper1 = BusSupport.wrapEventHandler("onBoxTabChange", "cell", this, "boxTabChangeEvent")
        wrapper2 = BusSupport.wrapEventHandler("warningState", "cell", this, "warningStateEvent")
        wrapper3 = BusSupport.wrapEventHandler("getBallParams", "cell", this, "getBallParamsEvent")
        busSupport?.register(wrapper1!!)
        busSupport?.register(wrapper2!!)
        busSupport?.register(wrapper3!!)
        Log.d("TemplateDeviceActivity123", "busSupport?.register(wrapper3!!)")


        // The layout JSON asset is chosen by product key; an empty name shows a toast and leaves
        // the page empty.
        var jsonFile = DeviceInfoEnum.getEnumByValue(productKey).tangramJson
        if (!TextUtils.isEmpty(jsonFile)) {
            // A missing or unreadable asset gives null bytes, which become an empty string passed
            // to the parser.
            var json = String(getAssertsFile(this, jsonFile) ?: byteArrayOf(), Charsets.UTF_8)

            try {
                var jsonArray = JSON.parseArray(json)
                // Only the last element is checked. If it is the HXR_DEVICE_FUNCLIST block with a
                // bottom margin of 0, the whole text is re-parsed with the last such margin
                // rewritten to 112, giving the last block bottom space. For example,
                // "margin":["15","21","0","21"] becomes "margin":["15","21","112","21"].
                jsonArray?.forEachIndexed { index, any ->
                    if (index == (jsonArray?.size ?: 0) - 1 && any.toString().contains("HXR_DEVICE_FUNCLIST")) {
                        // 修改底部间隙
                        if (any.toString().contains("\"margin\":[\"15\",\"21\",\"0\",\"21\"]")) {
                            // Works on the raw file text, not the parsed element. If the raw text
                            // spells the margin differently from the element's toString,
                            // replaceLastChar finds nothing and the same data is parsed again.
                            jsonArray = JSON.parseArray(replaceLastChar(json, "\"margin\":[\"15\",\"21\",\"0\",\"21\"]", "\"margin\":[\"15\",\"21\",\"112\",\"21\"]"))
                        }

                    }
                }

                // A parse failure is caught and printed and nothing is set; the loading view is
                // still hidden and refreshView still runs below.
                engine.setData(jsonArray)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastHelper.toast("没有找到该设备")
        }
        // Ends the loading started in initDevice, then sets the bottom control visibility.
        hideLoading()
        refreshView()
    }

    private lateinit var mWarningStateView: WarningStateLSideView
    private lateinit var mLayoutTitle: FrameLayout
    private lateinit var mIvAIEnter: ImageView


    /**
     * Looks up the views that initTangram and the online checks use; it must run before
     * initDevice.
     */
    fun initView() {
        mRecyclerView = findViewById(R.id.main_view)
        // Keeps up to 100 off-screen item views cached, so scrolling back does not rebind them.
        mRecyclerView.setItemViewCacheSize(100)
        mOnScrollListener = object : View.OnScrollChangeListener {
            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Shows the blur view behind the title once the list has moved from a nonzero
                // offset; mIsFirstIn stops later events from setting it again.
                if (oldScrollY != 0 && mIsFirstIn) {
                    mTopBlurView.visibility = View.VISIBLE
                    mIsFirstIn = false
                }
            }

        }
        mRecyclerView.setOnScrollChangeListener(mOnScrollListener)
        mWarningStateView = findViewById(R.id.warningStateView)
        mSingleBoxCtrlView= findViewById(R.id.singlebox_ctrlview)
        mDoubleBoxCtrlView= findViewById(R.id.doublebox_ctrlview)
        mDisinBoxCtrlView = findViewById(R.id.disin_ctrlview)
        mFlBottomCtrl = findViewById(R.id.fl_bottom)

        //dry fire
        mRlErrorHintDryFire= findViewById(R.id.rl_error_hint_dryfire)
        mTvErrorHintDryFire= findViewById(R.id.tv_error_hint_dryfire)
    }


    /**
     * Closes this page too when a child page returns FinishResultCode; other result codes are only
     * logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.t(TAG).d("获取页面返回 resultcode=$resultCode")
        if (resultCode == FinishResultCode) {
            finish()
        }
    }


    private fun refreshOtaInfoOld() {
    }

    /**
     * Type 1 gives "洗碗机" (dishwasher); every other value gives "集成灶" (integrated stove).
     */
    fun getDeviceTypeName(deviceType: Int): String {
        return if (deviceType == 1) "洗碗机" else "集成灶"
    }

    /**
     * A null status property or null online state counts as online, so the bottom controls are
     * hidden only when enable is explicitly false.
     */
    fun refreshView() {
        val state = mStatusProperty?.stateDefaultOnline?.enable != false
        if (state) {
            mFlBottomCtrl.visibility = View.VISIBLE
        } else {
            mFlBottomCtrl.visibility = View.GONE
        }
    }

    /**
     * Uses the same online rule as refreshView. When the device is offline, it also hides the
     * dry-fire error hint before returning false.
     */
    fun showStatusPropertyIsOnline(): Boolean {
        val state = mStatusProperty?.stateDefaultOnline?.enable != false
        return if (state) {
            true
        } else {
            mRlErrorHintDryFire.visibility = View.GONE
            false
        }
    }

    /**
     * Checks firmware once per page while hasShowOtaDialog is false, and shows the update dialog
     * when the current version is lower than the latest.
     */
    private fun initOtaInfo() {
        if (!hasShowOtaDialog) {
            // 判断是否是 分享设备， 是就不检测升级
            if (marsDevice?.isOwner?:true == true) {
                MimemexManager.getDeviceFirmwareVersion(iotId) { yunMiOtaFirmwareInfo ->
                    if (yunMiOtaFirmwareInfo == null) { return@getDeviceFirmwareVersion }
                    // Compares the combined firmware-plus-MCU version strings; a null info object
                    // returns early without a dialog.
                    if (YunMiOTAManageActivity.isVersionLower(
                            yunMiOtaFirmwareInfo.currentFwAddMcuVer,
                            yunMiOtaFirmwareInfo.latestFwAddMcuVer
                        )
                    ) {
                        showOtaDialog(yunMiOtaFirmwareInfo)
                    }
                }
            }
        }
    }

    /**
     * These page-trace calls bracket the lifecycle steps for launch timing.
     */
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    /**
     * Marks the page as resumed before handling a deferred unbind, so any later unbind shows its
     * dialog straight away.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        isInResume = true
        // This handles the unbind deferred from initDevice. The flag is cleared first so the
        // dialog appears once. The device is dropped from the MimemexManager cache so a later visit
        // does not reuse it.
        if (hasUnBindShow) {
            hasUnBindShow = false
            // Copies the field into a local before the manager call.
            val iotId = iotId
            MimemexManager.getInstance().removeDevice(iotId)
            HxrDialogBlack.builder(this)
                .setTitle("设备已解绑")
                .setLeftTxet("我知道了")
                .setLeftClick { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .show()
        }
        // Schedules one full refresh 2 seconds after each resume.
        refreshState()
        val map = HashMap<String, String>()
        map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        MarsBuriedUtil.instance.onEventObjectWithUser(
            App.getContext(),
            "DEV_CNTL_PAGE_ENTER",
            map
        )
        // Tells the cells that the page resumed and that firmware state may have changed, so they
        // can refresh themselves.
        busSupport?.post(BusSupport.obtainEvent("onOTAStateChange", "templateActivity", null, null))
        busSupport?.post(BusSupport.obtainEvent("onResume", "templateActivity", null, null))
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    /**
     * Schedules a single task 2000ms later on the timer thread. It refreshes status and properties
     * and then reconciles with the remote device list.
     */
    private fun refreshState() {
        timer?.schedule(object : TimerTask() {
            override fun run() {
                Logger.d(TAG + "===刷新数据")

                marsDevice?.refreshDeviceStatus()
                marsDevice?.refreshProperties()
                bindListInfoRefresh()
            }
        }, 2000)
    }

    /**
     * Owners reconcile against their own remote list. Shared users reconcile against the sharer's
     * list, and only when the share info holds an access token.
     */
    private fun bindListInfoRefresh() {
        if (marsDevice?.isOwner == true) {
            MimemexManager.getRemoteDeviceList(object : MimemexDeviceCallback {
                override fun onDeviceListResult(
                    code: Int,
                    desc: String,
                    devices: List<YunMiDeviceEntity>
                ) {
                    // Only code 100 is handled; any other code leaves the device state as it was.
                    if (code == 100) {
                        // The found flag is a Ref.BooleanRef, so the observer below gets the value
                        // set in this loop; the backend request is sent whether or not the device
                        // was found.
                        var success = Ref.BooleanRef()
                        for (mimemexDevice in devices) {
                            if (mimemexDevice.did == iotId) {
                                // Copies the matching remote entry's info and online state onto
                                // the live device.
                                marsDevice?.mimemexDeviceInfo = mimemexDevice
                                marsDevice?.online = mimemexDevice.isOnline
                                success.element = true
                            }
                        }
                        val userId = UserLocalDataUtil.getUserId()
                        val bindSyncService =
                            ServiceManager.createBase(IBindSyncService::class.java)
                        bindSyncService.requestHxrBindYunmiDeviceList(userId, 0)
                            .compose(RxSchedulers.wx_io_main())
                            .subscribe(YunMiDeviceListObserver(success, this@YunMiTemplateDeviceActivity))
                    }
                }
            })
        } else {
            //判断是否有授权
            marsDevice?.mimemexShareDeviceInfo?.yunMiAccessToken?.let { accessToken ->
                MimemexManager.getShareUserRemoteDeviceList(accessToken, object: MimemexDeviceCallback {
                    override fun onDeviceListResult(
                        code: Int,
                        desc: String,
                        devices: List<YunMiDeviceEntity>
                    ) {
                        if (code == 100) {
                            var isFinded = false
                            for (mimemexDevice in devices) {
                                if (mimemexDevice.did == iotId) {
                                    isFinded = true
                                    marsDevice?.online = mimemexDevice.isOnline
                                    marsDevice?.setYunMiDeviceInfo(mimemexDevice)
                                }
                            }
                            // Absent from the sharer's list is treated as a revoked share: the
                            // device is told it was unbound, which notifies its unbind listeners,
                            // and the unbind is posted to the backend.
                            if (!isFinded) {
                                // 取消授权
                                marsDevice?.onDeviceUnbind()
                                syncUnbind()
                            }
                        }
                    }
                })
            }

        }

    }


    /**
     * Ticks every 3000ms, starting 3000ms in. Properties refresh on every tick, while status and
     * the device list refresh every other tick: at 3s, 9s, 15s and so on, because taggleState
     * starts true.
     */
    private fun startLooperRefresh() {
        if (loopTimer == null) {
            loopTimer = Timer()
        }

        loopTimer?.schedule(object : TimerTask() {
            override fun run() {
                marsDevice?.refreshProperties()
                if (taggleState) {
                    marsDevice?.refreshDeviceStatus()
                    bindListInfoRefresh()
                    taggleState = false
                } else {
                    taggleState = true
                }
            }
        }, 3000L, 3000L)
    }

    /**
     * Flipped on the timer thread each tick to alternate the full refresh.
     */
    private var taggleState = true

    /**
     * A cancelled Timer cannot be reused, so it is set to null to let startLooperRefresh create a
     * new one.
     */
    private fun stopLooperRefresh() {
        loopTimer?.cancel()
        loopTimer = null
    }

    /**
     * Pushes the device's name to the backend when it has one; an empty or missing name sends
     * nothing.
     */
    private fun sycnYunmiName() {
        val name = marsDevice?.mimemexDeviceInfo?.name
        if (!TextUtils.isEmpty(name)) {
            val bindSyncService = ServiceManager.createBase(IBindSyncService::class.java)
            val deviceIotId = marsDevice?.iotId ?: ""
            val deviceName = marsDevice?.mimemexDeviceInfo?.name ?: ""
            bindSyncService.updateYunmiDeviceNameToHxr(YunmiRenameBody(deviceIotId, deviceName))
                .compose(RxSchedulers.wx_io_main())
                .subscribe(YunMiSyncNameObserver())
        }
    }


    /**
     * 处理网络连接成功
     */
    override fun handleNetConnected(type: NetworkUtils.NetworkType?) {
        // A restored connection triggers the same delayed refresh as onResume.
        refreshState()
    }

    /**
     * 处理网络断开
     */
    override fun handleNetDisconnected() {
    }


    /**
     * Registers the network observer and the EventBus subscriber; onDestroy unregisters both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        netChangeObserver = object : NetStateReceiver.NetChangeObserver {
            override fun onNetConnected(type: NetworkUtils.NetworkType?) {
                Logger.t("down_properties").d("网络重新连接")
            }

            // Only disconnects show a toast; reconnects are just logged here, and the refresh on
            // reconnect goes through handleNetConnected.
            override fun onNetDisConnect() {
                ToastHelper.toast(this@YunMiTemplateDeviceActivity, "网络不可用，请连接网络")
            }

        }
        NetStateReceiver.registerObserver(netChangeObserver)
        EventBus.getDefault().register(this)
        showTitle()
        PageManger.onTracePageEnd(this, "onCreate", true)
    }


    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    /**
     * From here on, an unbind notice is deferred to the next onResume.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        isInResume = false
        PageManger.onTracePageEnd(this, "onPause", true)
    }


    /**
     * The default back handling runs first, then onBack opens the main page and calls finish.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        onBack()
    }

    /**
     * 如果分享的设备取消分享，接收到这个
     */
    fun syncUnbind() {
        // Posts an unbind for this device and user, with an empty id when marsDevice is null.
        val userId = UserLocalDataUtil.getUserId()
        val entity = HxrUnBindBody(marsDevice?.iotId?:"", userId, 0)
        val bindSyncService = ServiceManager.createBase(IBindSyncService::class.java)
        bindSyncService.postUnBindDeviceInfo(entity)
            .compose(RxSchedulers.wx_io_main())
            .subscribe(YunMiSyncUnbindObserver())
    }


    /**
     * Timers are cancelled first, so no refresh task runs against a device being released. Then
     * the engine is destroyed, listeners are detached, marsDevice is cleared, and the remaining
     * registrations are removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        stopLooperRefresh()
        if (this::engine.isInitialized) {
            engine.destroy()
        }
        if (unBindListener != null) {
            marsDevice?.removeDeviceUnBindListener(unBindListener!!)
        }
        if (statusPropertyListener != null) {
            mStatusProperty?.removeOnParamChangeListener(statusPropertyListener!!)
        }
        if (mDevicePropertyChangeListener != null) {
            marsDevice?.removeDevicePropertiesListener(mDevicePropertyChangeListener!!)
        }
        // Cleared only after its listeners are removed above, because those removals need the
        // device.
        marsDevice = null
        NetStateReceiver.removeRegisterObserver(netChangeObserver)
        // If initTangram never ran, busSupport is null and the safe call skips evaluating
        // wrapper1!!, so nothing throws.
        busSupport?.unregister(wrapper1!!)
        busSupport?.unregister(wrapper2!!)
        busSupport?.unregister(wrapper3!!)
        mDisinBoxCtrlView.postUnBindView()
        mDoubleBoxCtrlView.postUnBindView()
        mSingleBoxCtrlView.postUnBindView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows a renamed device's new name in the title and writes it into BindDeviceHelper's cached
     * device info; an empty name is ignored.
     */
    @Subscribe
    fun changeNickNameEvent(event: ChangeDeviceNameEvent){
        if (!TextUtils.isEmpty(event.newNickName)){
            UIUtils.setText(mTvTitle, event.newNickName)
            BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.nickName = event.newNickName
        }
    }

    /**
     * Lets other pages close this one through EventBus.
     */
    @Subscribe
    fun finishAct(event: FinishActEvent) {
        finish()
    }

    /**
     * Scrolls the list back to the top when a steam oven start event arrives.
     */
    @Subscribe
    fun onSteamOvenStart(event: SteamOvenStartEvent) {
        mRecyclerView.scrollToPosition(0)
    }


    /**
     * Reads a whole asset into memory and returns null when it cannot be opened or read. The
     * buffer is sized from available() and filled with a single read; use closes the stream and
     * the finally block closes it again, ignoring errors.
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        val assetManager = context.assets
        val inputStream  : BufferedInputStream
        try {
            inputStream = BufferedInputStream(assetManager.open(fileName))
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        try {
            inputStream.use {
                val byteArray = ByteArray(inputStream.available())
                inputStream.read(byteArray)
                return byteArray
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream.close()
            } catch (e:Exception){
            }
        }
        return null
    }

    /**
     * Replaces the last occurrence of a substring, not a single character, and returns the input
     * unchanged when the target is absent. For example, "a,b,a" with target "a" and replacement
     * "c" gives "a,b,c".
     */
    fun replaceLastChar(str: String, target: String, replacement: String): String {
        var temp = str
        val index = temp.lastIndexOf(target)
        if (index == -1) {
            return temp
        }
        val begin = temp.substring(0, index)
        val end = temp.substring(index + target.length)
        temp = begin + replacement + end
        return temp
    }




    /**
     * 显示可以更新的Dialog
     */
    private fun showOtaDialog(yunMiOtaFirmwareInfo: YunMiOtaFirmwareInfo) {
        // The listener receives the firmware info, this Activity and the dialog itself.
        val detect = DetectOtaUpdateDialog()
        // The dialog's listener type is OnDetectOtaUpdateListener; the Yunmi one opens the Yunmi
        // firmware page.
        detect.showDialog(
            this@YunMiTemplateDeviceActivity,
            YunMiOtaDialogListener(yunMiOtaFirmwareInfo, this@YunMiTemplateDeviceActivity, detect))
    }

    /**
     * This overload for the other firmware progress model has an empty body and shows nothing.
     */
    fun showOtaDialog(info: OTANewUpdateProgressInfo?) {
    }

}
