/*
 * Runs firmware-upgrade (OTA) queries and update confirmation for one device through the IoT API
 * client. Each request method builds a request on a fresh builder, sends it with the device's
 * iotId, and on an HTTP 200 response parses the data field with Gson and hands the result to the
 * caller's callback; transport errors, non-200 codes and parse exceptions go to onFailure instead.
 * Confirming an update takes two steps: the server confirm call, then, only if it succeeds, a
 * write of the OtaCmdPushType property on the device, whose outcome goes to the panel callback.
 * The multi-module check sends staggered status requests and keeps its counters and collected
 * results in instance fields. Once every module has answered, it may chain into a second staggered
 * round of progress requests that reports one combined list. Because these fields are shared and
 * reset at the start of each round, only one multi-module round should be running at a time.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.properties.integratedstove.OtaCmdPushTypeImpl
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewConfirmUpdateCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewUpdateProgressCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTAUpdateNeededCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renlano.huofen.util.ThreadUtils
import java.net.HttpURLConnection

/**
 * The constructor arguments are copied into the properties in init, which also creates the API
 * client; every request method dereferences mIoTAPIClient with !!, so it relies on init having
 * assigned it.
 */
class DefaultOTAManageImpl constructor(
    productKey: String,
    mDevice: CommonMarsDevice
) : IOTAManage {
    val productKey: String
    val mDevice: CommonMarsDevice
    /**
     * Looked up in init from the device's parameter implementations under the OtaCmdPushType key;
     * the as-cast there throws if the device returns null or another type.
     */
    private var mOtaCmdPushTypeImpl: OtaCmdPushTypeImpl? = null
    private var mIoTAPIClient: IoTAPIClient? = null
    private val baseIoTRequestBuilder: IoTRequestBuilder
        /**
         * A custom getter, so each access returns a new builder preset with iotAuth and API
         * version 1.0.0; a path or params set for one request therefore never carries over into
         * the next.
         */
        private get() = IoTRequestBuilder().setAuthType("iotAuth").setApiVersion("1.0.0")

    /**
     * Same confirm call as confirmDevUpdate, but it also sends the firmware version being
     * confirmed. Success is never passed to callback: the result of the follow-up property write
     * reaches only devcallback, so callback hears only about failures.
     */
    override fun confirmCertainDevUpdate(
        firmwareVersion: String,
        callback: IOTANewConfirmUpdateCallback,
        devcallback: IPanelCallback
    ) {

        /**
         * 访问的API是：/living/ota/confirm
         *
         * 1.0.0
         *
         * 	iotId	String	是	物联网平台为设备颁发的唯一标识
         * 	version	String	是	准备更新的固件版本
         */
        val mac = JSONObject()
        // The devices parameter is a list of objects that each hold an iotId; here it contains
        // only this device.
        mac.put("iotId", mDevice.iotId)
        val params = JSONObject()
        params["devices"] = arrayListOf(mac)
        params["version"] = firmwareVersion
        val request: IoTRequest =
            baseIoTRequestBuilder.setPath("/living/ota/confirm").setParams(params.getInnerMap())
                .setApiVersion("1.0.0").build()
        /** 调用api  */
        mIoTAPIClient!!.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                Log.e("DefaultOTAManageImpl", "request path:" + ioTRequest.path + " error", e)
                callback.onFailure(e.message)
            }

            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                // Only HTTP 200 counts as accepted, so the OtaCmdPushType write is issued only
                // after the server has accepted the confirmation.
                if (ioTResponse.code == HttpURLConnection.HTTP_OK) {
                    try {
                        val map: HashMap<String, Any> = HashMap()
                        // Writes OTA_CMD_PUSH_USER_CONFIRM, which is 1, under the OtaCmdPushType
                        // key; the map holds only this one property.
                        map[OTA_CMD_PUSH_TYPE] = OTA_CMD_PUSH_USER_CONFIRM
                        mDevice.setProperties(map, devcallback)
                    } catch (e: Exception) {
                        Log.e(
                            "DefaultOTAManageImpl",
                            "confirmDevUpdate parse deviceInfo error",
                            e
                        )
                        // An exception thrown while issuing the property write is reported with
                        // the server response's localized message, not with the exception's
                        // message.
                        callback.onFailure(ioTResponse.localizedMsg)
                    }
                } else {
                    Log.e(
                        "DefaultOTAManageImpl", "request path:" + ioTRequest.path
                                + "error " + ioTResponse.localizedMsg
                    )
                    callback.onFailure(ioTResponse.localizedMsg)
                }
            }
        })
    }

    /**
     * Confirms the pending update for this device without naming a version; the devices array has
     * the same shape as in confirmCertainDevUpdate, and the handling after the response is
     * identical.
     */
    override fun confirmDevUpdate(callback: IOTANewConfirmUpdateCallback,
                                  devcallback:IPanelCallback) {
        /**
         * 访问的API是：/living/ota/confirm
         *
         * 1.0.0
         *
         * 	iotId	String	是	物联网平台为设备颁发的唯一标识
         */
        val device = JSONObject()
        device["iotId"] = mDevice.iotId
        val params = JSONObject()
        params["devices"] = arrayListOf(device)
        val request = baseIoTRequestBuilder.setPath("/living/ota/confirm")
                .setParams(params.getInnerMap())
                .setApiVersion("1.0.0")
                .build()
        /** 调用api  */mIoTAPIClient!!.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                Log.e("DefaultOTAManageImpl", "request path:" + ioTRequest.path + " error", e)
                callback.onFailure(e.message)
            }

            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                if (ioTResponse.code == HttpURLConnection.HTTP_OK) {
                    try {

                        val map: HashMap<String, Any> = HashMap<String, Any>()
                        map[OTA_CMD_PUSH_TYPE] = OTA_CMD_PUSH_USER_CONFIRM
                        mDevice.setProperties(map,devcallback)

                    } catch (e: java.lang.Exception) {
                        Log.e(
                            "DefaultOTAManageImpl",
                            "confirmDevUpdate parse deviceInfo error",
                            e
                        )
                        callback.onFailure(ioTResponse.localizedMsg)
                    }
                } else {
                    Log.e(
                        "DefaultOTAManageImpl", "request path:" + ioTRequest.path
                                + "error " + ioTResponse.localizedMsg
                    )
                    callback.onFailure(ioTResponse.localizedMsg)
                }
            }
        })
    }

    /**
     * Reads the firmware status of the single module named default and delivers it through
     * onResponse; multiple modules are queried through getCurrentOTAInfoNew.
     */
    override fun getCurrentOTAInfo(callback: IOTANewQueryStatusCallback) {
        /**
         * 访问的API是：/living/ota/firmware/file/get
         *
         * 1.0.0
         *
         * 	iotId	String	是	物联网平台为设备颁发的唯一标识
         * 	moduleName	String	是	固件模块名称
         */
        val params = JSONObject()
        params["iotId"] = mDevice.iotId
        params["moduleName"] = "default"
        val request: IoTRequest =
            baseIoTRequestBuilder.setPath("/living/ota/firmware/file/get").setParams(params.getInnerMap())
                .setApiVersion("1.0.0").build()
        /** 调用api  */
        mIoTAPIClient!!.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                Log.e("DefaultOTAManageImpl", "request path:" + ioTRequest.path + " error", e)
                callback.onFailure(e.message)
            }

            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                if (ioTResponse.code == HttpURLConnection.HTTP_OK) {
                    try {
                        // The whole data payload is mapped onto OTANewStatusInfo; a malformed
                        // payload makes Gson throw and ends up in the catch below.
                        val info: OTANewStatusInfo = Gson()
                            .fromJson(
                                ioTResponse.data.toString(),
                                OTANewStatusInfo::class.java
                            )
                        callback.onResponse(info)
                    } catch (e: Exception) {
                        Log.e(
                            "DefaultOTAManageImpl",
                            "getCurrentOTAInfo parse deviceInfo error",
                            e
                        )
                        callback.onFailure(ioTResponse.localizedMsg)
                    }
                } else {
                    Log.e(
                        "DefaultOTAManageImpl", "request path:" + ioTRequest.path
                                + "error " + ioTResponse.localizedMsg
                    )
                    callback.onFailure(ioTResponse.localizedMsg)
                }
            }
        })
    }

    /**
     * State for one getCurrentOTAInfoNew round, shared by every getOTAState callback in it.
     * currentOTATime is the time of the latest send. flag marks that the caller has already been
     * answered. result accumulates the details text and resultBean the statuses of modules waiting
     * to upgrade. requestIndex counts successfully parsed responses.
     */
    var currentOTATime: Long = 0
    var flag: Boolean = false
    var result:String=""
    var resultBean = ArrayList<OTANewStatusInfo>()
    var requestIndex : Int = 0
    /**
     * Starts a round: it resets the shared state, then posts one getOTAState per module with a
     * delay of 250 ms times the module's index. For three modules the requests leave at 0, 250 and
     * 500 ms. An empty list posts nothing, so the callback is never invoked.
     */
    override fun getCurrentOTAInfoNew(
        moduleNameArray: ArrayList<String>,
        callback: IOTANewQueryStatusCallback
    ) {
        // 按模块依次查询状态，每个请求间隔250ms
        currentOTATime = 0
        flag = false
        result=""
        resultBean = java.util.ArrayList<OTANewStatusInfo>()
        requestIndex = 0
        for (i in moduleNameArray.indices) {
            ThreadUtils.postDelayed(
                { getOTAState(i, moduleNameArray, callback) },
                (250 * i).toLong()
            )
        }
    }

    /**
     * Answers whether an update is available for the default module, and any failure yields false.
     * In onResponse the answer is false when either version is an empty string or both versions
     * are equal; for example, current 1.0.1 and firmware 1.0.2 give true. If info is null, both
     * safe calls give null, null equals null, and the answer is false.
     */
    override fun getIfUpdateNeeded(callback: IOTAUpdateNeededCallback) {
        getCurrentOTAInfo(object : IOTANewQueryStatusCallback {
            override fun onFailure(message: String?) {
                callback?.onResult(false)
            }

            override fun onMultiResultResponse(info: OTANewStatusListInfo?) {
                callback?.onResult(true)
            }

            override fun onResponse(info: OTANewStatusInfo?) {
                if(""==info?.currentVersion
                    ||""==info?.firmwareVersion
                    ||info?.currentVersion==info?.firmwareVersion) {
                    callback?.onResult(false)
                }else{
                    callback?.onResult(true)
                }
            }
        })
    }

    /**
     * State for one getToBeUpdatedOTAInfo round: the flag ensures onMultiResultResponse fires
     * once, the index counts parsed progress responses, and the list collects those responses.
     */
    var toBeUpdatedFlag: Boolean = false
    private var toBeUpdatedRequestIndex : Int = 0
    var toBeUpdateddeviceInfoList: ArrayList<OTANewUpdateProgressInfo>? = ArrayList<OTANewUpdateProgressInfo>()
    /**
     * Resets the round state, then posts one progress request per to-be-upgraded module, 250 ms
     * apart; totalLog is passed through unchanged into the combined result.
     */
    fun getToBeUpdatedOTAInfo(infoList:ArrayList<OTANewStatusInfo>,totalLog:String,
                                      callback: IOTANewQueryStatusCallback){
        toBeUpdatedRequestIndex = 0
        toBeUpdatedFlag = false
        toBeUpdateddeviceInfoList = ArrayList<OTANewUpdateProgressInfo>()
        for (i in infoList.indices) {
            ThreadUtils.postDelayed(
                { getToBeUpdatedOTAInfo(i, infoList, totalLog, callback) },
                (250 * i).toLong()
            )
        }
    }

    /**
     * Queries upgrade progress for the module and firmware version held in infoList[i]. When the
     * count of parsed responses reaches infoList.size, it packs the collected entries with
     * totalLog into an OTANewStatusListInfo and reports it once. A failed request calls onFailure
     * and is not counted, so in that case the combined list is never delivered for the round.
     */
    fun getToBeUpdatedOTAInfo(
        i: Int,
        infoList: ArrayList<OTANewStatusInfo>,
        totalLog: String,
        callback: IOTANewQueryStatusCallback
    ) {
        val params = JSONObject()
        params["iotId"] = mDevice.iotId
        params["moduleName"] = infoList.get(i).moduleName
        params["firmwareVersion"] = infoList.get(i).firmwareVersion
        val request: IoTRequest =
            baseIoTRequestBuilder.setPath("/living/ota/progress/get").setParams(params.getInnerMap())
                .setApiVersion("1.0.0").build()
        /** 调用api  */
        mIoTAPIClient!!.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                Log.e("DefaultOTAManageImpl", "request path:" + ioTRequest.path + " error", e)
                callback.onFailure(e.message)
            }

            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                if (ioTResponse.code == HttpURLConnection.HTTP_OK) {
                    try {
                        Log.e("DefaultOTAManageImpl", "getToBeUpdatedOTAInfo")
                        val info: OTANewUpdateProgressInfo = Gson()
                            .fromJson(
                                ioTResponse.data.toString(),
                                object : TypeToken<OTANewUpdateProgressInfo>() {}.getType()
                            )
                        // Entries are appended in the order responses arrive, which can differ
                        // from infoList order because the requests overlap.
                        toBeUpdateddeviceInfoList?.add(info)

                        toBeUpdatedRequestIndex++
                        if (!toBeUpdatedFlag && toBeUpdatedRequestIndex == infoList.size) {
                            toBeUpdatedFlag = true
                            val info = OTANewStatusListInfo()
                            info.totalLog = totalLog
                            info.list = toBeUpdateddeviceInfoList
                            callback.onMultiResultResponse(info)
                        }
                    } catch (e: Exception) {
                        Log.e(
                            "DefaultOTAManageImpl",
                            "getOTAUpdateProgressNew parse deviceInfo error",
                            e
                        )
                        callback.onFailure(ioTResponse.localizedMsg)
                    }
                } else {
                    Log.e(
                        "DefaultOTAManageImpl", "request path:" + ioTRequest.path
                                + "error " + ioTResponse.localizedMsg
                    )
                    callback.onFailure(ioTResponse.localizedMsg)
                }
            }
        })

    }
    /**
     * Fetches the status of module moduleNameArray[i] and folds the result into the round state
     * that getCurrentOTAInfoNew set up.
     */
    fun getOTAState(
        i: Int,
        moduleNameArray: ArrayList<String>,
        callback: IOTANewQueryStatusCallback
    ) {
        val params = JSONObject()
        params["iotId"] = mDevice.iotId
        params["moduleName"] = moduleNameArray.get(i)
        val request: IoTRequest =
            baseIoTRequestBuilder.setPath("/living/ota/firmware/file/get").setParams(params.getInnerMap())
                .setApiVersion("1.0.0").build()
        // Every module's send overwrites this shared value, so the elapsed times logged in the
        // callbacks are measured from the most recent send, not necessarily from this module's
        // send.
        currentOTATime = System.currentTimeMillis()
        Log.e("DefaultOTAManageImpl", "index= " + i + "   time = " + currentOTATime)

        /** 调用api  */
        mIoTAPIClient!!.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                Log.e("DefaultOTAManageImpl", "request path:" + ioTRequest.path + " error", e)
                Log.e(
                    "DefaultOTAManageImpl", "onFailure index= " + i + "   time = "
                            + (System.currentTimeMillis() - currentOTATime)
                )
                // A failed module is reported on its own and does not advance requestIndex, so the
                // end-of-round branch below never fires for this round; if several modules fail,
                // the caller receives several onFailure calls.
                callback.onFailure(e.message)
            }

            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                if (ioTResponse.code == HttpURLConnection.HTTP_OK) {
                    try {
                        Log.e(
                            "DefaultOTAManageImpl", "onResponse index= " + i + "   time = "
                                    + (System.currentTimeMillis() - currentOTATime)
                        )
                        Log.e(
                            "DefaultOTAManageImpl", "onResponse str=" + moduleNameArray.get(i)
                                    + " ioTResponse.data.toString() = " + ioTResponse.data
                        )
                        val info: OTANewStatusInfo = Gson()
                            .fromJson(
                                ioTResponse.data.toString(),
                                OTANewStatusInfo::class.java
                            )
                        // The module is counted before it is classified, so the completion check
                        // below already includes it.
                        requestIndex ++
                        if (info.currentVersion != info.firmwareVersion && info.status == "UPGRADING") {
                            if (!flag) {
                                flag = true
                                callback.onResponse(info)
                            }
                        }else if(info.currentVersion != info.firmwareVersion && info.status=="TO_BE_UPGRADED"&&
                            info.otaType != "COMPELLENT"){
                            // Collects modules that have differing versions, status TO_BE_UPGRADED
                            // and an otaType other than COMPELLENT. Their details strings are
                            // joined with a newline after each one, in arrival order, forming the
                            // log that the progress round passes on.
                            result += info.details+"\n"
                            resultBean.add(info)
                        }
                        // Runs once, when the last module has been parsed and nothing was reported
                        // earlier. If no module was collected, the info passed back belongs to
                        // whichever response arrived last. Otherwise a progress round starts for
                        // the collected modules, and its combined list or its failure is forwarded
                        // to the caller.
                        if(!flag&&requestIndex==moduleNameArray.size){
                            flag=true
                            if(resultBean.size ==0){
                                callback.onResponse(info)
                            }else{
                                getToBeUpdatedOTAInfo(resultBean,result,object : IOTANewQueryStatusCallback {
                                    override fun onFailure(message: String?) {
                                        callback.onFailure(message)
                                    }

                                    override fun onMultiResultResponse(info: OTANewStatusListInfo?) {
                                        callback.onMultiResultResponse(info)
                                    }

                                    override fun onResponse(info: OTANewStatusInfo?) {
                                        callback.onFailure(ioTResponse.localizedMsg)
                                    }

                                })
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(
                            "DefaultOTAManageImpl",
                            "getCurrentOTAInfoNew parse deviceInfo error" + e.message +
                                    " e.localizedMsg = " + e.localizedMessage
                        )
                        // Any exception thrown inside the try block, including one from the
                        // caller's callback, is reported with the response's localized message.
                        callback.onFailure(ioTResponse.localizedMsg)
                    }
                } else {
                    Log.e(
                        "DefaultOTAManageImpl", "request path:" + ioTRequest.path
                                + "error " + ioTResponse.localizedMsg
                    )
                    callback.onFailure(ioTResponse.localizedMsg)
                }
            }
        })
    }

    /**
     * Reports progress for the default module only; progress for a specific module and version
     * goes through getOTAUpdateProgressNew.
     */
    override fun getOTAUpdateProgress(callback: IOTANewUpdateProgressCallback) {
        /**
         * 访问的API是：/living/ota/progress/get
         *
         * iotId	String	是	物联网平台为设备颁发的唯一标识
         * moduleName	String	是	固件模块名称
         */
        val params = JSONObject()
        params["iotId"] = mDevice.iotId
        params["moduleName"] = "default"
        val request: IoTRequest =
            baseIoTRequestBuilder.setPath("/living/ota/progress/get").setParams(params.getInnerMap())
                .setApiVersion("1.0.0").build()
        /** 调用api  */
        mIoTAPIClient!!.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                Log.e("DefaultOTAManageImpl", "request path:" + ioTRequest.path + " error", e)
                callback.onFailure(e.message)
            }

            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                if (ioTResponse.code == HttpURLConnection.HTTP_OK) {
                    try {
                        val info: OTANewUpdateProgressInfo = Gson()
                            .fromJson(
                                ioTResponse.data.toString(),
                                object : TypeToken<OTANewUpdateProgressInfo?>() {}.type
                            )
                        callback.onResponse(info)
                    } catch (e: Exception) {
                        Log.e("DefaultOTAManageImpl", "getOTAUpdateProgress parse deviceInfo error", e)
                        callback.onFailure(ioTResponse.localizedMsg)
                    }
                } else {
                    Log.e(
                        "DefaultOTAManageImpl", "request path:" + ioTRequest.path
                                + "error " + ioTResponse.localizedMsg
                    )
                    callback.onFailure(ioTResponse.localizedMsg)
                }
            }
        })
    }

    /**
     * Same progress query as getOTAUpdateProgress, but for a module and firmware version chosen by
     * the caller.
     */
    override fun getOTAUpdateProgressNew(
        moduleName: String,
        firmwareVersion: String,
        callback: IOTANewUpdateProgressCallback
    ) {
        /**
         * 访问的API是：/living/ota/progress/get
         *
         * iotId	String	是	物联网平台为设备颁发的唯一标识
         * moduleName	String	是	固件模块名称
         * firmwareVersion	String	是	固件版本
         */
        val params = JSONObject()
        params["iotId"] = mDevice.iotId
        params["moduleName"] = moduleName
        params["firmwareVersion"] = firmwareVersion
        val request: IoTRequest =
            baseIoTRequestBuilder.setPath("/living/ota/progress/get").setParams(params.getInnerMap())
                .setApiVersion("1.0.0").build()
        /** 调用api  */
        mIoTAPIClient!!.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                Log.e("DefaultOTAManageImpl", "request path:" + ioTRequest.path + " error", e)
                callback.onFailure(e.message)
            }

            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                if (ioTResponse.code == HttpURLConnection.HTTP_OK) {
                    try {
                        // The raw payload is logged before parsing, so it stays visible even when
                        // Gson then fails on it.
                        Log.e(
                            "DefaultOTAManageImpl",
                            "getOTAUpdateProgressNew" + " moduleName = " + moduleName +
                                    " firmwareVersion = " + firmwareVersion + " ioTResponse.data.toString() = " + ioTResponse.data
                        )
                        val info: OTANewUpdateProgressInfo = Gson()
                            .fromJson(
                                ioTResponse.data.toString(),
                                object : TypeToken<OTANewUpdateProgressInfo?>() {}.type
                            )
                        callback.onResponse(info)
                    } catch (e: Exception) {
                        Log.e(
                            "DefaultOTAManageImpl",
                            "getOTAUpdateProgressNew parse deviceInfo error",
                            e
                        )
                        callback.onFailure(ioTResponse.localizedMsg)
                    }
                } else {
                    Log.e(
                        "DefaultOTAManageImpl", "request path:" + ioTRequest.path
                                + "error " + ioTResponse.localizedMsg
                    )
                    callback.onFailure(ioTResponse.localizedMsg)
                }
            }
        })
    }

    /**
     * OTA_CMD_PUSH_TYPE serves both as the property key written on confirm and as the key init
     * uses to look up the device's parameter implementation.
     */
    companion object {
        private const val OTA_CMD_PUSH_TYPE = "OtaCmdPushType"
        private const val OTA_CMD_PUSH_USER_CONFIRM = 1
    }

    /**
     * Runs after the property initializers declared above it, so the round-state fields already
     * hold their initial values; it must assign mIoTAPIClient because every request method
     * dereferences it with !!.
     */
    init {
        this.productKey = productKey
        this.mDevice = mDevice
        mOtaCmdPushTypeImpl =
            mDevice.getParamImpl(OTA_CMD_PUSH_TYPE) as OtaCmdPushTypeImpl
        mIoTAPIClient = IoTAPIClientFactory().client
    }
}
