/*
 * Shows a device control page built from server-supplied panel JSON, taking iotId, productKey and
 * deviceName from the launching intent. initContentView binds the views and starts the load chain:
 * checkHxrInfoHasRequest finds or fetches the device configuration, then initDevice obtains the
 * device object, and its callbacks run initOtaDialog and initTangram. initTangram maps card type
 * strings to cell classes, registers shared services on the engine and feeds it the panel JSON
 * array. Cells report back through BusSupport events, which are dispatched by name to
 * warningStateEvent, boxTabChangeEvent and getBallParamsEvent; these drive the warning view and
 * pick one of three bottom control views. Device status and four fire-state properties decide
 * whether the bottom panel and a red alert bar show. onDestroy tears all of this down, and
 * onNewIntent with a different iotId releases the bindings and runs the whole load chain again.
 */
package com.aliyun.iot.ilop.template.templatenew

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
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
import com.alibaba.fastjson.JSONArray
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
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerFilterElementStateCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerGearsCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerModeCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerTempratureCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerWorkStateCell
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
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 全新的模板方案 cell pageview
 * */
@Route(path = "/iot/template/devicenew", extras = 12)
class NewTemplateDeviceActivity : BaseTemplateDeviceActivity<ViewPresenter<BaseView, BaseModel>>() {
    private val TAG = "TemplateDeviceActivity"

    /**
     * Device name used to find the product model. Null or empty means it is not resolved yet:
     * getHxrDeviceProductModel fills it from the bind list, the device callbacks overwrite it from
     * the device info, and onNewIntent clears it so the model is worked out again.
     */
    var dn: String? = null
    /**
     * productKey, iotId and deviceName are set from the intent extras in initContentView before
     * anything reads them; engine and builder are set only in initTangram, so teardown checks
     * engine with isInitialized first.
     */
    lateinit var productKey: String
    lateinit var engine: TangramEngine
    lateinit var builder: TangramBuilder.InnerBuilder
    lateinit var iotId: String
    lateinit var deviceName: String

    /**
     * Set by the initDevice callbacks and cleared in onDestroy; until then the many ?. calls on it
     * do nothing.
     */
    private var marsDevice: CommonMarsDevice? = null
    /**
     * One-shot flag: the blur view under the title bar is revealed on the first scroll, and the
     * flag then stays false.
     */
    private var mIsFirstIn = true

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mOnScrollListener: View.OnScrollChangeListener
    private lateinit var mRightImg: AppCompatImageView
    private lateinit var mBackImg: AppCompatImageView
    private lateinit var mTvTitle: AppCompatTextView
    private lateinit var mTopBlurView: RealtimeBlurView
    private lateinit var mLayoutTitle: FrameLayout
    /**
     * Comes from the engine in initTangram and is nulled by releaseDeviceBindings; posts made
     * while it is null are skipped.
     */
    private var busSupport: BusSupport? = null
    private var otaProxy: IOTAManage? = null
    /**
     * The three bus handler wrappers are created together in initTangram, right after busSupport
     * is obtained, so a non-null busSupport means all three exist when teardown unregisters them.
     */
    private var wrapper1: EventHandlerWrapper? = null
    private var wrapper2: EventHandlerWrapper? = null
    private var wrapper3: EventHandlerWrapper? = null
    private var netChangeObserver: NetStateReceiver.NetChangeObserver? = null
    private lateinit var mFlBottomCtrl: FrameLayout
    private lateinit var mSingleBoxCtrlView: RunStateCtrlSingleBoxBlackCell
    private lateinit var mDoubleBoxCtrlView: RunStateCtrlDoubleBoxBlackCell
    private lateinit var mDisinBoxCtrlView: RunStateCtrlDisinBoxBlackCell

    /**
     * Registered only when the title has no nickname yet; removed again in onDestroy.
     */
    private var deviceChangeListener: OnDeviceUpdateListener? = null
    private var unBindListener: OnDeviceUnbindListener? = null
    /**
     * Set when an unbind arrives while the page is not resumed, so onResume can show the unbind
     * dialog later and then clear the flag.
     */
    private var hasUnBindShow = false
    /**
     * Created eagerly and used by refreshState for one-shot delayed tasks; onDestroy cancels and
     * nulls it so later refreshState calls skip through ?..
     */
    private var timer: Timer? = Timer()
    /**
     * Created lazily by startLooperRefresh and nulled by stopLooperRefresh, because a cancelled
     * Timer cannot take new tasks and a fresh one is needed next time.
     */
    private var loopTimer: Timer? = null
    /**
     * Result code 0x61 (97); onActivityResult finishes this page when a child page returns it, and
     * setFinishResultCode can change it.
     */
    private var FinishResultCode = 0x61

    // ------------------------炉头复位报警 start -------------
    private var mStatusProperty: StatusPropertyImpl? = null
    /**
     * Listens for any property change to re-evaluate the fire warnings; added in
     * initDryAndKongFire and removed in onDestroy and releaseDeviceBindings.
     */
    private var mDevicePropertyChangeListener: OnDevicePropertiesChangeListener? = null
    private var statusPropertyListener: OnParamChangeListener<StatusEnum>? = null
    /**
     * Device configuration whose panelJsonFront holds the card array. It stays null if the fetch
     * fails or returns nothing, and onNewIntent resets it so an old device's layout is not reused.
     */
    private var mProductTypeInfo: HxrDeviceConfigInfoEntity? = null

    private lateinit var mIvAIEnter: ImageView
    private lateinit var mTvErrorHintDryFire: AppCompatTextView
    private lateinit var mRlErrorHintDryFire: RelativeLayout
    private lateinit var mWarningStateView: WarningStateLSideView

    //左右灶具烧干烧和持续空烧
    private var mLDryFireStateImpl: LDryFireStateImpl? = null
    private var mRDryFireStateImpl: RDryFireStateImpl? = null
    private var mLKongFireStateImpl: LKongFireStateImpl? = null
    private var mRKongFireStateImpl: RKongFireStateImpl? = null
    /**
     * True when the ownership query reports owned == 0; refreshOTAInfo then does nothing.
     */
    private var mIsShared = false
    /**
     * Allows one delayed retry of the OTA query after a busy-server failure; nothing resets it, so
     * there is at most one retry per page instance.
     */
    private var isOtaRetry = false
    private var mWLWOTAManage: HxrOTAManageImpl? = null
    /**
     * True between onResume and onPause; the unbind callback uses it to choose between showing the
     * dialog now and deferring it.
     */
    private var isInResume = false

    /**
     * Looks up the configuration cached for the current product model. On a miss it requests it on
     * an IO thread with delivery on the main thread. Every path ends in initDevice, so the device
     * still loads when the fetch fails; initTangram then finds no panel JSON.
     */
    private fun checkHxrInfoHasRequest() {
        showInitLoading()
        var productModel = getHxrDeviceProductModel()

        // Both the lookup and the request use the model string from getHxrDeviceProductModel,
        // which can differ before and after dn is known.
        val hxrDeviceInfoByProductType: HxrDeviceConfigInfoEntity? = BindDeviceHelper.get().getHxrDeviceInfoByProductType(productModel)
        if (hxrDeviceInfoByProductType == null) {
            ServiceManager.createZJH(IHxrDeviceService::class.java).requestDeviceHxrInfoByType(productModel)
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : SimpleObsever<HxrDeviceConfigInfoEntity>() {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            initDevice()
                        }

                        // A null response leaves mProductTypeInfo as it was, which is null after
                        // onNewIntent.
                        override fun onResponse(response: HxrDeviceConfigInfoEntity?) {
                            response?.let {
                                // The entity is cached under both productKey and its deviceType,
                                // so later lookups by either key hit without another request; a
                                // missing deviceType is stored under an empty key.
                                BindDeviceHelper.get().addHxrDeviceInfoByProductKey(productKey, it)
                                BindDeviceHelper.get().addHxrDeviceInfoByProductType(it.deviceType ?: "", it)
                                mProductTypeInfo = it
                            }
                            initDevice()
                            Logger.t("panelJson").json(response?.panelJsonFront)

                        }

                    })
        } else {
            mProductTypeInfo = hxrDeviceInfoByProductType
            Logger.t("panelJson").json(mProductTypeInfo?.panelJsonFront)
            initDevice()
        }
    }

    /**
     * Resolves the product model string. If dn is still empty it first tries the bind list, as a
     * side effect. With no dn it transforms the enum's productType for productKey. With a dn it
     * asks HxrDeviceProductModelManage for (productKey, dn) and falls back to the enum's
     * productType when that gives nothing. Null transforms become "". For example, with no bind
     * entry dn becomes "" and the enum path is used.
     */
    private fun getHxrDeviceProductModel(): String {
        if (TextUtils.isEmpty(dn)) {
            val bindDevice = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
            dn = bindDevice?.deviceInfo?.deviceName ?: ""
        }
        var defInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if (TextUtils.isEmpty(dn)) {
            var productMode = defInfoEnum.productType
            return ProductModeTransUtil.transProductMode(productMode) ?: ""
        } else {
            var productMode = HxrDeviceProductModelManage.get().getProductModel(productKey, dn)
            if (!TextUtils.isEmpty(productMode)) {
                productMode = ProductModeTransUtil.transProductMode(productMode) ?: ""
                return productMode ?: ""
            } else {
                productMode = defInfoEnum.productType
                return ProductModeTransUtil.transProductMode(productMode) ?: ""
            }
        }
    }


    /**
     * Prepares the unbind listener, then asks MarsDevicesManager for the device. A fresh device
     * (onInit) and a cached one (onInitCache) both lead to OTA setup and the Tangram build; a
     * failure only hides the loading view, so the page stays without cards.
     */
    private fun initDevice() {
        showInitLoading()
        unBindListener = object : OnDeviceUnbindListener {
            override fun unBind() {
                // The dialog is built on the UI thread whatever thread delivers the unbind
                // callback.
                runOnUiThread {

                    if (isInResume) {
                        val dialog = HxrDialogBlack.builder(this@NewTemplateDeviceActivity)
                        dialog.setTitle("设备已解绑").setLeftTxet("我知道了").setLeftClick { dialogInterface: DialogInterface, which: Int ->
                            dialogInterface.dismiss()
                            // Dismissing the dialog also closes the page, because this device can
                            // no longer be controlled.
                            finish()
                        }.show()

                    } else {
                        hasUnBindShow = true
                    }

                }
            }

        }
        Logger.d(TAG + "===iotId=" + iotId)
        TimeCalcUtil.startTime()
        MarsDevicesManager.get().getDeviceByIotId(this, iotId, productKey, object : CommonMarsDevice.OnDeviceCallBack {
            override fun onStartInit() {
                Logger.t("")
            }

            override fun onInit(device: CommonMarsDevice) {
                // The device takes the activity's productKey, so the OTA proxy created below uses
                // the same key the page was opened with.
                device.productKey = productKey
                dn = device.getDeviceInfo()?.name ?: ""
                marsDevice = device
                // unBindListener was assigned at the start of initDevice, so the !! holds here.
                marsDevice?.addDeviceUnBindListener(unBindListener!!)
                otaProxy = OTAManageProxy(device.productKey ?: "", device)
                initOtaDialog()
                // initTangram runs after marsDevice is set, so the engine can register the device
                // for the cells.
                initTangram()
                TimeCalcUtil.endTime("初始化设备耗时")
                Logger.t("TimeCalcUtil").d("初始化结束")
            }

            // A cached device is shown at once, but its properties and status are requested again
            // before the cards are built.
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

            override fun onInitFail(msg: String) {
                //hide loading
                hideLoading()
            }
        })
    }

    /**
     * Routes to the main page and closes this one; the back arrow and onBackPressed both use it.
     */
    private fun onBack() {
        RouterUtil.excuter("huofen://page/main", this)
        finish()
    }


    /**
     * Runs only for owned devices. It builds an OTA manager from the bind entry's productKey and
     * MAC, both "" when unknown. platformType 0 or 1 uses that manager; any other value, null
     * included, uses refreshOtaInfoOld.
     */
    private fun refreshOTAInfo() {
        if (!mIsShared) {
            var bindDeviceInfo = BindDeviceHelper.get().getHxrBindDeviceByIotId(iotId)
            var deviceProductKey = bindDeviceInfo?.productKey ?: ""
            var mac = bindDeviceInfo?.deviceMac ?: ""
            mWLWOTAManage = HxrOTAManageImpl(deviceProductKey, mac)
            val platformType = bindDeviceInfo?.platformType
            if (platformType == 0 || platformType == 1) {
                mWLWOTAManage?.getCurrentOTAInfo(object : IHxrOTANewQueryStatusCallback {
                    override fun onResponse(responseBody: HxrOtaResultParentEntity?) {
                        responseBody?.let {
                            // doWhat == 0 means nothing to offer. The return leaves onResponse,
                            // because let is inline. A null body skips this check and still
                            // reaches showHxrOtaDialog.
                            if (it.doWhat == 0) {

                                return
                            }
                        }

                        showHxrOtaDialog(responseBody)
                    }

                    override fun onFailure(errorMessage: String?) {
                        // A failure only shows a toast; there is no retry on this path.
                        ToastHelper.toast("版本获取失败")
                    }
                })

            } else {
                refreshOtaInfoOld()
            }
        }
    }

    /**
     * Queries OTA state for a fixed list of module names through otaProxy. Example: ProductName
     * state "X" gives default, X_dis, X_pwr, X_dri, power, head, dis, pwr, mid (nine names); an
     * empty state gives six. The cast needs the device to expose a ProductName param.
     */
    private fun refreshOtaInfoOld() {
        val device = marsDevice ?: return
        val productName = device.getParamImpl("ProductName") as ProductNameImpl
        val moduleNameList = ArrayList<String>()
        moduleNameList.add("default")
        if (!TextUtils.isEmpty(productName.state)) {
            moduleNameList.add(productName.state + "_dis")
            moduleNameList.add(productName.state + "_pwr")
            moduleNameList.add(productName.state + "_dri")
        }
        moduleNameList.add("power")
        moduleNameList.add("head")
        moduleNameList.add("dis")
        moduleNameList.add("pwr")
        moduleNameList.add("mid")
        otaProxy?.getCurrentOTAInfoNew(moduleNameList, object : IOTANewQueryStatusCallback {
            // Single-result responses are ignored; only the list form below can open a dialog.
            override fun onResponse(info: OTANewStatusInfo?) {

            }

            override fun onMultiResultResponse(info: OTANewStatusListInfo?) {
                var hasOtaFinish = false
                info?.list?.forEach {
                    // The dialog shows if any module is CONFIRM with needConfirm. The info passed
                    // on is the first module that matched.
                    if (it.otaType == "CONFIRM" && it.needConfirm)
                        hasOtaFinish = true
                }
                var tempotaNewUpdateProgressInfo: OTANewUpdateProgressInfo? = null
                if (info != null && info!!.list != null && info!!.list!!.size > 0) {
                    tempotaNewUpdateProgressInfo = info!!.list!!.firstOrNull { it.otaType == "CONFIRM" && it.needConfirm }
                }

                // The dialog must be shown on the UI thread; when no module matched, nothing
                // happens.
                runOnUiThread {
                    if (hasOtaFinish) {
                        //有ota升级
                        showOtaDialog(tempotaNewUpdateProgressInfo)
                    }
                }
            }

            // Only the exact busy-server message triggers a retry, 800 ms later and once. The
            // retry re-runs refreshOTAInfo, which rebuilds the manager and chooses its path again.
            override fun onFailure(message: String?) {
                Logger.e(message ?: "")
                if (!(isOtaRetry)) {
                    if (message == "服务器繁忙，请稍后试试！") {
                        isOtaRetry = true
                        ThreadUtils.postDelayed({ refreshOTAInfo() }, 800)
                    }
                }
            }
        })
    }

    /**
     * Schedules one status-and-properties refresh 2 s later on the Timer's background thread.
     * onResume and network reconnection call it; after onDestroy the null timer turns it into a
     * no-op.
     */
    private fun refreshState() {
        timer?.schedule(object : TimerTask() {
            override fun run() {
                Logger.d(TAG + "===刷新数据")
                marsDevice?.refreshDeviceStatus()
                marsDevice?.refreshProperties()
            }
        }, 2000)
    }

    /**
     * A known nickname becomes the title at once. Otherwise a bind-list listener is registered and
     * a refresh is triggered; the title updates on the main thread only when a non-empty nickname
     * appears. mTvTitle must already be bound.
     */
    private fun showTitle() {
        var deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        if (!TextUtils.isEmpty(deviceInfo?.deviceInfo?.nickName)) {
            UIUtils.setText(mTvTitle, deviceInfo?.deviceInfo?.nickName ?: "")

        } else {
            deviceChangeListener = object : OnDeviceUpdateListener {
                override fun onDevicesChange(devices: List<BindDeviceInfo>) {
                    BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.let {
                        MainTaskHandler.post {
                            if (!TextUtils.isEmpty(it.nickName)) {
                                UIUtils.setText(mTvTitle, it.nickName)
                            }
                        }
                    }
                }

            }
            BindDeviceHelper.get().addOnDevicesChangeListener(deviceChangeListener!!)
            BindDeviceHelper.get().refreshDevices()
        }

    }

    /**
     * Refreshes status and properties every 15 s, first after 15 s, reusing loopTimer or creating
     * it when stopLooperRefresh has cleared it.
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
     * Cancels all looping tasks and drops the timer so a later start creates a new one.
     */
    private fun stopLooperRefresh() {
        loopTimer?.let {
            it.cancel()
            loopTimer = null
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_template_new_device
    }


    /**
     * Reads the intent extras, works out a display name, and sets up the AI entry, the immersive
     * title bar and the title-bar actions. It then binds the views and starts the load chain.
     * initView must run before checkHxrInfoHasRequest, because initTangram binds the engine to
     * mRecyclerView.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()


        var bundle = intent.extras
        iotId = bundle?.getString("iotId") ?: ""
        deviceName = bundle?.getString("deviceName") ?: ""
        productKey = bundle?.getString("productKey") ?: ""
        val bindDevice = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val productModel = getHxrDeviceProductModel()
        val hxrDeviceInfoByProductType: HxrDeviceConfigInfoEntity? = BindDeviceHelper.get().getHxrDeviceInfoByProductType(productModel)
        // With no deviceName extra the name is built from the config: its title plus the model
        // string, or else a type label from categoryId plus the model. Example: a missing config
        // gives categoryId 0, so the name is "集成灶" followed by the model string.
        if (TextUtils.isEmpty(deviceName)) {
            if (!TextUtils.isEmpty(hxrDeviceInfoByProductType?.title)) {
                deviceName = hxrDeviceInfoByProductType?.title?.toString() + (getHxrDeviceProductModel())
            } else {
                val categoryId = hxrDeviceInfoByProductType?.categoryId ?: 0
                deviceName = getDeviceTypeName(categoryId) + (getHxrDeviceProductModel())

            }
        }

        var deviceNickName = bindDevice?.deviceInfo?.nickName
        // The title prefers the bind-list nickname and falls back to deviceName.
        if (TextUtils.isEmpty(deviceNickName)) deviceNickName = deviceName
        val rlLayout = findViewById<RelativeLayout>(R.id.rl_layout)
        mIvAIEnter = findViewById<ImageView>(R.id.iv_ai_enter)
        // Each tap records a DEV_CNTL_AI_PAGE_ENTER event tagged with the product type before
        // jumping to the AI page for this device.
        mIvAIEnter.setOnClickListener(object : OnMultiClickListener(2500) {
            override fun doClick(v: View?) {
                Logger.t("===jumptoai==").d("进入ai")
                var params = HashMap<String, String>()
                var productType = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                params["DevType"] = productType
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_AI_PAGE_ENTER", params)
                AiDeviceUtil.jumpToAiPage(this@NewTemplateDeviceActivity, productKey, iotId)
            }
        })
        // The AI entry shows only for product keys AiDeviceUtil accepts.
        if (AiDeviceUtil.isDeviceAcceptAi(productKey)) {
            mIvAIEnter.visibility = View.VISIBLE
        } else {
            mIvAIEnter.visibility = View.GONE
        }

        mLayoutTitle = findViewById(R.id.layout_title)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        // -1 is MATCH_PARENT width. The height is the status bar plus 51 dp, for example 72 px +
        // 153 px = 225 px at density 3, so the title bar sits below the transparent status bar.
        mLayoutTitle.layoutParams = FrameLayout.LayoutParams(-1, statusBarHeight + SizeUtils.dp2px(51f))
        val mImmersionBar: ImmersionBar = ImmersionBar.with(this)
        mImmersionBar.transparentStatusBar().transparentNavigationBar().fullScreen(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).titleBar(rlLayout).fitsSystemWindows(true).init()

        mTvTitle = findViewById(R.id.tv_title_bar_title1)
        mRightImg = findViewById(R.id.iv_title_bar_right_action1)
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(mTvTitle, deviceNickName)

        mBackImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onBack()
            }

        })
        mRightImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val deviceSettingInfoEnum = DeviceSettingInfoEnum.getEnumByValue(productKey)
                var settingPath = deviceSettingInfoEnum.settingPath
                // An empty settingPath falls back to the default settings route; either way iotId
                // and productKey are appended as query parameters.
                RouterUtil.excuter(if (TextUtils.isEmpty(settingPath)) "huofen://dev/d50/devicesetting?iotId=$iotId&productKey=$productKey" else "$settingPath?iotId=$iotId&productKey=$productKey", this@NewTemplateDeviceActivity)
            }

        })
        mTopBlurView = findViewById(R.id.topblurview_black)
        initView()
        // Starts the async chain that ends in initTangram; the cards do not exist before it
        // finishes.
        checkHxrInfoHasRequest()
    }


    /**
     * Skipped when the process-wide otaHintHashMap holds 1 for this iotId. Otherwise it asks for
     * this account's relation to the device and records a shared device when owned == 0, then runs
     * refreshOTAInfo. Any cast failure and both failure callbacks are ignored, so no OTA check
     * happens in those cases.
     */
    fun initOtaDialog() {
        val isCancel = otaHintHashMap["ota_isCancel_iotId_$iotId"]
        if (isCancel != 1) {
            EqShareBusiness.getInstance().getByAccountAndDev(iotId, object : OnDevCompletedListener<Any> {
                override fun onSuccess() {}
                override fun onSuccess(obj: Any?) {
                    runOnUiThread {
                        // The loading view is also hidden here, on the UI thread, once the
                        // ownership answer arrives.
                        hideLoading()
                        try {
                            val bean = obj as DevInfoBean
                            val localShare = (bean.owned == 0)
                            mIsShared = localShare
                            refreshOTAInfo()
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onFailed(code: Int, message: String, localizedMsg: String) {
                }

                override fun onFailed(e: Exception) {
                }

            })

        }
    }

    /**
     * Builds the card engine. Cell types are registered against the type strings used in the panel
     * JSON, and several keys can share one class. The engine is built and bound to the list,
     * services are registered by class for cells to look up, the bus handlers are attached, and
     * only then is the JSON fed in, so cells find everything they need when they bind.
     */
    fun initTangram() {
        TangramBuilder.init(App.getContext(), TangramImageSetter(), ImageView::class.java)
        // 如果需要打印Log，请开启此配置
        TangramBuilder.switchLog(App.isDevelopment());
        builder = TangramBuilder.newInnerBuilder(this)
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
        builder.registerCard("washpattern", SingleColumnCard::class.java)
        builder.registerCell("washstart", WashStartCell::class.java)
        builder.registerCell("workstate", DevWorkStateCell::class.java)
        builder.registerCell("errorstate", ErrorStateCell::class.java)
        builder.registerCell("topStateShow", TopStateCell::class.java)
        builder.registerCell("topStateShowTwo", TopStateTwoCell::class.java)
        builder.registerCell("storeafterwash", StoreAfterWashCell::class.java)
        builder.registerCell("x50workState", IntegrateStoveWorkStateCell::class.java)
        builder.registerCell("deviceLight_x50bcz", LightSwitchCell::class.java)
        builder.registerCell("devicePower_x50bcz", PowerSwitchCell::class.java)
        builder.registerCell("deviceHood_x50bcz", RangeHoodCell::class.java)
        builder.registerCell("stoveState_x50bcz", StoveStateCell::class.java)
        builder.registerCell("RStoveTimingLeft", RightStoveTimerCell::class.java)
        builder.registerCell("LStOv_x50bcz", CommonLineCell::class.java)
        builder.registerCell("RStOv_x50bcz", CommonLineCell::class.java)
        builder.registerCell("cookHistory_x50bcz", CookHistoryCell::class.java)
        // The smart-cook cell class comes from a routed provider and serves both smartcook_x50bcz
        // and CommonPeopleCookTemplate01; the route must yield an ISmartCookProvider or the cast
        // fails.
        var aCookProvider:ISmartCookProvider = ARouter.getInstance().build("/sm/devsmartcookcell").navigation() as ISmartCookProvider
        builder.registerCell("smartcook_x50bcz", aCookProvider.receiveCurrentClass())
        builder.registerCell("waterpurifiergears", WaterCleanerGearsCell::class.java)
        builder.registerCell("waterpurifiermode", WaterCleanerModeCell::class.java)
        builder.registerCell("waterpurifiertemp", WaterCleanerTempratureCell::class.java)
        builder.registerCell("waterpurifierworkstate", WaterCleanerWorkStateCell::class.java)
        builder.registerCell("waterpurifierfitter", WaterCleanerFilterElementStateCell::class.java)
        // 通用新ui组装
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
        builder.registerCell("CommonPeopleCookTemplate01", aCookProvider.receiveCurrentClass())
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
        // Registrations made after build would not reach this engine, which is why every
        // registerCell comes first.
        engine = builder.build()

        busSupport = engine.getService(BusSupport::class.java)
        // Auto load-more is off; all cards come from one setData call.
        engine.enableAutoLoadMore(false)
        engine.bindView(mRecyclerView)

        // Services are keyed by class, so a cell asking for HashMap gets productTypeInfo and one
        // asking for CommonMarsDevice gets the device when it exists.
        engine.register(DeviceInfoSupport::class.java, DeviceInfoSupport(iotId, productKey))
        if (marsDevice != null)
            engine.register(CommonMarsDevice::class.java, marsDevice!!)
        var productTypeInfo = HashMap<String, String>()
        productTypeInfo["productKey"] = productKey
        productTypeInfo["productType"] = getHxrDeviceProductModel()
        productTypeInfo["iotId"] = iotId
        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val macList = bindDeviceInfo?.deviceMac ?: ""
        // Despite its key, deviceMacList holds the single MAC string of the bind entry, or "" when
        // unknown.
        productTypeInfo["deviceMacList"] = macList
        engine.register(HashMap::class.java, productTypeInfo)
        mProductTypeInfo?.let {
            engine.register(HxrDeviceConfigInfoEntity::class.java, it)
        }

        // the handler methods are looked up by name
        wrapper1 = BusSupport.wrapEventHandler("onBoxTabChange", "cell", this, "boxTabChangeEvent")
        wrapper2 = BusSupport.wrapEventHandler("warningState", "cell", this, "warningStateEvent")
        wrapper3 = BusSupport.wrapEventHandler("getBallParams", "cell", this, "getBallParamsEvent")
        busSupport?.register(wrapper1!!)
        busSupport?.register(wrapper2!!)
        busSupport?.register(wrapper3!!)
        Log.d("TemplateDeviceActivity123", "busSupport?.register(wrapper3!!)")
        // With empty panel JSON a toast is shown and no cards load, but the status listener and
        // fire warnings below are still wired.
        val panelJsonFront = mProductTypeInfo?.panelJsonFront
        if (TextUtils.isEmpty(panelJsonFront)) {
            ToastHelper.toast("控制面板数据为空")
        } else {
            try {
                var jsonArray: JSONArray? = JSON.parseArray(panelJsonFront)
                // Only the last card is inspected. If it is the function list with a bottom margin
                // of 0, the whole panel string is parsed again with the last match of that margin
                // replaced through replaceLastChar. Reassigning jsonArray here does not disturb
                // the loop, which iterates the original array and is already at its final element.
                jsonArray?.forEachIndexed { parentIndex, json ->
                    //最后一条数据
                    if (parentIndex == (jsonArray?.size ?: 0) - 1) {
                        //修改 marginBottom 的值为 112
                        if (json.toString().contains("HXR_DEVICE_FUNCLIST") && json.toString().contains("\"margin\":[\"15\",\"21\",\"0\",\"21\"]")) {
                            jsonArray = JSON.parseArray(replaceLastChar(panelJsonFront.toString(), "\"margin\":[\"15\",\"21\",\"0\",\"21\"]", "\"margin\":[\"15\",\"21\",\"112\",\"21\"]"))
                        }

                    }

                }

                // A JSON parse error is caught below, so the engine is left without data.
                engine.setData(jsonArray)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        hideLoading()

        // Every status change refreshes the bottom panel and the fire warnings on the main thread.
        mStatusProperty = marsDevice?.deviceStatusProperty
        statusPropertyListener = object : OnParamChangeListener<StatusEnum> {
            override fun onChange(paramName: String, data: StatusEnum) {
                MainTaskHandler.post {
                    refreshView()
                    showDryAndKongView()
                }
            }
        }
        mStatusProperty?.addOnParamChangeListener(statusPropertyListener!!)

        // Needs marsDevice non-null and the four fire-state params present, since their casts are
        // not nullable.
        initDryAndKongFire()

        // Sets the bottom panel's visibility at once instead of waiting for the first status
        // change.
        refreshView()


    }

    /**
     * Binds the list and the views outside it. The item view cache of 100 keeps many off-screen
     * cards attached so they are not rebound when scrolled back.
     */
    fun initView() {
        mRecyclerView = findViewById(R.id.main_view)
        mRecyclerView.setItemViewCacheSize(100)
        mOnScrollListener = object : View.OnScrollChangeListener {
            override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // oldScrollY != 0 marks a real scroll after the first layout; the blur view is
                // revealed once and never hidden again here.
                if (oldScrollY != 0 && mIsFirstIn) {
                    mTopBlurView.visibility = View.VISIBLE
                    mIsFirstIn = false
                }
            }

        }

        mRecyclerView.setOnScrollChangeListener(mOnScrollListener)
        mWarningStateView = findViewById(R.id.warningStateView)

        mSingleBoxCtrlView = findViewById(R.id.singlebox_ctrlview)
        mDoubleBoxCtrlView = findViewById(R.id.doublebox_ctrlview)
        mDisinBoxCtrlView = findViewById(R.id.disin_ctrlview)
        mFlBottomCtrl = findViewById(R.id.fl_bottom)
        mRlErrorHintDryFire = findViewById(R.id.rl_error_hint_dryfire)
        mTvErrorHintDryFire = findViewById(R.id.tv_error_hint_dryfire)
    }

    /**
     * Handler for the warningState bus event; cells pass strings. Only the exact value "true"
     * counts, and missing door or water states count as false; doorOpen defaults to "0". The view
     * work is posted to the main thread.
     */
    fun warningStateEvent(event: Event) {

        var doorState = event.args["doorState"] ?: "false"
        var waterState = event.args["waterState"] ?: "false"
        var doorOpen = event.args["doorOpen"]
        MainTaskHandler.post {
            mWarningStateView.showDoorOpen(doorState == "true", doorOpen ?: "0")
            mWarningStateView.showLackWater(waterState == "true")
        }
    }


    /**
     * Handler for onBoxTabChange from a cell. It re-posts the selection with source
     * templateActivity so other cells follow it, defaulting to "3" when absent. The bottom control
     * follows only for double-box configs. Example: currentSelectBox "1" reaches the cells and
     * setSelectBox("1"). The config must be cached for the !! to hold.
     */
    fun boxTabChangeEvent(event: Event) {
        val map = ArrayMap<String, String>()
        var currentSelect = event.args["currentSelectBox"] ?: "3"
        map["currentSelectBox"] = currentSelect
        busSupport?.post(BusSupport.obtainEvent("onBoxTabChange", "templateActivity", map, null))
        val bindInfo = BindDeviceHelper.get().getHxrDeviceInfoByProductType(getHxrDeviceProductModel())
        if (bindInfo?.getIsDoubleBox()!!) {
            MainTaskHandler.post {
                mDoubleBoxCtrlView.setSelectBox(currentSelect)
            }
        }
    }

    @Subscribe
    fun changeNickNameEvent(event: ChangeDeviceNameEvent) {
        if(!TextUtils.isEmpty(event.newNickName)){
            UIUtils.setText(mTvTitle, event.newNickName)
            BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.nickName = event.newNickName
        }
    }

    /**
     * Handler for getBallParams: params is a JSON object string from a cell, and it must parse to
     * an object before setBottomBoxView.
     */
    fun getBallParamsEvent(event: Event) {
        Log.d("TemplateDeviceActivity123", "getBallParamsEvent")
        var params = event.args["params"]
        val paramsJSONObject: JSONObject? = JSON.parseObject(params)
        setBottomBoxView(paramsJSONObject!!)
    }

    /**
     * Shows exactly one bottom control and binds it to the device, the cell params and the config.
     * cabinetType 6 picks the disinfection view whatever the double-box flag says; otherwise
     * getIsDoubleBox false picks single and true picks double. Needs the config cached and
     * marsDevice set.
     */
    fun setBottomBoxView(paramsJSONObject: JSONObject) {
        val hxrDeviceInfoBinding = BindDeviceHelper.get().getHxrDeviceInfoByProductType(getHxrDeviceProductModel())
        if (hxrDeviceInfoBinding != null && hxrDeviceInfoBinding.cabinetType == 6) {
            MainTaskHandler.post {
                mDisinBoxCtrlView.visibility = View.VISIBLE
                mDoubleBoxCtrlView.visibility = View.GONE
                mSingleBoxCtrlView.visibility = View.GONE
                mDisinBoxCtrlView.postBindView(marsDevice!!, paramsJSONObject, hxrDeviceInfoBinding)
            }
        } else if (!hxrDeviceInfoBinding?.getIsDoubleBox()!!) {
            MainTaskHandler.post {
                mSingleBoxCtrlView.visibility = View.VISIBLE
                mDoubleBoxCtrlView.visibility = View.GONE
                mDisinBoxCtrlView.visibility = View.GONE
                mSingleBoxCtrlView.postBindView(marsDevice!!, paramsJSONObject, hxrDeviceInfoBinding)
            }
        } else {
            MainTaskHandler.post {
                mSingleBoxCtrlView.visibility = View.GONE
                mDoubleBoxCtrlView.visibility = View.VISIBLE
                mDisinBoxCtrlView.visibility = View.GONE
                mDoubleBoxCtrlView.postBindView(marsDevice!!, paramsJSONObject, hxrDeviceInfoBinding)
            }
        }
    }

    /**
     * Reads a whole asset into memory: the buffer is sized by available() and filled by one read
     * call. It returns null when opening or reading fails, and the stream is closed either way.
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        val assets: AssetManager = context.assets
        val stream: InputStream = try {
            assets.open(fileName)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } ?: return null
        var bufferedStream: BufferedInputStream? = null
        try {
            bufferedStream = BufferedInputStream(stream)
            val bytes = ByteArray(bufferedStream.available())
            bufferedStream.read(bytes)
            return bytes
        } catch (e: IOException) {
            // a failed read yields null
        } finally {
            try {
                bufferedStream?.close()
            } catch (e: Exception) {
            }
        }
        return null
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    /**
     * A reconnect schedules the 2 s delayed refresh; the disconnect override does nothing, since
     * the observer from onCreate shows the toast.
     */
    override fun handleNetConnected(type: NetworkUtils.NetworkType?) {
        refreshState()
    }

    override fun handleNetDisconnected() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.t(TAG).d("获取页面返回 resultcode=" + resultCode)
        // Only a result equal to FinishResultCode closes this page; other results are just logged.
        if (resultCode == FinishResultCode) {
            finish()
        }
    }

    /**
     * super.onBackPressed runs first, then onBack also routes to the main page.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        onBack()
    }


    override fun setBackground() {

    }

    /**
     * Trace calls wrap creation. The network observer and the EventBus registration made here are
     * removed in onDestroy. showTitle runs after super.onCreate, so the title view must already be
     * bound by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)


        // This observer only logs reconnects and toasts on disconnect; refreshing on reconnect is
        // left to handleNetConnected.
        netChangeObserver = object : NetStateReceiver.NetChangeObserver {
            override fun onNetConnected(type: NetworkUtils.NetworkType?) {
                Logger.t("down_properties").d("网络重新连接")
            }

            override fun onNetDisConnect() {
                ToastHelper.toast(this@NewTemplateDeviceActivity, "网络不可用，请连接网络")
            }
        }
        NetStateReceiver.registerObserver(netChangeObserver)
        EventBus.getDefault().register(this)
        showTitle()

        PageManger.onTracePageEnd(this, "onCreate", true)
    }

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
     * Stops the timer, destroys the engine if it was built, and removes the device, status,
     * property, bind-list and bus listeners. It then unbinds the three control views and leaves
     * EventBus. marsDevice is nulled only after its listeners are removed, because the removals go
     * through it.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        // 销毁
        if (::engine.isInitialized) {
            engine.destroy()
        }
        // The device's local property data is cleared before the reference is dropped.
        marsDevice?.cleanPropertiesLocalData()
        unBindListener?.let { marsDevice?.removeDeviceUnBindListener(it) }

        statusPropertyListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }

        mDevicePropertyChangeListener?.let {
            marsDevice?.removeDevicePropertiesListener(it)
        }
        marsDevice = null
        NetStateReceiver.removeRegisterObserver(netChangeObserver)
        deviceChangeListener?.let { BindDeviceHelper.get().removeOnDevicesChangeListener(it) }
        if (busSupport != null) {
            busSupport?.unregister(wrapper1!!)
            busSupport?.unregister(wrapper2!!)
            busSupport?.unregister(wrapper3!!)
        }
        mDisinBoxCtrlView.postUnBindView()
        mDoubleBoxCtrlView.postUnBindView()
        mSingleBoxCtrlView.postUnBindView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun finishAct(event: FinishActEvent) {
        finish()
    }

    /**
     * Acts only when a non-null iotId differs from the current one; otherwise the new intent is
     * ignored. It resets dn and the extras, rebuilds the title as initContentView does, releases
     * the old bindings, clears the config and reruns the load chain, whose callbacks replace
     * marsDevice and the engine.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        var newIotId = intent?.extras?.getString("iotId")
        if (newIotId != null && iotId != newIotId) {
            iotId = newIotId
            dn = null
            deviceName = intent?.extras?.getString("deviceName") ?: ""
            productKey = intent?.extras?.getString("productKey") ?: ""
            var productModel = getHxrDeviceProductModel()
            var hxrDeviceInfoByProductType = BindDeviceHelper.get().getHxrDeviceInfoByProductType(productModel)
            if (TextUtils.isEmpty(deviceName)) {
                if (!TextUtils.isEmpty(hxrDeviceInfoByProductType?.title)) {
                    deviceName = hxrDeviceInfoByProductType?.title?.toString() + (getHxrDeviceProductModel())
                } else {
                    val categoryId = hxrDeviceInfoByProductType?.categoryId ?: 0
                    deviceName = getDeviceTypeName(categoryId) + (getHxrDeviceProductModel())
                }
            }
            val bindDevice = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
            var deviceNickName = bindDevice?.deviceInfo?.nickName
            if (TextUtils.isEmpty(deviceNickName)) deviceNickName = deviceName
            UIUtils.setText(mTvTitle, deviceNickName)
            releaseDeviceBindings()
            mProductTypeInfo = null
            checkHxrInfoHasRequest()
        }

    }

    /**
     * Undoes what initTangram and initDevice attached, but keeps the timers, the network observer
     * and the EventBus registration, which the page still needs. Nulling busSupport makes a second
     * call skip the unregister step.
     */
    private fun releaseDeviceBindings() {
        if (::engine.isInitialized) {
            engine.destroy()
        }
        if (busSupport != null) {
            busSupport?.unregister(wrapper1!!)
            busSupport?.unregister(wrapper2!!)
            busSupport?.unregister(wrapper3!!)
        }
        busSupport = null
        unBindListener?.let { marsDevice?.removeDeviceUnBindListener(it) }
        statusPropertyListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mDevicePropertyChangeListener?.let { marsDevice?.removeDevicePropertiesListener(it) }
        mDisinBoxCtrlView.postUnBindView()
        mDoubleBoxCtrlView.postUnBindView()
        mSingleBoxCtrlView.postUnBindView()
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause()
        // Cleared so an unbind arriving while paused is deferred to onResume.
        isInResume = false
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * Shows any deferred unbind dialog, schedules a refresh and records a DEV_CNTL_PAGE_ENTER
     * event. It then tells the cells through the bus to refresh OTA state and that the page
     * resumed; before Tangram is built busSupport is null and both posts are skipped.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume()
        isInResume = true
        if (hasUnBindShow) {
            //被解绑的时候
            hasUnBindShow = false
            val dialog = HxrDialogBlack.builder(this)
            dialog.setTitle("设备已解绑").setLeftTxet("我知道了").setLeftClick { dialogInterface: DialogInterface, which: Int ->
                dialogInterface.dismiss()
                this.finish()
            }.show()

        }
        refreshState()

        var params = HashMap<String, String>()
        var productType = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        params["DevType"] = productType
        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_PAGE_ENTER", params)
        //页面回来的时候请求ota刷新
        busSupport?.post(BusSupport.obtainEvent("onOTAStateChange", "templateActivity", null, null));

        busSupport?.post(BusSupport.obtainEvent("onResume", "templateActivity", null, null))
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    @Subscribe
    fun onSteamOvenStart(event: SteamOvenStartEvent) {
        mRecyclerView.scrollToPosition(0)
    }

    /**
     * Category 1 maps to "洗碗机"; every other value, including the default 0, maps to "集成灶".
     */
    fun getDeviceTypeName(deviceType: Int): String {
        return when (deviceType) {
            1 -> {
                "洗碗机"
            }
            else -> {
                "集成灶"
            }
        }
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    fun getOtaProxy(): IOTAManage? {
        return otaProxy
    }

    fun setOtaProxy(mOTAManageProxy: IOTAManage?) {
        this.otaProxy = mOTAManageProxy
    }

    /**
     * Changes which child-page result code makes onActivityResult close this page.
     */
    fun setFinishResultCode(FinishResultCode: Int) {
        this.FinishResultCode = FinishResultCode
    }

    fun getFinishResultCode(): Int {
        return FinishResultCode
    }


    //左右灶分别有烧干和持续空烧状态，任意一个都要展示
    fun initDryAndKongFire() {
        //初始化属性
        val lDryFireState = marsDevice?.getParamImpl("LDryFireState") as LDryFireStateImpl
        // The L/R dry-fire and continuous-empty-fire params are cached here for the show* checks.
        // The property listener re-runs showDryAndKongView on the main thread after any property
        // change.
        mLDryFireStateImpl = lDryFireState
        mDevicePropertyChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                MainTaskHandler.post { showDryAndKongView() }
            }

        }
        marsDevice?.addDevicePropertiesListener(mDevicePropertyChangeListener!!)
        mRDryFireStateImpl = marsDevice?.getParamImpl("RDryFireState") as RDryFireStateImpl
        mLKongFireStateImpl = marsDevice?.getParamImpl("LKongFireState") as LKongFireStateImpl
        mRKongFireStateImpl = marsDevice?.getParamImpl("RKongFireState") as RKongFireStateImpl
        showDryAndKongView()
    }

    //展示红色警告提示
    fun showDryAndKongView() {
        // The checks run in the order left dry, right dry, left empty, right empty, and the first
        // one that fires shows the bar and stops the chain. The bar is hidden only when all four
        // pass. Example: left empty ON with right dry fired stops at the right-dry check, which
        // shows the left-empty/right-dry message. When offline, everything is hidden.
        if (!showStatusPropertyIsOnline())
            return
        if (!(showLDryFileStateView() && showRDryFileStateView() && showLKongFireStateView() && showRKongFireStateView())) {
            return
        }
        mRlErrorHintDryFire.visibility = View.GONE
    }

    //首先判断是否掉线，掉线后不展示任何红色警告状态
    fun showStatusPropertyIsOnline(): Boolean {
        // A missing status property counts as online, so warnings still show before the status is
        // known.
        val isOnline = mStatusProperty?.getStateDefaultOnline()?.enable ?: true
        if (!isOnline)//掉线后不展示任何红色警告状态
        {
            mRlErrorHintDryFire.visibility = View.GONE
            return false
        }
        return true
    }

    //检查左灶是否烧干
    fun showLDryFileStateView(): Boolean {
        // True means nothing to show for this side. When left is dry-fired, the message also
        // covers a right side that is dry-fired or burning empty, with dry taking precedence.
        if (mLDryFireStateImpl != null && mLDryFireStateImpl?.state != null && mLDryFireStateImpl?.state!!.value == DryFireStateEnum.MODE_DRYFIRED.value) {
            mRlErrorHintDryFire.visibility = View.VISIBLE
            if (mRDryFireStateImpl?.state == DryFireStateEnum.MODE_DRYFIRED) {
                mTvErrorHintDryFire.text = "双灶疑似干烧，请立即关火并将旋钮复位！"
            } else if (mRKongFireStateImpl?.state == SwitchEnum.ON) {
                mTvErrorHintDryFire.text = "左灶疑似干烧，右灶持续空烧，请立即关火并将旋钮复位！"
            } else {
                mTvErrorHintDryFire.text = "左灶疑似干烧，请立即关火并将旋钮复位！"
            }
            return false
        }
        return true
    }

    //检查右灶是否烧干
    fun showRDryFileStateView(): Boolean {
        // Mirror of the left check: a dry-fired right side shows a combined message when the left
        // is dry-fired or burning empty.
        if (mRDryFireStateImpl != null && mRDryFireStateImpl?.state != null && mRDryFireStateImpl?.state!!.value == DryFireStateEnum.MODE_DRYFIRED.value) {
            mRlErrorHintDryFire.visibility = View.VISIBLE
            if (mLDryFireStateImpl?.state == DryFireStateEnum.MODE_DRYFIRED) {
                mTvErrorHintDryFire.text = "双灶疑似干烧，请立即关火并将旋钮复位！"
            } else if (mLKongFireStateImpl?.state == SwitchEnum.ON) {
                mTvErrorHintDryFire.text = "左灶持续空烧，右灶疑似干烧，请立即关火并将旋钮复位！"
            } else {
                mTvErrorHintDryFire.text = "右灶疑似干烧，请立即关火并将旋钮复位！"
            }
            return false
        }
        return true
    }

    //检查左灶是否持续空烧
    fun showLKongFireStateView(): Boolean {
        // Reached only when neither side is dry-fired, so its message mainly depends on whether
        // the right side is also burning empty.
        if (mLKongFireStateImpl != null && mLKongFireStateImpl!!.state != null && mLKongFireStateImpl!!.state!!.value == SwitchEnum.ON.value) {
            mRlErrorHintDryFire.visibility = View.VISIBLE
            if (mRDryFireStateImpl?.state == DryFireStateEnum.MODE_DRYFIRED) {
                mTvErrorHintDryFire.text = "左灶持续空烧，右灶疑似干烧，请立即关火并将旋钮复位！"
            } else if (mRKongFireStateImpl?.state == SwitchEnum.ON) {
                mTvErrorHintDryFire.text = "双灶持续空烧，请立即关火并将旋钮复位！"
            } else {
                mTvErrorHintDryFire.text = "左灶持续空烧，请立即关火并将旋钮复位!"
            }
            return false
        }
        return true
    }

    //检查右灶是否持续空烧
    fun showRKongFireStateView(): Boolean {
        // Reached only when no other condition fired, so in practice this shows the right-only
        // empty-fire message.
        if (mRKongFireStateImpl != null && mRKongFireStateImpl!!.state != null && mRKongFireStateImpl!!.state!!.value == SwitchEnum.ON.value) {
            mRlErrorHintDryFire.visibility = View.VISIBLE
            if (mLDryFireStateImpl?.state == DryFireStateEnum.MODE_DRYFIRED) {
                mTvErrorHintDryFire.text = "左灶疑似干烧，右灶持续空烧，请立即关火并将旋钮复位！"
            } else if (mLKongFireStateImpl?.state == SwitchEnum.ON) {
                mTvErrorHintDryFire.text = "双灶持续空烧，请立即关火并将旋钮复位！"
            } else {
                mTvErrorHintDryFire.text = "右灶持续空烧，请立即关火并将旋钮复位!"
            }
            return false
        }
        return true
    }

    /**
     * The bottom control panel shows when the device is online or its status is unknown, and hides
     * when it is offline.
     */
    fun refreshView() {
        // 是否显示控制面板
        val hasControlV = mStatusProperty?.getStateDefaultOnline()?.enable ?: true
        if (hasControlV) {
            mFlBottomCtrl.visibility = View.VISIBLE
        } else {
            mFlBottomCtrl.visibility = View.GONE
        }
    }

    /**
     * Replaces only the last occurrence of target, not a single character. Example: ("a-b-a", "a",
     * "c") finds index 4 and returns "a-b-c"; with no match the input comes back unchanged.
     */
    fun replaceLastChar(str: String, target: String, replacement: String): String {
        val lastIndex = str.lastIndexOf(target)
        if (lastIndex == -1) {
            return str // 如果找不到最后一个匹配项，则返回原字符串
        }
        val beforeLastIndex = str.substring(0, lastIndex)
        val afterLastIndex = str.substring(lastIndex + target.length)
        return beforeLastIndex + replacement + afterLastIndex
    }

    /**
     * A new dialog is created for each call, and its listener gets the module info, this activity
     * and the dialog itself.
     */
    fun showOtaDialog(info: OTANewUpdateProgressInfo?) {
        var dialog = DetectOtaUpdateDialog()
        dialog.showDialog(this, OtaDialogListener(info, this, dialog))
    }

    fun showHxrOtaDialog(entity: HxrOtaResultParentEntity?) {
        var dialog = DetectOtaUpdateDialog()
        dialog.showDialog(this, HxrOtaDialogListener(entity, this, dialog))
    }

    companion object {
        /**
         * Shared by every instance in the process and keyed per iotId; initOtaDialog skips the OTA
         * check when the key for this device holds 1.
         */
        var otaHintHashMap = HashMap<String, Int>()
    }
}
