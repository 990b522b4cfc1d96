/*
 * Models one cloud water-purifier device. It keeps the device's identity, ownership and online
 * state, caches the latest property values read over RPC, and forwards writes and actions to
 * MimemexManager. On construction it picks the RPC property queries from the product key, runs one
 * fetch, and reports completion once through OnDeviceCallBack.onInit. Fetched results are stored
 * under "siid_piid" keys, announced to property listeners, and read back through getPropertyValue.
 * For shared devices, requests carry the share entry's access token, and a response code of 900
 * starts a refresh that replaces that token for later calls.
 */
package com.aliyun.iot.ilop.mimemex.device

import android.text.TextUtils
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnDeviceUnbindListener
import com.aliyun.iot.ilop.device.ParamsManager
import com.aliyun.iot.ilop.device.properties.IDeviceProperty
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierProperty
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierPropertyEntity
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS50Property
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS70Property
import com.aliyun.iot.ilop.mimemex.data.YunMiBindDeviceEntity
import com.aliyun.iot.ilop.mimemex.data.YunMiDeviceEntity
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcActionInParam
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcActionParam
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcParam
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcResponse
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcResult
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcSetParam
import com.tortelin.mylibrary.logger.Logger
import com.google.gson.JsonObject

/**
 * 云米设备类
 */
open class MimemexDevice {
    private val TAG = "MimemexDevice"
    
    var iotId: String = ""
    var productKey: String = ""
    var mimemexDeviceInfo: YunMiDeviceEntity? = null
    var mimemexHxrDeviceInfo: YunMiBindDeviceEntity? = null
    var mimemexShareDeviceInfo: YunMiBindDeviceEntity? = null
    /**
     * Defaults to true. Within this class only setShareYunmiDeviceInfo assigns it, and it decides
     * which token path setProperties takes.
     */
    var isOwner: Boolean = true
    private var isOnline: Boolean = false
    /**
     * The setter notifies online-status listeners only when the value actually changes, so setting
     * true twice fires once. Direct writes to isOnline bypass this.
     */
    var online: Boolean
        get() = isOnline
        set(value) {
            if (isOnline != value) {
                isOnline = value
                mDeviceOnlineStatusListeners.forEach { it.onOnlineStatusChanged(value) }
            }
        }
    
    /**
     * Property cache keyed "siid_piid"; for example, siid 2 and piid 1 give "2_1". Values are
     * whatever the RPC result carried, and createProperty also stores IDeviceProperty objects here
     * under its own keys.
     */
    private val params = HashMap<String, Any?>()
    /**
     * Queries sent on each fetch. The list is empty when the product key is not recognised, and
     * then no fetch is made.
     */
    private var rpcParams: List<YunMiRpcParam> = emptyList()
    private val mDevicePropertiesChangeListeners = ArrayList<OnDevicePropertiesChangeListener>()
    private val mDeviceUnbindListeners = ArrayList<OnDeviceUnbindListener>()
    private val mDeviceOnlineStatusListeners = ArrayList<OnDeviceOnlineStatusListener>()
    
    /**
     * Held only until the first onInit call, then cleared, so completion is reported at most once.
     */
    private var deviceInitCallback: OnDeviceCallBack? = null
    
    constructor(
        iotId: String,
        productKey: String,
        callback: OnDeviceCallBack
    ) {
        this.iotId = iotId
        this.productKey = productKey
        this.deviceInitCallback = callback
        // The callback and ids must be set before initDevice, because it reads productKey and
        // iotId and may call onInit before the constructor returns.
        initDevice()
    }
    
    constructor(
        iotId: String,
        productKey: String,
        mimemexDeviceInfo: YunMiDeviceEntity,
        callback: OnDeviceCallBack
    ) {
        this.iotId = iotId
        this.productKey = productKey
        this.deviceInitCallback = callback
        // The entity is stored before initDevice, but it does not affect which queries run or
        // which token is used.
        setYunMiDeviceInfo(mimemexDeviceInfo)
        initDevice()
    }
    
    constructor(
        iotId: String,
        productKey: String,
        mimemexShareDeviceInfo: YunMiBindDeviceEntity,
        callback: OnDeviceCallBack
    ) {
        this.iotId = iotId
        this.productKey = productKey
        this.deviceInitCallback = callback
        // Share info must be set first so the initial fetch carries the share access token and
        // isOwner and isOnline are settled before onInit fires.
        setShareYunmiDeviceInfo(mimemexShareDeviceInfo)
        initDevice()
    }
    
    private fun initDevice() {
        rpcParams = getRpcParamsByProductKey()
        if (rpcParams.isNotEmpty()) {
            // 获取云米设备属性
            MimemexManager.getDeviceProperties(iotId, rpcParams, mimemexShareDeviceInfo?.yunMiAccessToken) { code, response ->
                if (response != null) {
                    try {
                        convertRpcResultToJson(response)
                        updateProperties(response)
                    } catch (e: Exception) {
                        Logger.t(TAG).e("解析远程属性失败: ${e.message}")
                    }
                }
                // Runs whether the fetch succeeded, returned null or failed to parse, and the
                // result code is not checked. So onInit means construction finished, not that
                // properties loaded; clearing the field keeps it to one call.
                deviceInitCallback?.onInit(this)
                deviceInitCallback = null
            }
        } else {
            // With no queries, onInit fires synchronously inside the constructor.
            deviceInitCallback?.onInit(this)
            deviceInitCallback = null
        }
    }
    
    private fun getRpcParamsByProductKey(): List<YunMiRpcParam> {
        return when (productKey) {
            // S50 and S51 share one property set; any other key yields an empty list.
            DeviceInfoEnum.YUNMI_S30.productKey -> WaterPurifierProperty.toRpcParams(iotId)
            DeviceInfoEnum.YUNMI_S50.productKey,
            DeviceInfoEnum.YUNMI_S51.productKey -> WaterPurifierS50Property.toRpcParams(iotId)
            DeviceInfoEnum.YUNMI_S70.productKey -> WaterPurifierS70Property.toRpcParams(iotId)
            else -> emptyList()
        }
    }
    
    /**
     * Maps each "siid_piid" key to an object holding its value as a string. A null value becomes
     * JSON null through addProperty, and a repeated key keeps the last result.
     */
    private fun convertRpcResultToJson(results: List<YunMiRpcResult>): JsonObject {
        val json = JsonObject()
        
        results.forEach { result ->
            val resultObj = JsonObject()
            resultObj.addProperty("value", result.value?.toString())
            val key = "${result.siid}_${result.piid}"
            json.add(key, resultObj)
        }
        
        return json
    }
    
    /**
     * Empty and open, so status objects are ignored unless a subclass overrides this.
     */
    @Synchronized
    open fun updateStatus(statusObject: JsonObject) {
    }
    
    open fun refreshDeviceStatus() {
        if (isValid()) {
            if (rpcParams.isNotEmpty()) {
            }
        }
    }
    
    /**
     * Re-runs the query list without the init callback. Results pass through updateProperties, so
     * listeners fire on every non-null response.
     */
    open fun refreshProperties() {
        if (rpcParams.isEmpty()) return
        
        MimemexManager.getDeviceProperties(
            iotId,
            rpcParams,
            mimemexShareDeviceInfo?.yunMiAccessToken
        ) { code, response ->
            if (response != null) {
                try {
                    updateProperties(response)
                } catch (e: Exception) {
                    Logger.t(TAG).e("刷新属性失败: ${e.message}")
                }
            }
            
            // 处理token过期
            if (mimemexShareDeviceInfo?.yunMiAccessToken != null && code == 900) {
                refreshShareToken()
            }
        }
    }
    
    /**
     * If no device entity exists yet, one is built from the share entry, with the id converted to
     * a string and fixed values for the remaining fields. An entity set earlier is kept.
     */
    fun setShareYunmiDeviceInfo(deviceInfo: YunMiBindDeviceEntity) {
        if (mimemexDeviceInfo == null) {
            mimemexDeviceInfo = YunMiDeviceEntity(
                deviceInfo.deviceId.toString(),
                deviceInfo.deviceTypeName,
                "",
                deviceInfo.deviceMac,
                deviceInfo.deviceType,
                true,
                1
            )
        }
        mimemexShareDeviceInfo = deviceInfo
        // Ownership comes from the share entry, and isOwner must be exactly 1. Without a share
        // entry the default of true stands.
        isOwner = deviceInfo.isOwner == 1
        // Writes the backing field directly, so online-status listeners are not notified.
        isOnline = true
    }
    
    fun setYunMiDeviceInfo(deviceInfo: YunMiDeviceEntity) {
        mimemexDeviceInfo = deviceInfo
    }
    
    @Synchronized
    fun updateProperties(result: List<YunMiRpcResult>) {
        Logger.t(TAG).json(result.toString())
        parseProperties(result)
        mDevicePropertiesChangeListeners.forEach { it.onChange() }
    }
    
    private fun parseProperties(result: List<YunMiRpcResult>) {
        // Null values are skipped, so a property missing from a response keeps its previous cached
        // value. A later result with the same key overwrites an earlier one.
        result.forEach { rpcResult ->
            if (rpcResult.value != null) {
                val key = "${rpcResult.siid}_${rpcResult.piid}"
                params[key] = rpcResult.value
            }
        }
    }
    
    /**
     * Returns null when the property has never been fetched or the device's model does not query
     * it.
     */
    fun getPropertyValue(entity: WaterPurifierPropertyEntity): Any? {
        return params["${entity.siid}_${entity.piid}"]
    }
    
    fun getPropertyValue(siid: Int, piid: Int): Any? {
        return params["${siid}_${piid}"]
    }
    
    fun getDeviceStatusProperty() {
    }
    
    /**
     * Passes the share access token whenever share info exists, regardless of isOwner. The
     * caller's callback runs before logging, including on a null response.
     */
    open fun setDeviceAction(siid: Int, aiid: Int, inParams: List<YunMiRpcActionInParam>, callback: (YunMiRpcResponse?) -> Unit) {
        val actionParam = YunMiRpcActionParam(
            iotId,
            siid,
            aiid,
            inParams
        )
        
        MimemexManager.setDeviceAction(
            actionParam,
            mimemexShareDeviceInfo?.yunMiAccessToken
        ) { response ->
            callback(response)
            if (response != null) {
                Logger.t(TAG).d("setDeviceAction done: siid=$siid, aiid=$aiid, code=${response.code}")
            } else {
                Logger.t(TAG).e("setDeviceAction failed: siid=$siid, aiid=$aiid")
            }
        }
    }
    
    /**
     * Owners send no token. Others send the share token and, on code 900, start a refresh; the
     * failed request itself is not resent.
     */
    open fun setProperties(params: List<YunMiRpcSetParam>) {
        if (isOwner) {
            MimemexManager.setDeviceProperties(params, null) { response ->
                if (response != null) {
                    Logger.t(TAG).d("setProperties done: code=${response.code}")
                } else {
                    Logger.t(TAG).e("setProperties failed")
                }
            }
        } else {
            MimemexManager.setDeviceProperties(
                params,
                mimemexShareDeviceInfo?.yunMiAccessToken
            ) { response ->
                if (response != null) {
                    Logger.t(TAG).d("setProperties done: code=${response.code}")
                } else {
                    Logger.t(TAG).e("setProperties failed")
                }
                
                if (response?.code == 900) {
                    // token过期，重新获取
                    refreshShareToken()
                }
            }
        }
    }
    
    /**
     * Same routing as the other overload, but the response, possibly null, is handed to the caller
     * before logging.
     */
    fun setProperties(params: List<YunMiRpcSetParam>, callback: (YunMiRpcResponse?) -> Unit) {
        if (isOwner) {
            MimemexManager.setDeviceProperties(params, null) { response ->
                callback(response)
                if (response != null) {
                    Logger.t(TAG).d("setProperties done: code=${response.code}")
                } else {
                    Logger.t(TAG).e("setProperties failed")
                }
            }
        } else {
            MimemexManager.setDeviceProperties(
                params,
                mimemexShareDeviceInfo?.yunMiAccessToken
            ) { response ->
                callback(response)
                if (response != null) {
                    Logger.t(TAG).d("setProperties done: code=${response.code}")
                } else {
                    Logger.t(TAG).e("setProperties failed")
                }
                
                if (response?.code == 900) {
                    // token过期，重新获取
                    refreshShareToken()
                }
            }
        }
    }
    
    /**
     * Without share info it sends empty strings for the refresh token and owner id. The new token
     * is stored only if share info exists and is used by later requests.
     */
    private fun refreshShareToken() {
        MimemexManager.getInstance().refreshShareToken(
            mimemexShareDeviceInfo?.yunMiRefreshToken ?: "",
            mimemexShareDeviceInfo?.ownerUserId?.toString() ?: ""
        ) { shareAccessToken ->
            mimemexShareDeviceInfo?.yunMiAccessToken = shareAccessToken
        }
    }
    
    /**
     * Replaces the query list used by refreshProperties. initDevice has already run by the time a
     * caller can invoke this, so the initial fetch is unaffected.
     */
    fun setRpcParams(params: List<YunMiRpcParam>) {
        rpcParams = params
    }
    
    /**
     * Listeners are kept in a plain list. Adding one twice notifies it twice, and adding or
     * removing listeners inside onChange would break the running forEach.
     */
    fun addDevicePropertiesListener(listener: OnDevicePropertiesChangeListener) {
        mDevicePropertiesChangeListeners.add(listener)
    }
    
    fun removeDevicePropertiesListener(listener: OnDevicePropertiesChangeListener) {
        mDevicePropertiesChangeListeners.remove(listener)
    }
    
    /**
     * Fires onChange without touching the cache, for changes made outside updateProperties.
     */
    fun notifyDeviceChange() {
        mDevicePropertiesChangeListeners.forEach { it.onChange() }
    }
    
    fun addDeviceUnBindListener(listener: OnDeviceUnbindListener) {
        mDeviceUnbindListeners.add(listener)
    }
    
    fun removeDeviceUnBindListener(listener: OnDeviceUnbindListener) {
        mDeviceUnbindListeners.remove(listener)
    }
    
    /**
     * Only informs listeners; the device's own state is left unchanged.
     */
    fun onDeviceUnbind() {
        mDeviceUnbindListeners.forEach { it.unBind() }
    }
    
    fun addDeviceOnlineStatusListener(listener: OnDeviceOnlineStatusListener) {
        mDeviceOnlineStatusListeners.add(listener)
    }
    
    fun removeDeviceOnlineStatusListener(listener: OnDeviceOnlineStatusListener) {
        mDeviceOnlineStatusListeners.remove(listener)
    }
    
    /**
     * Only checks that iotId is non-empty; a device with empty ids can still be constructed and
     * fetched.
     */
    fun isValid(): Boolean {
        return !TextUtils.isEmpty(iotId)
    }
    
    /**
     * Creates a property object through ParamsManager and stores it in the same cache under the
     * given key, replacing any fetched value there.
     */
    private fun createProperty(key: String): IDeviceProperty<*> {
        val property = ParamsManager.get().createParamImpl(key)
        params[key] = property
        return property
    }
    
    interface OnDeviceOnlineStatusListener {
        fun onOnlineStatusChanged(isOnline: Boolean)
    }
    
    /**
     * Of these methods, only onInit is called from this class.
     */
    interface OnDeviceCallBack {
        fun onInit(iotDevice: MimemexDevice)
        fun onInitCache(iotDevice: MimemexDevice)
        fun onInitFail(msg: String)
        fun onStartInit()
    }
}
