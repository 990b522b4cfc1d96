/*
 * Holds one shared, in-memory list of the account's bound devices and keeps it current from the
 * account device query, per-device property and info pulls, and messages pushed over
 * MobileChannel. A ConcurrentHashMap beside it caches product configuration entries under both
 * productKey and deviceType, filled from the app cache first and then from the network. The
 * list-changing paths end in notifyChange, which hands the live list to registered listeners.
 * init() wires the push listener, a reconnect observer and the config load; refreshDevices()
 * rebuilds the list and then chains the property pull. Read methods copy values out while holding
 * the list's own lock.
 */
package com.aliyun.iot.ilop.helper

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.hxrmqtt.HxrMqttMobileChannel
import com.aliyun.iot.ilop.model.AliyunChannelConst
import com.aliyun.iot.ilop.model.HxrDeviceCategoryInfoEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.aliyun.iot.ilop.model.HxrEquipmentEntity
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness
import com.aliyun.iot.ilop.page.devadd.service.DevLoginBusiness
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil
import com.aliyun.iot.ilop.utils.RxjavaUtil
import com.tortelin.mylibrary.bean.HxrCommonListBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.EquipmentInfoBean
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.service.device.listener.OnBindDeviceListCallBack
import com.tortelin.mylibrary.util.DateUtil
import com.tortelin.mylibrary.util.NetStateReceiver
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.renlano.huofen.util.NetworkUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class BindDeviceHelper {

    /**
     * Prefix for logger tags; methods append suffixes such as _notifyChange, _STATUS or
     * _PROPERTIES to separate log streams.
     */
    val TAG = "BindDeviceHelper"

    /**
     * Live bound-device list, wrapped as a synchronized list in init. Single calls lock on their
     * own, but every loop over it holds synchronized(mDevices), because iterating a synchronized
     * wrapper needs the caller to hold its lock. Entries are shared objects that pulls and pushes
     * mutate in place, and listeners receive this very list.
     */
    private val mDevices: MutableList<BindDeviceInfo>
    /**
     * Second bound-device list from the IBindSyncService request; refreshHxrBindDevice replaces
     * its whole contents each time hxrDeviceRequest answers.
     */
    private val hxrBindDevices: MutableList<HxrDeviceInfoEntity>

    /**
     * Stays true until requestAllDeviceHxrInfo or one of the add methods has put at least one
     * config entry into the map.
     */
    val deviceHxrInfoIsEmpty: Boolean
        get() = deViceHxrInfo.isEmpty()

    /**
     * 通过ProductKey获取设备配置信息
     *
     * @param productKey
     * @return
     */
    fun getHxrDeviceInfoByProductKey(productKey: String): HxrDeviceConfigInfoEntity? {
        var hxrDeviceConfigInfoEntity: HxrDeviceConfigInfoEntity? = null
        // Looks in the local config map first; only on a miss does it ask HxrDeviceInfoHelper, and
        // that answer is returned without being stored here, so the next call for the same key
        // asks again.
        hxrDeviceConfigInfoEntity = deViceHxrInfo[productKey]
        if (null == hxrDeviceConfigInfoEntity) {
            hxrDeviceConfigInfoEntity =
                HxrDeviceInfoHelper.Companion.get().getHxrDeviceInfoByProductKey(productKey)
        }
        return hxrDeviceConfigInfoEntity
    }

    /**
     * 通过ProductType获取设备信息
     *
     * @param productType
     * @return
     */
    fun getHxrDeviceInfoByProductType(productType: String): HxrDeviceConfigInfoEntity? {
        // Works only because requestAllDeviceHxrInfo stores each config under its deviceType as
        // well as its productKey. There is no fallback, so this returns null until the map is
        // loaded.
        return deViceHxrInfo[productType]
    }

    /**
     * Writes into the same map as productKey lookups, so a productType string equal to some
     * productKey replaces that entry.
     */
    fun addHxrDeviceInfoByProductType(
        productType: String,
        info: HxrDeviceConfigInfoEntity
    ) {
        deViceHxrInfo[productType] = info
    }

    /**
     * Same map as above; an existing entry under this productKey is replaced.
     */
    fun addHxrDeviceInfoByProductKey(
        productKey: String,
        info: HxrDeviceConfigInfoEntity
    ) {
        deViceHxrInfo[productKey] = info
    }

    /**
     * Fetches properties for each device still lacking a MAC and folds them into the shared
     * entries. Requests are built as deferred observables, so the network calls start only when
     * RxjavaUtil.zipProperties subscribes, after the lock below has been released. If the combined
     * stream reports an error, only a log line is written and listeners are not told.
     */
    private fun pullThingsProperties() {
        Logger.t("${TAG}_notifyChange").d("开始刷新")
        val observableList =
            ArrayList<Observable<PropertiesEntity>>()
        // Only the list walk is under the lock; each Observable.create body runs later, on
        // subscription.
        synchronized(mDevices!!) {
            for (info in mDevices!!) {
                // Devices with a non-empty deviceMac are skipped, so once a device's WifiMac has
                // been stored it is not queried again. A response without WifiMac stores an empty
                // string, leaving that device eligible on the next pull.
                if (TextUtils.isEmpty(info.deviceMac)) {
                    val netWorkInfoObservable = Observable.create(
                        ObservableOnSubscribe<PropertiesEntity> { emitter ->
                            DeviceInfoBusiness.getDevProp(
                                info.iotId,
                                object : IoTCallback {
                                    override fun onFailure(
                                        ioTRequest: IoTRequest?,
                                        e: Exception?
                                    ) {
                                        // Any failure becomes an error on this device's stream;
                                        // the exception itself is not passed along.
                                        emitter.onError(Throwable("请求属性信息失败"))
                                    }

                                    override fun onResponse(
                                        ioTRequest: IoTRequest?,
                                        ioTResponse: IoTResponse?
                                    ) {
                                        // Only code 200 with a non-null response counts as
                                        // success; any other code goes to onError below.
                                        if (null != ioTResponse && 200 == ioTResponse.code) {
                                            Logger.t(TAG).d("当前线程：" + Thread.currentThread().name)
                                            //获取数据成功
                                            val `object` = Gson().fromJson(
                                                ioTResponse.data.toString(),
                                                JsonObject::class.java
                                            )
                                            Logger.t(TAG)
                                                .json(`object`.toString())
                                            val infoEntity = PropertiesEntity(info.iotId, `object`)
                                            emitter.onNext(infoEntity)
                                        } //请求失败
                                        else emitter.onError(Throwable("请求属性信息失败"))
                                    }
                                })
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    observableList.add(netWorkInfoObservable)
                }
            }

        }
        RxjavaUtil.zipProperties(observableList, object :
            io.reactivex.Observer<ArrayList<PropertiesEntity>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onError(e: Throwable) {
                Logger.t("${TAG}_notifyChange").d("error:" + e.message)
            }

            override fun onComplete() {}
            // Applies each returned entity to the device found by its iotId, then notifies
            // listeners once for the whole batch.
            override fun onNext(marsinfos: ArrayList<PropertiesEntity>) {
                for (entity in marsinfos) {
                    val device =
                        getDeviceInfoByIotId(entity.iotId)
                    try {
                        // Expects a shape like {"WifiMac":{"value":"..."}}; getAsJsonObject gives
                        // null when the key is missing, and a non-object value throws, which the
                        // catch below absorbs.
                        val wifiMac =
                            entity.params.getAsJsonObject("WifiMac")
                        var wifiMacStr = wifiMac?.get("value")?.asString
                        if (wifiMacStr == null) wifiMacStr = ""
                        if (device != null) {
                            device.deviceMac = wifiMacStr
                            device.jsonParams = entity.params
                            // Merging keeps properties absent from this response and overwrites
                            // those present. Example: stored {A, B} and response {B, C} give {A,
                            // B, C} with the new B. jsonParams, by contrast, is set to this
                            // response alone.
                            if (device.params == null) {
                                device.params =
                                    transJsonToMap(entity.params)
                            } else {
                                device.params?.putAll(
                                    transJsonToMap(
                                        entity.params
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // A bad entry skips only that device; the loop goes on with the rest.
                        e.printStackTrace()
                    }
                }
                Logger.t("${TAG}_notifyChange").d("pull_property_notifyChange")
                notifyChange()
            }
        })
    }

    /**
     * Product config cache keyed by productKey and by deviceType, each config stored under both.
     * Null keys are stored as the empty string, so configs missing either field share one key and
     * the last one written wins. Entries are added or replaced but never removed.
     */
    private val deViceHxrInfo = ConcurrentHashMap<String, HxrDeviceConfigInfoEntity>()
    /**
     * Synchronized wrapper; add, remove and notifyChange still lock it explicitly so registration
     * cannot interleave with the notify loop.
     */
    private val devicesChangeListener: MutableList<OnDeviceUpdateListener> =
        Collections.synchronizedList(ArrayList())

    companion object {
        // Created on first read through this private getter; get() reads it with !!, so the first
        // get() call builds the instance. No lock guards the creation.
        private var instance: BindDeviceHelper? = null
            private get() {
                if (field == null) field =
                    BindDeviceHelper()
                return field
            }

        @JvmStatic
        fun get(): BindDeviceHelper {
            return instance!!
        }
    }

    /**
     * Works out a device's product model string. With no deviceName it translates the productType
     * of the DeviceInfoEnum found by productKey; with a deviceName it asks
     * HxrDeviceProductModelManage for the model and translates that, falling back to the enum's
     * productType when the lookup is empty. A null translation returns an empty string. Example:
     * an empty deviceName gives transProductMode(enum.productType), or "" if that is null.
     */
    private fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        // Going through get() locks mDevices again when called from a getter that already holds
        // it; Java monitors are reentrant, so the same thread does not block.
        val bindDeviceInfo = get().getDeviceInfoByIotId(iotId)
        val deviceName = bindDeviceInfo?.deviceInfo?.deviceName ?: ""
        var deviceType = ""
        //根据deviceName判断存不存在  然后去获取
        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if (TextUtils.isEmpty(deviceName)) {
            deviceType =
                ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        } else {
            val productModel = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
            var modelTemp: String?
            if (!TextUtils.isEmpty(productModel)) {
                modelTemp = ProductModeTransUtil.transProductMode(productModel)
                if (modelTemp == null) return deviceType
                deviceType = modelTemp
            } else {
                modelTemp = ProductModeTransUtil.transProductMode(deviceInfoEnum.productType)
                if (modelTemp == null) return deviceType
                deviceType = modelTemp
            }
            return deviceType
        }
        return deviceType
    }

    /**
     * Both lists are synchronized wrappers created once here; all later code works on these same
     * instances.
     */
    init {
        mDevices = Collections.synchronizedList(java.util.ArrayList())
        hxrBindDevices = Collections.synchronizedList(java.util.ArrayList())
    }

    /**
     * Scans the whole list without stopping, so if two entries share an iotId the later one is
     * returned; null when none match.
     */
    fun getDeviceInfoByIotId(iotId: String): BindDeviceInfo? {
        var result: BindDeviceInfo? = null
        synchronized(mDevices!!) {
            for (info in mDevices!!) {
                if (info.iotId == iotId) {
                    result = info
                }
            }
        }
        return result
    }

    /**
     * Unlike getDeviceInfoByIotId this returns on the first match. Yields an empty string both
     * when the iotId is unknown and when its deviceMac is null.
     */
    fun getMacByIotId(iotId: String): String {
        synchronized(mDevices!!) {
            for (info in mDevices!!) {
                if (info.iotId == iotId) {
                    return info.deviceMac ?: ""
                }
            }
        }
        return ""
    }

    /**
     * Returns the last entry whose deviceMac equals the argument. Since unqueried devices hold an
     * empty MAC, passing an empty string matches the last such device.
     */
    fun getDeviceInfoByWifiMac(wifiMac: String): BindDeviceInfo? {
        var result: BindDeviceInfo? = null
        synchronized(mDevices!!) {
            for (info in mDevices!!) {
                if (info.deviceMac == wifiMac) {
                    result = info
                }
            }
        }
        return result
    }

    fun getDeviceInfoByIotId(
        iotId: String,
        callBack: OnCallBack<BindDeviceInfo?>
    ) {
        var result: BindDeviceInfo? = null
        synchronized(mDevices!!) {
            for (info in mDevices!!) {
                if (info.iotId == iotId) {
                    result = info
                }
            }
        }
        if (result != null) {
            val props = result!!.params
        }
    }

    /**
     * 获取绑定设备的MAC地址列表
     *
     * @return
     */
    val macList: ArrayList<String>
        get() {
            // Builds a new list on each read, in list order, leaving out devices with an empty or
            // null MAC; callers may change it freely.
            val macList = ArrayList<String>()
            synchronized(mDevices!!) {
                if (mDevices != null && mDevices!!.size > 0) {
                    for (info in mDevices!!) {
                        if (!TextUtils.isEmpty(info.deviceMac)) macList.add(info.deviceMac!!)
                    }
                }
            }
            return macList
        }

    val deviceNames: ArrayList<String>
        get() {
            // Same pattern for device names: a fresh list, skipping devices with no deviceInfo or
            // an empty deviceName.
            val nameList = ArrayList<String>()
            synchronized(mDevices!!) {
                if (mDevices != null) {
                    for (info in mDevices!!) {
                        if (!TextUtils.isEmpty(info.deviceInfo?.deviceName)) {
                            nameList.add(info.deviceInfo?.deviceName!!)
                        }
                    }
                }
            }
            return nameList
        }

    /**
     * 获取绑定设备的所有ProductKey 考虑了集成灶一个ProductKey 绑定了多个的情况
     *
     * @return
     */
    val bindDeviceProductKeys: ArrayList<String>
        get() {
            // Keeps duplicates and list order and skips empty keys; for the count of one key use
            // getBindDeviceProductCount.
            val proKeys = ArrayList<String>()
            synchronized(mDevices!!) {
                if (mDevices != null) {
                    for (info in mDevices!!) {
                        if (!TextUtils.isEmpty(info.productKey))
                            proKeys.add(info.productKey!!)
                    }
                }
            }
            return proKeys
        }

    /**
     * Counts entries whose productKey equals the argument, each duplicate counted. Example: two
     * entries under key K and one under L give 2 for K and 0 for an unbound key.
     */
    fun getBindDeviceProductCount(productKey: String): Int {
        synchronized(mDevices!!) {
            var result = 0
            if (mDevices != null) {
                for (info in mDevices!!) {
                    if (info.productKey.equals(productKey)) {
                        result++
                    }
                }
            }
            return result
        }
    }

    val bindDevTypeList: ArrayList<String>
        get() {
            // Adds one entry per device with a non-empty productKey, but the value comes from
            // deviceInfo.productModel through transProductMode, with an empty string when that
            // returns null. So the list lines up with devices that have a productKey, not with all
            // devices.
            val devTypeList = ArrayList<String>()
            synchronized(mDevices!!) {
                if (mDevices != null) {
                    for (info in mDevices!!) {
                        if (!TextUtils.isEmpty(info.productKey)) {
                            var transProductMode =
                                ProductModeTransUtil.transProductMode(info.deviceInfo?.productModel ?: "")
                            if (transProductMode == null) transProductMode = ""
                            devTypeList.add(transProductMode)
                        }
                    }
                }
            }
            return devTypeList
        }

    /**
     * Builds the selectable stove list for a picker. Bound devices whose DeviceInfoEnum category
     * is 集成灶 come first as smart entries; then HxrAddDeviceHelper supplies non-smart equipment,
     * appended with isSmartDev false. A selection pass marks the entry whose iotId or serial
     * number equals fromIotId, or the first entry when none does, caches it under selectDeviceNew,
     * and calls callBack once with the whole list.
     */
    fun getBindedIntegratedStoveDeviceInfoList(fromIotId: String, callBack: OnBindDeviceListCallBack) {
        val deviceList = ArrayList<SelectDeviceInfoBean>()
        synchronized(mDevices!!) {
            if (mDevices!!.size > 0) {
                for (info in mDevices!!) {
                    // Reads deviceInfo with !!, so every bound entry must carry deviceInfo before
                    // this runs.
                    if (DeviceInfoEnum.Companion.getEnumByValue(info.deviceInfo!!.productKey).category.equals(
                            "集成灶"
                        )
                    ) {
                        val selectDeviceInfoBean = SelectDeviceInfoBean()
                        selectDeviceInfoBean.mac = info.deviceMac
                        //克隆下原有对象 DeviceInfo
                        if (info.deviceInfo != null) {
                            // The picker's productType and nickName are written onto the object
                            // returned by cloneObject. If it throws CloneNotSupportedException,
                            // the entry is still added, with no deviceInfoBean set.
                            try {
                                selectDeviceInfoBean.deviceInfoBean =
                                    info.deviceInfo?.cloneObject()
                                selectDeviceInfoBean.deviceInfoBean.productType =
                                    info.deviceInfo?.productModel
                                // An empty nickname becomes 集成灶 followed by the product model; for
                                // example model A1 gives 集成灶A1.
                                if (TextUtils.isEmpty(info.deviceInfo?.nickName)) selectDeviceInfoBean.deviceInfoBean.nickName =
                                    "集成灶" + info.deviceInfo?.productModel else selectDeviceInfoBean.deviceInfoBean.nickName =
                                    info.deviceInfo?.nickName
                            } catch (e: CloneNotSupportedException) {
                            }
                        }
                        selectDeviceInfoBean.isSelected = false
                        deviceList.add(selectDeviceInfoBean)
                    }
                }
            }
            HxrAddDeviceHelper.Companion.get()
                .requestHxrAddDeviceStove(object : EquipmentCallBack {
                    override fun onResult(equipmentEntities: ArrayList<HxrEquipmentEntity>) {
                        // The selection pass and callback sit inside the loop but run only when i
                        // reaches the last index, so they happen once, after all equipment has
                        // been appended.
                        if (equipmentEntities.size != 0) {
                            for ((i, entity) in equipmentEntities.withIndex()) {
                                val selectDeviceInfoBean = SelectDeviceInfoBean()
                                selectDeviceInfoBean.isSmartDev = false
                                val equipmentInfoBean = EquipmentInfoBean()
                                equipmentInfoBean.productType = entity.productModelName
                                equipmentInfoBean.category = entity.productTypeName
                                equipmentInfoBean.maintenanceTime = entity.maintenanceTime
                                equipmentInfoBean.sn = entity.equipmentSerialNumber
                                val date =
                                    DateUtil.stringToDate(entity.maintenanceTime)
                                // isOverdue is true when the current time is after the parsed
                                // maintenanceTime.
                                equipmentInfoBean.isOverdue = Date().after(date)
                                selectDeviceInfoBean.setEquipmentInfoBean(equipmentInfoBean)
                                selectDeviceInfoBean.isSelected = false
                                deviceList.add(selectDeviceInfoBean)
                                if (i == equipmentEntities.size - 1) {
                                    var isSelect = false
                                    // Every matching entry is marked selected and each match
                                    // rewrites selectDeviceNew, so with several matches the cache
                                    // ends with the last one. Reaching the last index without any
                                    // match selects entry 0 instead. Example: [stove with iotId a,
                                    // equipment with sn s1] and fromIotId z: index 0 misses, index
                                    // 1 is last and unmatched, so entry 0 is selected and cached.
                                    for ((index, bindDeviceInfo) in deviceList.withIndex()) {
                                        if (bindDeviceInfo.getDeviceInfoBean() != null && fromIotId == bindDeviceInfo.getDeviceInfoBean().iotId ||
                                            bindDeviceInfo.getEquipmentInfoBean() != null && fromIotId == bindDeviceInfo.getEquipmentInfoBean()
                                                .sn
                                        ) {
                                            bindDeviceInfo.isSelected = true
                                            deviceList[index] = bindDeviceInfo
                                            CacheUtils.ACCOUNT.put("selectDeviceNew",
                                                Gson().toJson(deviceList[index]))
                                            isSelect = true
                                        } else {
                                            if (index == deviceList.size - 1) {
                                                if (!isSelect) {
                                                    val bindDeviceInfo =
                                                        deviceList.get(0)
                                                    bindDeviceInfo.isSelected = true
                                                    deviceList[0] = bindDeviceInfo
                                                    CacheUtils.ACCOUNT.put("selectDeviceNew",
                                                        Gson().toJson(deviceList[0]))
                                                }
                                            }
                                        }
                                    }
                                    callBack.onResult(deviceList)
                                }
                            }
                        } else {
                            // Same selection pass when no equipment came back. With no stoves
                            // bound either, deviceList is empty, nothing is selected or cached,
                            // and the callback receives an empty list.
                            var isSelect = false
                            for ((index, bindDeviceInfo) in deviceList.withIndex()) {
                                if (bindDeviceInfo.getDeviceInfoBean() != null && fromIotId == bindDeviceInfo.getDeviceInfoBean().iotId ||
                                    bindDeviceInfo.getEquipmentInfoBean() != null && fromIotId == bindDeviceInfo.getEquipmentInfoBean()
                                        .sn
                                ) {
                                    bindDeviceInfo.isSelected = true
                                    deviceList[index] = bindDeviceInfo
                                    CacheUtils.ACCOUNT.put("selectDeviceNew",
                                        Gson().toJson(deviceList[index]))
                                    isSelect = true
                                } else {
                                    if (index == deviceList.size - 1) {
                                        if (!isSelect) {
                                            val bindDeviceInfo =
                                                deviceList.get(0)
                                            bindDeviceInfo.isSelected = true
                                            deviceList[0] = bindDeviceInfo
                                            CacheUtils.ACCOUNT.put("selectDeviceNew",
                                                Gson().toJson(deviceList[0]))
                                        }
                                    }
                                }
                            }
                            callBack.onResult(deviceList)
                        }
                    }
                })
        }
    }

    val lastestBindedIntegratedStoveDeviceInfo: DeviceInfoBean
        get() {
            // Returns the first bound device, in list order, whose enum category is 集成灶, otherwise
            // this new empty bean. The match is the live DeviceInfoBean from the list, and its mac
            // and productType are set on it before returning, so every holder of that device sees
            // the change. Product model resolution runs for each device visited up to the match.
            val info = DeviceInfoBean()
            synchronized(mDevices!!) {
                if (mDevices!!.size > 0) {
                    for (i in mDevices!!) {
                        val productType = getHxrDeviceProductModel(
                            i.iotId, i.productKey
                        )
                        val bindDeviceInfo =
                            Companion.get()
                                .getHxrDeviceInfoByProductType(productType)
                        // Like the stove picker, this reads deviceInfo with !!, so each visited
                        // entry needs it.
                        if (DeviceInfoEnum.Companion.getEnumByValue(i.deviceInfo!!.productKey).category.equals(
                                "集成灶"
                            )
                        ) {
                            val deviceInfo = i.deviceInfo!!
                            deviceInfo.setMac(i.deviceMac)
                            deviceInfo.productType = productType
                            return deviceInfo
                        }
                    }
                }
            }
            return info
        }

    /**
     * List<String> deviceTypeList  集成灶绑定对应的列表
     * 过滤出集成灶
     *
     * @param deviceTypeList
     * @return
     */
    fun getFilteredJCZBindDeviceInfoBeans(deviceTypeList: ArrayList<String>): ArrayList<DeviceInfoBean> {
        // Keeps devices whose config, looked up by productKey with the helper fallback, has
        // categoryId 2 and whose productModel is in deviceTypeList; devices with no config are
        // dropped. Returns the live DeviceInfoBean objects. Example: with models [A1], a
        // categoryId 2 device of model A1 is kept, while one of model B2, or one with categoryId
        // 1, is not.
        val deviceInfoList = ArrayList<DeviceInfoBean>()
        synchronized(mDevices!!) {
            if (mDevices != null) {
                for (info in mDevices!!) {
                    if (info.deviceInfo != null) {
                        val hxrDeviceInfoEntity =
                            getHxrDeviceInfoByProductKey(info.deviceInfo?.productKey ?: "")
                        if (hxrDeviceInfoEntity != null) {
                            val categoryId = hxrDeviceInfoEntity.categoryId
                            if (categoryId != null && categoryId == 2) { //集成灶
                                if (deviceTypeList.contains(info.deviceInfo?.productModel)) {
                                    deviceInfoList.add(info.deviceInfo!!)
                                }
                            }
                        }
                    }
                }
            }
        }
        return deviceInfoList
    }

    /**
     * List<String> deviceTypeList  绑定对应的设备类型列表
     * 过滤出 categoryId 为 1 的设备
     *
     * @param deviceTypeList
     * @return
     */
    fun getFilteredWasherBindDeviceInfoBeans(deviceTypeList: ArrayList<String>): ArrayList<DeviceInfoBean> {
        // Same filter with categoryId 1 instead of 2, so for one config the two methods never
        // return the same device.
        val deviceInfoList = ArrayList<DeviceInfoBean>()
        synchronized(mDevices!!) {
            if (mDevices != null) {
                for (info in mDevices!!) {
                    if (info.deviceInfo != null) {
                        val hxrDeviceInfoEntity =
                            getHxrDeviceInfoByProductKey(info.deviceInfo?.productKey ?: "")
                        if (hxrDeviceInfoEntity != null) {
                            val categoryId = hxrDeviceInfoEntity.categoryId
                            if (categoryId != null && categoryId == 1) {
                                if (deviceTypeList.contains(info.deviceInfo?.productModel)) {
                                    deviceInfoList.add(info.deviceInfo!!)
                                }
                            }
                        }
                    }
                }
            }
        }
        return deviceInfoList
    }

    fun pullThingsInfo() {
        // Queries thing info for each device whose marsDeviceInfo is still null, stores each
        // answer on the device named by the answer's own iotId, then notifies once. As with the
        // property pull, requests start only when RxjavaUtil.zip subscribes; an error on the
        // combined stream is dropped without logging or notifying.
        val observableList =
            ArrayList<Observable<MarsDeviceInfoBean>>()
        synchronized(mDevices!!) {
            for (info in mDevices!!) {
                if (info.marsDeviceInfo == null) {
                    val netWorkInfoObservable = Observable.create(
                        ObservableOnSubscribe<MarsDeviceInfoBean> { emitter -> //查询设备的信息
                            DevSettingBusiness.queryDeviceInfo(
                                info.iotId,
                                object : IoTCallback {
                                    override fun onFailure(
                                        ioTRequest: IoTRequest?,
                                        e: Exception?
                                    ) {
                                        emitter.onError(Throwable("请求物信息失败"))
                                    }

                                    override fun onResponse(
                                        ioTRequest: IoTRequest?,
                                        ioTResponse: IoTResponse?
                                    ) {
                                        if (null != ioTResponse && 200 == ioTResponse.code) {
                                            //获取数据成功
                                            val `object` = ioTResponse.data as JSONObject
                                            val marsDeviceInfoBean = Gson().fromJson(
                                                `object`.toString(),
                                                MarsDeviceInfoBean::class.java
                                            )
                                            emitter.onNext(marsDeviceInfoBean)
                                        } //请求失败
                                        else {
                                            emitter.onError(Throwable("请求物信息失败"))
                                        }
                                    }
                                })
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    observableList.add(netWorkInfoObservable)
                }
            }
        }
        RxjavaUtil.zip(observableList, object :
            io.reactivex.Observer<ArrayList<MarsDeviceInfoBean>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
            override fun onNext(marsinfos: ArrayList<MarsDeviceInfoBean>) {
                for (`object` in marsinfos) {
                    // Matching uses the iotId inside the returned bean, not the one requested; a
                    // bean whose iotId names no current device is discarded.
                    val iotId = `object`.iotId
                    val device =
                        getDeviceInfoByIotId(iotId)
                    if (device != null) {
                        device.marsDeviceInfo = `object`
                    }
                }
                Logger.t("${TAG}_notifyChange").d("pullinfo_notifyChange")
                notifyChange()
            }
        })
    }

    /**
     * 查询单个设备信息
     */
    fun pullThingsInfoById(iotId: String, callBack: OnCallBack<BindDeviceInfo?>) {
        // A device that already has marsDeviceInfo is answered at once, on the caller's thread,
        // with no request. Otherwise the query runs even for an iotId not in the list; then the
        // callback gets null on success too, because there is no entry to attach the info to.
        // Failures and non-200 codes also give null.
        val bindDeviceInfo = getDeviceInfoByIotId(iotId)
        if (bindDeviceInfo?.marsDeviceInfo == null) {
            DevSettingBusiness.queryDeviceInfo(iotId, object : IoTCallback {
                override fun onFailure(ioTRequest: IoTRequest?, e: Exception?) {
                    callBack.callBack(null)
                }

                override fun onResponse(ioTRequest: IoTRequest?, ioTResponse: IoTResponse?) {
                    if (null != ioTResponse && 200 == ioTResponse.code) {
                        val `object` = ioTResponse.data as JSONObject
                        val marsDeviceInfoBean = Gson().fromJson(
                            `object`.toString(),
                            MarsDeviceInfoBean::class.java
                        )
                        if (bindDeviceInfo != null) {
                            bindDeviceInfo.marsDeviceInfo = marsDeviceInfoBean
                        }
                        callBack.callBack(bindDeviceInfo)
                    } else {
                        callBack.callBack(null)
                    }
                }
            })
        } else {
            callBack.callBack(bindDeviceInfo)
        }
    }

    fun init() {
        // Startup wiring: pushed messages start updating the list, onNetConnected calls
        // refreshDevices, and the product config map is loaded from cache and network. The device
        // list itself is not fetched here; it arrives on a connect event or an outside call to
        // refreshDevices.
        registerDownstreamListener()
        NetStateReceiver.registerObserver(object : NetStateReceiver.NetChangeObserver {
            override fun onNetConnected(type: NetworkUtils.NetworkType?) {
                refreshDevices()
            }

            override fun onNetDisConnect() {}
        })
        requestAllDeviceHxrInfo()
    }

    /***
     *注册飞燕下行监听数据
     */
    private fun registerDownstreamListener() {
        // shouldHandle returns true, so every topic reaches onCommand, which branches on it:
        // status pushes set a device's status, property pushes merge into its params, notify
        // pushes handle bind and unbind, and anything else is only logged. Status and property
        // pushes for an iotId not in the list change nothing.
        MobileChannel.getInstance().registerDownstreamListener(
            true,
            object : IMobileDownstreamListener {
                //下行数据
                override fun onCommand(topic: String?, body: String?) {
                    if (AliyunChannelConst.Const.METHOD_STATUS == topic) {
                        //获取设备状态
                        try {
                            Logger.t("${TAG}_STATUS")
                                .d("=获取下行状态数据=Topic =" + topic + " ")
                            Logger.t("${TAG}_STATUS").json(body)
                            // Expected body shape: {"iotId":..., "status":{"value":n}}; the
                            // integer n goes to deviceInfo.setStatus. Only JsonSyntaxException is
                            // caught here.
                            val data = JsonParser().parse(body).asJsonObject
                            val iotId = data["iotId"].asString
                            val statusObject = data.getAsJsonObject("status")
                            val status = statusObject["value"].asInt
                            val bindDeviceInfo =
                                getDeviceInfoByIotId(iotId)
                            if (bindDeviceInfo != null) {
                                bindDeviceInfo.deviceInfo?.setStatus(status)
                                notifyChange()
                            }
                        } catch (e: JsonSyntaxException) {
                            Logger.t("${TAG}_STATUS")
                                .d("状态下行数据错误status==$body")
                        }
                    } else if (AliyunChannelConst.Const.METHOD_PROPERTIES == topic) {
                        Logger.t("down_properties")
                            .d("Bind接收到飞燕下发状态")
                        if (null == body) {
                            Logger.t("${TAG}_PROPERTIES")
                                .d("属性下行数据错误properties为null")
                        } else {
                            Logger.t("${TAG}_PROPERTIES")
                                .d("=获取下行属性数据=Topic =" + topic + " ")
                            Logger.t("${TAG}_PROPERTIES").json(body)
                            // Bodies containing the text 故障上报 are only logged; no device state
                            // changes for them.
                            if (body.contains("故障上报")) {
                                Logger.t("${TAG}_PROPERTIES")
                                    .d("设备故障")
                            } else {
                                //获取设备的属性
                                try {
                                    val data =
                                        JsonParser().parse(body).asJsonObject
                                    val iotId = data["iotId"].asString
                                    val productKey = data["productKey"].asString
                                    // Expected shape: {"iotId":..., "productKey":...,
                                    // "items":{name:{...}}}; each item value must itself be an
                                    // object, as transJsonToMap requires.
                                    val properties =
                                        data["items"].asJsonObject
                                    val bindDeviceInfo =
                                        getDeviceInfoByIotId(iotId)
                                    if (bindDeviceInfo != null) {
                                        if (bindDeviceInfo.params == null) {
                                            bindDeviceInfo.params =
                                                transJsonToMap(
                                                    properties
                                                )
                                        } else {
                                            bindDeviceInfo.params
                                                ?.putAll(
                                                    transJsonToMap(
                                                        properties
                                                    )
                                                )
                                        }
                                        // Rebuilt from the merged map through a Gson round trip,
                                        // so jsonParams holds every known property, not just this
                                        // push. The property pull instead sets jsonParams to the
                                        // pulled response only.
                                        bindDeviceInfo.jsonParams =
                                            JsonParser.parseString(
                                                Gson().toJson(
                                                    bindDeviceInfo.params
                                                )
                                            ).asJsonObject
                                        notifyChange()
                                    }
                                } catch (e: JsonSyntaxException) {
                                    Logger.t("${TAG}_PROPERTIES")
                                        .d("属性下行数据错误properties==$body")
                                }
                            }
                        }
                    } else if (AliyunChannelConst.Const.METHOD_NOTIFY == topic) {
                        try {
                            val bJsonObject = JsonParser().parse(body).asJsonObject
                            // The operation, iotId and productKey all sit inside the value object
                            // of the body. Any failure in this branch, not only syntax errors, is
                            // caught below and logged.
                            val operation = bJsonObject.getAsJsonObject("value")["operation"].asString
                            val iotId = bJsonObject.getAsJsonObject("value")["iotId"].asString
                            val productKey = bJsonObject.getAsJsonObject("value")["productKey"].asString

                            // Unbind removes the entry, hands the message to
                            // DeviceBindSuccessHelper, and, only if an entry was removed, unbinds
                            // the MQTT side by productKey and the stored deviceName. Bind inserts
                            // nothing itself: addBindDevice refetches the whole list.
                            if ("Unbind" == operation) {
                                Logger.t("绑定测试解绑").d(body)
                                val bindDeviceInfo =
                                    removeUnbindDevice(iotId)
                                DeviceBindSuccessHelper.syncUnBindDevice(bJsonObject)
                                if (bindDeviceInfo != null) HxrMqttMobileChannel.Companion.get()
                                    .unBindDevice(productKey, bindDeviceInfo.deviceInfo?.deviceName ?: "")
                            } else if ("Bind" == operation) {
                                addBindDevice(iotId)
                                Logger.t("绑定测试绑定").d(body)
                                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_DEVICE_BIND_SUCCESS")
                                DeviceBindSuccessHelper.syncBindDevice(bJsonObject)
                            }
                        } catch (e: Exception) {
                            Logger.t("${TAG}_NOTIFY").e("解析下行数据/_thing/event/notify失败，无法正确更新设备解绑状态")
                        }
                    } else {
                        Logger.t(TAG + topic).json(body)
                    }
                }

                override fun shouldHandle(topic: String?): Boolean {
                    return true
                }
            })
    }

    fun addBindDevice(iotId: String) {
        // Adds nothing directly; the new device appears once refreshDevices reloads the account
        // list.
        Logger.t("${TAG}_refresh").d("add_refresh")
        refreshDevices()
    }

    val bindDeviceInfoBeans: ArrayList<DeviceInfoBean>
        get() {
            // Fresh list of the live DeviceInfoBean objects, skipping devices without one; editing
            // the beans changes the shared devices.
            val bindDeviceInfoBeans = ArrayList<DeviceInfoBean>()
            synchronized(mDevices!!) {
                if (mDevices != null) {
                    for (info in mDevices!!) {
                        if (info.deviceInfo != null) {
                            bindDeviceInfoBeans.add(info.deviceInfo!!)
                        }
                    }
                }
            }
            return bindDeviceInfoBeans
        }

    fun removeUnbindDevice(iotId: String): BindDeviceInfo? {
        // Removes a single entry, the last one whose iotId matches, and returns it, or null when
        // none matches. Listeners are not notified here.
        synchronized(mDevices!!) {
            var index = -1
            for ((i, info) in mDevices!!.withIndex()) {
                if (info.iotId == iotId) {
                    index = i
                }
            }
            if (index < 0) return null
            return mDevices!!.removeAt(index)
        }
    }

    fun unBindDevice(iotId: String) {
        // Same search as removeUnbindDevice, but removes through remove(element) and returns
        // nothing; it does not notify listeners.
        synchronized(mDevices!!) {
            var deleteInfo: BindDeviceInfo? = null
            for (info in mDevices!!) {
                if (info.iotId == iotId) {
                    deleteInfo = info
                }
            }
            if (deleteInfo != null) mDevices!!.remove(deleteInfo)
        }
    }

    fun refreshDevicesAndProperties() {
        // Acts only when the account is logged out: it clears the list and notifies. While logged
        // in it returns without doing anything.
        if (!LoginBusiness.isLogin()) {
            mDevices!!.clear()
            notifyChange()
        }
    }

    private fun requestAllDeviceHxrInfo() {
        // Runs only when the map is empty or has fewer keys than there are devices. Each config
        // takes two keys, so the test compares keys, not products: with 3 devices and configs for
        // 2 products (4 keys) nothing is loaded.
        if (deViceHxrInfo.isEmpty() || deViceHxrInfo.size < mDevices!!.size) {
            //从APP缓存里面读取
            val productInfo = CacheUtils.APP["all_product_info"]
            val hxrInfoEntity: HxrCommonListBean<HxrDeviceCategoryInfoEntity>? = Gson()
                .fromJson<HxrCommonListBean<HxrDeviceCategoryInfoEntity>>(
                    productInfo,
                    object : TypeToken<HxrCommonListBean<HxrDeviceCategoryInfoEntity>>() {}.type
                )
            if (hxrInfoEntity != null) {
                val data = hxrInfoEntity.data
                if (data != null) {
                    for (bean in data) {
                        val deviceList = bean.deviceList
                        if (deviceList != null) {
                            for (deviceConfigInfoEntity in deviceList) {
                                deViceHxrInfo[deviceConfigInfoEntity.productKey ?: ""] =
                                    deviceConfigInfoEntity
                                deViceHxrInfo[deviceConfigInfoEntity.deviceType ?: ""] =
                                    deviceConfigInfoEntity
                            }
                        }
                    }
                }
            }
            // 请求最新的产品信息
            ServiceManager.createZJH(IHxrDeviceService::class.java).requestAcceptDeviceHxrInfo()
                .compose(RxSchedulers.io_main())
                .subscribe(object :
                    SimpleObsever<HxrCommonListBean<HxrDeviceCategoryInfoEntity>>() {
                    // The fresh answer overwrites entries under the same keys and adds new ones;
                    // entries for products no longer listed stay. The whole response then replaces
                    // the cached copy for the next start.
                    override fun onResponse(hxrInfoEntity: HxrCommonListBean<HxrDeviceCategoryInfoEntity>?) {
                        if (hxrInfoEntity != null) {
                            val data = hxrInfoEntity.data
                            if (data != null) {
                                for (bean in data) {
                                    val deviceList = bean.deviceList
                                    if (deviceList != null) {
                                        for (deviceConfigInfoEntity in deviceList) {
                                            deViceHxrInfo[deviceConfigInfoEntity.productKey ?: ""] =
                                                deviceConfigInfoEntity
                                            deViceHxrInfo[deviceConfigInfoEntity.deviceType ?: ""] =
                                                deviceConfigInfoEntity
                                        }
                                    }
                                }
                            }
                        }
                        if (hxrInfoEntity != null) {
                            //将最新的全部产品信息缓存起来
                            CacheUtils.APP.put("all_product_info",
                                Gson().toJson(hxrInfoEntity))
                        }
                    }
                })
        }
    }

    fun refreshHxrBindDevice(list: ArrayList<HxrDeviceInfoEntity>) {
        // Replaces the contents with the given list; the list object itself is not kept.
        hxrBindDevices!!.clear()
        hxrBindDevices!!.addAll(list)
    }

    fun getHxrBindDeviceByIotId(iotId: String): HxrDeviceInfoEntity? {
        // Linear search for the first entry whose deviceId equals the iotId; null when none
        // matches.
        for (hxrDeviceInfoEntity in hxrBindDevices!!) {
            if (hxrDeviceInfoEntity.deviceId != null && hxrDeviceInfoEntity.deviceId == iotId) {
                return hxrDeviceInfoEntity
            }
        }
        return null
    }

    fun getHxrBindDevices(): ArrayList<HxrDeviceInfoEntity> {
        // Returns a copy, so callers cannot change the stored list through it.
        val list = ArrayList<HxrDeviceInfoEntity>()
        list.addAll(hxrBindDevices!!)
        return list
    }

    fun addOnDevicesChangeListener(listener: OnDeviceUpdateListener) {
        // Locked explicitly so a registration waits for an in-progress notifyChange loop.
        synchronized(devicesChangeListener) {
            devicesChangeListener.add(
                listener
            )
        }
    }

    fun removeOnDevicesChangeListener(listener: OnDeviceUpdateListener) {
        synchronized(devicesChangeListener) {
            devicesChangeListener.remove(
                listener
            )
        }
    }

    fun notifyChange() {
        Logger.t("showSmartDevice").d("notifyChange=====")
        // Calls each listener on the current thread with the live mDevices list, not a copy,
        // holding the listener lock and then the list lock, so the list cannot change during one
        // callback. Locks are taken in that order. A listener that adds or removes listeners
        // during its callback changes the list being iterated, which the for-loop's iterator
        // rejects with ConcurrentModificationException.
        synchronized(devicesChangeListener) {
            Logger.t("notify===").d(
                devicesChangeListener.size
            )
            for (listener in devicesChangeListener) {
                synchronized(mDevices!!) {
                    listener.onDevicesChange(mDevices!!)
                }
            }
        }
    }

    fun loginOut() {
        // Clears the list without notifying listeners, unlike the logged-out paths in
        // refreshDevices and refreshDevicesAndProperties.
        synchronized(mDevices!!) { mDevices!!.clear() }
    }

    /**
     * 刷新绑定设备列表
     *
     */
    fun refreshDevices() {
        Logger.t("showSmartDevice").d("refreshDevices=====")
        // Logged in: the second bound-device list and the account device list are requested side
        // by side. Logged out: the list is cleared and listeners told; then, if a local app login
        // exists, checkIfDevLogin is tried with the stored token and a success calls
        // refreshDevices again, now down the logged-in branch.
        if (LoginBusiness.isLogin()) {
            hxrDeviceRequest()
            DeviceInfoBusiness.listByAccount(object : IoTCallback {
                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    if (response != null && response.code == 200) {
                        // The class object serialises rebuilds from overlapping responses; it is a
                        // different lock from mDevices, so readers are not held off by it and each
                        // clear or add below locks the list by itself.
                        synchronized(BindDeviceHelper::class.java) {
                            val data = response.data
                            if (data is JSONObject) {
                                try {
                                    val deviceList = JSON.parseArray(
                                        data.getJSONArray("data").toString(),
                                        DeviceInfoBean::class.java
                                    )
                                    // Because the list is emptied before the loop, the lookup
                                    // below finds only entries added earlier in this same loop. It
                                    // therefore drops repeated iotIds within one response, and
                                    // every entry is a new BindDeviceInfo without earlier MAC,
                                    // params or info. Example: response [a, b, a] gives list [a,
                                    // b].
                                    mDevices!!.clear()
                                    if (deviceList != null && deviceList.size > 0) {
                                        for (deviceInfoBean in deviceList) {
                                            val dev =
                                                getDeviceInfoByIotId(deviceInfoBean.iotId)
                                            //如果该iotId对应的设备之前记录得有，就不要重新new了
                                            if (null == dev) {
                                                val bindDeviceInfo = BindDeviceInfo(
                                                    deviceInfoBean,
                                                    null,
                                                    deviceInfoBean.productKey,
                                                    deviceInfoBean.iotId,
                                                    "",
                                                    null,
                                                    null
                                                )
                                                mDevices!!.add(bindDeviceInfo)
                                            }
                                        }
                                        // The rebuilt list reaches listeners through the property
                                        // pull's notifyChange; if that pull reports an error, no
                                        // notify follows this rebuild.
                                        pullThingsProperties()
                                        requestAllDeviceHxrInfo()
                                        HxrDeviceProductModelUtil.requestAllDeviceType(deviceList)
                                    } else {
                                        Logger.t("${TAG}_notifyChange").d("clear_notifyChange")
                                        mDevices!!.clear()
                                        notifyChange()
                                    }
                                    // Runs for both the empty and the non-empty case with the
                                    // parsed list.
                                    DeviceBindSuccessHelper.syncAppDeviceWithHxrWithYunmi(deviceList)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        // Non-200 responses, like failures below, leave the current list
                        // untouched.
                        Logger.t(TAG).e("")
                    }
                }

                override fun onFailure(request: IoTRequest?, e: Exception?) {}
            })
        } else {
            Log.d("HomeDeviceFragment", "飞燕未登录")
            synchronized(BindDeviceHelper::class.java) { mDevices!!.clear() }
            notifyChange()
            Log.d("HomeDeviceFragment", "UserLocalDataUtil.isLogin() = " + UserLocalDataUtil.isLogin())
            if (UserLocalDataUtil.isLogin()) {
                DevLoginBusiness.checkIfDevLogin(UserLocalDataUtil.getToken(), object : ILoginCallback {
                    override fun onLoginSuccess() {
                        refreshDevices()
                    }

                    override fun onLoginFailed(errorCode: Int, message: String) {
                        Logger.t("auth2===").d(message)
                    }
                })
            }
        }
    }

    private fun hxrDeviceRequest() {
        // Fetches the second bound-device list, stores it, sets MQTT topics from it, and asks
        // HxrDeviceInfoHelper for info on each entry's deviceType. A null answer is treated as an
        // empty list.
        ServiceManager.createBase(IBindSyncService::class.java).requestHxrBindDevices()
            .compose(RxSchedulers.io_main())
            .subscribe(object :
                SimpleObsever<ArrayList<HxrDeviceInfoEntity>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onResponse(data: ArrayList<HxrDeviceInfoEntity>?) {
                    get().refreshHxrBindDevice(data ?: ArrayList())
                    HxrMqttMobileChannel.Companion.get().initTopic(data ?: ArrayList())
                    val devices = ArrayList<String>()
                    if (data != null) {
                        for (info in data) {
                            devices.add(info.deviceType)
                        }
                    }
                    HxrDeviceInfoHelper.Companion.get().pullHxrDeviceInfo(devices)
                }
            })
    }

    /**
     * 获取设备的属性
     *
     * @param iotId
     * @return
     */
    fun getDeviceParamsByIotId(iotId: String): HashMap<String, JsonObject> {
        // Returns the first matching device's own params map, not a copy, so writes go into the
        // shared state. A device without params, or an unknown iotId, yields a new empty map whose
        // changes are not kept.
        synchronized(mDevices!!) {
            for (info in mDevices!!) {
                if (info.iotId == iotId) {
                    return info.params ?: HashMap()
                }
            }
        }
        return HashMap()
    }

    /**
     * 将Json串转化为Map
     *
     * @param properties
     * @return
     */
    private fun transJsonToMap(properties: JsonObject): HashMap<String, JsonObject> {
        // Maps each top-level key to its value as a JsonObject; Gson's getAsJsonObject casts, so a
        // primitive value throws ClassCastException. Example: {"Power":{"value":1}} gives one
        // entry, Power mapped to {"value":1}.
        val map = HashMap<String, JsonObject>()
        for (key in properties.keySet()) {
            val value = properties.getAsJsonObject(key)
            map[key] = value
        }
        return map
    }

    /**
     * A snapshot taken under the lock; later changes to the device list do not reach it.
     */
    // Callers read the snapshot under this name as well.
    val devices: ArrayList<BindDeviceInfo>
        /**
         * The JVM name devicesSnapshot keeps this getter from clashing with the getDevices()
         * function below, whose JVM signature the default getter name would duplicate.
         */
        @JvmName("devicesSnapshot") get() = getDevices()

    /**
     * Copies the list under its lock; the copy holds the same BindDeviceInfo objects, so edits to
     * an entry still reach the shared state.
     */
    fun getDevices(): ArrayList<BindDeviceInfo> {
        synchronized(mDevices!!) {
            val tempList = ArrayList<BindDeviceInfo>()
            tempList.addAll(mDevices!!)
            return tempList
        }
    }


    fun addBindDevice(device: BindDeviceInfo) {}
}
