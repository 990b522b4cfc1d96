/*
 * Builds a device control page from a Tangram JSON template passed in through the fragment
 * arguments. onViewCreated parses the "json" argument and reads "iotId". It then looks up the
 * device to learn its product key, and runs initView and initTangram in that order. initTangram
 * maps template type strings to cell and card classes and builds a fresh engine bound to the
 * RecyclerView. It registers the device, a DeviceInfoSupport and a map of device details as engine
 * services for the cells, then renders the parsed array. The engine built there is shared with
 * onResume, which posts an event through its bus, and with onDestroy, which releases it.
 */
package com.aliyun.iot.ilop.template.page.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.SpaceViewCell
import com.aliyun.iot.ilop.template.common.CommonInstructionsCell
import com.aliyun.iot.ilop.template.common.CommonLineCell
import com.aliyun.iot.ilop.template.common.GrayLineViewCell
import com.aliyun.iot.ilop.template.common.GrayVerticalLineViewCell
import com.aliyun.iot.ilop.template.common.PowerSwitchCell
import com.aliyun.iot.ilop.template.common.PowerSwitchTwoCell
import com.aliyun.iot.ilop.template.common.topstatecell.ErrorStateCell
import com.aliyun.iot.ilop.template.common.topstatecell.TopStateCell
import com.aliyun.iot.ilop.template.dishwasher.AppointmentCell
import com.aliyun.iot.ilop.template.dishwasher.DevComponentStateCell
import com.aliyun.iot.ilop.template.dishwasher.DevComponentStateCell2
import com.aliyun.iot.ilop.template.dishwasher.DevWorkStateCell
import com.aliyun.iot.ilop.template.dishwasher.FruitWashSoftwareHomeCell
import com.aliyun.iot.ilop.template.dishwasher.FruitWashSoftwareHomeCell2
import com.aliyun.iot.ilop.template.dishwasher.GarbageDisposerCell
import com.aliyun.iot.ilop.template.dishwasher.GardenStuffStartWithAppointmentCell
import com.aliyun.iot.ilop.template.dishwasher.SelectedJumpLineCell
import com.aliyun.iot.ilop.template.dishwasher.SmartSaveAfterWashCell
import com.aliyun.iot.ilop.template.dishwasher.SmartSaveAfterWashWithTimeCell
import com.aliyun.iot.ilop.template.dishwasher.StoreAfterWashCell
import com.aliyun.iot.ilop.template.dishwasher.WashPartsHomeCell
import com.aliyun.iot.ilop.template.dishwasher.WashPartsHomeCell2
import com.aliyun.iot.ilop.template.dishwasher.WashSoftwareHomeCell
import com.aliyun.iot.ilop.template.dishwasher.WashSoftwareHomeCell2
import com.aliyun.iot.ilop.template.dishwasher.WashSoftwareHomeCell3
import com.aliyun.iot.ilop.template.dishwasher.WashSoftwareHomeCellW80
import com.aliyun.iot.ilop.template.dishwasher.WashStartCell
import com.aliyun.iot.ilop.template.dishwasher.WashStartWithAppointmentCell
import com.aliyun.iot.ilop.template.dishwasher.WashStartWithAppointmentCell2
import com.aliyun.iot.ilop.template.dishwasher.WashStepCell
import com.aliyun.iot.ilop.template.dishwasher.WashStepCell2
import com.aliyun.iot.ilop.template.dishwasher.washhistory.WashHistoryCell
import com.aliyun.iot.ilop.template.dishwasher.washhistory.WashHistoryCell2
import com.aliyun.iot.ilop.template.dishwasher.workstate.GardenStuffWorkStateTwoCell
import com.aliyun.iot.ilop.template.dishwasher.workstate.WasherWorkStateOneCell
import com.aliyun.iot.ilop.template.dishwasher.workstate.WasherWorkStateTwoCell
import com.aliyun.iot.ilop.template.dishwasher.workstate.WasherWorkStateTwoCell2
import com.aliyun.iot.ilop.template.dishwasher.workstate.WasherWorkStateW80Cell
import com.aliyun.iot.ilop.template.integratedstove.IntegrateStoveWorkStateCell
import com.aliyun.iot.ilop.template.integratedstove.LightSwitchCell
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.CookHistoryCell
import com.aliyun.iot.ilop.template.integratedstove.cooktempcurve.CookTempCurveCell
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.DoubleBoxWork2Cell
import com.aliyun.iot.ilop.template.integratedstove.rangehood.RangeHoodCell
import com.aliyun.iot.ilop.template.integratedstove.rangehood.RangeHoodSevenCell
import com.aliyun.iot.ilop.template.integratedstove.rangehood.RangeHoodTwoCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.LeftStoveTimerCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.LeftStoveTimerHalfCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.RightStoveTimerCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.RightStoveTimerHalfCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.RightStoveTimerOneKeyStartCookCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.RightStoveTimerTwoCell
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.RightStoveTimerTwoNewCell
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.SingleBoxWorkState2Cell
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.SingleBoxWorkStateCell
import com.aliyun.iot.ilop.template.integratedstove.stovestate.StoveStateCell
import com.aliyun.iot.ilop.template.integratedstove.stovestate.StoveStateTwoCell
import com.aliyun.iot.ilop.template.integratedstove.tempcontrol.AssistTempControlCell
import com.aliyun.iot.ilop.template.integratedstove.tempcontrol.AssistTempControlNewCell
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerFilterElementStateCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerGearsCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerModeCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerTempratureCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerWorkStateCell
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ISmartCookProvider
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram.example.mars.CommonActionCell
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.TangramEngine
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.card.SingleColumnCard
import com.tmall.wireless.tangram3.util.IInnerImageSetter

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.HashMap

/**
 * The presenter adds no logic of its own. Everything shown on the page comes from the Tangram
 * cells registered in initTangram.
 */
class TemplateFunctionFragment : BizViewExtraFragment<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Event bus taken from the current engine in initTangram. It stays null until an engine is
     * built with a context, so onResume posts nothing before that.
     */
    private var busSupport: BusSupport? = null
    private var changeTitlewrapper: EventHandlerWrapper? = null

    /**
     * Assigned in initView. It must be set before initTangram calls bindView on the engine.
     */
    private lateinit var mRecyclerView: RecyclerView
//    tangram相关
    lateinit var engine: TangramEngine
    /**
     * Recreated on every initTangram call. The engine declared above is rebuilt with it and exists
     * only when a context was available, which is why other methods check isInitialized before
     * using it.
     */
    lateinit var builder:TangramBuilder.InnerBuilder
//    渲染数据相关
    private var templateJson: JSONArray? = null

    /**
     * Read from the "iotId" argument, or an empty string when the argument is absent.
     */
    lateinit var iotId:String
    /**
     * Assigned only when the fragment has a context in onViewCreated, and empty when no device
     * matches the iotId. initTangram reads it only inside its own non-null-context branch.
     */
    lateinit var productKey:String
    /**
     * Device found for iotId. When it is null, no CommonMarsDevice service is registered on the
     * engine.
     */
    private var marsDevice: CommonMarsDevice? = null

    //        根据产品 key 和设备名返回产品型号
    private fun getHxrDeviceProductModel():String {
        // Resolves the model string handed to the cells as "productType". If the bound-device
        // record or its name is missing, deviceName becomes empty and the model comes only from
        // the enum entry for productKey.
        val bindDeviceInfo =  BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val deviceName = bindDeviceInfo?.deviceInfo?.deviceName ?: ""

        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if(TextUtils.isEmpty(deviceName)) // 没从IOT 拿到数据
        {
            return ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        }else{
            // With a device name, a model stored for this productKey and deviceName pair takes
            // priority. An empty lookup falls back to the enum's productType, so both paths end in
            // the same translation call.
            val transModel = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
            val productModel = if(!TextUtils.isEmpty(transModel)) {
                ProductModeTransUtil.transProductMode(transModel) // 有更新为更新结果
            }else{
                ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) // 没有为老结果
            }
            // A null translation becomes an empty string, so the map entry built from it is never
            // null.
            return productModel ?: ""
        }
    }

    /**
     * Hides the base fragment's default title bar and looks up the list that the engine renders
     * into. Up to 100 off-screen item views are kept, so cells scrolled away and back are reused
     * without going through the recycled pool.
     */
    private fun initView() {
        viewExtras.titleBar.hideDefaultTitleBar()
        mRecyclerView = findViewById(R.id.main_view) as RecyclerView
        mRecyclerView.setItemViewCacheSize(100)
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }


    /**
     * Returns the full content of an asset file, or null when the asset cannot be opened or
     * reading throws an IOException. The buffer is sized from available() and filled by a single
     * read call. The buffered stream wrapping the asset stream is closed in finally, and any error
     * from close is ignored.
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        var inputStream: InputStream? = null
        try {
            inputStream = context.getAssets().open(fileName) ?: return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        var buffio: BufferedInputStream? = null
        try {
            buffio = BufferedInputStream(inputStream )
            val byteArrayInputStream = ByteArray(buffio .available())
            buffio .read(byteArrayInputStream )
            return byteArrayInputStream
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (buffio  != null) {
                try {
                    buffio .close()
                } catch (e: Exception) {
                }
            }
        }
        return null
    }
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_template_device
    }

    fun initTangram() {
        // Global Tangram setup with an image setter whose only method does nothing, so image URLs
        // in the template are not loaded through it.
        TangramBuilder.init(App.getContext(), object : IInnerImageSetter {
            override fun <IMAGE : ImageView> doLoadImageUrl(view: IMAGE, url: String?) {
                // 不加载图片
            }
        }, ImageView::class.java)
        // Tangram logging is turned on or off by the app's development flag.
        TangramBuilder.switchLog(App.isDevelopment())
        val context = context
        // Without a context nothing is registered, built or rendered, but hideLoading at the end
        // still runs.
        if (context != null) {
            builder = TangramBuilder.newInnerBuilder(context)
            with(builder) {
                // Each key is a type string that may appear in the template JSON, and an entry
                // with that type is rendered by the mapped class. Several keys share a class:
                // RangeHoodCell, StoveStateCell and CommonLineCell each serve three names. Adding
                // a new template type needs a new line here.
                registerCell("line", GrayLineViewCell::class.java)
                registerCell("verticalLine", GrayVerticalLineViewCell::class.java)
                registerCell("spaceView", SpaceViewCell::class.java)
                registerCell("rangehook", RangeHoodCell::class.java)
                registerCell("stovestate", StoveStateCell::class.java)
                registerCell("commonaction", CommonActionCell::class.java)
                registerCell("powerswitchtwo", PowerSwitchTwoCell::class.java)
                registerCell("appointment", AppointmentCell::class.java)

                // All eight pattern types render with the same SelectedJumpLineCell.
                registerCell("pattern1", SelectedJumpLineCell::class.java)
                registerCell("pattern2", SelectedJumpLineCell::class.java)
                registerCell("pattern3", SelectedJumpLineCell::class.java)
                registerCell("pattern4", SelectedJumpLineCell::class.java)
                registerCell("pattern5", SelectedJumpLineCell::class.java)
                registerCell("pattern6", SelectedJumpLineCell::class.java)
                registerCell("pattern7", SelectedJumpLineCell::class.java)
                registerCell("pattern8", SelectedJumpLineCell::class.java)
                // Registered as a card rather than a cell, so "washpattern" entries act as
                // single-column containers for their child items.
                registerCard("washpattern", SingleColumnCard::class.java)
                registerCell("washstart", WashStartCell::class.java)
                registerCell("workstate", DevWorkStateCell::class.java)
                registerCell("errorstate", ErrorStateCell::class.java)
                registerCell("topStateShow", TopStateCell::class.java)

                registerCell("storeafterwash", StoreAfterWashCell::class.java)



//                洗碗机相关
                registerCell("CommonDishWasherWorkStateType1", WasherWorkStateTwoCell::class.java)
                registerCell("CommonDishWasherWorkStateType2", WasherWorkStateOneCell::class.java)
                registerCell("CommonDishWasherWorkStateType3", WasherWorkStateTwoCell2::class.java)
                registerCell("CommonDishWasherWorkStateTypeW80", WasherWorkStateW80Cell::class.java)
//                果蔬版
                registerCell("CommonDishGardenStuffStateType1", GardenStuffWorkStateTwoCell::class.java)



                registerCell("CommonDishWasherStateType1", DevComponentStateCell::class.java)
                registerCell("CommonDishWasherStateType2", DevComponentStateCell2::class.java)

                registerCell("CommonDishWasherStep1", WashStepCell::class.java)
                registerCell("CommonDishWasherStep2", WashStepCell2::class.java)

                // ModeSelect types 1, 3, 5 and W80 use the dish-wash mode cells. The even types 2
                // and 4 further down use the fruit-wash cells.
                registerCell("CommonDishWasherModeSelectType1", WashSoftwareHomeCell::class.java)
                registerCell("CommonDishWasherModeSelectType3", WashSoftwareHomeCell2::class.java)
                registerCell("CommonDishWasherModeSelectType5", WashSoftwareHomeCell3::class.java)
                registerCell("CommonDishWasherModeSelectTypeW80", WashSoftwareHomeCellW80::class.java)

//        果蔬模式选择
                registerCell("CommonDishWasherModeSelectType2", FruitWashSoftwareHomeCell::class.java)
                registerCell("CommonDishWasherModeSelectType4", FruitWashSoftwareHomeCell2::class.java)


                registerCell("CommonDishWasherUseRecord", WashHistoryCell::class.java)
                registerCell("CommonDishWasherUseRecord2", WashHistoryCell2::class.java)
                registerCell("CommonDishWasherBottomStart", WashStartWithAppointmentCell::class.java)
                registerCell("CommonDishWasherBottomStart2", WashStartWithAppointmentCell2::class.java)
                registerCell("CommonFruitBottomStart", GardenStuffStartWithAppointmentCell::class.java)
                registerCell("CommonDishWasherConsumable", WashPartsHomeCell::class.java)
                registerCell("CommonDishWasherConsumable2", WashPartsHomeCell2::class.java)
                registerCell("CommonGarbageDisposerType1", GarbageDisposerCell::class.java)
                registerCell("SmartSaveAfterWashWithTime", SmartSaveAfterWashWithTimeCell::class.java)
//        集成灶相关卡片
                registerCell("x50workState", IntegrateStoveWorkStateCell::class.java)
                registerCell("deviceLight_x50bcz", LightSwitchCell::class.java)
                registerCell("devicePower_x50bcz", PowerSwitchCell::class.java)
                registerCell("deviceHood_x50bcz", RangeHoodCell::class.java)
                registerCell("stoveState_x50bcz", StoveStateCell::class.java)
                registerCell("RStoveTimingLeft", RightStoveTimerCell::class.java)
                registerCell("LStOv_x50bcz", CommonLineCell::class.java)
                registerCell("RStOv_x50bcz", CommonLineCell::class.java)
                registerCell("cookHistory_x50bcz", CookHistoryCell::class.java)
// 通过 ARouter 获取 ISmartCookProvider 实例并获取 cell
                val provider = ARouter.getInstance().build("/sm/devsmartcookcell").navigation() as ISmartCookProvider
                registerCell("smartcook_x50bcz", provider.receiveCurrentClass())

//                净水相关
                registerCell("waterpurifiergears", WaterCleanerGearsCell::class.java)
                registerCell("waterpurifiermode", WaterCleanerModeCell::class.java)
                registerCell("waterpurifiertemp", WaterCleanerTempratureCell::class.java)
                registerCell("waterpurifierworkstate", WaterCleanerWorkStateCell::class.java)
                registerCell("waterpurifierfitter", WaterCleanerFilterElementStateCell::class.java)


                registerCell("CommonStoveBallTemplate01", SingleBoxWorkStateCell::class.java)
                registerCell("CommonStoveBallTemplate02", SingleBoxWorkState2Cell::class.java)
                registerCell("CommonDoubleBallTemplate02", DoubleBoxWork2Cell::class.java)
//        灯控
                registerCell("CommonLightTemplate01", LightSwitchCell::class.java)
//        电源键
                registerCell("CommonPowerTemplate01", PowerSwitchCell::class.java)
//        抽油烟机
                registerCell("CommonHoodSpeedTemplate01", RangeHoodCell::class.java)
                registerCell("CommonHoodSpeed02", RangeHoodTwoCell::class.java)
                registerCell("CommonHoodSpeed07", RangeHoodSevenCell::class.java)

//                燃气灶运行状态
                registerCell("CommonStoveStatusTemplate01", StoveStateCell::class.java)
                registerCell("CommonStoveStatusTemplate02", StoveStateTwoCell::class.java)
//            辅助控温
                registerCell("CommonHelperControlTemp01", AssistTempControlCell::class.java)
                registerCell("CommonHelperControlTemp02", AssistTempControlNewCell::class.java)
//            左灶定时
                registerCell("CommonLStoveTimingTemplate01", LeftStoveTimerCell::class.java)
                registerCell("CommonLStoveTimingHalfTemplate01", LeftStoveTimerHalfCell::class.java)
//                右灶定时
                registerCell("CommonRStoveTimingTemplate01", RightStoveTimerTwoCell::class.java)
                registerCell("CommonRStoveTimingTemplate02", RightStoveTimerTwoNewCell::class.java)
                registerCell("CommonRStoveTimingHalfTemplate01", RightStoveTimerHalfCell::class.java)
//        炉头功能
                registerCell("CommonStoveFunctionTemplate01", CommonLineCell::class.java)

//        烹饪历史
                registerCell("CommonCookHistoryTemplate01", CookHistoryCell::class.java)
//                烹饪曲线
                registerCell("CommonCookCurve", CookTempCurveCell::class.java)
                registerCell("CommonPeopleCookTemplate01", provider.receiveCurrentClass())

                registerCell("CommonInstructions", CommonInstructionsCell::class.java)

                registerCell("SmartSaveAfterWash", SmartSaveAfterWashCell::class.java)

                registerCell("CommonRStoveTimingOneKeyStartCook", RightStoveTimerOneKeyStartCookCell::class.java)
                // On a repeated call, the previous engine is destroyed before it is replaced, so
                // the old engine is not left alive next to the new one.
                if (this@TemplateFunctionFragment::engine.isInitialized) {
                    engine.destroy()
                }
                engine = build()
                // The bus belongs to this engine, so it is refreshed whenever the engine is
                // rebuilt. onResume posts through whichever bus was stored last.
                busSupport = engine.getService(BusSupport::class.java)
                engine.enableAutoLoadMore(false) //disable 'LoadMorePlugin'
                // Relies on initView having already assigned mRecyclerView.
                engine.bindView(mRecyclerView)

                // Cells look services up by class. These are registered before setData, so they
                // are in place when the template's cells are created and bound.
                engine.register(DeviceInfoSupport::class.java, DeviceInfoSupport(iotId, productKey))
                marsDevice?.let {
                    engine.register(CommonMarsDevice::class.java, it)
                }


//                设备信息提供给各卡片使用
                val hashMapOf = HashMap<String, String>()
                // Cells reach this map through the raw HashMap class key, and each value falls
                // back to an empty string. For example, a device with no bound-device record still
                // gets a "deviceMacList" entry, set to "".
                hashMapOf.put("productKey", productKey )
                // Computed by getHxrDeviceProductModel, which looks up the bound device by iotId
                // in the same way as the MAC lookup below.
                hashMapOf.put("productType", getHxrDeviceProductModel())
                hashMapOf.put("iotId",iotId)
                val deviceInfoByIotId = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
                val deviceMacList = deviceInfoByIotId?.deviceMac ?: ""
                hashMapOf.put("deviceMacList", deviceMacList)
                engine.register(HashMap::class.java, hashMapOf)

                // If the template failed to parse, templateJson is null and the not-found toast is
                // shown instead of rendering. Exceptions thrown while rendering are only printed.
                templateJson?.let {
//                    执行渲染
                    try {
                        engine.setData(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } ?: run {
//                    没有找到数据
                    ToastHelper.toast("没有找到该设备")
                }
            }
        }
        // Runs on every path, including when no context was available and nothing was rendered.
        hideLoading()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * The engine exists only if initTangram ran with a context, so it is checked before destroy is
     * called.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(::engine.isInitialized) {
            engine.destroy()
        }
    }


    override fun onResume() {
        super.onResume()
        // 通知模板页中的卡片页面已恢复
        val event = BusSupport.obtainEvent("onResume", "templateActivity", null, null)
        // Skipped while busSupport is null, which is the case until initTangram has built an
        // engine with a context.
        busSupport?.post(event)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
//        解析模板 json
        try {
            // A missing argument becomes an empty string. Any parse exception is printed and
            // leaves templateJson null, which initTangram then reports with a toast.
            val templateJsonString = arguments?.getString("json") ?: ""
            templateJson = JSON.parseArray(templateJsonString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
//        解析iotId，获取productKey
        iotId = arguments?.getString("iotId", "") ?: ""
        // Without a context, neither marsDevice nor productKey is set. In that case initTangram
        // never reaches the code that reads productKey.
        context?.let {
            val device = MarsDevicesManager.get().getDeviceByIotId(it, iotId)
            marsDevice = device
            productKey = device?.productKey ?: ""
        }

        // initView must run first, because initTangram binds the engine to the RecyclerView that
        // initView finds.
        initView()
        initTangram()
    }

}
