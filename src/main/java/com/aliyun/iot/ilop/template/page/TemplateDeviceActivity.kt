/*
 * Shows one device's control page and keeps it in step with the device. initContentView reads
 * iotId, productKey and deviceName from the intent and sets up the title bar. It then calls
 * initView and initDevice. When MarsDevicesManager returns a live or cached CommonMarsDevice, a
 * callback stores it, starts an OTA check and builds a Tangram engine. The engine's cells are
 * registered by type name, and its layout is a JSON asset chosen by productKey. The engine also
 * receives the device, a DeviceInfoSupport and a map of ids so cells can look them up. Around
 * this, the activity reacts to unbinding, nickname changes, network state, lifecycle refreshes and
 * a draggable top status bar. Every lifecycle hook releases what initDevice and onCreate
 * registered.
 */
package com.aliyun.iot.ilop.template.page

import android.content.ClipData
import android.content.ClipDescription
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
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.constdata.DeviceSettingInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDeviceUnbindListener
import com.aliyun.iot.ilop.device.properties.common.ProductNameImpl
import com.aliyun.iot.ilop.event.ChangeDeviceNameEvent
import com.aliyun.iot.ilop.event.SteamOvenStartEvent
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.OnDeviceUpdateListener
import com.aliyun.iot.ilop.horizontal_page.event.FinishActEvent
import com.aliyun.iot.ilop.horizontal_page.util.AiDeviceUtil
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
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
import com.aliyun.iot.ilop.template.common.topstatecell.ErrorStateCell
import com.aliyun.iot.ilop.template.common.topstatecell.TopStateCell
import com.aliyun.iot.ilop.template.common.topstatecell.TopStateTwoCell
import com.aliyun.iot.ilop.template.common.topstatecell.TopStateTwoView
import com.aliyun.iot.ilop.template.common.topstatecell.TopStateWithoutModeCell
import com.aliyun.iot.ilop.template.dishwasher.AppointmentCell
import com.aliyun.iot.ilop.template.dishwasher.DevWorkStateCell
import com.aliyun.iot.ilop.template.dishwasher.SelectedJumpLineCell
import com.aliyun.iot.ilop.template.dishwasher.StoreAfterWashCell
import com.aliyun.iot.ilop.template.dishwasher.WashStartCell
import com.aliyun.iot.ilop.template.integratedstove.IntegrateStoveWorkStateCell
import com.aliyun.iot.ilop.template.integratedstove.LightSwitchCell
import com.aliyun.iot.ilop.template.integratedstove.ShelfSwitchCell
import com.aliyun.iot.ilop.template.integratedstove.SingleBoxModeEnterCell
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
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOTAManageActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.DetectOtaUpdateWhiteDialog
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.OnDetectOtaUpdateWhiteListener
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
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
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.ISmartCookProvider
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.NetStateReceiver
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.util.TimeCalcUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.renlano.huofen.util.NetworkUtils
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram.example.mars.CommonActionCell
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.TangramEngine
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.card.SingleColumnCard
import com.tmall.wireless.tangram3.util.IInnerImageSetter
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
 * Opened by router path. Callers put iotId, productKey and optionally deviceName into the extras,
 * and both initContentView and onNewIntent read them from there.
 */
@Route(path = "/iot/template/device", extras = 12)
class TemplateDeviceActivity : BaseTemplateDeviceActivity<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Created and registered in onCreate and removed in onDestroy. It only logs on reconnect and
     * shows a toast on disconnect; the reconnect refresh comes from handleNetConnected.
     */
    private var netChangeObserver: NetStateReceiver.NetChangeObserver? = null
    /**
     * Set from the intent extras, and an empty string when the extra is missing. onNewIntent
     * replaces it when a different device is opened.
     */
    lateinit var iotId: String
    /**
     * Drives most per-device choices: whether the top state bar exists, which Tangram JSON asset
     * loads, the settings route, the title and the analytics device type.
     */
    lateinit var productKey: String
    private val TAG = "TemplateDeviceActivity"
    /**
     * Set when an unbind notice arrives while the page is not resumed. onResume then shows the
     * dialog and clears the flag.
     */
    private var hasUnBindShow = false
    /**
     * Rebuilt on every initDevice call. onNewIntent and onDestroy detach it from the current
     * device before that device reference is dropped.
     */
    private var unBindListener: OnDeviceUnbindListener? = null
    /**
     * Replaced on every initTangram call, so it only holds the registrations for the current
     * engine.
     */
    lateinit var builder: TangramBuilder.InnerBuilder
    private lateinit var mLayoutContainer: ConstraintLayout
    /**
     * Only assigned inside a device callback. onDestroy and onNewIntent therefore check
     * isInitialized before destroying it.
     */
    lateinit var engine: TangramEngine
    lateinit var deviceName: String
    /**
     * The engine's event bus. It stays null until initTangram runs, so the onResume post and the
     * changeTitle registration are skipped before that.
     */
    private var busSupport: BusSupport? = null
    /**
     * Routes "changeTitle" events sent by cells to changeTitleEvent, named by a string. Renaming
     * or hiding that method breaks the link.
     */
    private var changeTitlewrapper: EventHandlerWrapper? = null
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Exists only when isNeedTopErrorState returns true, which is why every use goes through a
     * null-safe call.
     */
    private var mErrorStateView: TopStateWithoutModeCell? = null
    /**
     * Only created by showTitle when no nickname is known at start. onDestroy unregisters it if
     * present.
     */
    private var deviceChangeListener: OnDeviceUpdateListener? = null
    /**
     * Assigned in both device callbacks from the "ProductName" parameter. refreshOtaInfo reads its
     * state to build module names.
     */
    private lateinit var mProductNameImpl: ProductNameImpl
    /**
     * Created lazily by startLooperRefresh and nulled by stopLooperRefresh. A cancelled
     * java.util.Timer cannot schedule again, so a new one is made on the next start.
     */
    private var loopTimer: Timer? = null
    /**
     * True between onResume and onPause. It decides whether the unbind dialog appears at once or
     * waits for hasUnBindShow.
     */
    private var isInResume = false
    /**
     * Rebuilt in each device callback from the device's product key; an empty string is used when
     * that key is null.
     */
    var otaProxy: IOTAManage? = null
    /**
     * Any page started for result that returns this code makes onActivityResult finish this page
     * too.
     */
    var FinishResultCode = 97
    /**
     * A single Timer shared by every refreshState call. onDestroy cancels and nulls it, so later
     * refreshState calls schedule nothing.
     */
    private var timer: Timer? = Timer()
    /**
     * Null until a device callback fires. Cleared in onNewIntent and onDestroy after its listeners
     * and local property data are released.
     */
    private var marsDevice: CommonMarsDevice? = null
    /**
     * Requests the device config entity only when BindDeviceHelper has none stored for productKey.
     * A non-null response is stored under productKey, so later calls skip the request. A null
     * response stores nothing.
     */
    private fun checkHxrInfoHasRequest() {
        var hxrDeviceInfoByProductKey = BindDeviceHelper.get().getHxrDeviceInfoByProductKey(productKey)
        var hxrDeviceProductModel = this.getHxrDeviceProductModel()
        if (hxrDeviceInfoByProductKey == null) {
            // The request is composed with the io_main scheduler pair, and the result is handled
            // in the SimpleObsever callback.
            ServiceManager.createZJH(IHxrDeviceService::class.java).requestDeviceHxrInfoByType(hxrDeviceProductModel).compose(RxSchedulers.io_main()).subscribe(object : SimpleObsever<HxrDeviceConfigInfoEntity>() {
                override fun onResponse(hxrDeviceConfigInfoEntity: HxrDeviceConfigInfoEntity?) {
                    hxrDeviceConfigInfoEntity?.let {
                        BindDeviceHelper.get().addHxrDeviceInfoByProductKey(productKey, it)
                    }
                }

            })
        }
    }

    /**
     * Picks the product model string in fallback order. The bound device's deviceName is mapped
     * through HxrDeviceProductModelManage by productKey. If that name is empty, or the mapping
     * finds nothing, the enum's productType is used instead. Each branch passes the result through
     * transProductMode, and a null turns into an empty string. For example, with no bound device
     * the name is "", so the enum productType path is taken.
     */
    private fun getHxrDeviceProductModel(): String {
        var hxrDeviceProductModel = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.deviceName
                ?: ""
        // The local value shadows the enum class name. It is only read on the two fallback
        // branches.
        val DeviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if (TextUtils.isEmpty(hxrDeviceProductModel)) {
            return ProductModeTransUtil.transProductMode(DeviceInfoEnum.productType) ?: ""
        }
        var productModel = HxrDeviceProductModelManage.get().getProductModel(productKey, hxrDeviceProductModel)
        if (!TextUtils.isEmpty(productModel)) {
            return ProductModeTransUtil.transProductMode(productModel) ?: ""
        } else {
            return ProductModeTransUtil.transProductMode(DeviceInfoEnum.productType) ?: ""
        }
    }

    /**
     * Shows the loading view, builds a fresh unbind listener and asks MarsDevicesManager for the
     * device. Either onInit or onInitCache does the rest of the setup. Both store the device,
     * attach the unbind listener, build the OTA proxy, read ProductName, start the OTA check, bind
     * the top bar and build Tangram. onInitFail only hides the loading view, so the page stays
     * empty.
     */
    private fun initDevice() {
        showInitLoading()
        unBindListener = object : OnDeviceUnbindListener {
            override fun unBind() {
                // Posted to the main task handler, so the isInResume check and the dialog both run
                // there.
                MainTaskHandler.post {
                    if (isInResume) {
                        // Shown immediately only when the page is resumed. Its only button
                        // dismisses the dialog and closes the page.
                        HxrDialog.builder(this@TemplateDeviceActivity)
                                .setTitle("设备已解绑")
                                .setLeftTxet("知道了")
                                .setLeftClick { dialog, which ->
                                    dialog.dismiss()
                                    this@TemplateDeviceActivity.finish()
                                }
                                .show()
                    } else {
                        // Deferred case: onResume shows the same dialog once the page comes back
                        // to the front.
                        hasUnBindShow = true
                    }

                }

            }
        }
        Logger.d("$TAG===iotId=$iotId")
        // Paired with the endTime call in whichever callback completes, to time device
        // initialisation.
        TimeCalcUtil.startTime()
        MarsDevicesManager.get().getDeviceByIotId(this, iotId, this.productKey, object : CommonMarsDevice.OnDeviceCallBack {
            override fun onInit(device: CommonMarsDevice) {
                // The product key from the intent overrides whatever the device object carried.
                device.setProductKey(this@TemplateDeviceActivity.productKey)
                this@TemplateDeviceActivity.marsDevice = device
                // unBindListener was assigned earlier in this same initDevice call, so the
                // non-null assertion holds here.
                marsDevice?.addDeviceUnBindListener(unBindListener!!)
                otaProxy = OTAManageProxy(device.productKey ?: "", device)
                // Non-null cast: if the "ProductName" parameter is missing or is another type,
                // this line throws.
                this@TemplateDeviceActivity.mProductNameImpl = marsDevice?.getParamImpl("ProductName") as ProductNameImpl
                // The device must be stored first, because initTangram registers marsDevice with
                // the engine and showWithoutView binds it to the top bar.
                this@TemplateDeviceActivity.initOtaDialog()
                showWithoutView()
                initTangram()
                TimeCalcUtil.endTime("初始化设备耗时")
                Logger.t("TimeCalcUtil").d("初始化结束")
            }

            override fun onInitFail(msg: String) {
                hideLoading()
            }

            // Unlike onInit, this path does not set productKey on the device. It does ask the
            // cached device to refresh its properties and status before the same setup steps run.
            override fun onInitCache(cacheDevice: CommonMarsDevice) {
                this@TemplateDeviceActivity.marsDevice = cacheDevice
                this@TemplateDeviceActivity.marsDevice?.addDeviceUnBindListener(unBindListener!!)
                this@TemplateDeviceActivity.marsDevice?.refreshProperties()
                this@TemplateDeviceActivity.marsDevice?.getStatus(null)
                otaProxy =
                        OTAManageProxy(cacheDevice.productKey ?: "", cacheDevice)
                this@TemplateDeviceActivity.mProductNameImpl = marsDevice?.getParamImpl("ProductName") as ProductNameImpl
                this@TemplateDeviceActivity.initOtaDialog()
                showWithoutView()
                initTangram()
                TimeCalcUtil.endTime("缓存设备耗时")
                Logger.t("TimeCalcUtil").d("缓存获取结束")
            }

            // Only logs; no setup happens before one of the other callbacks arrives.
            override fun onStartInit() {
                Logger.t("")
            }
        })
    }

    /**
     * Decides whether initView adds the top state bar. The first list returns true, which is also
     * the default. So only the eight keys in the second list go without the bar. For example,
     * D50BC gives false and no TopStateWithoutModeCell is added, while an unlisted key gives true.
     */
    private fun isNeedTopErrorState(): Boolean {
        if (productKey == DeviceInfoEnum.X5BCZ03.productKey
                || productKey == DeviceInfoEnum.X5BC03.productKey
                || productKey == DeviceInfoEnum.Q50BC01.productKey
                || productKey == DeviceInfoEnum.X5BW03.productKey
                || productKey == DeviceInfoEnum.F59BCZ01.productKey
                || productKey == DeviceInfoEnum.F59BC01.productKey
                || productKey == DeviceInfoEnum.T70BCZ01.productKey
                || productKey == DeviceInfoEnum.ET50BC.productKey
                || productKey == DeviceInfoEnum.ET50BCZ.productKey) {
            return true
        }
        if (productKey == DeviceInfoEnum.X50BCZ.productKey
                || productKey == DeviceInfoEnum.X8BC01.productKey
                || productKey == DeviceInfoEnum.X8GCZ01.productKey
                || productKey == DeviceInfoEnum.X5BCZ02.productKey
                || productKey == DeviceInfoEnum.E70BC01.productKey
                || productKey == DeviceInfoEnum.E70BCZ01.productKey
                || productKey == DeviceInfoEnum.T70BC01.productKey
                || productKey == DeviceInfoEnum.D50BC.productKey) {
            return false
        }
        return true
    }

    /**
     * Both the title-bar back arrow and the system back key go through here. Back therefore always
     * routes to the main page and finishes, rather than just popping this activity.
     */
    private fun onBack() {
        RouterUtil.excuter(
            "huofen://page/main",
            this
        )
        finish()
    }

    /**
     * Builds the list of firmware module names to query. It starts with six fixed names. If the
     * ProductName state is non-empty, three names with that state as a prefix are added. For
     * example, a state of "X" adds "X_dis", "X_pwr" and "X_dri", giving nine names in total.
     */
    private fun refreshOtaInfo() {
        var list = arrayListOf("default", "dis", "pwr", "mid", "power", "head")
        // A null state makes the safe-call chain yield null, so the let block is skipped, just as
        // it is for an empty state.
        mProductNameImpl?.state?.isNullOrEmpty()?.let {
            if (!it) {
                list.add(mProductNameImpl.state + "_dis")
                list.add(mProductNameImpl.state + "_pwr")
                list.add(mProductNameImpl.state + "_dri")
            }
        }
        // Only the multi-result callback acts. The single-result callback is left empty.
        otaProxy?.getCurrentOTAInfoNew(list, object : IOTANewQueryStatusCallback {
            override fun onResponse(data: OTANewStatusInfo?) {
            }

            // The dialog is shown only when some entry is of type CONFIRM with needConfirm set.
            // The package handed to the dialog is the first entry that set the flag.
            override fun onMultiResultResponse(data: OTANewStatusListInfo?) {
                // Stays false when data is null or its list is null or empty, so no dialog is
                // posted.
                var hasConfirmStatus: Boolean = false
                data?.let {
                    var hasFour=false
                    //需要confirm的数据
                    data.list?.forEach {
                        if(it.otaType=="CONFIRM"&&it.needConfirm){
                            hasFour=true
                        }
                    }
                    hasConfirmStatus = hasFour
                }
                // Uses the same predicate as the loop above, so it is non-null exactly when
                // hasConfirmStatus is true.
                var toBeUpdatePakage: OTANewUpdateProgressInfo? = null
                data?.let {
                    toBeUpdatePakage = it?.list?.firstOrNull { item -> item.otaType == "CONFIRM" && item.needConfirm }
                }
                if (hasConfirmStatus) {
                    // The TimerTask is used only as a Runnable posted to the main handler. It is
                    // never scheduled on a Timer, so the dialog opens on the main thread right
                    // away.
                    var showOtaTask = object : TimerTask() {
                        override fun run() {
                            toBeUpdatePakage?.let { showOtaDialog(it) }
                        }

                    }
                    MainTaskHandler.post(showOtaTask
                    )
                }
            }

            // Query failures are only logged; no dialog and no retry.
            override fun onFailure(errorMsg: String?) {
                Logger.e(errorMsg ?: "")
            }

        }
        )
    }

    /**
     * Schedules one refresh of device status and properties 2000 ms later, on the timer thread.
     * Called from onResume and on network reconnect. Once onDestroy has nulled the timer, nothing
     * is scheduled.
     */
    private fun refreshState() {
        timer?.schedule(object : java.util.TimerTask() {
            override fun run() {
                Logger.d(TAG + "===刷新数据")
                //刷新单个设备数据
                marsDevice?.refreshDeviceStatus()
                //刷新属性
                marsDevice?.refreshProperties()
            }

        }, 2000)
    }

    /**
     * Uses the cached nickname at once when there is one. Otherwise it registers a listener and
     * asks BindDeviceHelper to refresh. The listener renames the title whenever the device list
     * changes and this device has a nickname. The listener stays registered until onDestroy.
     */
    private fun showTitle() {
        var bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        if (!TextUtils.isEmpty(bindDeviceInfo?.deviceInfo?.nickName)) {
            viewExtras.titleBar.changeTitleText(bindDeviceInfo?.deviceInfo?.nickName ?: "")
        } else {
            deviceChangeListener = object : OnDeviceUpdateListener {
                override fun onDevicesChange(devices: MutableList<BindDeviceInfo>) {
                    var bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
                    if (bindDeviceInfo != null) {
                        var deviceInfo = bindDeviceInfo.deviceInfo
                        if (deviceInfo != null) {
                            if (!TextUtils.isEmpty(deviceInfo!!.nickName))
                                viewExtras.titleBar.changeTitleText(deviceInfo!!.nickName)
                        }
                    }
                }

            }
            BindDeviceHelper.get().addOnDevicesChangeListener(deviceChangeListener!!)
            BindDeviceHelper.get().refreshDevices()
        }
    }

    /**
     * Hands the current device and product key to the top bar. Does nothing when the bar was not
     * created for this product.
     */
    private fun showWithoutView() {
        mErrorStateView?.postBindView(this@TemplateDeviceActivity.marsDevice, productKey)
    }

    /**
     * Refreshes status and properties every 5 seconds, starting 5 seconds after the call. Each
     * call adds another task to the same Timer, so calling it twice doubles the rate until
     * stopLooperRefresh.
     */
    private fun startLooperRefresh() {
        if (loopTimer == null)
            loopTimer = Timer()
        loopTimer?.schedule(object : TimerTask() {
            override fun run() {
                marsDevice?.refreshDeviceStatus()
                marsDevice?.refreshProperties()
            }

        }, 5 * 1000, 5 * 1000)
    }

    /**
     * Nulling after cancel lets the next startLooperRefresh build a usable Timer.
     */
    private fun stopLooperRefresh() {
        loopTimer?.cancel()
        loopTimer = null
    }


    /**
     * EventBus subscriber, active from onCreate to onDestroy. An empty name is ignored. Otherwise
     * it updates the title and writes the name into BindDeviceHelper's cached record, so later
     * lookups by iotId see it.
     */
    @Subscribe
    fun changeNickNameEvent(event: ChangeDeviceNameEvent) {
        if (!TextUtils.isEmpty(event!!.newNickName)) {
            viewExtras.titleBar.changeTitleText(event.newNickName)
            var bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
            bindDeviceInfo?.deviceInfo?.nickName = event.newNickName
        }
    }

    /**
     * Reached through changeTitlewrapper when a cell posts "changeTitle". "white" switches to a
     * white bar with dark text and icons, and "primary" switches to the primary colour with white
     * text and icons. Any other or missing style leaves the bar unchanged.
     */
    fun changeTitleEvent(busEvent: Event) {
        var style = busEvent.args["style"]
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

    /**
     * A plain ViewPresenter is enough, because no presenter logic is used by this page.
     */
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return (R.layout.activity_template_device)
    }

    /**
     * Reads the extras, using an empty string for each missing one. It then configures the title
     * bar, the optional AI button and the settings action. After that it calls initView,
     * initDevice and checkHxrInfoHasRequest in that order.
     */
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)

        var extras = intent?.getExtras()
        iotId = extras?.getString("iotId") ?: ""
        deviceName = extras?.getString("deviceName") ?: ""
        productKey = extras?.getString("productKey") ?: ""
        val categoryShowTitle = DeviceInfoEnum.getEnumByValue(productKey).category
        val productType = DeviceInfoEnum.getEnumByValue(productKey).productType
        // The fallback title joins category and productType with no separator. It is used only
        // when deviceName is empty.
        val deviceShowTitle = categoryShowTitle + productType
        val showTitle = if (!TextUtils.isEmpty(deviceName)) deviceName
        else deviceShowTitle
        viewExtras.titleBar.setDefaultTitleBarStyle(showTitle)
        viewExtras.titleBar.hideTitleBarBottomLine()
        viewExtras.titleBar.setDefaultTitleBarRightImageStyle(R.mipmap.icon_more_dark)
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onBack()
            }

        });
        // The AI entry button is added only for product keys that AiDeviceUtil accepts. It is a
        // 50dp square with 10dp padding on each side.
        if (AiDeviceUtil.isDeviceAcceptAi(productKey)) {
            val imageViewParams =
                ViewGroup.LayoutParams(SizeUtils.dp2px(50f), SizeUtils.dp2px(50f));
            val imageView = ImageView(this);
            imageView.setImageResource(R.mipmap.device_icon_ai_enter);
            val padding = SizeUtils.dp2px(10f);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setLayoutParams(imageViewParams);
            imageView.setOnClickListener(object : OnMultiClickListener(2500) {
                override fun doClick(v: View?) {
                    Logger.t("===jumptoai==").d("进入ai")
                    val map = hashMapOf<String, String>()
                    map.put(
                        "DevType",
                        DeviceInfoEnum.getProductTypeByProductKey(productKey)
                    )
                    // Records a page-enter analytics event carrying the device type before opening
                    // the AI page.
                    MarsBuriedUtil.instance.onEventObjectWithUser(
                        App.getContext(),
                        "DEV_CNTL_AI_PAGE_ENTER",
                        map
                    )
                    AiDeviceUtil.jumpToAiPage(this@TemplateDeviceActivity, productKey, iotId)
                }

            });
            viewExtras.titleBar.addViewToTitleBarRightContainer(imageView, 0);
        }
        (viewExtras.titleBar.viewState as TitleBarViewState)
            .observeTitleBarRightActionClickEvent(this) {
                // Opens the product's settingPath when the enum has one, or a default settings
                // route otherwise. Both get iotId and productKey as query parameters. For example,
                // a settingPath of "a/b" becomes "a/b?iotId=…&productKey=…".
                val DeviceSettingInfoEnum = DeviceSettingInfoEnum.getEnumByValue(productKey)
                var settingPath = DeviceSettingInfoEnum.settingPath
                RouterUtil.excuter(
                    if (TextUtils.isEmpty(settingPath)) "huofen://dev/d50/devicesetting?iotId=$iotId&productKey=$productKey" else settingPath + "?iotId=${iotId}&productKey=$productKey",
                    this
                )
            }
        // initView must run before initDevice, because the device callbacks bind mRecyclerView and
        // mErrorStateView.
        initView()
        initDevice()
        checkHxrInfoHasRequest()
    }

    companion object {
        /**
         * Static for the class, so it is shared by every instance and lasts as long as the
         * process. The key "ota_isCancel_iotId_" plus the iotId holds 1 once the user cancels the
         * OTA dialog. That stops later OTA checks for that device.
         */
        var otaHintHashMap = hashMapOf<String, Int>()
    }

    /**
     * Skips the check once the user has cancelled the OTA dialog for this iotId. Otherwise it
     * fetches the sharing info and runs refreshOtaInfo only when the owned field is non-zero. Cast
     * errors are swallowed and failures are ignored, so the OTA check simply does not happen then.
     */
    fun initOtaDialog() {
        val hintState = otaHintHashMap["ota_isCancel_iotId_" + iotId]
        if (hintState != 1) {
            EqShareBusiness.getInstance()
                .getByAccountAndDev(iotId, object : OnDevCompletedListener<Any?> {
                    override fun onSuccess() {}
                    override fun onSuccess(devInfoBeanAny: Any?) {
                        MainTaskHandler.post {
                            // Hides loading on the main thread. initTangram also hides it, so
                            // whichever finishes last leaves it hidden.
                            hideLoading()
                            try {
                                val devInfoBean = devInfoBeanAny as DevInfoBean
                                if (devInfoBean.owned != 0) {
                                    refreshOtaInfo()
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onFailed(e: Exception) {}
                    override fun onFailed(errCode: Int, errMessage: String, str: String) {}
                })
        }
    }

    fun initTangram() {
        // Global Tangram setup runs on every call. The image setter loads nothing, so cells cannot
        // rely on Tangram to load image URLs.
        TangramBuilder.init(
            App.getContext(),
            object : IInnerImageSetter {
                override fun <IMAGE : ImageView?> doLoadImageUrl(view: IMAGE, url: String?) {}
            }, ImageView::class.java
        )
        TangramBuilder.switchLog(App.isDevelopment())

        //构造Tangram配置的Builder
        builder = TangramBuilder.newInnerBuilder(this)
        /******全局注册Cell&Card      */
        //公共
        builder.registerCell("line", GrayLineViewCell::class.java)
        // Each type string must match a "type" in the product's JSON asset. An unregistered type
        // gets no cell class. Several names share one class, such as pattern1 to pattern8 for
        // SelectedJumpLineCell.
        builder.registerCell("verticalLine", GrayVerticalLineViewCell::class.java)
        builder.registerCell("spaceView", SpaceViewCell::class.java)
        //烟机
        builder.registerCell("rangehook", RangeHoodCell::class.java)
        //集成灶
        builder.registerCell("stovestate", StoveStateCell::class.java)
        //集成灶
        builder.registerCell("commonaction", CommonActionCell::class.java)
        //洗碗机
        builder.registerCell("powerswitchtwo", PowerSwitchTwoCell::class.java)
        //洗碗机
        builder.registerCell("appointment", AppointmentCell::class.java)
        //洗碗机
        builder.registerCell("pattern1", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern2", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern3", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern4", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern5", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern6", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern7", SelectedJumpLineCell::class.java)
        builder.registerCell("pattern8", SelectedJumpLineCell::class.java)
        // Registered as a card type rather than a cell, so "washpattern" groups child cells in a
        // single column.
        builder.registerCard("washpattern", SingleColumnCard::class.java)
        builder.registerCell("washstart", WashStartCell::class.java)
        builder.registerCell("workstate", DevWorkStateCell::class.java)
        //烟机集成灶
        builder.registerCell("errorstate", ErrorStateCell::class.java)
        //洗碗机
        builder.registerCell("topStateShow", TopStateCell::class.java)
        //烟机集成灶
        builder.registerCell("topStateShowTwo", TopStateTwoCell::class.java)
        builder.registerCell("storeafterwash", StoreAfterWashCell::class.java)
        //x50bcz
        builder.registerCell("x50workState", IntegrateStoveWorkStateCell::class.java)
        builder.registerCell("deviceLight_x50bcz", LightSwitchCell::class.java)
        builder.registerCell("devicePower_x50bcz", PowerSwitchCell::class.java)
        builder.registerCell("deviceHood_x50bcz", RangeHoodCell::class.java)
        builder.registerCell("stoveState_x50bcz", StoveStateCell::class.java)
        builder.registerCell("RStoveTimingLeft", RightStoveTimerCell::class.java)
        builder.registerCell("LStOv_x50bcz", CommonLineCell::class.java)
        builder.registerCell("RStOv_x50bcz", CommonLineCell::class.java)
        builder.registerCell("cookHistory_x50bcz", CookHistoryCell::class.java)
        //二次元智能烹饪
        var smartCookProvider = ARouter.getInstance().build("/sm/devsmartcookcell")
            .navigation() as ISmartCookProvider
        builder.registerCell("smartcook_x50bcz", smartCookProvider.receiveCurrentClass())
        builder.registerCell("waterpurifiergears", WaterCleanerGearsCell::class.java)
        builder.registerCell("waterpurifiermode", WaterCleanerModeCell::class.java)
        builder.registerCell("waterpurifiertemp", WaterCleanerTempratureCell::class.java)
        builder.registerCell("waterpurifierworkstate", WaterCleanerWorkStateCell::class.java)
        builder.registerCell("waterpurifierfitter", WaterCleanerFilterElementStateCell::class.java)
        //通用物模型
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
        builder.registerCell("CommonPeopleCookTemplate01", smartCookProvider.receiveCurrentClass())
        builder.registerCell("CommonInstructions", CommonInstructionsCell::class.java)
        builder.registerCell("CommonRStoveTimingOneKeyStartCook", RightStoveTimerOneKeyStartCookCell::class.java)


        //初始化所有注册的Cell
        engine = builder.build()
        //获取engin通过Service机制关联的busSupport
        busSupport = engine!!.getService(BusSupport::class.java)
        //关闭默认翻页加载功能
        engine.enableAutoLoadMore(false)
        engine!!.bindView(mRecyclerView)

        // Services are registered by class, so cells look up DeviceInfoSupport, CommonMarsDevice
        // and HashMap by those types.
        engine!!.register(DeviceInfoSupport::class.java, DeviceInfoSupport(iotId, productKey))
        //传递设备的类信息 让内部使用
        marsDevice?.let {
            engine!!.register(CommonMarsDevice::class.java, it)
        }
        // The shared map holds productKey, the product model from getHxrDeviceProductModel, iotId
        // and one MAC string under deviceMacList. The MAC is empty when the device is not found.
        var data = hashMapOf<String, String>()
        data.put("productKey", productKey)
        data.put("productType", getHxrDeviceProductModel())
        data.put("iotId", iotId)
        val deviceMac = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceMac ?: ""

        data.put("deviceMacList", deviceMac)
        engine!!.register(HashMap::class.java, data)
        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        // An empty asset name shows a toast and loads no layout. A missing asset becomes empty
        // bytes and goes to the parser. Parse exceptions are only printed, which leaves the list
        // empty.
        if (!TextUtils.isEmpty(deviceInfoEnum.tangramJson)) {
            var tangramJson = String(
                getAssertsFile(
                    this,
                    deviceInfoEnum.tangramJson
                ) ?: byteArrayOf()
            )
            try {
                val array = com.alibaba.fastjson.JSON.parseArray(tangramJson)
                engine!!.setData(array)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastHelper.toast("没有找到该设备")
        }
        // Registered after setData, so "changeTitle" events reach changeTitleEvent only from this
        // point on.
        changeTitlewrapper =
            BusSupport.wrapEventHandler("changeTitle", "cell", this, "changeTitleEvent")
        busSupport?.register(changeTitlewrapper!!)
        // Hides loading whether or not a layout was loaded.
        hideLoading()
    }

    /**
     * Returns null when the asset cannot be opened or a read throws. Otherwise it sizes a buffer
     * from available(), does a single read into it, and returns the buffer. The stream is closed
     * in finally, and close errors are ignored.
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        var inputStream: InputStream? = null
        try {
            inputStream = context.assets.open(fileName)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (inputStream == null) {
            return null
        }
        var bufferedInputStream: BufferedInputStream? = null
        try {
            bufferedInputStream = BufferedInputStream(inputStream)
            val bytes = ByteArray(bufferedInputStream!!.available())
            bufferedInputStream!!.read(bytes)
            return bytes
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream!!.close()
                } catch (e: Exception) {
                }
            }
        }
        return null
    }

    /**
     * Finds the list and its container, and keeps up to 100 item views in the RecyclerView cache.
     * For products that need it, it also pins a 44dp-high TopStateWithoutModeCell to the top of
     * the container and wires up dragging for it.
     */
    fun initView() {
        mRecyclerView = findViewById<View>(R.id.main_view) as RecyclerView
        mRecyclerView!!.setItemViewCacheSize(100)
        mLayoutContainer = findViewById<View>(R.id.layout_content) as ConstraintLayout
        if (isNeedTopErrorState()) {
            mErrorStateView = TopStateWithoutModeCell(this)

            val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(44f)
            )
            layoutParams.topToTop = ConstraintSet.PARENT_ID
            mErrorStateView!!.setLayoutParams(layoutParams)
            mLayoutContainer.addView(mErrorStateView)
        }


        mErrorStateView?.let {
            val mErrorStateView = it!!
            // Before the top bar dispatches a touch, this starts a system drag of its drag view.
            // The drag carries a plain-text clip labelled "topstate", and the drag view itself is
            // the shadow.
            mErrorStateView.setBeforeDispatch(object : TopStateTwoView.OnBeforeDispatch {
                override fun dispatch() {

                    val item = ClipData.Item("topstate")
                    val clipData = ClipData(
                        "topstate",
                        arrayOf("text/plain"),
                        item
                    )
                    // Build.VERSION_CODES.N is 24, so dragging starts on API 24 and above. Below
                    // 24 the top-state view cannot be dragged at all.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Dragging is started only on API 24 and above; below that the call is
                        // skipped.
                        mErrorStateView.getDragView()!!.startDragAndDrop(
                            clipData,
                            View.DragShadowBuilder(mErrorStateView.getDragView()),
                            null,
                            0
                        )
                    }
                }
            })
            // The container, not the bar, receives the drag events. The bar is hidden while being
            // dragged and shifted to the drop point.
            mLayoutContainer.setOnDragListener(object : View.OnDragListener {
                override fun onDrag(v: View?, event: DragEvent?): Boolean {
                    return when (event?.action) {
                        // Hides the bar and accepts the drag only if the clip is text/plain.
                        // Returning false here means the container gets no further events for that
                        // drag.
                        DragEvent.ACTION_DRAG_STARTED -> {
                            mErrorStateView!!.setVisibility(View.INVISIBLE)
                            event!!.y
                            Logger.t("TopStateDragListener").d("ACTION_DRAG_STARTED")
                            Logger.t("TopStateDragListener--event-start-y==").d(event!!.y)
                            Logger.t("TopStateDragListener--event-start-view-y==")
                                .d(mErrorStateView.y)
                            event?.clipDescription?.hasMimeType(
                                ClipDescription.MIMETYPE_TEXT_PLAIN
                            ) ?: false
                        }

                        DragEvent.ACTION_DRAG_ENTERED -> {
                            mErrorStateView!!.setVisibility(View.INVISIBLE)
                            Logger.t("TopStateDragListener").d("ACTION_DRAG_ENTERED")
                            Logger.t("TopStateDragListener--event-entered-y==").d(event!!.y)
                            true
                        }
                        // Only logs the pointer position against the bar's on-screen position; it
                        // moves nothing.
                        DragEvent.ACTION_DRAG_LOCATION -> {
                            val location = IntArray(2)
                            mErrorStateView?.getLocationOnScreen(location)
                            Logger.t("TopStateDragListener").d("ACTION_DRAG_LOCATION")
                            Logger.t("TopStateDragListener--event-entered-y==")
                                .d("event location=" + event!!.y)
                            Logger.t("TopStateDragListener--event-entered-y==")
                                .d("view location=" + location.get(1))
                            true
                        }
                        // Leaving the container snaps the bar back to its pinned position.
                        DragEvent.ACTION_DRAG_EXITED -> {
                            Logger.t("TopStateDragListener").d("ACTION_DRAG_EXITED")
                            Logger.t("TopStateDragListener--event-exit-y==").d(event!!.y)
                            mErrorStateView?.setTranslationY(0f)
                            true
                        }
                        DragEvent.ACTION_DROP -> {
                            Logger.t("TopStateDragListener--event-drop-y==").d(event!!.y)
                            // The drop y is in the container's coordinates, so the bar moves that
                            // many pixels below its top-pinned place. For example, a drop at y=300
                            // gives translationY 300.
                            var transDropY = event.y - 0f
                            mErrorStateView?.setTranslationY(transDropY)
                            Logger.t("TopStateDragListener--event-trans-y==").d(transDropY)
                            true
                        }
                        DragEvent.ACTION_DRAG_ENDED -> {
                            // Runs after every drag end, whether or not it ended in a drop.
                            mErrorStateView?.reshow()
                            Logger.t("TopStateDragListener").d("ACTION_DRAG_ENDED")
                            Logger.t("TopStateDragListener--event-end-y==").d(event!!.y)
                            var transDropY = event.y - 0f
                            Logger.t("TopStateDragListener--event-trans-y==").d(transDropY)
                            true
                        }
                        else -> false
                    }
                }

            })
        }
    }


    /**
     * A reconnect schedules the delayed status and property refresh.
     */
    override fun handleNetConnected(type: NetworkUtils.NetworkType?) {
        refreshState()
    }

    /**
     * Nothing happens here; the disconnect toast comes from netChangeObserver.
     */
    override fun handleNetDisconnected() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.t(TAG).d("获取页面返回 resultcode=" + resultCode)
        // Lets a child page close this page along with itself by returning FinishResultCode.
        if (resultCode == FinishResultCode) {
            finish()
        }
    }

    /**
     * System back follows the same path as the title-bar arrow.
     */
    override fun onBackPressed() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        // Page-trace calls wrap super.onCreate, so its time is included in the trace.
        super.onCreate(savedInstanceState)
        netChangeObserver = object : NetStateReceiver.NetChangeObserver {
            override fun onNetConnected(type: NetworkUtils.NetworkType?) {
                Logger.t("down_properties").d("网络重新连接")
            }

            override fun onNetDisConnect() {
                ToastHelper.toast(this@TemplateDeviceActivity, "网络不可用，请连接网络")
            }

        }
        NetStateReceiver.registerObserver(netChangeObserver!!)
        // Registering requires the @Subscribe methods of this class, and onDestroy must unregister
        // to match.
        EventBus.getDefault().register(this)
        showTitle()
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onDestroy() {
        // Teardown order: the refresh timer stops, the engine is destroyed if it was built, then
        // the device's local data and unbind listener are released before the reference is
        // dropped. The top bar, network observer, device-list listener and EventBus registration
        // are released last.
        super.onDestroy()
        timer?.cancel()
        timer = null
        if (::engine.isInitialized) {
            engine?.destroy()
        }
        marsDevice?.cleanPropertiesLocalData()
        unBindListener?.let {
            marsDevice?.removeDeviceUnBindListener(it)
        }
        marsDevice = null
        mErrorStateView?.postUnBindView()
        NetStateReceiver.removeRegisterObserver(netChangeObserver)
        deviceChangeListener?.let {
            BindDeviceHelper.get().removeOnDevicesChangeListener(it)
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        // Acts only when the new intent names a different iotId; the same or a missing id leaves
        // the page as it is.
        super.onNewIntent(intent)
        var iotIdNew = intent?.getExtras()?.getString("iotId")
        if (iotIdNew != null && iotId != iotIdNew) {
            iotId = iotIdNew!!
            var extras = intent?.getExtras()
            deviceName = extras?.getString("deviceName") ?: ""
            productKey = intent?.getExtras()?.getString("productKey") ?: ""
            // The title switches to the enum's productShowTitle, ignoring the new deviceName.
            val title = DeviceInfoEnum.getEnumByValue(productKey).productShowTitle
            viewExtras.titleBar.changeTitleText(title)
            // Any unbind notice deferred for the old device is dropped.
            hasUnBindShow = false
            if (::engine.isInitialized) {
                engine.destroy()
            }
            marsDevice?.cleanPropertiesLocalData()
            unBindListener?.let {
                marsDevice?.removeDeviceUnBindListener(it)
            }
            marsDevice = null
            // Reloads the new device, and its callback builds a fresh engine on the same
            // RecyclerView.
            initDevice()
        }
    }


    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        // From now on, unbind notices are deferred until onResume.
        isInResume = false
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        isInResume = true
        // Shows the unbind dialog that was held back while the page was in the background, then
        // clears the flag so it shows once.
        if (hasUnBindShow) {
            hasUnBindShow = false
            HxrDialog.builder(this@TemplateDeviceActivity)
                    .setTitle("设备已解绑")
                    .setLeftTxet("知道了")
                    .setLeftClick { dialog, which ->
                        dialog.dismiss()
                        this@TemplateDeviceActivity.finish()
                    }
                    .show()
        }
        // Every resume schedules one delayed refresh.
        refreshState()

        //打点
        var map = hashMapOf<String, String>()
        map.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(productKey))
        MarsBuriedUtil.instance.onEventObjectWithUser(
            App.getContext(),
            "DEV_CNTL_PAGE_ENTER",
            map
        )
        // Tells cells the page resumed. Before initTangram has run, busSupport is null and nothing
        // is posted.
        busSupport?.post(BusSupport.obtainEvent("onResume", "templateActivity", null, null))
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    @Subscribe
    fun onSteamOvenStart(event: SteamOvenStartEvent) {
        // Scrolls the cell list back to the top whenever a SteamOvenStartEvent is posted.
        mRecyclerView.scrollToPosition(0)
    }

    @Subscribe
    fun finishAct(event: FinishActEvent) {
        // Lets other pages close this one by posting FinishActEvent.
        finish()
    }

    //设置窗口背景
    override fun setBackground() {
        window.setBackgroundDrawableResource(R.color.hxr_color_ecf1f5)
    }

    /**
     * On cancel, it records the choice in otaHintHashMap so this iotId is not prompted again. On
     * ensure with data, it opens CommonOTAManageActivity with the version details and dismisses
     * the dialog. With null data, ensure does nothing and the dialog stays open.
     */
    fun showOtaDialog(data: OTANewUpdateProgressInfo?) {
        var show = DetectOtaUpdateWhiteDialog()
        show.showDialog(this, object : OnDetectOtaUpdateWhiteListener {
            override fun onCancel() {
                otaHintHashMap["ota_isCancel_iotId_" + iotId] = 1
            }

            override fun onEnsure() {
                data?.let {
                    var intent: Intent =
                        Intent(this@TemplateDeviceActivity, CommonOTAManageActivity::class.java);
                    // This local Bundle shadows the method's data parameter; it holds the extras
                    // for CommonOTAManageActivity.
                    var data = Bundle();
                    data.putString("iotId", iotId);
                    data.putBoolean("isGetOtaInfoSuccess", true);
                    data.putString("currentVersion", it.currentVersion);
                    data.putString("targetVersion", it.firmwareVersion);
                    // True unless the status is "SUCCEEDED", given an otaType of "CONFIRM". For
                    // example, status "DOWNLOADING" with CONFIRM gives true.
                    var isUpdateNeeded = it.status != "SUCCEEDED" && it.otaType == "CONFIRM"
                    data.putBoolean("isUpdateNeeded", isUpdateNeeded);
                    data.putString("updateLog", it.totalLog);
                    intent.putExtras(data);
                    // The result callback is empty; FinishResultCode handling in onActivityResult
                    // covers the close case.
                    ActivityResultUtils.startForResult(this@TemplateDeviceActivity, intent) { resultCode: Int, result: Intent? ->
                    }
                    show.dismiss()
                }
            }

        })
    }

    override fun onRestart() {
        // Each of these trace calls runs before the matching super call.
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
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
