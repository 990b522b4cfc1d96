/*
 * Wraps one cloud-connected device, identified by its iotId, around an SDK PanelDevice that uses
 * the cloud channel only, and keeps a map of typed property objects in step with the data the
 * device reports. A constructor stores the ids and calls MarsDeviceInit, which builds the panel
 * callbacks before initDevice starts the panel, so the callbacks exist before any reply can
 * arrive. Property data from the bind cache, from properties replies or from outside callers all
 * pass through updateProperties. That method stores the raw JSON, parses it into the property
 * objects and then tells every registered change listener. Status replies and updateStatus set the
 * shared status property, and the setProperties overloads send commands only once the panel
 * reports it is initialised.
 */
package com.aliyun.iot.ilop.device

import android.content.Context
import android.text.TextUtils

import com.aliyun.alink.linksdk.tmp.TmpSdk
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice
import com.aliyun.alink.linksdk.tmp.device.panel.data.PanelMethodExtraData
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.alink.linksdk.tmp.utils.TmpEnum
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.BaseCacheProperty
import com.aliyun.iot.ilop.device.properties.BaseControlProperty
import com.aliyun.iot.ilop.device.properties.BaseHandCacheProperty
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.IDeviceProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.hxrmqtt.HxrMqttMobileChannel
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.TimeCalcUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

 open class CommonMarsDevice {

    private val TAG = "DEVICE_INFO:" + CommonMarsDevice::class.java.simpleName
    /**
     * Null until initDevice builds it; isValid checks its init flag before most calls use it.
     */
    private var panelDevice: PanelDevice? = null
    /**
     * Fired at most once per init: every path that calls onInit or onInitFail sets it back to
     * null, so later replies do not repeat the call.
     */
    var deviceInitCallback: OnDeviceCallBack? = null
    /**
     * Caller callback for a single pending getStatus; statusCallBack forwards to it once and then
     * clears it, so a second getStatus before the reply replaces the first caller.
     */
    private var outStatusCallback: IPanelCallback? = null
    private var propertiesCallback: IPanelCallback? = null
    /**
     * Typed property objects by property key, created by ParamsManager the first time a key
     * arrives in data or is asked for through getParamImpl.
     */
    private val params = HashMap<String, BaseProperty<*>>()
    /**
     * Last raw JSON object seen for each key, written by putProperties and read by
     * getPropertiesValueByKey.
     */
    private val propertiesValue = HashMap<String, JsonObject>()
    var mStatusProperty = StatusPropertyImpl()

    // The vendor-platform device reads the status property and the device info under these names.
    protected var statusProperty: StatusPropertyImpl?
        get() = mStatusProperty
        set(value) {
            // A null assignment is ignored, so the status property is never null.
            if (value != null) mStatusProperty = value
        }

    /**
     * The getter is renamed so it does not clash on the JVM with the getMarsDeviceInfo() function;
     * both read the same mDeviceInfo field.
     */
    @get:JvmName("marsDeviceInfoValue")
    @set:JvmName("setMarsDeviceInfoValue")
    protected var marsDeviceInfo: MarsDeviceInfoBean?
        get() = mDeviceInfo
        set(value) {
            mDeviceInfo = value
        }
    /**
     * JvmField exposes a plain field with no generated accessors, which would otherwise clash with
     * getIotId() and setIotId(); productKey below is handled the same way.
     */
    @JvmField
    var iotId = ""
    private var mac = ""
    /**
     * Filled from the bind cache in MarsDeviceInit, or left empty; sent with commands by the
     * three-argument setProperties.
     */
    var deviceName = ""
    @JvmField
    var productKey = ""
    private var mDeviceInfo: MarsDeviceInfoBean? = null
    private val mDevicePropertiesChangeListeners = arrayListOf<OnDevicePropertiesChangeListener>()
    private val mDeviceUnbindListeners = arrayListOf<OnDeviceUnbindListener>()
    /**
     * These four callbacks are built in MarsDeviceInit before initDevice runs and stay null until
     * then.
     */
    private var initDataCallBack: IPanelCallback? = null
    private var statusCallBack: IPanelCallback? = null
    private var sendPropertiesCallBack: IPanelCallback? = null
    private var responDataCallBack: IPanelCallback? = null

    /**
     * Time of the newest status accepted by updateStatus; starting at 0 lets the first
     * non-negative time through.
     */
    private var lastStatusTime = 0L
    /**
     * Creates the device with no init callback and an empty product key; the product key may later
     * be filled from the device info reply.
     */
    constructor(context: Context, iotId: String) {
        this.iotId = iotId
        MarsDeviceInit(context, iotId, true)
    }

    /**
     * Returns true as soon as one incoming key maps to an existing control property whose newly
     * parsed value differs from its current one; other keys are ignored. For example, a control
     * property holding 1 and an incoming object that parses to 0 give true, so updateProperties
     * clears cached local state before parsing.
     */
    private fun checkControlPropertyIsChange(json: JsonObject): Boolean {
        for (key in json.keySet()) {
            val property = params[key]
            if (property != null && property is BaseControlProperty<*>) {
                val currentValue = property.currentValue
                val nowValue = property.getValueByJsonObject(json.getAsJsonObject(key))
                if (currentValue != nowValue) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Registers a property for a key that has no data yet, so getParamImpl returns the same object
     * later and parseProperties only fills it when data arrives.
     */
    private fun createProperty(key: String): IDeviceProperty<*> {
        val paramsManager = ParamsManager.get()
        val property = paramsManager.createParamImpl(key)
        property?.setDevice1(this)
        params[key] = property!!
        return property
    }

    // 设备初始化 属性列表初始化
    private fun initDevice(context: Context, iotId: String, firstInit: Boolean) {
        // The timer started here is ended either in the bind-cache branch below or in
        // initDataCallBack.
        TimeCalcUtil.startTime()
        try {
            panelDevice = PanelDevice(iotId,PanelMethodExtraData(TmpEnum.ChannelStrategy.CLOUD_CHANNEL_ONLY))
            Logger.t(TAG).d("==panelDevice== $panelDevice")
            panelDevice!!.init(context) { success, result ->
                Logger.t(TAG).d("=设备初始化信息回调==接收到Topic = ")
                Logger.t(TAG).d("$result")
                if (success) {
                    TimeCalcUtil.endTime("已初始设备，准备获取状态数据")
                    // Uses the bind list's cached info for this iotId; when it carries params,
                    // init completes from that cache without waiting for a properties request.
                    val response = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
                    if (response?.params != null) {
                        // Only status codes 1 and 3 change the state; any other value leaves it as
                        // it was.
                        when (response.deviceInfo?.status) {
                            1 -> mStatusProperty.setState(StatusEnum.ONLINE)
                            3 -> mStatusProperty.setState(StatusEnum.OFFLINE)
                        }
                        val json = Gson().toJsonTree(response.params).asJsonObject
                        updateProperties(json)
                        deviceInitCallback?.onInit(this)
                        deviceInitCallback = null
                        // Status is still fetched from the cloud so the cached state gets
                        // refreshed.
                        panelDevice!!.getStatus(statusCallBack)
                    } else {
                        // Without cached params, onInit is fired by initDataCallBack once the
                        // properties reply comes back.
                        panelDevice!!.getStatus(statusCallBack)
                        panelDevice?.getProperties(initDataCallBack)
                    }
                } else {
                    // 首次初始化失败时重试一次
                    if (firstInit) {
                        // Passing false makes a second failure report onInitFail instead of
                        // retrying again.
                        initDevice(context, iotId, false)
                    } else {
                        deviceInitCallback?.onInitFail("$result")
                        deviceInitCallback = null
                    }
                }
            }
            // Runs alongside panel init and does not wait for it; its reply only fills the device
            // info and product key.
            DeviceInfoBusiness.getMarsDeviceInfoByIotId(iotId, object : IoTCallback {
                override fun onFailure(request: IoTRequest?, e: Exception?) {
                    // A failure only records an analytics event with the user's phone, or an empty
                    // string when none is stored.
                    MarsBuriedUtil.instance.onEventObjectWithUser(
                        App.getContext(),
                        "SMART_CONTROL_GET_DEVICE_INFO_ERROR",
                        hashMapOf<String, String>().apply {
                            put("phone", UserLocalDataUtil.getUserInfo()?.phone
                                ?: "")
                        })
                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    // Replaces the device info with the parsed reply, and takes its product key
                    // only when that key is non-empty, keeping the existing value otherwise.
                    setDeviceInfo(Gson().fromJson(response?.data.toString(), MarsDeviceInfoBean::class.java))
                    if (!TextUtils.isEmpty(getMarsDeviceInfo()?.productKey)) setProductKey(getMarsDeviceInfo()?.productKey
                        ?: getProductKey())
                    Logger.t(TAG).json(Gson().toJson(getMarsDeviceInfo()))
                }

            })
        } catch (e: Exception) {
            // A throw while building or starting the panel ends init with an empty failure
            // message.
            deviceInitCallback?.onInitFail("")
            deviceInitCallback = null
            Logger.t(TAG).e("init error     e:$e")
            Logger.t(TAG).e("init error     TmpSdk.getCloudProxy:${TmpSdk.getCloudProxy()}")
        }
    }

    //解析下发的属性数据加载至对应的属性中
    private fun parseProperties(json: JsonObject, clearCache: Boolean) {
        // True only when checkControlPropertyIsChange found a changed control value, so stale
        // local state is dropped before the new values are parsed.
        if (clearCache) {
            for (entry in params) {
                if (entry.value is BaseCacheProperty<*>) {
                    (entry.value as BaseCacheProperty<*>).cleanLocalState()
                }
            }
        }
        //遍历下发的属性，检查params是否有此属性，如果没有则创建此属性
        for (key in json.keySet()) {
            if (params[key] == null) {
                // A ParamUnInitException skips only that key; parsing goes on with the rest.
                try {
                    //创建属性映射
                    val manager = ParamsManager.get()
                    val property = manager.createParamImpl(key)
                    //将设备赋值给属性
                    property?.setDevice1(this)
                    //将下发的属性值加载至对应属性
                    property?.parseData(json.getAsJsonObject(key))
                    //将属性放在params对应key的map中
                    params[key] = property!!
                } catch (e: ParamUnInitException) {
                    Logger.t(TAG).d(e.message)
                }
            } else {
                //已经映射好的属性
                val property = params[key]!!
                // A parse error for one known key is printed and the remaining keys are still
                // parsed.
                try {
                    val propertyData = json.getAsJsonObject(key)
                    property.parseData(propertyData)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    //属性数据保存
    private fun putProperties(json: JsonObject) {
        // Every value must be a JSON object; for any other element the cast throws and the
        // remaining keys are not stored.
        for (key in json.keySet()) {
            val property = json.get(key)
            propertiesValue[key] = property as JsonObject
        }
    }

    /**
     * Builds the four panel callbacks before calling initDevice, so the replies it triggers find
     * them set.
     */
    internal open fun MarsDeviceInit(context: Context, iotId: String, firstInit: Boolean = true) {
        deviceName = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.deviceName
                ?: ""
        // Handles the properties reply used when the bind cache had no params: loads the data into
        // properties, then ends init with onInit, or with onInitFail on failure.
        initDataCallBack = object : IPanelCallback {
            override fun onComplete(success: Boolean, result: Any?) {
                TimeCalcUtil.endTime("设备初始化")
                if (success) {
                    Logger.t(TAG).d("=初始化请求设备信息回调=registerDownstreamListener=接收到Topic = ")
                    Logger.t(TAG).json(result.toString())
                    val parser = JsonParser()
                    val element = parser.parse(result.toString())
                    if (element.isJsonObject) {
                        // Only the data member is loaded; a reply that is not an object still
                        // fires onInit with no property update.
                        val json = element.asJsonObject.getAsJsonObject("data")
                        updateProperties(json)
                    }
                    deviceInitCallback?.onInit(this@CommonMarsDevice)
                    deviceInitCallback = null
                } else {
                    deviceInitCallback?.onInitFail("$result")
                    deviceInitCallback = null
                    Logger.t(TAG).e("=初始化请求设备信息回调=registerDownstreamListener=接收到Topic = ")
                    Logger.t(TAG).d("$result")
                }
            }
        }

        statusCallBack = object : IPanelCallback {

            override fun onComplete(success: Boolean, result: Any?) {
                Logger.t(TAG).d("=请求设备状态信息回调=registerDownstreamListener=接收到Topic = ")
                // The outside caller is told first and then cleared, even when the reply failed.
                if (outStatusCallback != null) {
                    outStatusCallback?.onComplete(success,result)
                }
                outStatusCallback = null
                if (success) {
                    Logger.t(TAG).json("$result")
                    val json = JsonParser().parse(result.toString()).asJsonObject
                    // The state changes only for a reply with code 200 whose data status is 1
                    // (online) or 3 (offline).
                    if (json["code"].asInt == 200) {
                        when (json.getAsJsonObject("data")["status"].asInt) {
                            1 -> mStatusProperty.setState(StatusEnum.ONLINE)
                            3 -> mStatusProperty.setState(StatusEnum.OFFLINE)
                        }
                    }
                } else {
                    Logger.t(TAG).d("$result")
                }
            }
        }

        // Used for command results nobody else waits for; it only logs, using an AError's message
        // when the SDK returns one.
        sendPropertiesCallBack = object : IPanelCallback {
            override fun onComplete(success: Boolean, result: Any?) {
                Logger.t(TAG).d("=发送指令回调 = $success")
                if (result is AError) Logger.t(TAG).d(result.msg) else Logger.t(TAG).d("$result")
            }
        }

        // Serves both getProperties and refreshProperties; a waiting caller, if any, is told first
        // and cleared even when the reply failed.
        responDataCallBack = object : IPanelCallback {
            override fun onComplete(success: Boolean, result: Any?) {
                propertiesCallback?.onComplete(success, result)
                propertiesCallback = null
                Logger.t(TAG).d("=请求设备信息回调==接收到Topic = ")
                Logger.t(TAG).json("$result")
                if (!success) return
                val parser = JsonParser()
                val element = parser.parse(result.toString())
                if (element.isJsonObject) {
                    val json = element.asJsonObject.getAsJsonObject("data")
                    updateProperties(json)
                }
            }
        }

        initDevice(context, iotId, firstInit)
    }

    fun addDevicePropertiesListener(listener: OnDevicePropertiesChangeListener) {
        mDevicePropertiesChangeListeners.add(listener)
    }

    fun addDeviceUnBindListener(listener: OnDeviceUnbindListener) {
        mDeviceUnbindListeners.add(listener)
    }

    /**
     * Clears local state on both cache property kinds, unlike parseProperties, which clears only
     * BaseCacheProperty.
     */
    fun cleanPropertiesLocalData() {
        for (entry in params) {
            if (entry.value is BaseCacheProperty<*>) {
                (entry.value as BaseCacheProperty<*>).cleanLocalState()

            } else if (entry.value is BaseHandCacheProperty<*>) {
                (entry.value as BaseHandCacheProperty<*>).cleanLocalState()
            }
        }
    }

    fun getDeviceInfo(): MarsDeviceInfoBean? {
        return mDeviceInfo
    }

    fun getDeviceStatusProperty(): StatusPropertyImpl {
        return mStatusProperty
    }

    // Callers read the status property under this name as well.
    val deviceStatusProperty: StatusPropertyImpl
        /**
         * Renamed getter avoids a JVM signature clash with getDeviceStatusProperty().
         */
        @JvmName("deviceStatusPropertyValue") get() = mStatusProperty

    fun getIotId(): String {
        return iotId
    }

    /**
     * Never returns null: a key not seen yet is created and stored on the spot.
     */
    fun getParamImpl(param: String): IDeviceProperty<*> {
        return params[param] ?: createProperty(param)
    }

    fun getProductKey(): String {
        return productKey
    }

    /**
     * Only one caller callback is held; a second call before the reply replaces the first.
     */
    open fun getProperties(callback: IPanelCallback) {
        propertiesCallback = callback
        panelDevice?.getProperties(responDataCallBack)
    }

    fun getPropertiesValueByKey(key: String): JsonObject? {
        return propertiesValue[key]
    }

    /**
     * Before init finishes, the caller gets an immediate failure with "init is wrong" and no
     * request is sent.
     */
    open fun getStatus(outStatusCallback: IPanelCallback?) {
        if (isValid()) {
            this.outStatusCallback = outStatusCallback
            panelDevice!!.getStatus(statusCallBack)
        } else {
            outStatusCallback?.onComplete(false, "init is wrong")
        }
    }

    fun getMarsDeviceInfo(): MarsDeviceInfoBean? {
        return mDeviceInfo
    }

    /**
     * True only after the panel exists and the SDK has marked it initialised.
     */
    fun isValid(): Boolean {
        return panelDevice?.isInit == true
    }

    fun setDeviceInfo(deviceInfo: MarsDeviceInfoBean?) {
        mDeviceInfo = deviceInfo
    }

    fun notifyDeviceChange() {
        for (listener in mDevicePropertiesChangeListeners) {
            listener.onChange()
        }
    }

    fun onDeviceUnbind() {
        for (listener in mDeviceUnbindListeners) {
            listener.unBind()
        }
    }

    /**
     * Does nothing before init, unlike getStatus, which reports a failure.
     */
    open fun refreshDeviceStatus() {
        if (isValid()) {
            panelDevice?.getStatus(statusCallBack)
        }
    }

    /**
     * Has no isValid check; while the panel is null the call is skipped.
     */
    open fun refreshProperties() {
        panelDevice?.getProperties(responDataCallBack)
    }

    fun removeDevicePropertiesListener(listener: OnDevicePropertiesChangeListener) {
        mDevicePropertiesChangeListeners.remove(listener)
    }

    fun removeDeviceUnBindListener(listener: OnDeviceUnbindListener) {
        mDeviceUnbindListeners.remove(listener)
    }

    fun sendLocalOprate(params: Map<String, Any>) {
        panelDevice?.isInit
    }

    fun setIotId(iotId: String) {
        this.iotId = iotId
    }

    fun setProductKey(productKey: String) {
        this.productKey = productKey
    }

    /**
     * Wraps the items with the iotId and sends them with sendPropertiesCallBack, so the result is
     * only logged; before init the failure also goes only to that logging callback.
     */
    open fun setProperties(params: Map<String, Any>) {
        if (isValid()) {
            val map = hashMapOf<String, Any>().apply {
                put("iotId", iotId)
                put("items", params)
            }
            val request = Gson().toJson(map)
            Logger.t(TAG + "setProperties").d("上报设备状态到飞燕")
            Logger.t(TAG + "setProperties").json(request)
            Logger.t("aliyun_timetest").d("上报设备状态到飞燕")
            ToastHelper.toastShort("指令下发中")
            panelDevice!!.setProperties(request, sendPropertiesCallBack)
        } else {
            sendPropertiesCallBack?.onComplete(false, "init is wrong")
        }
    }

    /**
     * Synchronized so property updates from different threads do not interleave. The change check
     * must run before parseProperties, because it compares against the current values that parsing
     * overwrites.
     */
    @Synchronized
    fun updateProperties(properties: JsonObject) {
        putProperties(properties)
        Logger.t(TAG).d("设备$deviceName---iotid=$iotId"+ "更新当前设备信息")
        Logger.t(TAG).json("$properties")
        val isChange = checkControlPropertyIsChange(properties)
        parseProperties(properties, isChange)
        Logger.t(TAG).d("当前监听列表"+ mDevicePropertiesChangeListeners.size)
        for (listener in mDevicePropertiesChangeListeners) {
            listener.onChange()
        }
    }

    /**
     * Shares the device lock with updateProperties. Example: after a status at time 1000, one at
     * 900 is dropped, while another at 1000 is accepted, because only strictly older times are
     * skipped.
     */
    @Synchronized
    open fun updateStatus(statusObject: JsonObject) {
        // statusObject must hold a "value" and a "time" (milliseconds) field, or this throws.
        val status = statusObject["value"].asInt
        val time = statusObject["time"].asLong
        // 忽略比上次更旧的状态
        if (lastStatusTime > time) return
        lastStatusTime = time
        // Maps the raw value through StatusEnum.getEnumByValue, so this path is not limited to 1
        // and 3.
        mStatusProperty.setState(StatusEnum.getEnumByValue(status))
    }

    /**
     * Sends the caller's string unchanged, without adding the iotId, and reports the result to the
     * caller's callback.
     */
    fun setProperties(showToast: Boolean, requestStr: String, callback: IPanelCallback?) {
        if (isValid()) {
            val request = requestStr
            Logger.t(TAG + "setProperties").d("上报设备状态到飞燕")
            Logger.t(TAG + "setProperties").json(request)
            Logger.t("aliyun_timetest").d("上报设备状态到飞燕")
            if (showToast)ToastHelper.toastShort("指令下发中")
            panelDevice?.setProperties(request, callback)
        } else {
            callback?.onComplete(false, "init is wrong")
        }
    }

    /**
     * Init outcome callbacks; this class calls only onInit and onInitFail, each at most once per
     * init.
     */
    interface OnDeviceCallBack {
        fun onInitCache(commonDevice: CommonMarsDevice)
        fun onInit(commonDevice: CommonMarsDevice)
        fun onStartInit()
        fun onInitFail(message: String)
    }

    /**
     * Stores the callback and product key before init starts, so an early init reply can already
     * reach the callback.
     */
    constructor(context: Context, iotId: String, productKey: String, callback: OnDeviceCallBack) {
        this.iotId = iotId
        this.deviceInitCallback = callback
        this.productKey = productKey
        MarsDeviceInit(context, iotId, true)
    }

    /**
     * Always shows the sending toast.
     */
    open fun setProperties(map: Map<String, Any>?, callback: IPanelCallback?) {
        setProperties(map, callback, true)
    }

    /**
     * A null map fails at once with "request is invalid". Otherwise the request carries iotId,
     * items, an empty deviceType, productKey and deviceName. The same JSON goes to the panel and
     * to HxrMqttMobileChannel, and only the panel's result reaches the callback.
     */
    open fun setProperties(map: Map<String, Any>?, callback: IPanelCallback?, isShowToast: Boolean = true) {
        if (map == null) {
            callback?.onComplete(false, "request is invalid")
            return
        }
        if (isValid()) {
            val mapRequest = hashMapOf<String, Any>().apply {
                put("iotId", iotId)
                put("items", map)
                put("deviceType", "")
                put("productKey",productKey)
                put("deviceName",deviceName)
            }
            val request = Gson().toJson(mapRequest)
            Logger.t(TAG + "setProperties").d("上报设备状态到飞燕,并接收回调")
            Logger.t(TAG + "setProperties").json(request)
            Logger.t("aliyun_timetest").d("上报设备状态到飞燕")
            if (isShowToast)ToastHelper.toastShort("指令下发中")
            panelDevice!!.setProperties(request, callback)
            HxrMqttMobileChannel.get().setProperties(productKey, deviceName, request)
        } else {

            callback?.onComplete(false, "init is wrong")
        }
    }
}
