/*
 * Keeps the purifier cloud session and the live purifier objects in one singleton, and sends its
 * cloud requests through it. asyncLogin stores an access token from the app server. The list, RPC,
 * rename, unbind, firmware and statistics calls then pick a token for each device through
 * tokenFor. Device objects enter only through putDevice; list replies, addShareDevice and
 * addhxrDeviceInfo only attach entities to objects already registered. Requests run on the RxJava
 * io scheduler and their results arrive on the main thread. Configuration events from the SDK's
 * single listener slot fan out to every page that registered through addConfigListener.
 */
package com.aliyun.iot.ilop.mimemex

import android.app.Application
import com.aliyun.iot.ilop.mimemex.data.IYunMiService
import com.aliyun.iot.ilop.mimemex.data.YunMiBindDeviceEntity
import com.aliyun.iot.ilop.mimemex.data.YunMiDeviceEntity
import com.aliyun.iot.ilop.mimemex.data.YunMiOtaFirmwareInfo
import com.aliyun.iot.ilop.mimemex.data.YunMiOtaUpgradeResponse
import com.aliyun.iot.ilop.mimemex.data.YunMiRefreshTokenBody
import com.aliyun.iot.ilop.mimemex.data.YunMiRenameBody
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcActionBody
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcActionParam
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcBody
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcParam
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcResponse
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcResult
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcSetBody
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcSetParam
import com.aliyun.iot.ilop.mimemex.data.YunMiStatisticsBody
import com.aliyun.iot.ilop.mimemex.data.YunMiStatisticsItem
import com.aliyun.iot.ilop.mimemex.data.YunMiUnbindBody
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.mimemex.iot.api.IConfigListener
import com.mimemex.iot.api.ViotSDK
import com.mimemex.iot.data.entity.ConfigDeviceInfo
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.inter.ViotSDKErrorCode
import com.mimemex.iot.utils.VCallBack
import com.torsavio.zxing.handler.HandlerCallBack
import com.mimemex.iot.data.entity.WiFiInfo
import com.mimemex.iot.device.scanner.ScanDeviceCallback
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.util.UserLocalDataUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The Yunmi (water purifier) side of the device layer, in one place:
 * - the user's Yunmi access token, which the app's server hands out (user/yunMi/...), and sign-in/out;
 * - the live purifier objects by device id, the user's own and those shared with the user;
 * - the Yunmi open API (device list, properties and actions over RPC, rename, unbind, firmware, usage);
 * - scanning and Wi-Fi configuration of new purifiers through the ViotSDK.
 */
object MimemexManager {
    private const val TAG = "MimemexManager"
    /**
     * Method names put into the RPC bodies by getDeviceProperties, setDeviceProperties and
     * setDeviceAction, in that order.
     */
    private const val RPC_GET = "get_properties"
    private const val RPC_SET = "set_properties"
    private const val RPC_ACTION = "action"

    /**
     * Device objects keyed by device id. Only putDevice adds entries here; the other paths update
     * an entry only if it is already present.
     */
    private val devices = ConcurrentHashMap<String, MimemexDevice>()
    /**
     * Shared-device entities keyed by deviceId. tokenFor uses their yunMiAccessToken in place of
     * the user's own token.
     */
    private val shareDevices = ConcurrentHashMap<String, YunMiBindDeviceEntity>()
    /**
     * The user's own device records keyed by deviceId, cleared together with the other two maps.
     */
    private val hxrDevices = ConcurrentHashMap<String, YunMiBindDeviceEntity>()
    private var application: Application? = null

    /** The signed-in user's Yunmi access token (null until [asyncLogin] succeeds). */
    @get:JvmName("userAccessTokenValue")
    var userAccessToken: String? = null
        /**
         * The setter is private, so only asyncLogin and logout change the token. The getter is
         * renamed for the JVM because the explicit getUserAccessToken below would otherwise clash
         * with the generated getter's signature.
         */
        private set
    /**
     * Set together with the access token in asyncLogin and cleared in logout.
     */
    private var refreshToken: String? = null

    /**
     * Returns the object itself, so Java code can call it as getInstance().method() like a classic
     * singleton.
     */
    @JvmStatic
    fun getInstance(): MimemexManager = this

    /**
     * Returns the same value as the property; Java callers reach it under this name because the
     * generated getter is renamed.
     */
    fun getUserAccessToken(): String? = userAccessToken

    /**
     * Each request method calls this again instead of keeping one service instance in a field.
     */
    private fun service(): IYunMiService = ServiceManager.createNew(IYunMiService::class.java)

    /**
     * Every success or error callback behind this runs on the main thread. The early-return
     * callbacks in the methods below run at once on the caller's thread instead.
     */
    private fun <T : Any> Observable<T>.onMain(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun init(application: Application) {
        this.application = application
    }

    /**
     * True only for a non-null, non-empty token, so a reply that stored an empty token would still
     * count as signed out.
     */
    fun isLogin(): Boolean = !userAccessToken.isNullOrEmpty()

    /** Gets the user's Yunmi token from the app's server. */
    @JvmStatic
    fun asyncLogin(callBack: MimemexLoginCallBack?) {
        val userId = UserLocalDataUtil.getUserId()
        // With no local user id, onError fires at once and no request is made.
        if (userId.isNullOrEmpty()) {
            callBack?.onError()
            return
        }
        service().getAccessTokenByUserId(userId).onMain().subscribe({ result ->
            val token = result?.data
            // The token is stored before onSuccess runs, so the callback already sees isLogin()
            // return true. A reply with no data or an empty access_token leaves the old token
            // unchanged.
            if (token != null && token.access_token.isNotEmpty()) {
                userAccessToken = token.access_token
                refreshToken = token.refresh_token
                callBack?.onSuccess()
            } else {
                callBack?.onError()
            }
        }, { e ->
            Logger.t(TAG).e("login failed: $e")
            callBack?.onError()
        })
    }

    @JvmStatic
    fun logout() {
        // Clears the tokens and all three device maps. The scanned-device map and the
        // configuration listeners stay as they are.
        userAccessToken = null
        refreshToken = null
        devices.clear()
        shareDevices.clear()
        hxrDevices.clear()
    }

    /** A fresh token for a device shared by its owner (from the owner's refresh token). */
    fun refreshShareToken(refreshToken: String, ownerUserId: String, callback: (String) -> Unit) {
        // The callback runs only when the reply carries an access token. On an error nothing is
        // called.
        service().refreshAccessToken(YunMiRefreshTokenBody("", "", "refresh_token", refreshToken, ownerUserId))
            .onMain().subscribe({ it?.data?.access_token?.let(callback) }, { })
    }

    // ------------------------------------------------------------------ devices

    @JvmStatic
    fun getDevice(iotId: String?): MimemexDevice? = if (iotId == null) null else devices[iotId]

    /**
     * Any share or own-device entity added before this call is not copied onto the new object.
     * Entities reach an object only when they are added after it is registered.
     */
    fun putDevice(iotId: String, device: MimemexDevice) {
        devices[iotId] = device
    }

    @JvmStatic
    fun removeDevice(iotId: String) {
        // Drops the id from all three maps. An id that is not present changes nothing.
        devices.remove(iotId)
        shareDevices.remove(iotId)
        hxrDevices.remove(iotId)
    }

    /** A purifier that another user shares with this one (it is used with the owner's token). */
    fun addShareDevice(entity: YunMiBindDeviceEntity) {
        // A later entity with the same deviceId replaces the earlier one, and from then on its
        // token is the one tokenFor returns for that device.
        shareDevices[entity.deviceId] = entity
        devices[entity.deviceId]?.setShareYunmiDeviceInfo(entity)
    }

    /** The app server's record of one of the user's own purifiers. */
    fun addhxrDeviceInfo(entity: YunMiBindDeviceEntity) {
        hxrDevices[entity.deviceId] = entity
        devices[entity.deviceId]?.mimemexHxrDeviceInfo = entity
    }

    /** Signs in to Yunmi first when needed, then lists the user's purifiers. */
    fun sycnYunmiDevice(aliBindList: List<*>) {
        // asyncLogin runs on every sync, so a new token is fetched each time. The list callback
        // overrides nothing, so what the sync achieves is the info pushed onto registered devices.
        asyncLogin(object : MimemexLoginCallBack {
            override fun onSuccess() {
                getRemoteDeviceList(object : MimemexDeviceCallback {})
            }

            override fun onError() {}
        })
    }

    @JvmStatic
    fun getRemoteDeviceList(callback: MimemexDeviceCallback) {
        // The token is read once into a local, so the check and the request use the same value
        // even if logout runs in between.
        val token = userAccessToken
        if (token.isNullOrEmpty()) {
            callback.onDeviceListResult(-1, "not logged in", emptyList())
            return
        }
        getShareUserRemoteDeviceList(token, callback)
    }

    @JvmStatic
    fun getShareUserRemoteDeviceList(accessToken: String, callback: MimemexDeviceCallback) {
        // Works with whatever token it is given. With an owner's token it lists that owner's
        // devices and updates any matching registered objects.
        service().getDeviceList(accessToken).onMain().subscribe({ response ->
            val list: List<YunMiDeviceEntity> = response?.result?.devices ?: emptyList()
            for (entity in list) {
                devices[entity.did]?.setYunMiDeviceInfo(entity)
            }
            // A missing response or code is reported as -1, with an empty description.
            callback.onDeviceListResult(response?.code ?: -1, response?.desc ?: "", list)
        }, { e ->
            callback.onDeviceListResult(-1, e.message ?: "", emptyList())
        })
    }

    /**
     * The first non-null value wins. Example: with device 42 shared under token S and user token
     * U, tokenFor("42", null) gives S, tokenFor("42", "X") gives X, tokenFor("7", null) gives U,
     * and with no user token it gives "".
     */
    private fun tokenFor(did: String, token: String?): String =
        token ?: shareDevices[did]?.yunMiAccessToken ?: userAccessToken ?: ""

    @JvmStatic
    fun getDeviceProperties(
        did: String, params: List<YunMiRpcParam>, token: String?,
        callback: (Int, List<YunMiRpcResult>?) -> Unit
    ) {
        // Each call sends a fresh random UUID as its request id. A failed request reports -1 and a
        // null result.
        service().deviceProperties(YunMiRpcBody(RPC_GET, UUID.randomUUID().toString(), params), tokenFor(did, token))
            .onMain().subscribe({ callback(it.code, it.result) }, { callback(-1, null) })
    }

    @JvmStatic
    fun setDeviceProperties(params: List<YunMiRpcSetParam>, token: String?, callback: (YunMiRpcResponse?) -> Unit) {
        // The token is chosen from the first param's did only. An empty list gives "", which
        // matches no shared device, so the user's token is used.
        val did = params.firstOrNull()?.did ?: ""
        service().setDeviceProperties(YunMiRpcSetBody(RPC_SET, UUID.randomUUID().toString(), params), tokenFor(did, token))
            .onMain().subscribe({ callback(it) }, { callback(null) })
    }

    @JvmStatic
    fun setDeviceAction(param: YunMiRpcActionParam, token: String?, callback: (YunMiRpcResponse?) -> Unit) {
        service().setDeviceAction(YunMiRpcActionBody(RPC_ACTION, UUID.randomUUID().toString(), param), tokenFor(param.did, token))
            .onMain().subscribe({ callback(it) }, { callback(null) })
    }

    @JvmStatic
    fun renameDevice(did: Long, name: String, callback: (Boolean) -> Unit) {
        // The numeric did is turned into a string only for the token lookup. Both 0 and 200 count
        // as success.
        service().renameDevice(YunMiRenameBody(did, name), tokenFor(did.toString(), null))
            .onMain().subscribe({ callback(it.code == 0 || it.code == 200) }, { callback(false) })
    }

    /** Unbinds one of the user's own purifiers; done runs once it is gone. */
    fun unbindDevice(did: String, done: () -> Unit) {
        // done runs only after a 0 or 200 reply, once the local records are gone. Any other code,
        // or an error, never calls done.
        service().unbindDevice(YunMiUnbindBody(did), tokenFor(did, null)).onMain().subscribe({ response ->
            if (response.code == 0 || response.code == 200) {
                removeDevice(did)
                done()
            }
        }, { e -> Logger.t(TAG).e("unbind failed: $e") })
    }

    @JvmStatic
    fun getDeviceFirmwareVersion(did: String, callback: (YunMiOtaFirmwareInfo?) -> Unit) {
        // A did that does not parse as a Long, such as "abc", gets callback(null) at once with no
        // request.
        val id = did.toLongOrNull()
        if (id == null) {
            callback(null)
            return
        }
        service().getDeviceFwVerAndUpgradeInfo(id, tokenFor(did, null)).onMain()
            .subscribe({ callback(it.result) }, { callback(null) })
    }

    @JvmStatic
    fun sendOtaUpgradeCommand(did: String, callback: (YunMiOtaUpgradeResponse?) -> Unit) {
        // The same numeric check as the firmware query; a non-numeric did returns null without a
        // request.
        val id = did.toLongOrNull()
        if (id == null) {
            callback(null)
            return
        }
        service().otaDeviceUpgrade(id, tokenFor(did, null)).onMain().subscribe({ callback(it) }, { callback(null) })
    }

    @JvmStatic
    fun getStatistics(
        did: Long, dataType: String, key: String, startTime: Long, endTime: Long, limit: Int, token: String?,
        callback: (List<YunMiStatisticsItem>?) -> Unit
    ) {
        // The did is sent as a Long and turned into a string only for the token lookup. A failed
        // request gives callback(null).
        service().getStatistics(YunMiStatisticsBody(did, dataType, key, "sum", startTime, endTime, limit), tokenFor(did.toString(), token))
            .onMain().subscribe({ callback(it.result) }, { callback(null) })
    }

    // ------------------------------------------------------------------ scan and configure

    @JvmStatic
    fun setScanCallback(callback: ScanDeviceCallback?) {
        ViotSDK.getInstance().setScanCallback(callback)
    }

    @JvmStatic
    fun setScanDuration(seconds: Int) {
        ViotSDK.getInstance().setScanDuration(seconds)
    }

    /** Scans for purifiers and keeps what earlier scans found. */
    @JvmStatic
    fun startBleScanUnRefresh() {
        // Passes straight through to the SDK singleton.
        ViotSDK.getInstance().startScanUnRefresh(true)
    }

    @JvmStatic
    fun stopScan() {
        ViotSDK.getInstance().stopScan()
    }

    /**
     * Scan results keyed by MAC address, filled only by updateScannedDevices.
     */
    private val scanned = ConcurrentHashMap<String, ScanCommonDevice>()

    @JvmStatic
    fun updateScannedDevices(list: List<ScanCommonDevice>) {
        // An entry with a MAC already present replaces the old one; within one list, the last
        // entry for a MAC wins.
        for (d in list) scanned[d.mac] = d
    }

    @JvmStatic
    fun setWifiInfo(ssid: String, password: String) {
        ViotSDK.getInstance().setWifiInfo(WiFiInfo(ssid, password))
    }

    @JvmStatic
    fun startConfigure(device: ScanCommonDevice) {
        // The dispatcher is registered before configuration starts, so the events of this run
        // reach configListeners even if no page called addConfigListener.
        ViotSDK.getInstance().addConfigListener(configDispatcher)
        ViotSDK.getInstance().startConfigure(listOf(device))
    }

    @JvmStatic
    fun stopConfigure() {
        ViotSDK.getInstance().stopConfigure()
    }

    /** The SDK takes one configuration listener: this one hands its events to every page that listens. */
    private val configListeners = CopyOnWriteArrayList<IConfigListener>()
    private val configDispatcher = object : IConfigListener {
        // Hands every event to every registered listener. The copy-on-write list lets a listener
        // remove itself during dispatch without a ConcurrentModificationException.
        override fun <T : ScanCommonDevice> onConfigure(configDeviceInfoList: List<ConfigDeviceInfo<T>>) {
            for (l in configListeners) l.onConfigure(configDeviceInfoList)
        }

        override fun onIntercept(callback: ((Boolean) -> Unit)?) {
            // Only the first registered listener decides. With none registered, the answer is
            // false at once.
            val first = configListeners.firstOrNull()
            if (first != null) first.onIntercept(callback) else callback?.invoke(false)
        }

        // True as soon as any listener returns true for the code; with no listeners it is false.
        override fun checkInterceptConfig(errorCode: Int): Boolean =
            configListeners.any { it.checkInterceptConfig(errorCode) }
    }

    @JvmStatic
    fun addConfigListener(listener: IConfigListener) {
        // The contains check keeps each listener once, so one removeConfigListener undoes any
        // number of adds. The dispatcher is handed to the SDK again on every call.
        if (!configListeners.contains(listener)) configListeners.add(listener)
        ViotSDK.getInstance().addConfigListener(configDispatcher)
    }

    @JvmStatic
    fun removeConfigListener(listener: IConfigListener) {
        // The dispatcher stays with the SDK; with the list empty, events go nowhere and
        // onIntercept answers false.
        configListeners.remove(listener)
    }

    /** Accepts a purifier that its owner shares by QR code. */
    fun bindShareDevice(qrcode: String, callBack: HandlerCallBack) {
        // start runs before the SDK call. finish runs on every reply, and onError comes just
        // before it when the code is not success.
        callBack.start()
        ViotSDK.getInstance().acceptDeviceQrcode(qrcode, "", "", VCallBack<Any> { _, code, msg ->
            if (code != ViotSDKErrorCode.VIOT_CODE_SUCCESS) callBack.onError(msg ?: "")
            callBack.finish()
        })
    }
}
