/*
 * Settings screen for one device, opened with iotId and productKey extras. initContentView reads
 * the extras, looks up the device, finds the RecyclerView and asks EqShareBusiness for account and
 * device info. Depending on which callback fires, it builds the Tangram list on the main thread.
 * initTangram registers the cell types, binds the engine to the list, registers shared services
 * and a parameter map, then loads a JSON asset chosen by product key as the list data. onResume
 * posts a bus event to the cells, and onDestroy releases the engine only if it was built.
 */
package com.aliyun.iot.ilop.template.page

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.constdata.DeviceSettingInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.template.common.GrayLineViewCell
import com.aliyun.iot.ilop.template.integratedstove.settingcell.BindStateCell
import com.aliyun.iot.ilop.template.integratedstove.settingcell.BirthdaySettingCell
import com.aliyun.iot.ilop.template.integratedstove.settingcell.CommonSettingLineCell
import com.aliyun.iot.ilop.template.integratedstove.settingcell.DeviceNameCell
import com.aliyun.iot.ilop.template.integratedstove.settingcell.OTASettingCell
import com.aliyun.iot.ilop.template.integratedstove.settingcell.ShareStateCell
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

/**
 * Routed by this path; the opening intent is expected to carry "iotId" and "productKey" string
 * extras.
 */
@Route(path = "/iot/template/deviceSetting")
class NewTemplateSettingActivity : BaseTemplateDeviceActivity<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Assigned in initView, which initContentView calls before any callback can run initTangram;
     * engine.bindView depends on it.
     */
    private lateinit var mRecyclerView: RecyclerView
    lateinit var iotId: String
    lateinit var productKey: String
    /**
     * Set only inside initTangram. Some callback paths never call it, which is why onDestroy
     * checks isInitialized first.
     */
    lateinit var engine: TangramEngine
    /**
     * Taken from the engine after it is built; while null, the onResume post is skipped.
     */
    private var busSupport: BusSupport? = null

    /**
     * Stays null unless onSuccess(o) delivers a DevInfoBean, in which case isOwned falls back to
     * "1".
     */
    private var deviceinfo: DevInfoBean? = null


    lateinit var builder: TangramBuilder.InnerBuilder

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * Returns null if the asset cannot be opened or read. Otherwise it sizes the array from
     * bis.available() and fills it with a single read call. The stream is closed in finally, and
     * close errors are swallowed.
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        var `in`: InputStream? = null
        try {
            `in` = context.assets.open(fileName)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The open failure was caught above, so a null stream is the only sign of it here.
        if (`in` == null) return null
        val bis = BufferedInputStream(`in`)
        try {
            val result = ByteArray(bis.available())
            bis.read(result)
            return result
        } catch (e: IOException) {
        } finally {
            try {
                bis.close()
            } catch (e: Exception) {
            }
        }
        return null
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_template_device
    }


    override fun initContentView(view: View?) {
        super.initContentView(view)
        val bundle = intent.extras
        // Missing extras become empty strings, so both lateinit properties are always assigned
        // before use.
        iotId = bundle?.getString("iotId") ?: ""
        productKey = bundle?.getString("productKey") ?: ""
        // With an empty iotId the toast is shown and marsDevice stays null. The share request
        // below still runs with the empty id.
        if (!TextUtils.isEmpty(iotId)) {
            marsDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
        } else {
            ToastHelper.toast("未获取到设备信息")
        }
        //设置标题
        viewExtras.titleBar.setDefaultTitleBarStyle("设备设置")

        initView()

        // Loading is shown before the request, and every callback hides it again on the main
        // thread.
        showInitLoading()
        EqShareBusiness.getInstance().getByAccountAndDev(
            iotId,
            object : OnDevCompletedListener<Any?> {
                // This failure and the no-argument success only hide the loading indicator; no
                // list is built on these paths.
                override fun onFailed(e: Exception) {
                    MainTaskHandler.post(Runnable {
                        hideLoading()
                    })
                }

                override fun onSuccess() {
                    MainTaskHandler.post(Runnable {
                        hideLoading()
                    })
                }

                // A coded failure still builds the list; deviceinfo stays null here, so isOwned
                // becomes "1".
                override fun onFailed(code: Int, message: String, localizedMsg: String) {
                    MainTaskHandler.post(Runnable {
                        try {

                            hideLoading()
                            initTangram()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastHelper.toast("页面加载失败")
                        }

                    })

                }

                override fun onSuccess(o: Any?) {
                    MainTaskHandler.post(Runnable {
                        hideLoading()
                        try {
                            // A result that is not a DevInfoBean throws before initTangram, and
                            // the catch reports it, so no list is built.
                            deviceinfo = o as DevInfoBean
                            //初始化 tangram
                            initTangram()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastHelper.toast("页面加载失败")
                        }
                    })
                }
            })
    }

    /**
     * Assigned only when iotId is non-empty; if it is null, initTangram skips registering a device
     * with the engine.
     */
    private var marsDevice: CommonMarsDevice? = null

    /**
     * 初始化 Tangram
     */
    fun initTangram() {
        //tangram 初始化
        TangramBuilder.init(
            App.getContext(),
            object : IInnerImageSetter {
                override fun <IMAGE : ImageView> doLoadImageUrl(view: IMAGE, url: String?) {
                }
            },
            ImageView::class.java
        )
        // Tangram logging is switched on only when App reports a development build.
        TangramBuilder.switchLog(App.isDevelopment())

        //注册自定义View
        builder = TangramBuilder.newInnerBuilder(this)
        // Each type string is the key the JSON data uses to choose which cell class renders an
        // item.
        builder.registerCell("line", GrayLineViewCell::class.java)
        builder.registerCell("commonLine", CommonSettingLineCell::class.java)
        //分享状态
        builder.registerCell("shareStateCell", ShareStateCell::class.java)
        //OTA 状态
        builder.registerCell("otaStateCell", OTASettingCell::class.java)
        //绑定状态
        builder.registerCell("bindStateCell", BindStateCell::class.java)
        //设备名称
        builder.registerCell("deviceName", DeviceNameCell::class.java)
        //出生年月
        builder.registerCell("birthdayStateCell", BirthdaySettingCell::class.java)

        //构造 engine
        engine = builder.build()
        // Fetched after build so that onResume can post events to cells that subscribe through the
        // engine's bus.
        busSupport = engine.getService(BusSupport::class.java)
        // Auto load-more is off, so the list shows only the data set from the asset.
        engine.enableAutoLoadMore(false)
        //关联 View 相关布局

        engine.bindView(mRecyclerView)
        // Registered services can be fetched by cells from the engine by class; this one carries
        // the device ids.
        engine.register(DeviceInfoSupport::class.java, DeviceInfoSupport(iotId, productKey))

        marsDevice?.let {
            engine.register(CommonMarsDevice::class.java, it)
        }

        //关联 bind 参数 Map<String, Object>
        val map = HashMap<String, Any?>()
        map["productKey"] = productKey
        map["productType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        map["iotId"] = iotId
        //查询绑定信息
        val deviceInfoByIotId = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        map["deviceMacList"] = deviceInfoByIotId?.deviceMac ?: ""
        // The owned value is passed as a string; when no DevInfoBean arrived, the default is "1".
        map["isOwned"] = deviceinfo?.owned?.toString() ?: "1"
        // Registered under HashMap::class.java, so a cell has to look it up with that exact class
        // to get this map.
        engine.register(HashMap::class.java, map)

        //获取数据
        val deviceEnum = DeviceSettingInfoEnum.getEnumByValue(productKey)
        // The list is built only when the enum entry for this product key has a non-empty
        // smartjson; otherwise a toast is shown.
        if (!TextUtils.isEmpty(deviceEnum.smartjson)) {
            // A missing asset becomes an empty byte array, not null. Parse errors are printed and
            // leave the list without data.
            val bytes: ByteArray = getAssertsFile(this, deviceEnum.settingJson) ?: ByteArray(0)
            val json = String(bytes)
            try {
                val jsonArray: JSONArray = JSON.parseArray(json)
                engine.setData(jsonArray)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            ToastHelper.toast("没有找到该设备")
        }
        // Hides loading again even though the calling callback already did, so both calls must be
        // harmless.
        hideLoading()

    }

    /**
     * 初始化列表视图
     */
    fun initView() {
        mRecyclerView = findViewById<RecyclerView>(R.id.main_view)
        // Keeps up to 100 off-screen item views attached without rebinding them.
        mRecyclerView.setItemViewCacheSize(100)
    }

    /**
     * 销毁engine
     */
    override fun onDestroy() {
        super.onDestroy()
        // The engine is destroyed only if initTangram actually ran.
        if (::engine.isInitialized)
            engine.destroy()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        // Posts an "onResume" event with source "TemplateSettingActivity" to subscribed cells; it
        // is skipped until the engine exists.
        busSupport?.post(BusSupport.obtainEvent("onResume", "TemplateSettingActivity", null, null))
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun setBackground() {
        // Sets the window background to a colour resource from the shared library module.
        window.setBackgroundDrawableResource(com.tortelin.mylibrary.R.color.hxr_color_ecf1f5)
    }

    /**
     * 网络状态重连
     *
     * @param type
     */
    override fun handleNetConnected(type: NetworkUtils.NetworkType?) {

    }

    /**
     * 网络断开
     */
    override fun handleNetDisconnected() {

    }

    override fun onCreate(bundle: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        // The base class's own trace calls and observer registration run inside this page trace
        // span.
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        // Same wrapper as the base class, so super.onPause performs a second nested begin/end
        // pair.
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        // The base onStart also traces, so its calls run nested inside these.
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        // The launch trace is recorded before super, so the base class records "page_onStop" a
        // second time.
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
