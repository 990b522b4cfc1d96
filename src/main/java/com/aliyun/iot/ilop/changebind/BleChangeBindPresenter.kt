/*
 * Runs a device rebind over Bluetooth LE. It scans for the first advertising device, connects,
 * subscribes to notifications and exchanges JSON frames keyed by FrameType, using the model for
 * server checks and reporting. Control runs from onViewCreated to a timed scan, then to connectBle
 * and notifyBleInfo, which asks the device for its product type. After that, toBind scans a code,
 * checkSnCode verifies it, startBind sends BindStart, and the device's BindResultReport is
 * uploaded before the result screen opens. All callbacks share currentState, which decides which
 * failure screen opens, so a flow already at BLE_CHANGE_OVER opens no second one.
 */
package com.aliyun.iot.ilop.changebind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import blufi.rxble.RxBleUtil
import blufi.rxble.toHex

import com.aliyun.iot.ilop.changebind.data.BleBindResultEntity
import com.aliyun.iot.ilop.changebind.data.ChangeBindDeviceInfoEntity
import com.aliyun.iot.ilop.changebind.data.ChangeBindResultEnum
import com.aliyun.iot.ilop.changebind.data.ChangeBindStateEnum
import com.aliyun.iot.ilop.changebind.data.CheckSnCodeBody
import com.aliyun.iot.ilop.changebind.data.RebindInfoBody
import com.aliyun.iot.ilop.changebind.utils.BindBleRetryEvent
import com.aliyun.iot.ilop.changebind.utils.BindRetryEvent
import com.aliyun.iot.ilop.changebind.utils.ChangeBindFinishEvent
import com.aliyun.iot.ilop.model.DevCookSimpleObserver
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.OnActivityResult
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.polidea.rxandroidble2.scan.ScanResult

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BleChangeBindPresenter : ViewPresenter<BleChangeBindContract.View, BleChangeBindContract.Model>, BleChangeBindContract.Presenter {
    /**
     * Scan timeout started by searchBleAndConnect; it is cancelled on the first scan result, on
     * scan failure, or in onDestroy.
     */
    private var mSetTimeCountDownTimer: CountDownTimer? = null
    private val requestCode: Int = 1
    /**
     * Set only from a ProductType frame; until one arrives it stays empty, and toBind and
     * checkSnCode pass it on as it is.
     */
    private var productType: String = ""
    /**
     * Hex string taken from the scan record in onConnect; it is sent in the upload body and in the
     * success device info.
     */
    private var connectMac = ""
    /**
     * Moves through BLE_SEARCH, BLE_CONNECT, BLE_CONNECT_SUCCESS, BLE_CHANGE_BIND and
     * BLE_CHANGE_OVER. The failure callbacks read it to pick a result screen, and they do nothing
     * once it is BLE_CHANGE_OVER.
     */
    private var currentState = ChangeBindStateEnum.BLE_SEARCH
    private var deviceSnCode = ""
    private var captureImage = ""
    /**
     * Lets only the first scan result start a connection, even if the scan callback reports more
     * devices.
     */
    private var hasScan = false

    constructor() : super() {
        // Both constructors install the same model, which later calls cast to
        // BleChangeBindContract.Model.
        setModel(BleChangeBindModel())
    }

    constructor(view: BleChangeBindContract.View?) : super(view) {
        setModel(BleChangeBindModel())
    }

    /**
     * 结束换绑
     */
    private fun bindFinish() {
        Logger.t("BLE_CHANGE_BIND").d("开始发送结束换绑指令到通讯板")
        val json = JsonObject()
        json.addProperty("FrameType", "BindOver") //绑定结束
        // The connection is cleared whether or not the BindOver write succeeds. Callers finish the
        // activity right away without waiting for this callback.
        RxBleUtil.get().writeBle(json.toString(), object : RxBleUtil.OnWriteListener {
            override fun onError(msg: String) {
                RxBleUtil.get().cleanConnect()
            }

            override fun onSuccess(hex: String) {
                RxBleUtil.get().cleanConnect()
            }

        })

    }

    /**
     * 发送重新换绑
     */
    private fun bindReTry() {
        Logger.t("BLE_CHANGE_BIND").d("开始发送重新换绑指令到通讯板")
        val json = JsonObject()
        json.addProperty("FrameType", "BindRetry")
        // Unlike bindFinish, this finishes the activity from the write callback, so the page
        // closes only after the BindRetry write has ended, on success or on error.
        RxBleUtil.get().writeBle(json.toString(), object : RxBleUtil.OnWriteListener {
            override fun onError(msg: String) {
                RxBleUtil.get().cleanConnect()
                (context as Activity).finish()

            }

            override fun onSuccess(hex: String) {
                view.showBleConnect()
                RxBleUtil.get().cleanConnect()
                (context as Activity).finish()
            }

        })
    }

    private fun bleResultTrans(json: String) {
        try {
            // Malformed JSON or a non-object payload throws here and is swallowed by the catch
            // below. A frame without FrameType becomes "" and falls to the else branch.
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val frameType = jsonObject.get("FrameType")?.asString ?: ""
            when (frameType) {
                "BindResultReport" -> {
                    val bleBindResultEntity = Gson().fromJson<BleBindResultEntity>(json, BleBindResultEntity::class.java)
                    Logger.t("BLE_CHANGE_BIND").d("接收到设备换绑结果：$json")
                    // The state is set to BLE_CHANGE_OVER before the upload, so a connection drop
                    // during the upload no longer opens a failure screen.
                    currentState = ChangeBindStateEnum.BLE_CHANGE_OVER
                    uploadBindResult(bleBindResultEntity)
                }

                "ProductType" -> {
                    val type = jsonObject.get("ProductType")?.asString ?: ""
                    productType = type
                    Logger.t("BLE_CHANGE_BIND").d("接收到设备型号：$type")
                }

                else -> {
                    Logger.t("BLE_CHANGE_BIND").d("接收到未知数据：$json")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消计时
     */
    private fun cancelTimeOutCountDownTimer() {
        mSetTimeCountDownTimer?.cancel()
    }

    /**
     * 请求校验sn码
     */
    private fun checkSnCode(sn: String) {
        //productType校验
        (model as BleChangeBindContract.Model).checkSnCode(CheckSnCodeBody(productType, sn)).subscribe(object : DevCookSimpleObserver<Any>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                if (currentState != ChangeBindStateEnum.BLE_CHANGE_OVER) {
                    currentState = ChangeBindStateEnum.BLE_CHANGE_OVER
                    gotoFailResult(ChangeBindResultEnum.FAIL_CHECK)
                }
            }

            override fun onResponse(t: Any?) {
                // Only a response equal to Boolean true starts the bind. False, null or any other
                // value counts as a failed check.
                if (t == true) {
                    startBind(sn)
                } else {
                    // This guard keeps a failed check from opening a second result screen once the
                    // flow has already ended.
                    if (currentState != ChangeBindStateEnum.BLE_CHANGE_OVER) {
                        currentState = ChangeBindStateEnum.BLE_CHANGE_OVER
                        gotoFailResult(ChangeBindResultEnum.FAIL_CHECK)
                    }
                }
            }
        })
    }

    /**
     * 连接ble
     */
    private fun connectBle(scanResult: ScanResult) {
        // Installs the state listener, which shows a toast on every connection state change.
        listenerBleState()
        // The state is set before connecting so that onFail can tell a failed connect apart from a
        // drop during a rebind.
        currentState = ChangeBindStateEnum.BLE_CONNECT
        Logger.t("BLE_CHANGE_BIND").d("开始连接蓝牙")
        RxBleUtil.get().connectBle(scanResult.bleDevice, object : RxBleUtil.OnBleConnectCallback {
            override fun onFail(msg: String) {
                Logger.t("BLE_CHANGE_BIND").d("蓝牙连接失败:$msg")
                // A failure while connecting or just after connecting ends with FAIL_BLE_CONNECT.
                // A failure during BLE_CHANGE_BIND ends with FAIL_CHANGE_BIND, and in any other
                // state nothing is shown.
                if (currentState == ChangeBindStateEnum.BLE_CONNECT_SUCCESS || currentState == ChangeBindStateEnum.BLE_CONNECT) {
                    currentState = ChangeBindStateEnum.BLE_CHANGE_OVER
                    RxBleUtil.get().cleanConnect()
                    BleChangeBindResultActivity.startIntent(context, ChangeBindResultEnum.FAIL_BLE_CONNECT)
                } else if (currentState == ChangeBindStateEnum.BLE_CHANGE_BIND) {
                    //正在换绑过程中
                    currentState = ChangeBindStateEnum.BLE_CHANGE_OVER
                    BleChangeBindResultActivity.startIntent(context, ChangeBindResultEnum.FAIL_CHANGE_BIND)
                }
            }

            override fun onConnect() {
                Logger.t("BLE_CHANGE_BIND").d("蓝牙连接成功")
                // The scan record is read only after the connection succeeds. Notifications are
                // set up next, since every reply frame arrives through them.
                connectMac = getPnByScanRecordBytes(scanResult.scanRecord?.bytes)
                notifyBleInfo()
            }

        })
    }

    private fun getPnByScanRecordBytes(scanRecordBytes: ByteArray?): String {
        return if (scanRecordBytes == null) {
            ""
        } else {
            try {
                // Takes the six bytes at offsets 17 to 22. A record shorter than 23 bytes makes
                // copyOfRange throw, and the catch then returns "".
                val subBytes = scanRecordBytes.copyOfRange(17, 23)
                val revertBytes = ByteArray(subBytes.size)
                for (i in revertBytes.indices) {
                    // Reverses the order, so byte 22 becomes the first byte and byte 17 the last
                    // before hex encoding.
                    revertBytes[i] = subBytes[revertBytes.size - i - 1]
                }
                revertBytes.toHex()
            } catch (e: Exception) {
                ""
            }

        }
    }

    private fun gotoFailResult(failType: ChangeBindResultEnum) {
        BleChangeBindResultActivity.startIntent(context, failType)
    }

    private fun gotoResult(result: BleBindResultEntity) {
        val bindResult = result.BindResult
        val bindFailReason = result.BindFailReason ?: ""
        // "fail" with reason "forbid" opens FAIL_RETURN, and any other fail opens
        // FAIL_CHANGE_BIND. "success" opens SUCCESS, and any other BindResult value opens nothing.
        if (bindResult == "fail") {
            if (bindFailReason == "forbid") { //禁止换绑
                BleChangeBindResultActivity.startIntent(context, ChangeBindResultEnum.FAIL_RETURN)
            } else {
                BleChangeBindResultActivity.startIntent(context, ChangeBindResultEnum.FAIL_CHANGE_BIND)
            }

        } else if (bindResult == "success") {
            // The device info uses the first BindInfoAfter entry, or "" when that list is null,
            // together with the stored productType and connectMac.
            toBindSuccess(ChangeBindDeviceInfoEntity(result.BindInfoAfter?.get(0) ?: "", productType, connectMac))
        }

    }

    private fun listenerBleState() {
        RxBleUtil.get().setOnStateListener(object : RxBleUtil.OnBleStateChangeListener {
            override fun onStateChange(state: String) {
                ToastHelper.toast("蓝牙连接：$state")
            }

        })

    }

    private fun notifyBleInfo() {
        Logger.t("BLE_CHANGE_BIND").d("开始接收蓝牙广播信息")
        RxBleUtil.get().notifyBle(object : RxBleUtil.OnNotifyListener {
            override fun onError(error: String, message: String) {
                Logger.t("BLE_CHANGE_BIND").d("广播信息错误：$error--$message")
                ToastHelper.toast("notify失败$message==$error")
                // The notification failure uses the same state rules as the connect failure in
                // connectBle.
                RxBleUtil.get().cleanConnect()
                if (currentState == ChangeBindStateEnum.BLE_CONNECT_SUCCESS || currentState == ChangeBindStateEnum.BLE_CONNECT) {
                    currentState = ChangeBindStateEnum.BLE_CHANGE_OVER
                    RxBleUtil.get().cleanConnect()
                    BleChangeBindResultActivity.startIntent(context, ChangeBindResultEnum.FAIL_BLE_CONNECT)
                } else if (currentState == ChangeBindStateEnum.BLE_CHANGE_BIND) {
                    //正在换绑过程中
                    currentState = ChangeBindStateEnum.BLE_CHANGE_OVER
                    BleChangeBindResultActivity.startIntent(context, ChangeBindResultEnum.FAIL_CHANGE_BIND)
                }
            }

            override fun onSetUp() {
                //通知成功 可以开始换绑
                requestBleProductType()
                currentState = ChangeBindStateEnum.BLE_CONNECT_SUCCESS
                view.showConnectSuccess()
            }

            override fun onSuccess(json: String) {
                Logger.t("BLE_CHANGE_BIND").d("广播信息：$json")
                Logger.t("BLE_CHANGE_BIND").json(json)
                // Each notified payload is handled as one complete JSON frame.
                bleResultTrans(json)
            }

        })

    }

    private fun requestBleProductType() {
        Logger.t("BLE_CHANGE_BIND").d("获取ble的productType")
        val json = JsonObject()
        json.addProperty("FrameType", "RequestProductType")
        writeInfoToBle(json.toString())
    }

    /**
     * 开始扫描并连接ble
     */
    private fun searchBleAndConnect() {
        // Reset before each scan so that a new search can connect again.
        hasScan = false
        Logger.t("BLE_CHANGE_BIND").d("开始搜索蓝牙")
        // Started before scanning. If no result or failure arrives within the timeout, onFinish
        // ends the flow.
        startTimeOutCountDownTimer()
        RxBleUtil.get().scanBle(object : RxBleUtil.OnRxBleScanCallback {
            override fun onFail(msg: String) {
                cancelTimeOutCountDownTimer()
                Logger.t("BLE_CHANGE_BIND").d("蓝牙搜索失败:$msg")
                RxBleUtil.get().cleanConnect()
                currentState = ChangeBindStateEnum.BLE_CHANGE_OVER
                BleChangeBindResultActivity.startIntent(context, ChangeBindResultEnum.FAIL_BLE_CONNECT)
            }

            override fun onSuccess(result: ScanResult) {
                cancelTimeOutCountDownTimer()
                // Later scan results are ignored, but each one still reaches
                // cancelTimeOutCountDownTimer above.
                if (!hasScan) {
                    Logger.t("BLE_CHANGE_BIND").d("搜索到蓝牙：${result.bleDevice.macAddress}--${result.bleDevice.name}")
                    hasScan = true
                    connectBle(result)
                }

            }

        })
    }

    /**
     * 发送开始换绑到ble
     */
    private fun sendStartBindToBle() {
        Logger.t("BLE_CHANGE_BIND").d("开始发送换绑指令到通讯板")
        val json = JsonObject()
        json.addProperty("FrameType", "BindStart")    //开启绑定
        // Sends the code stored by startBind, which is empty when the code scan returned no text.
        json.addProperty("ManufactureNumber", deviceSnCode)
        writeInfoToBle(json.toString())
    }


    private fun startBind(sn: String) {
        deviceSnCode = sn
        // Stores the code first, because uploadBindResult sends deviceSnCode later.
        ToastHelper.toast("开始换绑$sn")
        sendStartBindToBle()
        view.showToChangeBind()
    }

    private fun toBindFail() {
        BleChangeBindResultActivity.startIntent(context, ChangeBindResultEnum.FAIL_CHECK)
    }

    private fun toBindSuccess(deviceInfoEntity: ChangeBindDeviceInfoEntity) {
        BleChangeBindResultActivity.startIntent(context, ChangeBindResultEnum.SUCCESS, deviceInfoEntity)
    }

    private fun uploadBindResult(result: BleBindResultEntity) {
        var before = ""
        // Joins the list with commas and no trailing comma. For example, ["a","b","c"] gives
        // "a,b,c", and a null or empty list gives "".
        result.BindInfoBefore?.forEachIndexed { index, s ->
            before += s
            if (index < result.BindInfoBefore!!.size - 1) {
                before += ","
            }
        }
        var after = ""
        result.BindInfoAfter?.forEachIndexed { index, s ->
            after += s
            if (index < result.BindInfoAfter!!.size - 1) {
                after += ","
            }
        }
        // Each flag is 1 only for the exact string, "normal" or "success". Any other value,
        // including null, gives 0.
        val normal = result.BindSuccessType == "normal"
        val success = result.BindResult == "success"
        // When no account info is stored, an empty phone number is sent.
        val userPhone = UserLocalDataUtil.getAccountInfo()?.phone ?: ""
        val rebindInfoBody = RebindInfoBody(
                if (normal) 1 else 0, //0:非正常换绑，1：正常换绑
                if (success) 1 else 0, //0:失败，1：成功
                connectMac,
                result.BindFailReason ?: "",
                before, //变更前绑定关系
                after, //变更后绑定关系
                "", //longitude
                "", //latitude
                "", //地址
                "", //地址备注
                captureImage, //SN原始照片
                deviceSnCode, //扫码得到的snCode
                "", //appName
                userPhone//手机号
        )
        (model as BleChangeBindContract.Model).uploadReBindResult(rebindInfoBody).subscribe(object : DevCookSimpleObserver<Any>() {
            // The result screen opens whether or not the upload succeeds. The upload outcome
            // changes only logging in the base observer.
            override fun onError(e: Throwable) {
                super.onError(e)
                gotoResult(result)
            }

            override fun onResponse(t: Any?) {
                gotoResult(result)
            }

        })
    }

    private fun writeInfoToBle(json: String) {
        // Write failures are only logged here. Callers get no signal and the state is not changed.
        RxBleUtil.get().writeBle(json, object : RxBleUtil.OnWriteListener {
            override fun onError(msg: String) {
                Logger.t("BLE_CHANGE_BIND").d("写入数据失败：$json")
            }

            override fun onSuccess(hex: String) {
                Logger.t("BLE_CHANGE_BIND").d("写入数据成功：$hex")
            }

        })
    }

    /**
     * 顶部标题 返回 点击事件
     */
    override fun onBack() {
        // Sends BindOver and closes the page without waiting for the write to finish.
        bindFinish()
        (context as Activity).finish()
    }

    @Subscribe
    fun onBindBleRetry(event: BindBleRetryEvent) {
        bindFinish()
        (context as Activity).finish()
    }

    @Subscribe
    fun onBindFinish(event: ChangeBindFinishEvent) {
        bindFinish()
        (context as Activity).finish()
    }

    @Subscribe
    fun onBindRetry(event: BindRetryEvent) {
        bindReTry()
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cancelTimeOutCountDownTimer()
        // Undoes the EventBus registration from onViewCreated. Without it, a destroyed presenter
        // would still receive retry and finish events.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // The BLE helper is set up before registering for events and before scanning starts.
        RxBleUtil.get().initBle(App.application)
        EventBus.getDefault().register(this)
        view.showBleConnect()
        searchBleAndConnect()

    }

    fun startTimeOutCountDownTimer() {
        // Fires once after 15 * 1000 = 15000 ms. The one-second tick does nothing, and onFinish
        // does not change currentState.
        mSetTimeCountDownTimer = object : CountDownTimer((15 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                RxBleUtil.get().cleanConnect()
                ToastHelper.toast("未发现待联网设备")
                BleChangeBindResultActivity.startIntent(context, ChangeBindResultEnum.FAIL_BLE_CONNECT)
            }
        }.start()
    }

    override fun toBind() {
        // The state is set before the code scanner opens, so a connection drop while scanning is
        // reported as FAIL_CHANGE_BIND.
        currentState = ChangeBindStateEnum.BLE_CHANGE_BIND
        val intent = Intent(context, QRCodePictureActivity::class.java)
        intent.putExtra("productType", productType)
        ActivityResultUtils.startForResult(context as FragmentActivity, intent, object : OnActivityResult {
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                // Any result code other than RESULT_OK leaves the flow waiting in BLE_CHANGE_BIND,
                // and no frame is sent.
                if (resultCode == Activity.RESULT_OK) {
                    val text = data?.getStringExtra("resultText") ?: ""
                    val imgUrl = data?.getStringExtra("imgUrl") ?: ""
                    captureImage = imgUrl
                    // Empty text skips the server check and sends BindStart with an empty code.
                    // Non-empty text goes through checkSnCode first.
                    if (TextUtils.isEmpty(text)) {
                        startBind("")
                    } else {
                        checkSnCode(text)
                    }
                }
            }

        })
    }

    private fun toConnectFail() {}

}
