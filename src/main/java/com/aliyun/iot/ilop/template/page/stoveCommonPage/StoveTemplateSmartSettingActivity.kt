/*
 * Builds a device's smart-settings screen from a JSON layout asset rendered by a Tangram engine.
 * initContentView resolves the device id, either from the extras or by looking up the Wi-Fi MAC,
 * and fetches the device object. It then sets up the RecyclerView and calls initTangram.
 * initTangram registers cell classes under type names, registers device and product data as engine
 * services, then loads the asset chosen by product key from DeviceSettingInfoEnum into the engine.
 * initView has to run before initTangram because the engine binds to mRecyclerView. onDestroy
 * cancels the timer and destroys the engine if it was ever built.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.constdata.DeviceSettingInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.common.GrayLineViewCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.CommonSwitchCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.DryFiredControlCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.HoodAutoStartCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.HoodAutoStartThreeCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.HoodAutoStartTwoCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.HoodDelayCloseCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.HoodLightLinkStateCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.NFCSettingCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.NFCSettingWithAiCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.OfflineVolumeGearCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.OilTempShowStateCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.StoveFireControlCell
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.StoveLightLinkStateCell
import com.aliyun.iot.ilop.template.page.BaseTemplateDeviceActivity
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.renlano.huofen.util.NetworkUtils
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.TangramEngine
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.util.IInnerImageSetter
import com.umeng.pagesdk.PageManger

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Timer

import kotlin.text.Charsets

@Route(path = "/iot/template/templatesmartsetting")
class StoveTemplateSmartSettingActivity : BaseTemplateDeviceActivity<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Stays null when no iotId could be resolved or the manager finds no device, and is registered
     * with the engine only when it is non-null.
     */
    private var marsDevice: CommonMarsDevice? = null

    private var busSupport: BusSupport? = null


    /**
     * Set only in initTangram, so onDestroy checks isInitialized before destroying it.
     */
    lateinit var engine:TangramEngine

    lateinit var builder : TangramBuilder.InnerBuilder

    private lateinit var mRecyclerView : RecyclerView

    private var timer: Timer? = Timer()


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * An empty string means no device id was resolved, and it is still passed to DeviceInfoSupport
     * and signData in that case.
     */
    lateinit var iotId :String
    lateinit var productKey: String

    lateinit var wifimac: String
    override fun initContentView(view: View?) {
        super.initContentView(view)
        val extras = intent.extras

        // A missing extras bundle or a missing key each yields an empty string rather than null.
        iotId = extras?.getString("iotId") ?: ""
        productKey = extras?.getString("productKey") ?: ""
        wifimac = extras?.getString("wifimac") ?: ""

        // The MAC fallback is tried only when no iotId came in but a MAC did, and the lookup may
        // still leave iotId empty.
        if(iotId.isEmpty() && wifimac.isNotEmpty()){
            iotId = BindDeviceHelper.get().getDeviceInfoByWifiMac(wifimac)?.iotId ?: ""
        }

        // Without an id, a toast is shown but setup continues, so the settings list can still load
        // for the product key.
        if(iotId.isNotEmpty()) {
            marsDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
        }else{
            ToastHelper.toast("未获取到设备信息")
        }
        viewExtras.titleBar.setDefaultTitleBarStyle("智能配置")

        // This order matters because initTangram's bindView reads the lateinit mRecyclerView, and
        // reversing it would throw UninitializedPropertyAccessException.
        initView()

        initTangram()
    }


    /**
     * The first argument of each registerCell call is the type name matched against entries in the
     * JSON asset. The services registered afterwards are looked up by class key, so registering
     * under HashMap makes signData the engine's HashMap service.
     */
    fun initTangram(){
        //init Image Loader Service
        TangramBuilder.init(
            App.getContext()
            , object : IInnerImageSetter {
                // The image loader is a no-op, so Tangram itself loads no image URLs for these
                // cells.
                override fun <IMAGE : ImageView?> doLoadImageUrl(view: IMAGE, url: String?) {
                }
            }, ImageView::class.java
        )

        // full Logger for develop debug
        TangramBuilder.switchLog(App.isDevelopment())
        builder = TangramBuilder.newInnerBuilder(this)
        builder.registerCell("line", GrayLineViewCell::class.java)
        builder.registerCell("CommonSwitch", CommonSwitchCell::class.java)
        builder.registerCell("OilTempShowState", OilTempShowStateCell::class.java)
        builder.registerCell("NfcSetting", NFCSettingCell::class.java)
        builder.registerCell("NfcSettingWithAi", NFCSettingWithAiCell::class.java)
        builder.registerCell("FireControl", StoveFireControlCell::class.java)
        builder.registerCell("DryFiredControl", DryFiredControlCell::class.java)
        builder.registerCell("HoodAutoStart", HoodAutoStartCell::class.java)
        builder.registerCell("HoodAutoStartTwo", HoodAutoStartTwoCell::class.java)
        builder.registerCell("HoodAutoStartThree", HoodAutoStartThreeCell::class.java)
        builder.registerCell("HoodDelayClose", HoodDelayCloseCell::class.java)
        builder.registerCell("HoodLightLinkState", HoodLightLinkStateCell::class.java)
        builder.registerCell("StoveLightLinkState", StoveLightLinkStateCell::class.java)
        builder.registerCell("OfflineVolumeGear", OfflineVolumeGearCell::class.java)

        //create engine
        engine = builder.build()
        busSupport = engine.getService(BusSupport::class.java)
        // Auto load-more is turned off because the whole list is supplied in one setData call.
        engine.enableAutoLoadMore(false)
        engine.bindView(mRecyclerView)

        engine.register(DeviceInfoSupport::class.java, DeviceInfoSupport(iotId,productKey))

        //注册设备
        marsDevice?.let { engine.register(CommonMarsDevice::class.java, it) }
        val signData = HashMap<String, Any?>()
        signData["productKey"] = productKey
        signData["productType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        signData["iotId"] = iotId
        // Falls back to an empty string when no binding info exists for this iotId.
        signData["deviceMacList"] = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceMac ?: ""
        engine.register(HashMap::class.java, signData)


        val smartSettingInfo = DeviceSettingInfoEnum.getEnumByValue(productKey)
        // An empty smartjson name means no layout is defined for this product key, so the user
        // gets a toast instead.
        if(!smartSettingInfo.smartjson.isEmpty()) {
            // If the asset can't be read, an empty byte array gives an empty string. A parse
            // exception is caught and printed, leaving the list without data.
            val json = String(getAssertsFile(this, smartSettingInfo.smartjson) ?: ByteArray(0), Charsets.UTF_8)
            try {
                val pjson = JSON.parseArray(json)
                engine.setData(pjson)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else{
            ToastHelper.toast("没有找到该设备")
        }
        // Runs on every path through this method, so the loading indicator is cleared even when no
        // data was set.
        hideLoading()
    }


    override fun setBackground() {
        window.setBackgroundDrawableResource(R.color.hxr_color_ecf1f5)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_template_device
    }

    /**
     * Network changes are ignored on this screen.
     */
    override fun handleNetConnected(type: NetworkUtils.NetworkType?) {
    }

    override fun handleNetDisconnected() {
    }

    fun initView(){
        mRecyclerView = findViewById(R.id.main_view)
        // Up to 100 scrolled-off item views are kept cached, so they are reused without being
        // rebound.
        mRecyclerView.setItemViewCacheSize(100)

    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled and dropped before the engine is destroyed.
        timer?.cancel()
        timer = null
        if(this::engine.isInitialized){
            engine.destroy()
        }
    }


    //文件转介byte
    fun getAssertsFile(context: Context,fileName:String):ByteArray?{
        // Returns null if opening fails or the read throws. Otherwise the buffer is sized by
        // available() and filled by one read call; for example, a 2048-byte asset reporting 2048
        // gives a 2048-byte array. Closing happens in finally, and close errors are swallowed.
        val assetManager = context.assets
        var ims: InputStream? = null

        try {
            ims = assetManager.open(fileName)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        if (ims == null) return null

        var bis:BufferedInputStream? = null
        try {
            bis = BufferedInputStream(ims)
            val buffer = ByteArray(bis.available())
            bis.read(buffer)
            return buffer
        } catch (e: IOException) {
            return null
        }finally {
            try {
                bis?.close()
            }catch (E:Exception){}
        }
    }

    /**
     * Same tracing pattern as the other lifecycle overrides: launch trace first, then page begin
     * and end around super.
     */
    public override fun onCreate(bundle: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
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
