/*
 * Wraps a bound device so that its status is fetched over HTTP and property writes go out over
 * MQTT. Initialisation and refreshProperties both request status info by iotId, pass
 * currentStatusObj to updateProperties and map isOnline to ONLINE or OFFLINE. The bind record is
 * looked up lazily and cached, and its deviceType is stamped on every outgoing payload. deviceName
 * comes from the init response and addresses MQTT writes, so init should finish before properties
 * are set.
 */
package com.aliyun.iot.ilop.device

import android.content.Context
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.hxrmqtt.HxrMqttMobileChannel
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.aliyun.iot.ilop.model.HxrDeviceStatusInfoEntity
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.WxSimpleObsever
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.google.gson.Gson
import com.google.gson.JsonObject

class HxrCommonMarsDevice : CommonMarsDevice {
    /**
     * Looked up only while null, so once found it is never reloaded for this instance.
     */
    private var hxrDeviceInfo: HxrDeviceInfoEntity? = null


    constructor(context: Context, iotId: String) : super(context, iotId)

    constructor(
        context: Context,
        iotId: String,
        productKey: String,
        callback: OnDeviceCallBack
    ) : super(context, iotId, productKey, callback)


    override fun MarsDeviceInit(
        context: Context,
        iotId: String,
        isFirstOnline: Boolean
    ) {
        // Assigned before refreshHxrDeviceInfo because the bind lookup is keyed by iotId.
        this.iotId = iotId
        refreshHxrDeviceInfo()
        if (statusProperty == null) {
            statusProperty = StatusPropertyImpl()
        }
        // Marked ONLINE before the request returns; the response overrides this with the reported
        // state.
        statusProperty?.setState(StatusEnum.ONLINE)
        deviceInitCallback?.onStartInit()
        val httpParmes = HashMap<String, String>()
        httpParmes["iotId"] = iotId
        ServiceManager.createNew(IBindSyncService::class.java)
            .requestDeviceStatusInfo(httpParmes)
            .compose(RxSchedulers.wx_io_main())
            .subscribe(object : WxSimpleObsever<HxrDeviceStatusInfoEntity?>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    deviceInitCallback?.onInitFail(e.message ?: "")
                    // Cleared in both outcomes so the init listener is notified at most once per
                    // assignment.
                    deviceInitCallback = null
                }

                override fun onResponse(deviceInfoEntity: HxrDeviceStatusInfoEntity?) {
                    // Becomes an empty string when the response or its name is null; the same
                    // value is reused as mac and as the MQTT target.
                    deviceName = deviceInfoEntity?.deviceName ?: ""
                    marsDeviceInfo = MarsDeviceInfoBean().apply {
                        productKey = this@HxrCommonMarsDevice.productKey
                        mac = this@HxrCommonMarsDevice.deviceName
                        setIotId(deviceInfoEntity?.iotId)
                    }
                    // If currentStatusObj is null, Gson yields JsonNull and asJsonObject throws;
                    // the catch keeps the online state and onInit running.
                    try {
                        updateProperties(Gson().toJsonTree(deviceInfoEntity?.currentStatusObj).asJsonObject)
                    } catch (e: Exception){}
                    // Only exactly 1 counts as online; a null response or any other value maps to
                    // OFFLINE.
                    if (deviceInfoEntity?.isOnline == 1) {
                        statusProperty?.setState(StatusEnum.ONLINE)
                    } else {
                        statusProperty?.setState(StatusEnum.OFFLINE)
                    }
                    deviceInitCallback?.onInit(this@HxrCommonMarsDevice)
                    deviceInitCallback = null
                }
            })
    }


    override fun getProperties(callback: IPanelCallback) {
        super.getProperties(callback)
    }


    override fun getStatus(callback: IPanelCallback?) {
        super.getStatus(callback)
    }


    override fun refreshDeviceStatus() {
        super.refreshDeviceStatus()
    }

    fun refreshHxrDeviceInfo() {
        if (hxrDeviceInfo == null) hxrDeviceInfo = BindDeviceHelper.get().getHxrBindDeviceByIotId(iotId)
    }

    override fun refreshProperties() {
        refreshHxrDeviceInfo()
        val httpParmes = HashMap<String, String>()
        httpParmes["iotId"] = iotId
        ServiceManager.createNew(IBindSyncService::class.java)
            .requestDeviceStatusInfo(httpParmes)
            .compose(RxSchedulers.wx_io_main())
            .subscribe(object : WxSimpleObsever<HxrDeviceStatusInfoEntity?>() {
                override fun onError(e: Throwable) {
                    // On failure the current properties and online state are left unchanged.
                    super.onError(e)
                }

                override fun onResponse(deviceInfoEntity: HxrDeviceStatusInfoEntity?) {
                    // Unlike init, the online mapping sits inside the try, so a conversion failure
                    // also skips the state update.
                    try {
                        updateProperties(Gson().toJsonTree(deviceInfoEntity?.currentStatusObj).asJsonObject)
                        if (deviceInfoEntity?.isOnline == 1) {
                            statusProperty?.setState(StatusEnum.ONLINE)
                        } else {
                            statusProperty?.setState(StatusEnum.OFFLINE)
                        }
                    } catch (e: Exception){}
                }
            })
    }

    // Property changes are sent as a JSON payload over the MQTT channel
    override fun setProperties(params: Map<String, Any>) {
        refreshHxrDeviceInfo()
        val paramsMap = java.util.HashMap<String, Any>()
        paramsMap.putAll(params)
        // These keys are written after putAll, so they replace any caller entries with the same
        // names.
        paramsMap["requestId"] = System.nanoTime().toString()
        // Seconds, truncated: for example, 1234567 ms gives "1234".
        paramsMap["gmtCreate"] = (System.currentTimeMillis() / 1000).toString()
        // Empty when no bind record was found for iotId.
        paramsMap["deviceType"] = hxrDeviceInfo?.deviceType ?: ""
        paramsMap["userId"] = UserLocalDataUtil.getUserId()
        paramsMap["iotId"] = iotId
        val gson: Gson = Gson()
        val toJson = gson.toJson(paramsMap)
        HxrMqttMobileChannel.get().setProperties(productKey, deviceName, toJson)
    }

    override fun updateStatus(statusObject: JsonObject) {
        refreshHxrDeviceInfo()
        // Expects an integer "value" entry and a statusProperty created by MarsDeviceInit;
        // otherwise this line throws.
        statusProperty!!.setState(StatusEnum.getEnumByValue(statusObject.get("value").asInt))
    }

    /**
     * Builds the same payload as the other overload, treating a null map as empty, and hands the
     * callback to the channel.
     */
    override fun setProperties(map: Map<String, Any>?, callback: IPanelCallback?) {
        refreshHxrDeviceInfo()
        val paramsMap = java.util.HashMap<String, Any>()
        if (map != null) {
            paramsMap.putAll(map)
        }
        paramsMap["requestId"] = System.nanoTime().toString()
        paramsMap["gmtCreate"] = (System.currentTimeMillis() / 1000).toString()
        paramsMap["deviceType"] = hxrDeviceInfo?.deviceType ?: ""
        paramsMap["userId"] = UserLocalDataUtil.getUserId()
        paramsMap["iotId"] = iotId
        val gson = Gson()
        val toJson = gson.toJson(paramsMap)
        HxrMqttMobileChannel.get().setProperties(productKey, deviceName, toJson, callback)
    }
}
