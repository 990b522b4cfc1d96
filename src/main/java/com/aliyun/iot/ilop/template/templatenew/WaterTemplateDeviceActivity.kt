/*
 * Shows the control page for one bound device, identified by the iotId, productKey and deviceName
 * extras. initContentView reads the extras, sets up the custom title bar and view references, then
 * calls checkHxrInfoHasRequest. That method loads the product panel config from the cache or the
 * network, and either outcome leads to initDevice, which obtains a CommonMarsDevice and then runs
 * initOtaDialog and initTangram. initTangram maps panel type strings to cell classes, registers
 * the device, ids and config as engine services, loads the panel JSON from assets, and wires the
 * Tangram bus events that drive the bottom control views and the warning view. Status and property
 * listeners update the bottom bar and the dry-fire banner on the main thread, and onDestroy and
 * onNewIntent detach the engine and listeners so the page can close or be rebuilt for another
 * device.
 */
package com.aliyun.iot.ilop.template.templatenew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.constdata.DeviceSettingInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnDeviceUnbindListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.DryFireStateEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.common.ProductNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LDryFireStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LKongFireStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RDryFireStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RKongFireStateImpl
import com.aliyun.iot.ilop.event.ChangeDeviceNameEvent
import com.aliyun.iot.ilop.event.SteamOvenStartEvent
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.OnDeviceUpdateListener
import com.aliyun.iot.ilop.homepage.SmartSceneCell
import com.aliyun.iot.ilop.horizontal_page.event.FinishActEvent
import com.aliyun.iot.ilop.horizontal_page.util.AiDeviceUtil
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IHxrOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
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
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.HxrOTAManageImpl
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultParentEntity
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
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerCoolingSwitchCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerFaultCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerFilterElementStateCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerFilterStatusCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerGearsCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerModeCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerTempratureCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerUVRuntimeCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerWaterStatusCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerWaterUsageCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerWorkStateCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerWorkStatusCell
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.ISmartCookProvider
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.NetStateReceiver
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.util.TimeCalcUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.blurview.widget.RealtimeBlurView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.NetworkUtils
import com.renlano.huofen.util.SizeUtils
import com.renlano.huofen.util.ThreadUtils
import com.tmall.wireless.tangram.example.mars.CommonActionCell
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.TangramEngine
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.card.SingleColumnCard
import com.umeng.pagesdk.PageManger

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import kotlin.text.Charsets

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registered with ARouter under this path, so callers open it by path and pass the iotId,
 * productKey and optional deviceName extras that initContentView and onNewIntent read.
 */
@Route(path = "/iot/template/deviceWater", extras = 12)
class WaterTemplateDeviceActivity : BaseTemplateDeviceActivity<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Log tag for the refresh and activity-result messages; its text does not match this class
     * name.
     */
    private val TAG = "TemplateDeviceActivity"


    /**
     * Built in initTangram only after a device callback arrives, so onDestroy and onNewIntent
     * check isInitialized before destroying it.
     */
    lateinit var engine: TangramEngine
    /**
     * Device name used to look up the product model. getHxrDeviceProductModel fills it from the
     * bind list, the device callbacks overwrite it with the device info name, and onNewIntent
     * resets it to null so the next lookup uses the new iotId.
     */
    var dn: String? = null

    /**
     * Set from the intent extras in initContentView and onNewIntent, or set to an empty string
     * when the extra is missing; the enum lookups, settings route and engine services all read it.
     */
    lateinit var productKey: String

    /**
     * Key for every BindDeviceHelper lookup, the device fetch and the OTA checks. It is lateinit,
     * so nothing may read it before initContentView assigns it.
     */
    lateinit var iotId: String

    /**
     * Falls back to the config title or a category name plus the product model when the extra is
     * empty; the title bar shows it only when the device has no nickname.
     */
    lateinit var deviceName:String

    companion object {

        /**
         * Process-wide map shared by all instances. initOtaDialog skips the OTA check when the key
         * "ota_isCancel_iotId_" plus the iotId maps to 1, and nothing in this class writes to the
         * map.
         */
        var otaHintHashMap: HashMap<String, Int> = HashMap<String, Int>()
    }

    /**
     * 面板配置引擎
     */
    lateinit var builder: TangramBuilder.InnerBuilder

    /**
     * Registered with NetStateReceiver in onCreate and removed in onDestroy; it only logs on
     * reconnect and shows a toast on disconnect.
     */
    private var netChangeObserver: NetStateReceiver.NetChangeObserver? = null

    /**
     * Taken from the engine in initTangram and null until then, so the posts in onResume and
     * boxTabChangeEvent do nothing before the engine exists.
     */
    private var busSupport: BusSupport? = null

    /**
     * Routes the Tangram bus event onBoxTabChange posted by cells to boxTabChangeEvent, which is
     * found by its method name. It is registered after the engine is built and unregistered in
     * onDestroy.
     */
    private var wrapper1: EventHandlerWrapper? = null

    /**
     * Routes the warningState event from cells to warningStateEvent, which drives the door and
     * water warnings on mWarningStateView.
     */
    private var wrapper2: EventHandlerWrapper? = null

    /**
     * Routes the getBallParams event from cells to getBallParamsEvent, which chooses and binds one
     * of the three bottom control views.
     */
    private var wrapper3: EventHandlerWrapper? = null

    /**
     * Created with the page. refreshState schedules one-shot tasks on it, and onDestroy cancels it
     * and sets it to null, so later refreshState calls schedule nothing.
     */
    private var timer: Timer? = Timer()

    /**
     * Set only when showTitle finds no nickname; it stays registered with BindDeviceHelper until
     * onDestroy.
     */
    private var deviceChangeListener: OnDeviceUpdateListener? = null


    /**
     * Panel config for the current product model. It comes from the cache or the network in
     * checkHxrInfoHasRequest, is registered with the engine when non-null, and is cleared in
     * onNewIntent before the config is reloaded.
     */
    private var mProductTypeInfo: HxrDeviceConfigInfoEntity? = null

    /**
     * 设备数据独立管理类
     */
    private var marsDevice: CommonMarsDevice? = null

    /**
     * Set to true in initOtaDialog when the share lookup reports owned == 0, after which
     * refreshOTAInfo returns without checking firmware.
     */
    private var mIsShared: Boolean = false;



    /**
     * Makes the scroll listener reveal the top blur view only once per page instance.
     */
    private var mIsFirstIn = true

    /**
     * A child page that returns this result code (0x61, decimal 97) makes onActivityResult close
     * this page as well.
     */
    var FinishResultCode = 0x61;

    /**
     * 请求信息获取当前商品的基础信息
     */
    private fun checkHxrInfoHasRequest() {
        // Loading stays up until a device callback or initTangram calls hideLoading. initDevice
        // shows it again, so a cache hit and a network reply behave the same.
        showInitLoading()
        // Resolved through dn and productKey; see getHxrDeviceProductModel for the fallback order.
        val typeProduct = getHxrDeviceProductModel()
        // A cached config for this model skips the network; initDevice still runs at once and the
        // request below is never made.
        val deviceInfo = BindDeviceHelper.get().getHxrDeviceInfoByProductType(typeProduct)
        if (deviceInfo != null) {
            this.mProductTypeInfo = deviceInfo
            Logger.t("panelJson").json(mProductTypeInfo?.panelJsonFront)
            initDevice()
            return
        }


        // The request runs on an IO thread and delivers its result on the main thread through
        // RxSchedulers.io_main, so initDevice is always entered on the main thread.
        ServiceManager
            .createZJH(IHxrDeviceService::class.java)
            .requestDeviceHxrInfoByType(typeProduct)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<HxrDeviceConfigInfoEntity>() {

                // A failed request does not stop the page. initDevice still runs, mProductTypeInfo
                // stays as it was (null after onNewIntent), and initTangram then skips registering
                // the config.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    initDevice()
                }

                override fun onResponse(resposne: HxrDeviceConfigInfoEntity?) {
                    // A null response leaves mProductTypeInfo unchanged and caches nothing, but
                    // initDevice still runs below.
                    resposne?.let {
                        //面板配置返回后缓存起来
                        BindDeviceHelper.get().addHxrDeviceInfoByProductKey(
                            productKey,
                            it
                        )
                        // The entity is cached under the productKey and under its deviceType, with
                        // an empty-string key when deviceType is null. Later
                        // getHxrDeviceInfoByProductType calls for this model then hit the cache
                        // without a request.
                        BindDeviceHelper.get().addHxrDeviceInfoByProductType(
                            it.deviceType ?: "",
                            it
                        )
                        mProductTypeInfo = it
                    }


                    // Runs whether or not the response carried a config, so the device is always
                    // initialised after the request ends.
                    initDevice()


                    Logger.t("panelJson").json(resposne?.panelJsonFront)
                }
            })
    }

    /**
     * 获取产品model
     */
    private fun getHxrDeviceProductModel(): String {
        // Reads the device name from the bind list only when dn is empty, for example on first
        // launch or after onNewIntent set it to null. A missing device leaves dn as an empty
        // string.
        if (TextUtils.isEmpty(dn)) {
            dn =
                BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.deviceName ?: ""
        }
        // The enum's productType is the fallback model whenever no per-device model is found.
        val deviceInfoEnum =
            DeviceInfoEnum.getEnumByValue(productKey)
        // With no device name there is no per-device lookup, and the enum's productType is
        // translated instead.
        if (TextUtils.isEmpty(dn)) {
            return ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        }
        // Looks for a model stored for this productKey and device name pair. When it returns
        // empty, the enum's productType is used, so a device name alone never changes the result.
        val tempModel =
            HxrDeviceProductModelManage.get().getProductModel(productKey, dn)
        // Both branches pass through ProductModeTransUtil.transProductMode and return an empty
        // string instead of null. This value is the key used by every
        // getHxrDeviceInfoByProductType call in this class.
        return if (!TextUtils.isEmpty(tempModel)) {
            ProductModeTransUtil.transProductMode(tempModel) ?: ""
        } else {
            ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        }
    }


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_template_new_device
    }

    /**
     * Reconnecting schedules a single status and property refresh 2000 ms later through
     * refreshState.
     */
    override fun handleNetConnected(type: NetworkUtils.NetworkType?) {
        refreshState()
    }

    /**
     * Nothing happens here on disconnect; the toast comes from the observer created in onCreate,
     * and refreshView hides the bottom bar when the status property reports offline.
     */
    override fun handleNetDisconnected() {

    }

    private lateinit var mWarningStateView: WarningStateLSideView

    /**
     * Holds the three bottom control views; refreshView shows it only while the status property
     * reports online.
     */
    private lateinit var mFlBottomCtrl: FrameLayout

    /**
     * setBottomBoxView shows this view for devices that are neither cabinetType 6 nor double-box,
     * and hides the other two.
     */
    private lateinit var mSingleBoxCtrlView: RunStateCtrlSingleBoxBlackCell

    /**
     * Shown for double-box configs. boxTabChangeEvent also pushes the selected box into it.
     */
    private lateinit var mDoubleBoxCtrlView: RunStateCtrlDoubleBoxBlackCell

    /**
     * Shown when the config's cabinetType is 6, which setBottomBoxView checks before the
     * double-box flag.
     */
    private lateinit var mDisinBoxCtrlView: RunStateCtrlDisinBoxBlackCell

    /**
     * Separate from timer so that stopLooperRefresh can cancel the repeating task without
     * affecting the one-shot refreshes.
     */
    private var loopTimer: Timer? = null

    private lateinit var mRecyclerView: RecyclerView
    /**
     * This and the next three fields are filled by name from the device in initDryAndKongFire and
     * read by the four show methods. The dry-fire fields hold DryFireStateEnum states and the Kong
     * fields hold SwitchEnum states.
     */
    private var mLDryFireStateImpl: LDryFireStateImpl? = null

    private var mRDryFireStateImpl: RDryFireStateImpl? = null

    private var mLKongFireStateImpl: LKongFireStateImpl? = null

    private var mRKongFireStateImpl: RKongFireStateImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null

    /**
     * Registered on the device in initDryAndKongFire. Any property change re-evaluates the banner
     * on the main thread, and the listener is removed in onDestroy and onNewIntent.
     */
    private var mDevicePropertyChangeListener: OnDevicePropertiesChangeListener? = null

    /**
     * Registered on the status property in initTangram; each status change re-runs refreshView and
     * showDryAndKongView on the main thread.
     */
    private var statusPropertyListener: OnParamChangeListener<StatusEnum>? = null

    /**
     * Repeats a status and property refresh every 15000 ms after a first delay of 15000 ms, on the
     * Timer's own thread. Calling it twice before stopLooperRefresh schedules two repeating tasks
     * on the same Timer.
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
        }, 15000, 15000)
    }


    /**
     * A cancelled Timer cannot take new tasks, so it is set to null here and the next
     * startLooperRefresh creates a fresh one.
     */
    private fun stopLooperRefresh() {
        if (loopTimer != null) {
            loopTimer?.cancel()
            loopTimer = null
        }
    }


    /**
     * Records an unbind that arrived while the page was not resumed; onResume shows the dialog
     * then and clears the flag.
     */
    private var hasUnBindShow = false
    /**
     * Set by onResume and onPause; the unbind callback reads it to decide between showing the
     * dialog now and deferring it.
     */
    private var isInResume = false

    private var unBindListener: OnDeviceUnbindListener? = null

    private fun initDevice() {

        showInitLoading()

        // The unbind callback may arrive on any thread, so its work is posted to the UI thread.
        // There it either shows a dialog whose only button finishes the page, or marks the dialog
        // for the next onResume.
        unBindListener = object : OnDeviceUnbindListener {
            override fun unBind() {
                runOnUiThread {
                    if (isInResume) {
                        HxrDialogBlack.builder(this@WaterTemplateDeviceActivity)
                            .setTitle("设备已解绑")
                            .setLeftTxet("我知道了").setLeftClick { dialog, _ ->
                                dialog.dismiss()
                                finish()
                            }.show()

                    } else {
                        hasUnBindShow = true
                    }
                }
            }
        }

        // The timer started below is ended in whichever init callback runs, so the logged time
        // covers the whole device lookup.
        Logger.d(TAG + "===iotId=" + iotId)
        TimeCalcUtil.startTime()

        // The manager answers through onInit for a newly initialised device or through onInitCache
        // for one it already holds. Both paths store the device, attach the unbind listener,
        // create the OTA proxy and then build the panel.
        MarsDevicesManager.get().getDeviceByIotId(
            this@WaterTemplateDeviceActivity,
            iotId,
            productKey,
            object : CommonMarsDevice.OnDeviceCallBack {
                override fun onStartInit() {
                    Logger.t("")
                }

                // On failure only the loading view is hidden. No engine is built and no OTA check
                // runs, so the page stays empty.
                override fun onInitFail(error: String) {
                    hideLoading()
                }

                // The device gets this page's productKey before the OTA proxy reads it, and dn is
                // replaced by the device's own name or an empty string.
                override fun onInit(device: CommonMarsDevice) {
                    device.productKey = productKey
                    dn = device.getDeviceInfo()?.name ?: ""
                    marsDevice = device

                    if (marsDevice != null) marsDevice!!.addDeviceUnBindListener(unBindListener!!)
                    // The proxy must exist before initOtaDialog, because refreshOtaInfoOld queries
                    // through it once the share lookup returns.
                    otaProxy = OTAManageProxy(device.productKey ?: "", device)
                    initOtaDialog()
                    // Runs after marsDevice is set, so that initTangram can register the device as
                    // an engine service and read its status property.
                    initTangram()

                    TimeCalcUtil.endTime("初始化设备耗时")
                    Logger.t("TimeCalcUtil").d("初始化结束")
                }

                // A cached device may hold stale values, so it asks for fresh properties and
                // status before the panel is built. Unlike onInit, it does not copy this page's
                // productKey onto the device.
                override fun onInitCache(device: CommonMarsDevice) {
                    marsDevice = device
                    dn = device.getDeviceInfo()?.name ?: ""
                    marsDevice?.addDeviceUnBindListener(unBindListener!!)
                    marsDevice?.refreshProperties()
                    marsDevice?.getStatus(null)
                    otaProxy = OTAManageProxy(device.productKey ?: "", device)
                    initOtaDialog()
                    initTangram()

                    TimeCalcUtil.endTime("缓存设备耗时")
                    Logger.t("TimeCalcUtil").d("缓存获取结束")
                }


            })
    }

    private lateinit var mTopBlurView: RealtimeBlurView
    /**
     * Used by both the back arrow and onBackPressed: it opens the main page through the router and
     * then closes this one.
     */
    private fun onBack() {

        // The main page is opened before finish, so leaving the panel always returns to it.
        RouterUtil.excuter("huofen://page/main", this)
        finish()
    }


    /**
     * Allows at most one delayed retry per page instance; nothing resets it.
     */
    private var isOtaRetry = false
    private fun refreshOTAInfo() {
        // Shared devices get no firmware prompt at all; mIsShared is set just before this call in
        // initOtaDialog.
        if (mIsShared)
            return
        // A device missing from the bind list gives empty product key and mac strings and a null
        // platform type, which takes the older path below.
        val bindDevice = BindDeviceHelper.get().getHxrBindDeviceByIotId(iotId)
        mWLWOTAManage = HxrOTAManageImpl(
            bindDevice?.productKey ?: "",
            bindDevice?.deviceMac ?: ""
        )
        val type = bindDevice?.platformType

        // Platform types 0 and 1 use the newer query. Any other value, including null, falls back
        // to refreshOtaInfoOld.
        if (type == 0 || type == 1) {
            mWLWOTAManage?.getCurrentOTAInfo(object : IHxrOTANewQueryStatusCallback {
                override fun onFailure(s: String?) {
                    ToastHelper.toast("版本获取失败")
                }

                override fun onResponse(hxrOtaResultParentEntity: HxrOtaResultParentEntity?) {
                    // A doWhat of 0 shows nothing. A null entity makes the comparison false, so
                    // the dialog is shown with null.
                    if (hxrOtaResultParentEntity?.doWhat == 0)
                        return
                    showHxrOtaDialog(hxrOtaResultParentEntity)
                }
            })
        } else {
            refreshOtaInfoOld()
        }
    }

    /**
     * Nothing runs until a device is present. The query result is shown only through the
     * multi-result callback.
     */
    private fun refreshOtaInfoOld() {
        if (marsDevice != null) {

            // Looks the ProductName property up by name; its state, when non-empty, adds three
            // model-specific types to the query.
            val productName = marsDevice!!.getParamImpl("ProductName") as ProductNameImpl

            // Builds the list of firmware types sent in one query. For a product name state of "P"
            // the list is default, P_dis, P_pwr, P_dri, power, head, dis, pwr, mid; with an empty
            // state only the six fixed names are sent.
            var typeHashMaps = ArrayList<String>()

            typeHashMaps.add("default")
            if (!TextUtils.isEmpty(productName.state)) {
                typeHashMaps.add(productName.state + "_dis")
                typeHashMaps.add(productName.state + "_pwr")
                typeHashMaps.add(productName.state + "_dri")
            }
            typeHashMaps.add("power")
            typeHashMaps.add("head")
            typeHashMaps.add("dis")
            typeHashMaps.add("pwr")
            typeHashMaps.add("mid")

            otaProxy?.getCurrentOTAInfoNew(
                typeHashMaps,
                object : IOTANewQueryStatusCallback {

                    // A single-result reply is ignored here; only onMultiResultResponse can open
                    // the dialog.
                    override fun onResponse(otaNewStatusInfo: OTANewStatusInfo?) {
                    }

                    override fun onFailure(msg: String?) {
                        Logger.e(msg ?: "")

                        //服务器繁忙时延迟重试一次
                        if (!isOtaRetry && msg == "服务器繁忙，请稍后试试！") {
                            // The retry happens only for this exact message text and only once. It
                            // goes back through refreshOTAInfo, so the shared-device check and the
                            // platform type are evaluated again.
                            isOtaRetry = true
                            ThreadUtils.postDelayed({ refreshOTAInfo() }, 800)
                        }
                    }

                    override fun onMultiResultResponse(otaNewStatusListInfo: OTANewStatusListInfo?) {
                        // True when any item in the list has otaType CONFIRM and needConfirm set.
                        // An empty or missing list leaves it false, so no dialog is shown.
                        var needConfirm = false
                        otaNewStatusListInfo?.list?.run {
                            for (otaNewUpdateProgressInfo in this) {
                                if (otaNewUpdateProgressInfo.otaType == "CONFIRM" && otaNewUpdateProgressInfo.needConfirm) {
                                    needConfirm = true
                                }
                            }
                        }
                        // The dialog is given the first item that needs confirmation, or the first
                        // list item, or null for an empty or missing list.
                        var tempotaNewUpdateProgressInfo: OTANewUpdateProgressInfo? = null
                        if (otaNewStatusListInfo != null && otaNewStatusListInfo!!.list != null && otaNewStatusListInfo!!.list!!.size > 0) {
                            tempotaNewUpdateProgressInfo = otaNewStatusListInfo!!.list!!.firstOrNull { it.otaType == "CONFIRM" && it.needConfirm } ?: otaNewStatusListInfo!!.list!![0]
                        }
                        val otaNewUpdateProgressInfo = tempotaNewUpdateProgressInfo
                        // The dialog is created on the UI thread; when no item needs confirmation
                        // nothing is shown, even if the list has items.
                        runOnUiThread {
                            if (needConfirm) {
                                showOtaDialog(otaNewUpdateProgressInfo)
                            }

                        }
                    }
                })
        }
    }


    /**
     * 有定时器的时候刷新
     */
    private fun refreshState() {
        // Schedules one refresh 2000 ms later on the timer thread. onResume and network
        // reconnection call it, and every call adds another task, so two quick calls give two
        // refreshes.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                Logger.d(TAG + "===刷新数据")
                marsDevice?.refreshDeviceStatus()
                marsDevice?.refreshProperties()
            }
        }, 2000);
    }

    private lateinit var mBackImg: AppCompatImageView
    private lateinit var mRightImg: AppCompatImageView
    private lateinit var mTvTitle:AppCompatTextView
    private lateinit var mIvAIEnter:ImageView
    /**
     * 显示设备昵称作为标题，没有昵称时等设备列表刷新后再显示
     */
    private fun showTitle() {
        // iotId is lateinit, so this must run after initContentView has assigned it.
        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)

        // A known nickname is shown at once and no listener is registered.
        if (!TextUtils.isEmpty(bindDeviceInfo?.deviceInfo?.nickName)) {
            UIUtils.setText(
                mTvTitle,
                bindDeviceInfo?.deviceInfo?.nickName ?: ""
            )
        } else {
            // Without a nickname, the page waits for a device list refresh. Each change looks this
            // iotId up again and sets the title on the main thread only if a nickname has
            // appeared.
            deviceChangeListener = object : OnDeviceUpdateListener {
                override fun onDevicesChange(devices: List<BindDeviceInfo>) {
                    val deviceInfoNew =
                        BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo
                    if (deviceInfoNew != null) {
                        MainTaskHandler.post {
                            if (!TextUtils.isEmpty(deviceInfoNew.nickName)) {
                                UIUtils.setText(
                                    mTvTitle,
                                    deviceInfoNew.nickName
                                )
                            }

                        }
                    }
                }
            }
            // The listener is kept until onDestroy removes it, so later list changes can still
            // update the title.
            BindDeviceHelper.get().addOnDevicesChangeListener(deviceChangeListener!!)
            // Triggers the list reload that the listener above waits for.
            BindDeviceHelper.get().refreshDevices()
        }
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // The layout has its own title bar, so the base class's default one is hidden.
        viewExtras.titleBar.hideDefaultTitleBar()

        // Missing extras become empty strings rather than nulls, so the lateinit fields are always
        // assigned here.
        val extras = intent.extras
        iotId = extras?.getString("iotId") ?: ""
        deviceName = extras?.getString("deviceName") ?: ""
        productKey = extras?.getString("productKey") ?: ""
        val device = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        // Read only from the cache; on a first launch this can be null until
        // checkHxrInfoHasRequest fetches it.
        val hxrDeviceInfo = BindDeviceHelper.get().getHxrDeviceInfoByProductType(getHxrDeviceProductModel())
        // Builds a fallback name when no deviceName extra was passed. With a config title "T" and
        // model "M" it becomes "TM". With no config, categoryId defaults to 0 and
        // getDeviceTypeName gives "集成灶", so the result is "集成灶M".
        if (TextUtils.isEmpty(deviceName)) {
            if(!TextUtils.isEmpty(hxrDeviceInfo?.title)){
                deviceName = hxrDeviceInfo?.title + getHxrDeviceProductModel()
            }else{
                deviceName = getDeviceTypeName(hxrDeviceInfo?.categoryId?:0) + getHxrDeviceProductModel()
            }

        }
        // The device's nickname wins over deviceName whenever it is non-empty.
        val bindName = if (TextUtils.isEmpty(device?.deviceInfo?.nickName))
            deviceName
        else
            device?.deviceInfo?.nickName

        //1 设置标题布局 背景相关
        val relativeLayout = findViewById<RelativeLayout>(R.id.rl_layout)
        mIvAIEnter = findViewById<ImageView>(R.id.iv_ai_enter)
        // Logs an event with the product type for this productKey, then opens the AI page for this
        // productKey and iotId.
        mIvAIEnter.setOnClickListener(object : OnMultiClickListener(2500){

            override fun doClick(v: View?) {
                Logger.t("===jumptoai==").d("进入ai")
                val map = HashMap<String, String>()
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                MarsBuriedUtil.instance.onEventObjectWithUser(
                        App.getContext(),
                        "DEV_CNTL_AI_PAGE_ENTER",
                        map
                )
                AiDeviceUtil.jumpToAiPage(this@WaterTemplateDeviceActivity,productKey,iotId)
            }

        })
       // The AI entry is shown only for products that AiDeviceUtil reports as accepting AI.
       if(  AiDeviceUtil.isDeviceAcceptAi(productKey)){
           mIvAIEnter.visibility = View.VISIBLE
       }else{
           mIvAIEnter.visibility = View.GONE
       }
        mLayoutTitle  = findViewById<FrameLayout>(R.id.layout_title)
        // The page draws under a transparent status bar, so the title layout is made as tall as
        // the status bar plus 51 dp to keep its content below it.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        mLayoutTitle.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            statusBarHeight + SizeUtils.dp2px(51f)
        )
        // Makes the status and navigation bars transparent, hides the navigation bar, and uses
        // relativeLayout as the title bar so it is offset for the status bar.
        ImmersionBar
            .with(this)
            .transparentStatusBar()  //透明状态栏，不写默认透明色
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)  //隐藏导航栏
            .titleBar(relativeLayout)
            .fitsSystemWindows(true)
            .init()

        //标题栏相关
        mTvTitle = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        mRightImg = findViewById<AppCompatImageView>(R.id.iv_title_bar_right_action1)
        mBackImg = findViewById<AppCompatImageView>(R.id.iv_title_bar_arrow_back1)
        // The title starts with bindName; showTitle, changeNickNameEvent and onNewIntent may
        // replace it later.
        UIUtils.setText(mTvTitle, bindName)

        mBackImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onBack()
            }

        })
        // Opens this product's own settings route when one is defined, otherwise a default
        // settings route. Both get iotId and productKey as query parameters, for example
        // "…?iotId=A&productKey=B".
        mRightImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val settingPath =
                    DeviceSettingInfoEnum.getEnumByValue(productKey).settingPath
                RouterUtil.excuter(
                    if (TextUtils.isEmpty(settingPath))
                        "huofen://dev/d50/devicesetting?iotId=${iotId}&productKey=${productKey}"
                    else
                        settingPath + "?iotId=${iotId}&productKey=${productKey}",
                    this@WaterTemplateDeviceActivity
                )
            }

        })

        // Found here because the scroll listener set up in initView shows it.
        mTopBlurView = findViewById<RealtimeBlurView>(R.id.topblurview_black)
        // initView must come first, because initTangram binds the engine to mRecyclerView, which
        // initView assigns.
        initView()
        // Starts the config, device and engine chain; everything that needs the device happens in
        // its callbacks.
        checkHxrInfoHasRequest()

    }

    /**
     * Rebuilt on every refreshOTAInfo call from the bind device's product key and mac.
     */
    private var mWLWOTAManage: HxrOTAManageImpl? = null

    /**
     * Each call creates a new dialog and hands it, the entity and this page to the listener, so
     * the listener can act on the same dialog it belongs to.
     */
    fun showHxrOtaDialog(hxrOtaResultParentEntity: HxrOtaResultParentEntity?) {
        val detectOtaUpdateDialog = DetectOtaUpdateDialog()
        detectOtaUpdateDialog?.run {
            showDialog(
                this@WaterTemplateDeviceActivity, HxrOtaDialogListener(
                    hxrOtaResultParentEntity, this@WaterTemplateDeviceActivity, detectOtaUpdateDialog

                )
            )

        }
    }


    /**
     * Receives the confirm item, the first list item or null, as chosen in refreshOtaInfoOld, and
     * shows it in a new dialog.
     */
    fun showOtaDialog(
        otaNewUpdateProgressInfo: OTANewUpdateProgressInfo?
    ) {

        val detectOtaUpdateDialog = DetectOtaUpdateDialog()
        detectOtaUpdateDialog?.run {
            showDialog(
                this@WaterTemplateDeviceActivity, OtaDialogListener(
                    otaNewUpdateProgressInfo, this@WaterTemplateDeviceActivity, detectOtaUpdateDialog
                )
            )

        }
    }

    /**
     * Created in both device init callbacks; refreshOtaInfoOld uses it.
     */
    var otaProxy: IOTAManage? = null


    /**
     * Skips the whole check when the companion map marks this iotId as cancelled. Otherwise it
     * asks whether the account owns the device before any firmware query runs.
     */
    fun initOtaDialog() {
        if (otaHintHashMap.get("ota_isCancel_iotId_" + iotId) != 1)
            EqShareBusiness.getInstance().getByAccountAndDev(iotId, object : OnDevCompletedListener<Any>{
                override fun onSuccess() {
                }

                // The reply is handled on the UI thread. It hides the loading view, stores whether
                // the device is shared, and only then checks for firmware.
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        hideLoading()
                        try {
                            // A reply that is not a DevInfoBean throws here, and the empty catch
                            // means refreshOTAInfo is then not called. Both failure callbacks are
                            // also empty, so a failed lookup shows no firmware prompt.
                            mIsShared = (data as DevInfoBean).owned == 0
                            refreshOTAInfo()
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onFailed(e: Exception) {
                }

                override fun onFailed(code: Int, message: String, localizedMsg: String) {
                }
            })

    }


    /**
     * 初始化tangram
     */
    fun initTangram() {
        // Sets up the Tangram library with this image setter and ImageView as the image view type
        // before any builder is made.
        TangramBuilder.init(
            App.getContext(),
            InitTangramImageSetter(),
            ImageView::class.java
        )
        // Tangram logging follows the app's development flag.
        TangramBuilder.switchLog(App.isDevelopment())
        //初始化面板注册字符串
        builder = TangramBuilder.newInnerBuilder(this)
        // Each string is a type name used in the panel JSON, mapped to the cell class that renders
        // it. Several names share one class, such as pattern1 to pattern8 all using
        // SelectedJumpLineCell, so panel files may use any of them.
        builder.registerCell("line", GrayLineViewCell::class.java)
        builder.registerCell("verticalLine", GrayVerticalLineViewCell::class.java)
        builder.registerCell("spaceView", SpaceViewCell::class.java)
        builder.registerCell("rangehook", RangeHoodCell::class.java)
        builder.registerCell("stovestate", StoveStateCell::class.java)
        builder.registerCell("commonaction", CommonActionCell::class.java)
        builder.registerCell("powerswitchtwo", PowerSwitchTwoCell::class.java)
        builder.registerCell("appointment", AppointmentCell::class.java)
        builder.registerCell("pattern1", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern2", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern3", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern4", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern5", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern6", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern7", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern8", SelectedJumpLineCell::class.java)
        // The only card registration; the JSON type washpattern is laid out as a single-column
        // card.
        builder.registerCard("washpattern", SingleColumnCard::class.java)
        builder.registerCell("washstart", WashStartCell::class.java)
        builder.registerCell("workstate", DevWorkStateCell::class.java)
        builder.registerCell("errorstate", ErrorStateCell::class.java)
        builder.registerCell("topStateShow", TopStateCell::class.java)
        builder.registerCell("topStateShowTwo", TopStateTwoCell::class.java)
        builder.registerCell("storeafterwash", StoreAfterWashCell::class.java)
        //X50BCZ
        builder.registerCell("x50workState", IntegrateStoveWorkStateCell::class.java)
        // Integrated-stove cells are registered under both model-specific names and the
        // Common*Template names, so older and newer panel files resolve to the same classes.
        builder.registerCell("deviceLight_x50bcz", LightSwitchCell::class.java)
        builder.registerCell("devicePower_x50bcz", PowerSwitchCell::class.java)
        builder.registerCell("deviceHood_x50bcz", RangeHoodCell::class.java)
        builder.registerCell("stoveState_x50bcz", StoveStateCell::class.java)
        builder.registerCell("RStoveTimingLeft", RightStoveTimerCell::class.java)
        builder.registerCell("LStOv_x50bcz", CommonLineCell::class.java)
        builder.registerCell("RStOv_x50bcz", CommonLineCell::class.java)
        builder.registerCell("cookHistory_x50bcz",
            CookHistoryCell::class.java
        )
        /**
         * 智能烹饪 cell 的类通过 ARouter 提供
         */
        val smart = ARouter.getInstance().build("/sm/devsmartcookcell").navigation()
        val smartCookProvider = smart as ISmartCookProvider
        // The provider's class is registered under two type names, smartcook_x50bcz here and
        // CommonPeopleCookTemplate01 further down.
        builder.registerCell(
            "smartcook_x50bcz",
            smartCookProvider.receiveCurrentClass()
        )

        //水机
        builder.registerCell("waterpurifiergears", WaterCleanerGearsCell::class.java)
        // Water purifier cells; each JSON type name maps to one WaterCleaner cell class.
        builder.registerCell("waterpurifiermode", WaterCleanerModeCell::class.java)
        builder.registerCell("waterpurifiertemp", WaterCleanerTempratureCell::class.java)
        builder.registerCell("waterpurifierworkstate", WaterCleanerWorkStateCell::class.java)
        builder.registerCell(
            "waterpurifierfitter",
            WaterCleanerFilterElementStateCell::class.java
        )
        builder.registerCell(
            "waterpurifierWaterStatus",
            WaterCleanerWaterStatusCell::class.java
        )
        builder.registerCell(
            "waterpurifierFilterStatus",
            WaterCleanerFilterStatusCell::class.java
        )
        builder.registerCell("waterpurifierWaterUsage", WaterCleanerWaterUsageCell::class.java)
        builder.registerCell("waterpurifierWorkStatus", WaterCleanerWorkStatusCell::class.java)
        builder.registerCell("waterpurifierUVRuntime", WaterCleanerUVRuntimeCell::class.java)
        builder.registerCell(
            "waterpurifierCoolingSwitch",
            WaterCleanerCoolingSwitchCell::class.java
        )
        builder.registerCell("waterpurifierFault", WaterCleanerFaultCell::class.java)
        // Work-state ball templates 01 to 04 each map to a different single-box cell class.
        builder.registerCell(
            "CommonStoveBallTemplate01",
            SingleBoxWorkStateCell::class.java
        )
        builder.registerCell(
            "CommonStoveBallTemplate02",
            SingleBoxWorkState2Cell::class.java
        )
        builder.registerCell(
            "CommonStoveBallTemplate03",
            SingleBoxWorkState3Cell::class.java
        )
        builder.registerCell(
            "CommonStoveBallTemplate04",
            SingleBoxWorkState4Cell::class.java
        )




        builder.registerCell(
            "CommonDoubleBallTemplate02",
            DoubleBoxWork2Cell::class.java
        )
        builder.registerCell("CommonLightTemplate01", LightSwitchCell::class.java)
        builder.registerCell("CommonPowerTemplate01", PowerSwitchCell::class.java)
        builder.registerCell(
            "CommonHoodSpeedTemplate01",
            RangeHoodCell::class.java
        )
        builder.registerCell(
            "CommonHoodSpeed02",
            RangeHoodTwoCell::class.java
        )
        builder.registerCell(
            "CommonHoodSpeed03",
            RangeHoodThreeCell::class.java
        )

        builder.registerCell(
            "CommonHoodSpeed04",
            RangeHoodFourCell::class.java
        )
        builder.registerCell(
            "CommonHoodSpeed05",
            RangeHoodFiveCell::class.java
        )
        builder.registerCell(
            "CommonHoodSpeed06",
            RangeHoodSixCell::class.java
        )
        builder.registerCell(
            "CommonHoodSpeed07",
            RangeHoodSevenCell::class.java
        )


        builder.registerCell(
            "CommonStoveStatusTemplate01",
            StoveStateCell::class.java
        )
        builder.registerCell(
            "CommonStoveStatusTemplate02",
            StoveStateTwoCell::class.java
        )


        builder.registerCell(
            "CommonHelperControlTemp01",
            AssistTempControlCell::class.java
        )
        builder.registerCell(
            "CommonHelperControlTemp02",
            AssistTempControlNewCell::class.java
        )

        builder.registerCell(
            "CommonLStoveTimingTemplate01",
            LeftStoveTimerCell::class.java
        )
        builder.registerCell(
            "CommonLStoveTimingHalfTemplate01",
            LeftStoveTimerHalfCell::class.java
        )
        builder.registerCell(
            "CommonRStoveTimingTemplate01",
            RightStoveTimerTwoCell::class.java
        )
        builder.registerCell(
            "CommonRStoveTimingTemplate02",
            RightStoveTimerTwoNewCell::class.java
        )
        builder.registerCell(
            "CommonRStoveTimingHalfTemplate01",
            RightStoveTimerHalfCell::class.java
        )

        builder.registerCell("CommonStoveFunctionTemplate01", CommonLineCell::class.java)
        builder.registerCell(
            "InstructionBookTemplate01",
            InstructionBookCell::class.java
        )
        builder.registerCell(
            "CommonStoveFunctionTemplate02",
            SingleBoxModeEnterCell::class.java
        )
        builder.registerCell(
            "CommonCookHistoryTemplate01",
            CookHistoryCell::class.java
        )
        builder.registerCell(
            "CommonCookCurve",
            CookTempCurveCell::class.java
        )

        builder.registerCell("CommonShelfState", ShelfSwitchCell::class.java)

        // Reuses the smart cook provider's class for the people-cook template name.
        builder.registerCell(
            "CommonPeopleCookTemplate01",
            smartCookProvider.receiveCurrentClass()
        )

        builder.registerCell("CommonInstructions", CommonInstructionsCell::class.java)
        builder.registerCell(
            "CommonRStoveTimingOneKeyStartCook",
            RightStoveTimerOneKeyStartCookCell::class.java
        )

        //黑金

        builder.registerCell("HXR_ERROR", ErrorStateBlackCell::class.java)

        // The HXR_ type names map mostly to the black-styled cells; the three HXR_WORKSTATE_BALL
        // names select the double, single and disin work-state views.
        builder.registerCell(
            "HXR_WORKSTATE_BALL_DOUBLE",
            DoubleWorkStateBlackCell::class.java
        )
        builder.registerCell(
            "HXR_WORKSTATE_BALL_SINGLE",
            SingleWorkStateBlackCell::class.java
        )
        builder.registerCell(
            "HXR_WORKSTATE_BALL_DISIN",
            DisinWorkStateBlackCell::class.java
        )


        builder.registerCell(
            "HXR_CONVENIENT_MODE", ConvenientModeBlackCell::class.java
        )

        builder.registerCell(
            "HXR_COMMON_SWITCH", CommonLightBlackCell::class.java
        )
        builder.registerCell(
            "HXR_HoodSpeed", HoodSpeedBlackCell::class.java
        )
        builder.registerCell(
            "HXR_STOVE_TIMING", StoveStateAndTimingBlackCell::class.java
        )
        builder.registerCell(
            "HXR_SHOP_Mall", ShopEntryCell::class.java
        )
        builder.registerCell(
            "HXR_SMART_SCENE", SmartSceneCell::class.java
        )
        builder.registerCell(
            "HXR_COOK_HISTORY", CookHistoryBlackCell::class.java
        )
        builder.registerCell(
            "HXR_DEVICE_FUNCLIST", SettingMainBlackCell::class.java
        )
        builder.registerCell(
            "HXR_PEOPLE_COOK", PeopleCookCell::class.java
        )
        builder.registerCell(
            "HXR_DISIN", DisinBlackCell::class.java
        )
        builder.registerCell(
            "HXR_HoodSpeed_SmartSmokeSwitch", HoodSpeedBlackWithFSYDCell::class.java
        )
        builder.registerCell(
            "HXR_HoodSpeed_SmartSmokeVenSwitch", HoodSpeedBlackWithFSYDVenCell::class.java
        )
        builder.registerCell(
            "HXR_AIR_QUALITY", AirQualityCell::class.java
        )
        builder.registerCell(
            "HXR_SMART_VENTILATION", SmartVentilationCell::class.java
        )
        builder.registerCell(
            "HXR_SMART_VENTILATION_E35", E35SmartVentilationCell::class.java
        )
        builder.registerCell(
            "HXR_WORKSTATE_BALL_SINGLE_WITH_VIDEO",
            SingleWorkStateWithVideoBlackCell::class.java
        )
        // Registrations after this call would not reach the engine, so every cell and card must be
        // registered above.
        engine = builder.build()


        // Must be read after build; the event wrappers below and the posts in onResume go through
        // it.
        busSupport = engine.getService(BusSupport::class.java)

        // Auto load-more is turned off before the view is bound, so the engine shows only the data
        // set below.
        engine.enableAutoLoadMore(false)
        engine.bindView(mRecyclerView)
        // Registers DeviceInfoSupport with this iotId and productKey as an engine service that
        // cells can fetch by class.
        engine.register(
            DeviceInfoSupport::class.java,
            DeviceInfoSupport(
                iotId,
                productKey
            )
        )

        // The device is registered only when present, so cells that request CommonMarsDevice get
        // nothing if init produced none.
        if (marsDevice != null) {
            engine.register(
                CommonMarsDevice::class.java,
                marsDevice!!
            )
        }

        // A plain map registered under the HashMap class gives cells productKey, the product
        // model, iotId and the device mac, or an empty string when the device is not in the bind
        // list.
        val myModel: HashMap<String, String> =
            HashMap<String, String>()
        myModel["productKey"] = productKey
        myModel["productType"] = getHxrDeviceProductModel()
        myModel["iotId"] = iotId
        myModel["deviceMacList"] =
            (BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceMac ?: "")

        engine.register(
            HashMap::class.java,
            myModel
        )

        // The config is registered only when checkHxrInfoHasRequest obtained one.
        if (mProductTypeInfo != null) {
            engine.register(HxrDeviceConfigInfoEntity::class.java, mProductTypeInfo!!)
        }


        // Each wrapper binds an event type posted by producer "cell" to a method of this activity
        // by name. Renaming boxTabChangeEvent, warningStateEvent or getBallParamsEvent breaks the
        // binding without a compile error.
        wrapper1 = BusSupport.wrapEventHandler(
            "onBoxTabChange",
            "cell",
            this,
            "boxTabChangeEvent"
        )
        wrapper2 = BusSupport.wrapEventHandler(
            "warningState",
            "cell",
            this,
            "warningStateEvent"
        )
        wrapper3 = BusSupport.wrapEventHandler(
            "getBallParams",
            "cell",
            this,
            "getBallParamsEvent"
        )

        busSupport?.register(wrapper1!!)
        busSupport?.register(wrapper2!!)
        busSupport?.register(wrapper3!!)
        Log.d("TemplateDeviceActivity123", "busSupport?.register(wrapper3!!)")


        // The panel JSON file name comes from DeviceInfoEnum for this productKey. A missing or
        // unreadable asset yields an empty array and then the empty-data toast.
        val text = getAssertsFile(this, DeviceInfoEnum.getEnumByValue(productKey).tangramJson)
            ?: ByteArray(0)
        val result = String(text, Charsets.UTF_8)
        if (TextUtils.isEmpty(result)) {
            ToastHelper.toast("控制面板数据为空")
        } else {
            try {
                // The text must be a JSON array. A parse failure is only printed, and the engine
                // stays empty.
                val array =
                    JSON.parseArray(result)
                engine.setData(array)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Loading is hidden whether or not the panel data loaded.
        hideLoading()
        // The status property comes from the device, so without a device refreshView and the
        // online checks treat the page as online.
        mStatusProperty =
            if (marsDevice != null) marsDevice!!.deviceStatusProperty
            else null

        // Status changes can arrive off the main thread, so both view updates are posted to it.
        statusPropertyListener = object : OnParamChangeListener<StatusEnum> {
            override fun onChange(paramName: String, paramValue: StatusEnum) {
                MainTaskHandler.post {
                    refreshView()
                    showDryAndKongView()
                }
            }
        }
        mStatusProperty?.addOnParamChangeListener(statusPropertyListener as OnParamChangeListener<StatusEnum>)

        // Reads the four fire-state properties and shows the initial banner, so the banner does
        // not wait for the first property change.
        initDryAndKongFire()

        // Sets the bottom bar's visibility from the current online state straight after the engine
        // is built.
        refreshView()
    }

    /**
     * 读取 assets 下文件的全部内容，失败返回 null
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        // Returns the file's bytes, or null when the asset cannot be opened or read.
        val assetManager = context.assets
        try {
            // AssetManager.open throws IOException for a missing file; the outer catch prints it
            // and the method returns null.
            val inputStream: InputStream? = assetManager.open(fileName)
            if (inputStream == null) {
                return null
            }
            var bufferedInputStream: BufferedInputStream? = null
            try {
                bufferedInputStream = BufferedInputStream(inputStream)
                // The array size is taken from available(), and the bytes come from a single read
                // call.
                val data = ByteArray(bufferedInputStream.available())
                bufferedInputStream.read(data)
                return data
            } catch (e: IOException) {
            } finally {
                try {
                    // Closing the buffered stream also closes the asset stream it wraps, and any
                    // failure while closing is ignored.
                    bufferedInputStream?.close()
                } catch (e: Exception) {
                }
            }
            return null
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    private lateinit var mOnScrollListener: View.OnScrollChangeListener

    private lateinit var mRlErrorHintDryFire: RelativeLayout

    private lateinit var mTvErrorHintDryFire: AppCompatTextView
    fun initView() {
        mRecyclerView = findViewById<RecyclerView>(R.id.main_view)
        // Keeps up to 100 off-screen item views cached, so scrolling back does not rebind the
        // panel cells.
        mRecyclerView.setItemViewCacheSize(100)
        // The first scroll event with a non-zero previous offset shows the top blur view;
        // mIsFirstIn then stops it being set again.
        mOnScrollListener = View.OnScrollChangeListener { _, _, _, _, oldScrollY ->
            if (oldScrollY != 0) {
                if (mIsFirstIn) {
                    mTopBlurView.visibility = View.VISIBLE
                    mIsFirstIn = false
                }
            }
        }
        mRecyclerView.setOnScrollChangeListener(mOnScrollListener)

        //预警视图
        mWarningStateView = findViewById<WarningStateLSideView>(R.id.warningStateView)

        //底部运行状态控制视图

        mSingleBoxCtrlView =
            findViewById<RunStateCtrlSingleBoxBlackCell>(R.id.singlebox_ctrlview)

        mDoubleBoxCtrlView =
            findViewById<RunStateCtrlDoubleBoxBlackCell>(R.id.doublebox_ctrlview)

        mDisinBoxCtrlView = findViewById<RunStateCtrlDisinBoxBlackCell>(
            R.id.disin_ctrlview
        )


        mFlBottomCtrl = findViewById<FrameLayout>(R.id.fl_bottom)

        //干烧
        mRlErrorHintDryFire = findViewById<RelativeLayout>(R.id.rl_error_hint_dryfire)
        mTvErrorHintDryFire = findViewById<AppCompatTextView>(R.id.tv_error_hint_dryfire)

    }

    /**
     * 更新界面状态
     */
    fun refreshView() {
        //断网底部不展示控制面板
        if (mStatusProperty?.getStateDefaultOnline()?.enable ?: true) {
            // When there is no status property or no online state, the elvis default of true
            // treats the device as online and keeps the bottom bar visible. Only an explicit false
            // hides it.
            mFlBottomCtrl.visibility = View.VISIBLE
        } else {
            mFlBottomCtrl.visibility = View.GONE
        }
    }

    private lateinit var mLayoutTitle:FrameLayout
    override fun setBackground() {
    }


    fun showDryAndKongView() {
        // The checks run in a fixed order: offline, left dry-fire, right dry-fire, left Kong,
        // right Kong. The first that applies sets the message and stops the chain, and the banner
        // is hidden only if none applies. For example, with the left burner dry-fired and the
        // right Kong state ON, the left dry-fire check shows the combined left-dry, right-Kong
        // message.
        if (!showStatusPropertyIsOnline()) return
        if (!showLDryFileStateView())//左灶判断
            return

        if (!showRDryFileStateView())//右灶判断
            return

        if (!showLKongFireStateView())//左空烧判断
            return

        if (!showRKongFireStateView())
            return
        mRlErrorHintDryFire.visibility = View.GONE
    }

    /**
     * 判断是否在线，离线时隐藏干烧提示
     *
     * @return
     */
    fun showStatusPropertyIsOnline(): Boolean {
        // Uses the same rule as refreshView: a missing status property or online state counts as
        // online. Offline hides the dry-fire banner and stops the chain.
        if (mStatusProperty?.getStateDefaultOnline()?.enable ?: true) {
            return true
        } else {
            mRlErrorHintDryFire.visibility = View.GONE
        }
        return false
    }

    /**
     * 左灶干烧状态
     *
     * @return
     */
    fun showLDryFileStateView(): Boolean {
        // Matches by the state's value against MODE_DRYFIRED. The partner-burner checks compare
        // enum instances by identity, and they pick one of three messages: both burners dry-fired,
        // left dry-fired with the right Kong ON, or left only.
        if (mLDryFireStateImpl != null && mLDryFireStateImpl?.state != null && mLDryFireStateImpl?.state?.value == DryFireStateEnum.MODE_DRYFIRED.value) {
            mRlErrorHintDryFire.visibility = View.VISIBLE
            if (mRDryFireStateImpl?.state === DryFireStateEnum.MODE_DRYFIRED) {
                mTvErrorHintDryFire.setText("双灶疑似干烧，请立即关火并将旋钮复位！")
            } else {
                if (mRKongFireStateImpl?.state === SwitchEnum.ON) {
                    mTvErrorHintDryFire.setText("左灶疑似干烧，右灶持续空烧，请立即关火并将旋钮复位！")
                } else {
                    mTvErrorHintDryFire.setText("左灶疑似干烧，请立即关火并将旋钮复位！")
                }
            }
            return false
        }
        return true
    }

    /**
     * 右灶干烧状态
     *
     * @return
     */
    fun showRDryFileStateView(): Boolean {
        // Reached only when the left burner is not dry-fired, so the both-burners branch here is
        // reached only if the two comparison styles disagree. Otherwise it picks between the
        // left-Kong-with-right-dry message and right only.
        if (mRDryFireStateImpl != null && mRDryFireStateImpl?.state != null && mRDryFireStateImpl?.state?.value == DryFireStateEnum.MODE_DRYFIRED.value) {
            mRlErrorHintDryFire.visibility = View.VISIBLE
            if (mLDryFireStateImpl?.state === DryFireStateEnum.MODE_DRYFIRED) {
                mTvErrorHintDryFire.setText("双灶疑似干烧，请立即关火并将旋钮复位！")
            } else {
                if (mLKongFireStateImpl?.state === SwitchEnum.ON) {
                    mTvErrorHintDryFire.setText("左灶持续空烧，右灶疑似干烧，请立即关火并将旋钮复位！")
                } else {
                    mTvErrorHintDryFire.setText("右灶疑似干烧，请立即关火并将旋钮复位！")
                }
            }
            return false
        }
        return true
    }

    /**
     * 左灶空烧状态
     *
     * @return
     */
    fun showLKongFireStateView(): Boolean {
        // Runs only when neither burner is dry-fired. Left Kong ON shows either the both-burners
        // Kong message or the left-only one, depending on the right Kong state.
        if (mLKongFireStateImpl != null && mLKongFireStateImpl?.state != null && mLKongFireStateImpl?.state?.value == SwitchEnum.ON.value) {
            mRlErrorHintDryFire.visibility = View.VISIBLE
            if (mRDryFireStateImpl?.state === DryFireStateEnum.MODE_DRYFIRED) {
                mTvErrorHintDryFire.setText("左灶持续空烧，右灶疑似干烧，请立即关火并将旋钮复位！")
            } else {
                if (mRKongFireStateImpl?.state === SwitchEnum.ON) {
                    mTvErrorHintDryFire.setText("双灶持续空烧，请立即关火并将旋钮复位！")
                } else {
                    mTvErrorHintDryFire.setText("左灶持续空烧，请立即关火并将旋钮复位!")
                }
            }
            return false
        }
        return true
    }

    /**
     * 右灶空烧状态
     *
     * @return
     */
    fun showRKongFireStateView(): Boolean {
        // The last check: right Kong ON gives the right-only message here, because every case
        // involving the left burner was handled earlier in the chain.
        if (mRKongFireStateImpl != null && mRKongFireStateImpl?.state != null && mRKongFireStateImpl?.state?.value == SwitchEnum.ON.value) {
            mRlErrorHintDryFire.visibility = View.VISIBLE
            if (mLDryFireStateImpl?.state === DryFireStateEnum.MODE_DRYFIRED) {
                mTvErrorHintDryFire.setText("左灶疑似干烧，右灶持续空烧，请立即关火并将旋钮复位！")
            } else {
                if (mLKongFireStateImpl?.state === SwitchEnum.ON) {
                    mTvErrorHintDryFire.setText("双灶持续空烧，请立即关火并将旋钮复位！")
                } else {
                    mTvErrorHintDryFire.setText("右灶持续空烧，请立即关火并将旋钮复位!")
                }
            }
            return false
        }
        return true
    }


    fun initDryAndKongFire() {
        // Each state object is fetched from the device by its property name. The listener
        // registered below re-runs the whole banner chain on the main thread after any property
        // change.
        mLDryFireStateImpl = (if (marsDevice != null) marsDevice!!.getParamImpl("LDryFireState") else null) as LDryFireStateImpl
        mDevicePropertyChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                MainTaskHandler.post {
                    showDryAndKongView()
                }
            }
        }
        if (marsDevice != null) marsDevice!!.addDevicePropertiesListener(
            mDevicePropertyChangeListener!!
        )
        mRDryFireStateImpl =
            (if (marsDevice != null) marsDevice!!.getParamImpl("RDryFireState") else null) as RDryFireStateImpl
        mLKongFireStateImpl =
            (if (marsDevice != null) marsDevice!!.getParamImpl("LKongFireState") else null) as LKongFireStateImpl
        mRKongFireStateImpl =
            (if (marsDevice != null) marsDevice!!.getParamImpl("RKongFireState") else null) as RKongFireStateImpl
        showDryAndKongView()
    }


    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        // After this, an unbind is only recorded and its dialog waits for onResume.
        isInResume = false
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        isInResume = true
        // Shows an unbind that happened while the page was in the background, once, with the same
        // dialog that closes the page.
        if (hasUnBindShow) {
            hasUnBindShow = false
            HxrDialogBlack.builder(this)
                .setTitle("设备已解绑")
                .setLeftTxet("我知道了").setLeftClick { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.show()
        }
        // Every return to the page triggers one refresh 2000 ms later.
        refreshState()

        // Logs a page-enter event tagged with the product type for this productKey.
        val map = HashMap<String, String>()
        map["DevType"] =
            DeviceInfoEnum.getProductTypeByProductKey(productKey)
        MarsBuriedUtil.instance.onEventObjectWithUser(
            App.getContext(),
            "DEV_CNTL_PAGE_ENTER",
            map
        )

        // Tells the cells, with producer "templateActivity", to re-check OTA state and handle a
        // resume. Before initTangram, busSupport is null and nothing is posted.
        busSupport?.post(BusSupport.obtainEvent("onOTAStateChange", "templateActivity", null, null))
        busSupport?.post(BusSupport.obtainEvent("onResume", "templateActivity", null, null))
        LaunchManager.onTracePage(
            this,//如果是Activity直接传入this
            "page_onResume",//手动打点的pageName
            false//上报本次手动打点前，上次打点中断的数据
        )
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending one-shot refresh, and setting it to null makes later
        // refreshState calls do nothing.
        timer?.cancel()
        timer = null
        // The engine may not exist if the device never initialised, hence the isInitialized check.
        if (::engine.isInitialized) engine.destroy()
        // Clears the device's local property data before this page lets go of the device.
        if (marsDevice != null) marsDevice!!.cleanPropertiesLocalData()
        // Each listener is removed only if both the listener and its owner exist; these are the
        // same three detachments that onNewIntent performs.
        if (unBindListener != null && marsDevice != null) marsDevice!!.removeDeviceUnBindListener(
            unBindListener!!
        )

        if (statusPropertyListener != null && mStatusProperty != null) mStatusProperty!!.removeOnParamChangeListener(
            statusPropertyListener!!
        )

        if (mDevicePropertyChangeListener != null && marsDevice != null) marsDevice!!.removeDevicePropertiesListener(
            mDevicePropertyChangeListener!!
        )

        // Dropping the device here stops pending timer tasks from refreshing it.
        marsDevice = null
        NetStateReceiver.removeRegisterObserver(netChangeObserver)
        if (deviceChangeListener != null)
            BindDeviceHelper.get().removeOnDevicesChangeListener(deviceChangeListener!!)
        // Unregisters the three wrappers that initTangram registered on the bus.
        busSupport?.unregister(wrapper1!!)
        busSupport?.unregister(wrapper2!!)
        busSupport?.unregister(wrapper3!!)

        // Unbinds all three bottom control views, whichever one setBottomBoxView had bound.
        mDisinBoxCtrlView.postUnBindView()
        mDoubleBoxCtrlView.postUnBindView()
        mSingleBoxCtrlView.postUnBindView()
        // Pairs with the register call in onCreate; the @Subscribe methods stop receiving events
        // after this.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any FinishActEvent posted on the default EventBus closes this page.
     */
    @Subscribe
    fun finishAct(event: FinishActEvent) {
        finish()
    }

    fun getDeviceTypeName(categoryId:Int): String {
        // Category 1 gives "洗碗机"; every other value, including the default 0 used when no config
        // is cached, gives "集成灶".
        if (categoryId != 1) {
            return "集成灶"
        }
        return "洗碗机"
    }


    override fun onRestart() {
        // The launch trace for each lifecycle step is recorded before the super call; onResume is
        // the only trace that passes false as the last flag.
        LaunchManager.onTracePage(
            this,//如果是Activity直接传入this
            "page_onReStart",//手动打点的pageName
            true//上报本次手动打点前，上次打点中断的数据
        )
        super.onRestart()
    }
    override fun onStart() {
        LaunchManager.onTracePage(
            this,//如果是Activity直接传入this
            "page_onStart",//手动打点的pageName
            true//上报本次手动打点前，上次打点中断的数据
        )
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true)
    }
    override fun onStop() {
        LaunchManager.onTracePage(
            this,//如果是Activity直接传入this
            "page_onStop",//手动打点的pageName
            true//上报本次手动打点前，上次打点中断的数据
        )
        super.onStop()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(
            this,//如果是Activity直接传入this
            "page_onCreate",//手动打点的pageName
            true//上报本次手动打点前，上次打点中断的数据
        )
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState);
        // Reconnection is only logged here; the disconnect toast is shown with this activity as
        // its context.
        netChangeObserver = object : NetStateReceiver.NetChangeObserver {
            override fun onNetConnected(type: NetworkUtils.NetworkType?) {
                Logger.t("down_properties").d("网络重新连接")
            }

            override fun onNetDisConnect() {
                ToastHelper.toast(this@WaterTemplateDeviceActivity, "网络不可用，请连接网络")

            }


        }
        NetStateReceiver.registerObserver(netChangeObserver)

        // Registration enables finishAct, onSteamOvenStart and changeNickNameEvent; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        // Called after super.onCreate; it relies on iotId, which initContentView assigns.
        showTitle()
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * 把字符串中最后一次出现的 target 替换为 replacement
     */
    fun replaceLastChar(content: String, targetStr: String, replaceStr: String): String {
        // For content "a.b.c", target "." and replacement "_", the last index is 3, the parts are
        // "a.b" and "c", and the result is "a.b_c". An empty target matches at the end of the
        // string, so the replacement is appended.
        val protocol = content
        val targetChar = targetStr
        val replacementChar = replaceStr

        // Find the last index of the target in the string
        val lastIndex = protocol.lastIndexOf(targetChar)

        // If the target is not found, return the original string
        if (lastIndex == -1) {
            return protocol
        }

        // Extract the substring before the target
        val part1 = protocol.substring(0, lastIndex)

        // Extract the substring after the target
        val part2 = protocol.substring(lastIndex + targetChar.length)

        // Concatenate the two parts along with the replacement
        return part1 + replacementChar + part2
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An intent without an iotId extra leaves the current page unchanged.
        if (intent == null || intent.extras?.getString("iotId") == null) {
            return
        }
        //不是新的ID
        if (iotId == intent.extras?.getString("iotId"))
            // The same iotId keeps the current page, engine and device as they are.
            return
        val extras = intent.extras

        iotId = extras?.getString("iotId") ?: ""
        // Clearing dn makes getHxrDeviceProductModel read the new device's name instead of reusing
        // the old one.
        dn = null
        deviceName = extras?.getString("deviceName") ?: ""
        productKey = extras?.getString("productKey") ?: ""
        // The fallback name is built as in initContentView, from the cached config title or the
        // category name plus the model.
        val hxrDeviceInfo = BindDeviceHelper.get().getHxrDeviceInfoByProductType(getHxrDeviceProductModel())
        if (TextUtils.isEmpty(deviceName)) {
            if(!TextUtils.isEmpty(hxrDeviceInfo?.title)){
                deviceName = hxrDeviceInfo?.title + getHxrDeviceProductModel()
            }else{
                deviceName = getDeviceTypeName(hxrDeviceInfo?.categoryId?:0) + getHxrDeviceProductModel()
            }

        }
        val device = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val bindName = if (TextUtils.isEmpty(device?.deviceInfo?.nickName))
            deviceName
        else
            device?.deviceInfo?.nickName
        UIUtils.setText(mTvTitle, bindName)
        // The old engine and the old device's listeners are detached before the new device is
        // loaded. marsDevice itself is replaced later by the device callback.
        if (::engine.isInitialized) engine.destroy()
        if (unBindListener != null && marsDevice != null) marsDevice!!.removeDeviceUnBindListener(unBindListener!!)
        if (statusPropertyListener != null && mStatusProperty != null) mStatusProperty!!.removeOnParamChangeListener(statusPropertyListener!!)
        if (mDevicePropertyChangeListener != null && marsDevice != null) marsDevice!!.removeDevicePropertiesListener(mDevicePropertyChangeListener!!)
        mDisinBoxCtrlView.postUnBindView()
        mDoubleBoxCtrlView.postUnBindView()
        mSingleBoxCtrlView.postUnBindView()
        // The page is rebuilt for the new device: ids, title, config, device and engine.
        mProductTypeInfo = null
        // Repeats the startup chain, so the new config, device, OTA check and a new engine follow
        // in that order.
        checkHxrInfoHasRequest()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.t(TAG).d("获取页面返回 resultcode=" + resultCode);
        // Only this result code closes the page; every other code just returns to it.
        if (resultCode == FinishResultCode) {
            finish()
        }
    }

    override fun onBackPressed() {
        // After the default back handling, onBack still opens the main page before finishing.
        super.onBackPressed()
        onBack()
    }


    fun boxTabChangeEvent(event: Event) {
        val eventTagMap1 = ArrayMap<String, String>()
        // A missing currentSelectBox defaults to "3". The value is posted back to the cells with
        // producer "templateActivity", so cells that listen for the activity see the same
        // selection.
        val type = event.args.get("currentSelectBox") ?: "3"
        eventTagMap1.put("currentSelectBox", type)
        busSupport?.post(
            BusSupport.obtainEvent(
                "onBoxTabChange",
                "templateActivity",
                eventTagMap1,
                null
            )
        )
        // Only double-box configs forward the selection to the double-box control view; other
        // products ignore it.
        val typeProduct = getHxrDeviceProductModel()
        if (BindDeviceHelper.get().getHxrDeviceInfoByProductType(typeProduct)?.getIsDoubleBox() == true) {
            MainTaskHandler.post {
                mDoubleBoxCtrlView.setSelectBox(type)
            }
        }
    }


    /**
     * 列表滚动回顶部
     */
    @Subscribe
    fun onSteamOvenStart(event: SteamOvenStartEvent) {

        // Any SteamOvenStartEvent scrolls the panel list back to its first item.
        mRecyclerView.scrollToPosition(0)
    }

    fun getBallParamsEvent(event: Event) {
        Log.d("TemplateDeviceActivity123", "getBallParamsEvent")
        // The params argument is a JSON string; it is parsed into an object and handed to
        // setBottomBoxView.
        setBottomBoxView(JSON.parseObject(event.args.get("params"))!!)
    }


    fun setBottomBoxView(paramsJSONObject: JSONObject) {
        val typeProduct = getHxrDeviceProductModel()
        val deviceConfig = BindDeviceHelper.get().getHxrDeviceInfoByProductType(typeProduct)
        // cabinetType 6 is checked first, then the double-box flag, and every other config gets
        // the single-box view. Exactly one view is shown and bound with the current device, the
        // params and the config, on the main thread.
        if (deviceConfig?.cabinetType == 6) {
            MainTaskHandler.post {
                mDisinBoxCtrlView.visibility = View.VISIBLE
                mDoubleBoxCtrlView.visibility = View.GONE
                mSingleBoxCtrlView.visibility = View.GONE
                mDisinBoxCtrlView.postBindView(
                    marsDevice!!,

                    paramsJSONObject,
                    deviceConfig
                )
            }

        } else if (deviceConfig?.getIsDoubleBox()!!) {
            MainTaskHandler.post {
                mDisinBoxCtrlView.visibility = View.GONE
                mDoubleBoxCtrlView.visibility = View.VISIBLE
                mSingleBoxCtrlView.visibility = View.GONE
                mDoubleBoxCtrlView.postBindView(
                    marsDevice!!,
                    paramsJSONObject,
                    deviceConfig
                )
            }


        } else {
            MainTaskHandler.post {
                mDisinBoxCtrlView.visibility = View.GONE
                mDoubleBoxCtrlView.visibility = View.GONE
                mSingleBoxCtrlView.visibility = View.VISIBLE
                mSingleBoxCtrlView.postBindView(
                    marsDevice!!,
                    paramsJSONObject,
                    deviceConfig
                )
            }


        }
    }


    /**
     * 预警视图的回调
     */
    fun warningStateEvent(event: Event) {
        // Arguments arrive as strings: only the exact text "true" turns a warning on, missing
        // flags default to "false", and a missing doorOpen defaults to "0". For example, doorState
        // "true" with doorOpen "1" shows the door warning with "1", while waterState "yes" shows
        // no water warning.
        val doorState = event.args.get("doorState") ?: "false"
        val waterState = event.args.get("waterState") ?: "false"
        val doorOpen = event.args.get("doorOpen") ?: "0"
        MainTaskHandler.post {
            mWarningStateView
                .showDoorOpen(doorState == "true", doorOpen)
            mWarningStateView
                .showLackWater(waterState == "true")
        }

    }

    @Subscribe
    fun changeNickNameEvent(event: ChangeDeviceNameEvent) {
        // An empty nickname is ignored. Otherwise the title changes and the cached bind info is
        // updated, so later lookups by this iotId, as in onNewIntent or showTitle, show the new
        // name.
        if (!TextUtils.isEmpty(event.newNickName)) {
            UIUtils.setText(
                mTvTitle,
                event.newNickName
            )
            BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.nickName =
                event.newNickName
        }
    }


}
