/*
 * Keeps an in-memory list of the devices bound to the logged-in account, loads it from the cloud
 * device list, then fetches properties for the devices whose product key is being watched and
 * reports one device to listeners. The watched device is the single product key and MAC pair set
 * by addOnDevicesChangeListener; listeners get that device's entry when it changes, or null when
 * nothing matches. Downstream channel messages for status, properties and bind/unbind update
 * entries in place after init() registers the channel listener. pullThingsProperties filters on
 * the watched product key, so a listener should be added before refreshDevices runs if properties
 * are to be fetched.
 */
package com.aliyun.iot.ilop.helper

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.model.AliyunChannelConst
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness
import com.aliyun.iot.ilop.utils.RxjavaUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Collections
import org.json.JSONObject

class BindSingleDeviceHelper {

    /**
     * Prefix for logger tags; the channel branches append _STATUS, _PROPERTIES or _NOTIFY.
     */
    internal val TAG = "BindSingleDeviceHelper"
    /**
     * A synchronized list makes single calls atomic, but multi-step iterations below also lock on
     * the list itself so a whole scan sees one consistent state.
     */
    private val devices = Collections.synchronizedList(ArrayList<BindDeviceInfo>())
    /**
     * Guarded by the class-object lock, which both add and remove use; notifyChange iterates over
     * a copy.
     */
    private val devicesChangeListener = ArrayList<OnDeviceSingleUpdateListener>()

    constructor() {

    }

    companion object {
        /**
         * Created on first read by this getter, so the non-null assertion in get() always finds an
         * instance.
         */
        private var instance: BindSingleDeviceHelper? = null
            get() {
                if (field == null) {
                    field = BindSingleDeviceHelper()
                }
                return field
            }


        @JvmStatic
        fun get(): BindSingleDeviceHelper {
            return instance!!
        }


    }

    /**
     * The channel listener is registered first, so downstream changes that arrive during the
     * initial load are still received.
     */
    fun init() {
        registerDownstreamListener()
        refreshDevices()
    }


    /**
     * A logged-in refresh rebuilds the list from the account's device list and then pulls
     * properties, which is where listeners are notified; a logged-out refresh clears the list and
     * notifies null at once.
     */
    fun refreshDevices() {
        if (LoginBusiness.isLogin()) {
            DeviceInfoBusiness.listByAccount(object : IoTCallback {
                override fun onFailure(request: IoTRequest?, e: Exception?) {
                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {

                    // A non-200 code only logs, and onFailure does nothing, so listeners get no
                    // notification in either case and the old list stays.
                    if (response?.code == 200) {
                        synchronized(BindSingleDeviceHelper::class.java) {
                            if (response!!.data is JSONObject) {
                                try {
                                    // The "data" array inside the response object is turned back
                                    // into text and parsed by fastjson into beans; a missing array
                                    // or bad JSON throws into the catch below before the list is
                                    // cleared.
                                    val beans = JSON.parseArray((response.data as JSONObject).getJSONArray("data").toString(), DeviceInfoBean::class.java)
                                    devices.clear()
                                    if (beans != null && beans.size > 0) {
                                        for (bean in beans) {
                                            // Duplicate iotIds within one response are dropped,
                                            // keeping the first, because the list was just cleared
                                            // and only this response's beans are in it.
                                            if (getDeviceInfoByIotId(bean.iotId) == null) {
                                                // The MAC starts empty, which is what marks the
                                                // entry for pullThingsProperties to query; it is
                                                // filled later from the WifiMac property.
                                                devices.add(BindDeviceInfo(bean, null, productKey = bean.productKey, iotId = bean.iotId
                                                        , deviceMac = "", params = null, jsonParams = null))
                                            }
                                        }
                                        // Listeners are not notified here; that happens after the
                                        // property requests complete.
                                        pullThingsProperties()
                                    } else {
                                        devices.clear()
                                        notifyChange(null)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        Logger.t(TAG).e("")
                    }
                }
            })
        } else {
            // Logged out: drop every device and tell listeners there is no current device.
            devices.clear()
            notifyChange(null)
        }
    }

    /**
     * Does nothing while logged in, and never notifies listeners.
     */
    fun refreshDevicesAndProperties() {
        if (!LoginBusiness.isLogin()) {
            devices.clear()
        }
    }

    /**
     * The iotId is not used; any bind triggers a full reload of the list and properties.
     */
    fun addBindDevice(iotId: String) {
        refreshDevices()
    }

    /**
     * Removes only the last entry with this iotId and does not notify listeners.
     */
    fun removeUnbindDevice(iotId: String) {
        synchronized(devices) {
            var index = -1
            for ((i, item) in devices.withIndex()) {
                if (item.iotId == iotId) {
                    index = i
                }
            }
            if (index != -1) {
                devices.removeAt(index)
            }
        }
    }

    /**
     * Same search as removeUnbindDevice, but removal is by element through List.remove; also no
     * notification.
     */
    fun unBindDevice(iotId: String) {
        synchronized(devices) {
            var index: BindDeviceInfo? = null
            for (item in devices) {
                if (item.iotId == iotId) {
                    index = item
                }
            }
            if (index != null) {
                devices.remove(index)
            }
        }
    }

    /**
     * Returns a new list; entries without a DeviceInfoBean are skipped.
     */
    fun getBindDeviceInfoBeans(): ArrayList<DeviceInfoBean> {
        val list = ArrayList<DeviceInfoBean>()
        synchronized(devices) {
            for (item in devices) {
                item.deviceInfo?.also {
                    list.add(it)
                }
            }
        }
        return list
    }

    /**
     * Maps each non-empty product key to its product type; duplicates are kept, so two devices of
     * one type give two entries.
     */
    fun getBindDevTypeList(): ArrayList<String> {
        val list = ArrayList<String>()
        synchronized(devices) {
            for (item in devices) {
                if (!TextUtils.isEmpty(item.productKey)) {
                    list.add(DeviceInfoEnum.Companion.getProductTypeByProductKey(item.productKey!!))
                }
            }
        }
        return list
    }

    /**
     * Returns product keys in list order, with duplicates and without empty keys.
     */
    fun getBindDeviceProductKeys(): java.util.ArrayList<String> {
        val list = ArrayList<String>()
        synchronized(devices) {
            for (item in devices) {
                if (!TextUtils.isEmpty(item.productKey)) {
                    list.add(item.productKey!!)
                }
            }
        }
        return list
    }

    fun getDeviceInfoEnum(productKey: String) : DeviceInfoEnum {
        return DeviceInfoEnum.Companion.getEnumByValue(productKey)
    }

    fun loginOut() {
    }

    /**
     * One Observable is built per device whose MAC is still empty, but only those with the watched
     * product key are kept; each one emits a single PropertiesEntity when its property request
     * ends.
     */
    private fun pullThingsProperties() {
        val list = ArrayList<Observable<PropertiesEntity>>()
        synchronized(devices) {
            devices.forEach { info ->
                if (TextUtils.isEmpty(info.deviceMac)) {
                    val observable = Observable.create<PropertiesEntity> { subscribe ->
                        DeviceInfoBusiness.getDevProp(info.iotId, object : IoTCallback {
                            override fun onFailure(request: IoTRequest?, e: Exception?) {
                                // On failure the device still emits, with empty properties, so the
                                // combined result keeps one entry per queried device.
                                subscribe.onNext(PropertiesEntity(info.iotId, JsonObject()))
                            }

                            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                                Logger.t(TAG).d("当前线程：${Thread.currentThread().name}")
                                response?.also {
                                    // A null data value gives a null string, which Gson turns into
                                    // null, so the fallback supplies an empty JsonObject.
                                    val properties = Gson().fromJson(response.data?.toString(), JsonObject::class.java) ?: JsonObject()
                                    Logger.t(TAG).json(properties.toString())
                                    // Only onNext is emitted. A failed request emits empty
                                    // properties for that device.
                                    subscribe.onNext(PropertiesEntity(info.iotId, properties))
                                }
                            }
                        })
                    }
                    if (info.productKey == mProductKey) {
                        list.add(observable)
                    }
                }
            }
        }
        // No device matched the watched product key, so listeners are told there is no current
        // device right away.
        if (list.size == 0) {
            notifyChange(null)
        } else {
            // The observables go to RxjavaUtil.zipProperties; its observer receives the collected
            // PropertiesEntity list, and the other callbacks do nothing.
            RxjavaUtil.zipProperties(list, object : Observer<ArrayList<PropertiesEntity>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }


                override fun onNext(marsinfos: ArrayList<PropertiesEntity>) {
                    // Tracks whether any entry matched the watched MAC. For example, with three
                    // entries and no match, one null notification is sent after the third; an
                    // empty list sends nothing.
                    var boo = false
                    for ((index, value) in marsinfos.withIndex()) {
                        val deviceInfo = getDeviceInfoByIotId(value.iotId)
                        try {
                            // The MAC comes from the "WifiMac" property's "value". If it is
                            // missing, the exception skips the rest of the entry, but not the
                            // final null check below.
                            val deviceMac = value.params.getAsJsonObject("WifiMac").get("value").asString
                            if (deviceInfo != null) {
                                deviceInfo.deviceMac = deviceMac
                                deviceInfo.jsonParams = value.params
                                if (deviceInfo.params != null) {
                                    // Merging keeps old keys that the new properties lack, while
                                    // keys present in both take the new value.
                                    deviceInfo.params?.putAll(transJsonToMap(value.params))
                                } else {
                                    deviceInfo.params = transJsonToMap(value.params)
                                }
                                // Every entry whose MAC equals the watched MAC notifies, so two
                                // matching entries give two notifications.
                                if (deviceMac == mMac) {
                                    boo = true
                                    notifyChange(deviceInfo)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (index == marsinfos.size - 1 && !boo) {
                            notifyChange(null)
                        }
                    }
                }
            })
        }

    }

    /**
     * 注册下行命令监听器
     */
    private fun registerDownstreamListener() {
        // shouldHandle returns true, so every topic reaches onCommand, which dispatches on the
        // status, properties and notify topic constants and ignores the rest.
        MobileChannel.getInstance().registerDownstreamListener(true, object : IMobileDownstreamListener {
            override fun onCommand(topic: String?, payload: String?) {

                if (AliyunChannelConst.Const.METHOD_STATUS == topic) {   //状态
                    try {
                        Logger.t(TAG + "_STATUS").d("=获取下行状态数据=Topic =$topic ")
                        Logger.t(TAG + "_STATUS").json(payload)

                        // Only JsonSyntaxException is caught in this branch.
                        val jsonObject = JsonParser().parse(payload).asJsonObject
                        val iotId = jsonObject.get("iotId").asString
                        // The status number is read from status.value and written into the stored
                        // DeviceInfoBean; listeners hear of it only for the watched MAC.
                        val status = jsonObject.getAsJsonObject("status").get("value").asInt

                        val deviceInfo = getDeviceInfoByIotId(iotId)
                        if (deviceInfo != null) {
                            deviceInfo.deviceInfo?.status = status
                            if (deviceInfo.deviceMac == mMac) {
                                notifyChange(deviceInfo)
                            }
                        }
                    } catch (e: JsonSyntaxException) {
                        Logger.t(TAG + "_STATUS").d("状态下行数据错误status==" + payload)
                    }

                } else if (AliyunChannelConst.Const.METHOD_PROPERTIES == topic) {  //属性
                    if (payload == null) {
                        Logger.t(TAG + "_PROPERTIES").d("属性下行数据错误properties为null")
                    } else {
                        Logger.t(TAG + "_PROPERTIES").d("=获取下行属性数据=Topic =$topic ")
                        Logger.t(TAG + "_PROPERTIES").json(payload)
                        // Payloads containing this marker text are only logged and never parsed or
                        // applied.
                        if (payload.contains("故障上报")) {
                            Logger.t(TAG + "_PROPERTIES").d("设备故障")
                        } else {
                            try {
                                val jsonObject = JsonParser().parse(payload).asJsonObject
                                val iotId = jsonObject.get("iotId").asString
                                val productKey = jsonObject.get("productKey").asString
                                // items must be an object whose values are objects, because
                                // transJsonToMap reads each value with getAsJsonObject.
                                val items = jsonObject.get("items").asJsonObject
                                val deviceInfo = getDeviceInfoByIotId(iotId)
                                if (deviceInfo != null) {
                                    if (deviceInfo.params != null) {
                                        // Property values are merged into the params map, but
                                        // jsonParams below is replaced by this message's items
                                        // alone.
                                        deviceInfo.params?.putAll(transJsonToMap(items))
                                    } else {
                                        deviceInfo.params = transJsonToMap(items)
                                    }

                                    deviceInfo.jsonParams = items
                                    if (deviceInfo.deviceMac == mMac) {
                                        notifyChange(deviceInfo)
                                    }
                                }
                            } catch (e: JsonSyntaxException) {
                                Logger.t(TAG + "_PROPERTIES").d("属性下行数据错误properties==" + payload)
                            }

                        }

                    }
                } else if (AliyunChannelConst.Const.METHOD_NOTIFY == topic) {//绑定
                    // The catch below covers both parsing and the field lookups.
                    try {
                        val jsonObject = JsonParser().parse(payload).asJsonObject
                        // Both fields are read from the nested "value" object; operations other
                        // than Unbind and Bind are ignored.
                        val operation = jsonObject.getAsJsonObject("value").get("operation").asString
                        val iotId = jsonObject.getAsJsonObject("value").get("iotId").asString
                        if ("Unbind" == operation) {
                            //解绑
                            removeUnbindDevice(iotId)
                        } else if ("Bind" == operation) {
                            //绑定
                            addBindDevice(iotId)
                            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_DEVICE_BIND_SUCCESS")
                        }
                    } catch (e: Exception) {
                        Logger.t(TAG + "_NOTIFY").e("解析下行数据/_thing/event/notify失败，无法正确更新设备解绑状态")
                    }

                }
            }

            override fun shouldHandle(topic: String?): Boolean {
                return true
            }
        })
    }

    /**
     * Maps each top-level key to its value as a JsonObject; a value that is not an object makes
     * getAsJsonObject throw, which in pullThingsProperties is caught for that entry.
     */
    private fun transJsonToMap(json: JsonObject): HashMap<String, JsonObject> {
        val map = HashMap<String, JsonObject>()
        json.keySet().forEach {
            map[it] = json.getAsJsonObject(it)
        }
        return map
    }

    /**
     * One watched product key and MAC shared by all listeners: each add overwrites them and any
     * remove resets them, whichever listener is removed.
     */
    private var mProductKey: String = ""
    private var mMac: String = ""
    fun addOnDevicesChangeListener(productKey: String, mac: String, listener: OnDeviceSingleUpdateListener) {
        mProductKey = productKey
        mMac = mac
        synchronized(BindSingleDeviceHelper::class.java) {
            devicesChangeListener.add(listener)
        }
    }

    fun removeOnDevicesChangeListener(listener: OnDeviceSingleUpdateListener) {
        mProductKey = ""
        mMac = ""
        synchronized(BindSingleDeviceHelper::class.java) {
            devicesChangeListener.remove(listener)
        }
    }

    /**
     * The listener list is copied under the class lock, then each listener runs while this thread
     * holds the device-list lock, so a callback can read the device list but other threads wait
     * until every listener returns.
     */
    fun notifyChange(deviceInfo: BindDeviceInfo?) {
        val listeners = synchronized(BindSingleDeviceHelper::class.java) {
            ArrayList(devicesChangeListener)
        }
        synchronized(devices) {
            listeners.also {
                it.forEach {
                    it.onDevicesChange(deviceInfo)
                }
            }
        }
    }

    /**
     * Returns the last entry with this MAC, or null; it iterates without taking the list lock.
     */
    private fun getDeviceInfoByDeviceMac(deviceMac: String): BindDeviceInfo? {
        var bindDeviceInfo: BindDeviceInfo? = null
        devices.forEach {
            if (it.deviceMac == deviceMac) {
                bindDeviceInfo = it
            }
        }
        return bindDeviceInfo
    }

    /**
     * Returns the last entry with this iotId, or null when none matches.
     */
    fun getDeviceInfoByIotId(iotId: String): BindDeviceInfo? {
        var bindDeviceInfo: BindDeviceInfo? = null
        synchronized(devices) {
            this.devices.apply {
                for (item in this) {
                    if (item.iotId == iotId) {
                        bindDeviceInfo = item
                    }
                }
            }
        }

        return bindDeviceInfo
    }

    /**
     * Only devices whose MAC has been filled in from the WifiMac property are listed.
     */
    fun getMacList(): ArrayList<String> {
        val list = ArrayList<String>()
        synchronized(devices) {
            for (item in devices) {
                if (!TextUtils.isEmpty(item.deviceMac)) {
                    list.add(item.deviceMac!!)
                }
            }
        }
        return list
    }


    /**
     * Devices without a DeviceInfoBean or with an empty name are skipped.
     */
    fun getDeviceNames(): ArrayList<String> {
        val list = ArrayList<String>()
        synchronized(devices) {
            for (item in devices) {
                if (!TextUtils.isEmpty(item.deviceInfo?.deviceName)) {
                    list.add(item.deviceInfo?.deviceName!!)
                }
            }
        }
        return list
    }

    /**
     * Returns the stored params map itself, so a caller's changes alter the device's entry; an
     * unknown device, or one without params, gets a new empty map.
     */
    fun getDeviceParamsByIotId(iotId: String): HashMap<String, JsonObject> {
        synchronized(devices) {
            for (item in devices) {
                if (item.iotId == iotId) {
                    return item.params ?: HashMap()
                }
            }
        }
        return HashMap()
    }
}
