/*
 * Provisions one BLE device onto Wi-Fi and then binds it to the user's account. After the
 * nearby-device permission is granted and Bluetooth is on, the flow either uses a device handed
 * over in the intent or runs BLE enrollee discovery under a 10 second timeout that can restart. A
 * matched device goes to checkDevice, which looks up its platform type. addDevice then runs
 * provisioning with the Wi-Fi credentials from the intent and ticks three step check boxes as
 * progress callbacks arrive. On success the looked-up platform picks hxrBindDevice for type 0 and
 * startBindDevice for any other type, and startBindDevice retries failed binds until a countdown
 * runs out; the flags isAddDevicing, isSearching, hasConnect and isTimeOver keep these
 * asynchronous callbacks in step.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener
import com.aliyun.alink.business.devicecenter.api.add.LinkType
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr
import com.aliyun.alink.business.devicecenter.base.DCErrorCode
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.BleUtil
import com.aliyun.iot.ilop.ble.DevBindLogHelper
import com.aliyun.iot.ilop.ble.OnPermissionCallBack
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.helper.DeviceBindSuccessHelper
import com.aliyun.iot.ilop.hxrmqtt.HxrMqttMobileChannel
import com.aliyun.iot.ilop.model.HxrBindDeviceBody
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.aliyun.iot.ilop.model.HxrDevicePlatformEntity
import com.aliyun.iot.ilop.model.HxrToBindBody
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.model.service.IHxrDeviceServiceExpand
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnBindDeviceCompletedListener
import com.aliyun.iot.ilop.page.devadd.bean.Device
import com.aliyun.iot.ilop.page.devadd.business.CommonAliBindDeviceBusiness
import com.aliyun.iot.ilop.page.devadd.dialog.BleNotSearchDialog
import com.aliyun.iot.ilop.page.devadd.event.DeviceBindFinishEvent
import com.aliyun.iot.ilop.page.devadd.event.QuitBleConnectEvent
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ErrorLogFileUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.TimeDownUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

import java.util.EnumSet

import org.greenrobot.eventbus.EventBus

/**
 * Registered under this router path, so other screens open it by route rather than by class.
 */
@Route(path = "/dev/alibleconnect")
class CommonAliBleConnectActivity :
    BizBaseAddDeviceActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Supplies a plain presenter bound to this activity, as the base class requires.
     */
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    /**
     * Becomes true once the bind retry window from startBindDevice reaches zero, or when the
     * screen is stopped or destroyed. bindDevice reports a failure only while this is true;
     * otherwise it schedules another attempt.
     */
    var isTimeOver: Boolean = false;

    private val TAG = "CommonAliBleConnectActivity"
    /**
     * True from aliBleSearch until addDevice starts provisioning. While it is set, a failed
     * platform lookup restarts the search timeout.
     */
    private var isSearching = false;
    /**
     * Platform type from the lookup in checkDevice, and -1 until a lookup succeeds. After
     * provisioning succeeds, 0 sends the device to hxrBindDevice and every other value sends it to
     * startBindDevice.
     */
    internal var connectDevicePlatform: Int = -1
    /**
     * Model string from the same lookup, sent as the model in hxrBindDevice's request.
     */
    private var connectDeviceType: String = ""
    /**
     * Device picked on an earlier screen, read from the "deviceInfo" extra. When it is null this
     * screen searches by itself, and gotoBindFailResultActivity reports model 2 instead of 1.
     */
    private var searchBleDeviceInfo: com.aliyun.iot.ilop.ble.SearchBleDeviceInfo? = null

    /**
     * Request code for the system enable-Bluetooth prompt, matched in onActivityResult.
     */
    private val REQUEST_CODE_BLE = 0x10

    /**
     * Set once provisioning reports success. Until then, onStop tears the whole flow down and
     * finishes the screen.
     */
    private var hasConnect = false

    private var notSearchDialog: BleNotSearchDialog? = null
    /**
     * Number of times the not-found dialog has been shown. The search timeout gives up once this
     * reaches 2.
     */
    private var showNotSearchTime: Int = 0

    /**
     * Countdown that limits how long startBindDevice keeps retrying binds.
     */
    val timerTask: TimeDownUtil = TimeDownUtil()
    /**
     * Short delay between one failed bind and the next attempt.
     */
    val reTryTimeUtil: TimeDownUtil = TimeDownUtil()

    /**
     * Product key from the intent. It is used for the platform lookup, the provisioning device
     * info, the product-id check during search and every result screen.
     */
    internal var mProductKey: String? = null
    /**
     * Wi-Fi SSID, handed to provisioning in onProvisionPrepare together with mWifiPw.
     */
    private var mWifiName: String? = null
    private var mWifiPw: String? = null
    /**
     * Step progress area, made visible when searching or provisioning starts.
     */
    private lateinit var mStepTwo: LinearLayout
    private var mPopWindow: PopupWindow? = null
    /**
     * Labels of the three progress steps; each turns dark when its step succeeds.
     */
    private var mEnsure_tv1: TextView? = null
    private var mEnsure_tv2: TextView? = null
    private var mEnsure_tv3: TextView? = null

    /**
     * Check boxes for the same three steps, ticked by the connectStep methods.
     */
    private var mEnsure_cb1: CheckBox? = null
    private var mEnsure_cb2: CheckBox? = null
    private var mEnsure_cb3: CheckBox? = null

    /**
     * Current search timeout. cancelTimeOutCountDownTimer only stops the timer held here, so
     * callers cancel it before startTimeOutCountDownTimer replaces it.
     */
    private var mSetTimeCountDownTimer: CountDownTimer? = null

    /**
     * Set when the platform lookup or provisioning starts and cleared on a failed lookup or on the
     * provisioning result, so repeated discovery callbacks do not start a second checkDevice while
     * one lookup or provisioning run is active.
     */
    private var isAddDevicing = false

    override fun getContentLayoutId(): Int {
        return R.layout.activity_ali_ble_connect
    }

    /**
     * Reads the extras, sets up the title bar and step views, then asks for the BLE permission.
     * The flow only continues through onGranted.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        ImmersionBar.with(this).statusBarColor(com.aliyun.iot.ilop.R.color.white).statusBarDarkFont(true, 1.0f).fitsSystemWindows(true).init()
        // With no extras at all, the product key, Wi-Fi values and device all stay null.
        intent.extras?.let {
            mProductKey = it.getString("productKey")
            mWifiName = it.getString("WIFINAME")
            mWifiPw = it.getString("WIFIPW")

            // A missing or differently typed "deviceInfo" extra makes the cast throw. Catching it
            // leaves searchBleDeviceInfo null, so the screen falls back to searching.
            try {
                searchBleDeviceInfo = it.getSerializable("deviceInfo") as SearchBleDeviceInfo
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        viewExtras.titleBar.setDefaultTitleBarStyle("添加设备")
        // The title-bar back arrow goes through the same confirm dialog as the system back key.
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onBack()
            }
        })
        mStepTwo = findViewById<View>(R.id.ll_step2) as LinearLayout
        mEnsure_tv1 = findViewById(R.id.ensure_tv1)
        mEnsure_tv2 = findViewById(R.id.ensure_tv2)
        mEnsure_tv3 = findViewById(R.id.ensure_tv3)
        mEnsure_cb1 = findViewById(R.id.ensure_btn1)
        mEnsure_cb2 = findViewById(R.id.ensure_btn2)
        mEnsure_cb3 = findViewById(R.id.ensure_btn3)
        // Denial only shows a dialog and leaves the screen idle; only a grant moves on to the
        // Bluetooth check.
        BleUtil.blePermissionCheck(this, object : OnPermissionCallBack {
            override fun onDenied() {
                HxrDialog.builder(this@CommonAliBleConnectActivity)
                    .setTitle("权限获取失败")
                    .setContent("设备配网需要使用附近设备权限，请在权限设置中授权")
                    .setLeftClick(DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }).setLeftTxet("取消")
                    .setRightClick(DialogInterface.OnClickListener { dialog, _ ->
                        val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The right button opens this app's page in system settings, where the
                        // user can grant the permission by hand. The new-task flag is set on that
                        // intent.
                        val packageUri =
                            Uri.fromParts("package", packageName, null)
                        settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        settingsIntent.data = packageUri
                        startActivity(settingsIntent)
                        dialog.dismiss()
                    }).setRightText("去设置")
                    .show()
            }

            override fun onGranted() {
                onCheckBle()
            }
        })
    }

    /**
     * Continues after the permission is granted. If Bluetooth is off, bleEnableCheckAndRequest has
     * already launched the system prompt, and onActivityResult resumes the same two branches. With
     * a device handed over, no search runs and the link type is fixed to ALI_BLE.
     */
    fun onCheckBle() {
        if (bleEnableCheckAndRequest()) {
            if (searchBleDeviceInfo == null) {
                startSearch()
            } else {
                val bindDeviceInfo: DeviceInfo = DeviceInfo()
                bindDeviceInfo.deviceName = getHxrDeviceName(searchBleDeviceInfo?.mac?:"")
                bindDeviceInfo.productKey = mProductKey
                bindDeviceInfo.devType = searchBleDeviceInfo?.devType ?: ""
                bindDeviceInfo.linkType = LinkType.ALI_BLE.name
                bindDeviceInfo.mac = searchBleDeviceInfo?.mac ?: ""
                bindDeviceInfo.productId = searchBleDeviceInfo?.productId
                showStartAddDevice()
                checkDevice(bindDeviceInfo)
            }
        }
    }

    /**
     * Confirm dialog shared by the title bar, system back and the not-found dialog. Only the right
     * button leaves: it posts QuitBleConnectEvent to EventBus subscribers and then finishes the
     * screen.
     */
    private fun onBack() {
        HxrDialog.builder(this)
            .setTitle("确认退出配网?")
            .setLeftClick(DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            .setRightClick(DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                EventBus.getDefault().post(QuitBleConnectEvent())
                finish()
            }).show()
    }

    /**
     * Looks up the platform type and model by product key and device name. Provisioning only
     * starts on a non-null response; an error or a null body clears the guard so later discovery
     * results can look up again, and an error during a search also restarts the search timeout.
     */
    @SuppressLint("CheckResult")
    private fun checkDevice(b: DeviceInfo) {
        // A new service instance is created for each lookup.
        var iHxrDeviceServiceExpand: IHxrDeviceServiceExpand =
            ServiceManager.createNew(IHxrDeviceServiceExpand::class.java)
        iHxrDeviceServiceExpand.getBindDevicePlatform(b.productKey, b.deviceName)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<HxrDevicePlatformEntity>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    isAddDevicing = false
                    if (isSearching) {
                        cancelTimeOutCountDownTimer()
                        startTimeOutCountDownTimer()
                    }
                }

                // The platform values are stored on the activity before addDevice, because
                // onProvisionedResult reads them later to choose the bind path.
                override fun onResponse(t: HxrDevicePlatformEntity?) {
                    if (t != null) {
                        connectDevicePlatform = t.platformType
                        connectDeviceType = t.model
                        addDevice(b)
                    } else {
                        isAddDevicing = false
                    }
                }
            })
    }

    /**
     * Binds the device through the service behind IBindSyncService; this path is taken only when
     * the lookup returned platform type 0. The request carries the device name in two positions,
     * the looked-up model, the product key and the local user id. The user id falls back to 0 when
     * no user info or id is stored. A network error goes straight to bindDeviceFailed, with no
     * retry.
     */
    @SuppressLint("CheckResult")
    private fun hxrBindDevice(b: DeviceInfo) {
        var productKey = b.productKey
        var deviceName = b.deviceName
        var model = connectDeviceType
        var userId = UserLocalDataUtil.getUserInfo()?.id?.toInt() ?: 0
        val bindService = ServiceManager.createBase(IBindSyncService::class.java)
        bindService.hxrBindDevice(HxrToBindBody(deviceName, model, productKey, deviceName, userId, 0))
            .compose(RxSchedulers.io_main()).subscribe(object :
                SimpleObsever<HxrDeviceInfoEntity>() {
                override fun onError(e: Throwable) {
                    bindDeviceFailed()
                }

                // If the returned entity reports platform type 0 or 1, the device is also bound on
                // the MQTT channel by product key and name. A null entity skips that step.
                override fun onResponse(t: HxrDeviceInfoEntity?) {
                    if (t != null && t.platformType == 1 || t != null && t.platformType == 0) {
                        var hxrMqttMobileChannel = HxrMqttMobileChannel.get()
                        hxrMqttMobileChannel.bindDevice(productKey?:"", deviceName?:"")
                    }
                    // This method is only called when connectDevicePlatform is 0, so on that path
                    // the check passes. If the response is null, a null deviceId is passed on to
                    // the bound-device page.
                    if (connectDevicePlatform == 0) {
                        connectStep3Success()
                        RouterUtil.goToBindActivity(
                            t?.deviceId,
                            mProductKey,
                            deviceName
                        )
                        finish()
                    }
                }
            })
    }

    /**
     * Reports whether Bluetooth is on, without prompting. It returns false when the device has no
     * adapter.
     */
    fun bleEnable(): Boolean {
        var ba = BluetoothAdapter.getDefaultAdapter()
        if (ba == null) {
            return false
        } else {
            return ba.isEnabled()
        }
    }

    /**
     * Returns true only when an adapter exists and is enabled. With no adapter it shows a toast
     * and stops. If the adapter is off, it launches the system enable prompt under
     * REQUEST_CODE_BLE and returns false, leaving the next step to onActivityResult.
     */
    fun bleEnableCheckAndRequest(): Boolean {
        var ba = BluetoothAdapter.getDefaultAdapter()
        if (ba == null) {
            ToastHelper.toast(R.string.hint_err_ble_not_support)
            return false
        }

        if (!ba.isEnabled()) {
            // This action string is the value of BluetoothAdapter.ACTION_REQUEST_ENABLE.
            val intent = Intent("android.bluetooth.adapter.action.REQUEST_ENABLE")
            startActivityForResult(intent, REQUEST_CODE_BLE)
            return false
        }
        return true
    }

    /**
     * Resumes after the enable prompt. The adapter state is read again instead of relying on
     * resultCode, so any result that leaves Bluetooth on continues. It then runs the same two
     * branches as onCheckBle; otherwise only a toast is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_BLE) {
            if (bleEnable()) {
                if (searchBleDeviceInfo == null) {
                    startSearch()
                } else {
                    val bindDeviceInfo: DeviceInfo = DeviceInfo()
                    bindDeviceInfo.deviceName = getHxrDeviceName(searchBleDeviceInfo?.mac?:"")
                    bindDeviceInfo.productKey = mProductKey
                    bindDeviceInfo.devType = searchBleDeviceInfo?.devType ?: ""
                    bindDeviceInfo.linkType = LinkType.ALI_BLE.name
                    bindDeviceInfo.mac = searchBleDeviceInfo?.mac ?: ""
                    bindDeviceInfo.productId = searchBleDeviceInfo?.productId
                    showStartAddDevice()
                    checkDevice(bindDeviceInfo)
                }
            } else {
                ToastHelper.toast("蓝牙未打开，请先打开蓝牙")
            }
        }
    }

    /**
     * Search path: shows loading and the progress area before discovery starts.
     */
    private fun startSearch() {
        showLoading()
        mStepTwo.visibility = View.VISIBLE
        aliBleSearch()
    }

    /**
     * Starts BLE enrollee discovery and its 10 second timeout. The discovery callback can fire
     * many times. If no device is found, it shows a toast and hides loading, and the timeout keeps
     * running. A product id that differs from the one mapped from mProductKey is only uploaded as
     * a log, so discovery goes on. A match cancels the timeout and calls checkDevice, guarded by
     * isAddDevicing so overlapping results start a single lookup.
     */
    private fun aliBleSearch(){
        isSearching = true
        DevBindLogHelper.addBleSearchStartLog()
        startTimeOutCountDownTimer()
        val searchTypes = EnumSet.of(DiscoveryType.BLE_ENROLLEE_DEVICE)
        LocalDeviceMgr.getInstance().startDiscovery(this,
            searchTypes,
            null){searchType, deviceInfos ->

            val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(mProductKey ?: "")
            var deviceInfo: DeviceInfo? = null
            // Each pass overwrites deviceInfo, so after the loop it holds the last entry, or null
            // for an empty list.
            for (info in deviceInfos) {
                deviceInfo = info
            }

            Logger.t("BleSearchActivity").d(deviceInfos.size)
            if(null==deviceInfo){
                ToastHelper.toast("未搜索到设备")
                hideLoading()
            }else if(deviceInfoEnum.productId!=deviceInfo?.productId){
                ErrorLogFileUtil.uploadErrorLog(this, "0000", "搜索到蓝牙设备，与要配网设备不一致")
            }else {
                // Cancelling here stops the not-found dialog from appearing while the lookup runs.
                // A lookup error restarts the timeout through checkDevice.
                cancelTimeOutCountDownTimer()
                hideNotSearchDialog()
                var bindDeviceInfo: DeviceInfo = DeviceInfo()
                bindDeviceInfo.deviceName = getHxrDeviceName(deviceInfo.mac ?: "")
                bindDeviceInfo.productKey = mProductKey
                bindDeviceInfo.devType = deviceInfo.devType
                bindDeviceInfo.linkType = LinkType.ALI_BLE.name
                bindDeviceInfo.mac = deviceInfo.mac
                bindDeviceInfo.productId = deviceInfo.productId
                if (!isAddDevicing) {
                    isAddDevicing = true
                    hideLoading()
                    checkDevice(bindDeviceInfo)
                }
            }

        }
    }

    /**
     * Starts provisioning of the matched device. The search flag is cleared and discovery is
     * stopped first, so later lookup errors no longer touch the timeout. setDevice must run before
     * startAddDevice. Progress then arrives through the listener: onProvisionPrepare sends the
     * Wi-Fi credentials, onProvisioning marks step 2 and onProvisionedResult ends the run.
     */
    private fun addDevice(deviceInfo: DeviceInfo){
        isAddDevicing = true
        isSearching = false
        aliBleSearchStop()
        var mac = deviceInfo.mac
        DevBindLogHelper.addBleConnectLog("", mac)
        AddDeviceBiz.getInstance().setDevice(deviceInfo)

        AddDeviceBiz.getInstance().startAddDevice(this, object : IAddDeviceListener {
                // The pre-check outcome is only logged; it does not stop the flow.
                override fun onPreCheck(isOk: Boolean, errorInfo: DCErrorCode?) {
                    Logger.t(TAG).d("onPreCheck= " + isOk + "=dcErrorCode=" + Gson().toJson(errorInfo))
                }

                // Only prepare type 1 marks step 1 and hands over the Wi-Fi credentials; other
                // types are only logged. The connect log masks the password, while the SSID is
                // logged in plain text.
                override fun onProvisionPrepare(provisionType: Int) {
                    Logger.t(TAG).d("prepareType=$provisionType")
                    if (provisionType == 1) {
                        DevBindLogHelper.addBleConnectSuccessLog()
                        DevBindLogHelper.addBleConnectStep1SuccessLog("$mWifiName:******")
                        connectStep1Success()
                        val ssid: String? = mWifiName
                        // 配网传递的wifi密码
                        val wifiPassword: String? = mWifiPw
                        // 配网生效的超时时间
                        val timeoutS: Int = 200

                        // Passes the SSID, the password and a timeout of 200 seconds to
                        // provisioning.
                        AddDeviceBiz.getInstance()
                            .toggleProvision(ssid, wifiPassword, timeoutS)

                        Logger.t(TAG).d("ssid=$ssid")
                    }
                }

                // Each status update is uploaded as an error log with its message; nothing else
                // reacts to it.
                override fun onProvisionStatus(provisionStatus: ProvisionStatus?) {
                    Logger.t(TAG).d(provisionStatus?.message())
                    ErrorLogFileUtil.uploadErrorLog(
                        this@CommonAliBleConnectActivity,
                        "0000",
                        "配网过程" + (provisionStatus?.message() ?: "")
                    )
                }

                // Final provisioning result. The guard and the loading view are cleared first,
                // whichever branch runs. Two error codes are handled before isSuccess is read:
                // "101617" goes to failure reason 2, and "2087" shows the already-bound popup. On
                // success hasConnect is set and the looked-up platform picks the bind path. On
                // failure the error is logged, and the failure screen opens with reason 4 for code
                // "101616" with subcode "61601", or reason 2 otherwise.
                override fun onProvisionedResult(
                    isSuccess: Boolean,
                    deviceInfo: DeviceInfo?,
                    errorInfo: DCErrorCode?
                ) {
                    isAddDevicing = false
                    hideLoading()
                    if (errorInfo != null && errorInfo?.code == "101617") {
                        // The logged error text is the code, plus "+subcode" when a subcode
                        // exists; for example, code 101617 with subcode 5 gives "101617+5".
                        var errorCodeString: String = errorInfo.code ?: ""
                        if (!TextUtils.isEmpty(errorInfo.subcode)) {
                            errorCodeString += "+${errorInfo.subcode}"
                        }
                        DevBindLogHelper.addFailedLog("设备联网失败", errorInfo.msg ?: "", errorCodeString, this@CommonAliBleConnectActivity)
                        ToastHelper.toast("获取配网结果超时")
                        ErrorLogFileUtil.uploadErrorLog(
                            this@CommonAliBleConnectActivity,
                            errorInfo.code + "--" + errorInfo.subcode,
                            "配网失败，飞燕错误状态码"
                        )
                        gotoBindFailResultActivity(2)
                        finish()
                        return
                    } else if (errorInfo != null && errorInfo?.code == "2087") {
                        ToastHelper.toast("设备已绑定")
                        var errorCodeString: String = errorInfo.code ?: ""
                        if (!TextUtils.isEmpty(errorInfo.subcode)) {
                            errorCodeString += "+${errorInfo.subcode}"
                        }
                        DevBindLogHelper.addFailedLog("设备联网失败", errorInfo.msg ?: "", errorCodeString, this@CommonAliBleConnectActivity)
                        ErrorLogFileUtil.uploadErrorLog(
                            this@CommonAliBleConnectActivity,
                            errorInfo.code + "--" + errorInfo.subcode,
                            "配网失败，设备已绑定"
                        )
                        // The popup's close icon finishes the screen, so this branch returns
                        // without calling finish.
                        showAlreadyBindDialog()
                        return
                    }
                    if (isSuccess) {
                        hasConnect = true
                        // Platform 1 and any other value, including -1, share startBindDevice.
                        if(0==connectDevicePlatform){
                            hxrBindDevice(deviceInfo!!)
                        }else if(1==connectDevicePlatform){
                            startBindDevice(deviceInfo!!)
                        }else {
                            startBindDevice(deviceInfo!!)
                        }
                    } else {
                        if (errorInfo != null && errorInfo.code != null) {
                            var errorCodeString: String = errorInfo.code ?: ""
                            if (!TextUtils.isEmpty(errorInfo.subcode)) {
                                errorCodeString += "+${errorInfo.subcode}"
                            }
                            DevBindLogHelper.addFailedLog("设备联网失败", errorInfo.msg ?: "", errorCodeString, this@CommonAliBleConnectActivity)
                            Log.d(
                                TAG,
                                "onProvisionedResult   errorCode = ${errorInfo.code}"
                            );
                        }
                        // Uploaded even when errorInfo is null, with "?" in place of a missing
                        // code or subcode.
                        ErrorLogFileUtil.uploadErrorLog(
                            this@CommonAliBleConnectActivity,
                            (errorInfo?.code ?: "?") + "--" + (errorInfo?.subcode ?: "?"),
                            "配网失败，飞燕错误码"
                        )
                        if (errorInfo?.code == "101616" && errorInfo?.subcode == "61601") {
                            gotoBindFailResultActivity(4)
                        } else {
                            gotoBindFailResultActivity(2)
                        }
                        finish()
                    }

                }

                override fun onProvisioning() {
                    DevBindLogHelper.addBleConnectStep2SuccessLog()
                    connectStep2Success()
                }
            })
    }

    /**
     * Step marks: each one ticks its box and darkens its label. The views are looked up in
     * initContentView, so these methods rely on it having run.
     */
    fun connectStep1Success() {
        mEnsure_cb1!!.isChecked = true
        mEnsure_tv1!!.setTextColor(resources.getColor(R.color.color_010101))
    }

    fun connectStep2Success() {
        mEnsure_cb2!!.isChecked = true
        mEnsure_tv2!!.setTextColor(resources.getColor(R.color.color_010101))
    }

    fun connectStep3Success() {
        mEnsure_cb3!!.isChecked = true
        mEnsure_tv3!!.setTextColor(resources.getColor(R.color.color_010101))
    }

    internal fun hideNotSearchDialog() {
        notSearchDialog?.hideDialog()
    }

    private fun showStartAddDevice() {
        mStepTwo.visibility = View.VISIBLE
    }

    /**
     * Stops the discovery started in aliBleSearch; addDevice calls it before provisioning begins.
     */
    private fun aliBleSearchStop() {
        LocalDeviceMgr.getInstance().stopDiscovery()
    }

    /**
     * System back asks for confirmation instead of leaving at once.
     */
    override fun onBackPressed() {
        onBack()
    }

    /**
     * Stops discovery, provisioning, the search timeout and both countdowns. It also sets
     * isTimeOver, so a bind failure that arrives later reports the failure instead of scheduling
     * another retry.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalDeviceMgr.getInstance().stopDiscovery()
        AddDeviceBiz.getInstance().stopAddDevice()
        cancelTimeOutCountDownTimer()

        Logger.d(TAG, "页面销毁，断开蓝牙")

        timerTask?.cancel()
        reTryTimeUtil?.cancel()
        isTimeOver = true
    }

    /**
     * Leaving the screen before provisioning succeeds abandons the whole flow and finishes the
     * screen. Once hasConnect is set, nothing here stops the bind steps.
     */
    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
        if (!hasConnect) {
            LocalDeviceMgr.getInstance().stopDiscovery()
            AddDeviceBiz.getInstance().stopAddDevice()
            cancelTimeOutCountDownTimer()
            Logger.d("stop====", "页面stop，断开蓝牙")
            timerTask?.cancel()
            isTimeOver = true
            finish()
        }
    }

    /**
     * Shown for code 2087 from provisioning and code 2064 from binding. It posts
     * DeviceBindFinishEvent(false), dims the window to half alpha and shows a non-focusable popup
     * that ignores outside touches. The popup's close icon restores full alpha and finishes the
     * screen.
     */
    fun showAlreadyBindDialog() {
        EventBus.getDefault().post(DeviceBindFinishEvent(false))
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.item_already_bind_dialog, null)
        mPopWindow = PopupWindow(
            contentView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            true
        );
        mPopWindow?.setFocusable(false)

        Utils.backgroundAlpha(this, 0.5f)
        mPopWindow?.setOutsideTouchable(false)
        contentView.findViewById<ImageView>(R.id.cancel_iv).setOnClickListener {
            Utils.backgroundAlpha(this, 1f)
            mPopWindow?.dismiss()
            finish()
        }

        if (mPopWindow != null && !mPopWindow!!.isShowing) {
            mPopWindow!!.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * The null check allows this to be called before any timer has started.
     */
    internal fun cancelTimeOutCountDownTimer() {
        if (mSetTimeCountDownTimer != null) {
            mSetTimeCountDownTimer?.cancel()
        }
    }

    /**
     * Creates the dialog once and wires its buttons, then shows it through MainTaskHandler. Each
     * show increments showNotSearchTime, which the timeout reads to decide between another dialog
     * and giving up.
     */
    private fun showNotSearchDialog() {
        MainTaskHandler.post {
            if (notSearchDialog == null) {
                notSearchDialog = BleNotSearchDialog()
                notSearchDialog?.onItemClick = (object : BleNotSearchDialog.OnItemClickListener {
                    // Continue starts a fresh 10 second timeout while discovery keeps running.
                    override fun onContinue() {
                        cancelTimeOutCountDownTimer()
                        startTimeOutCountDownTimer()
                        hideNotSearchDialog()
                    }

                    override fun onBack() {
                        this@CommonAliBleConnectActivity.onBack()
                    }
                })
            }
            showNotSearchTime++
            notSearchDialog?.showDialog(this)
        }
    }

    /**
     * A 10 second timer that ticks every second; only onFinish acts. For example, the first expiry
     * sees a count of 0 and shows the dialog (count becomes 1), and the second sees 1 and shows it
     * again (count becomes 2). The third expiry gives up with failure reason 1 and finishes the
     * screen.
     */
    internal fun startTimeOutCountDownTimer() {

        mSetTimeCountDownTimer = object : CountDownTimer(10 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (showNotSearchTime < 2) {
                    showNotSearchDialog()
                } else {
                    ToastHelper.toast("未发现待联网设备")
                    ErrorLogFileUtil.uploadErrorLog(this@CommonAliBleConnectActivity, "0000", "搜索联网设备失败")
                    DevBindLogHelper.addFailedLog("蓝牙搜索超时", "蓝牙搜索超时", "0", this@CommonAliBleConnectActivity)
                    gotoBindFailResultActivity(1)
                    finish()
                }
            }
        }
        mSetTimeCountDownTimer?.start()
    }

    /**
     * Ends a bind attempt: shows a toast, opens the failure screen with reason 3 and finishes.
     */
    internal fun bindDeviceFailed() {
        Toast.makeText(getApplicationContext(), R.string.bind_failed, Toast.LENGTH_SHORT).show()
        gotoBindFailResultActivity(3)
        finish()
    }

    /**
     * Bind path for every platform type other than 0. It builds the Device from the product key,
     * the device name and the provisioning token (empty when null), with an empty iotId, and saves
     * both objects as logs. It then opens a 20-count retry window: isTimeOver is cleared here and
     * set again only when timerTask reaches 0, and bindDevice keeps retrying failures until then.
     */
    private fun startBindDevice(bindDeviceInfo: DeviceInfo) {
        val deviceBindBusiness =
            CommonAliBindDeviceBusiness()
        val device = Device()
        device.pk = mProductKey
        device.dn = bindDeviceInfo.deviceName
        device.token = bindDeviceInfo.token ?: ""
        device.iotId = ""
        ErrorLogFileUtil.saveErrorLog(this, "配网完成，开始绑定设备", Gson().toJson(bindDeviceInfo))
        ErrorLogFileUtil.saveErrorLog(this, "绑定设备信息", Gson().toJson(device))

        isTimeOver = false
        timerTask.downTime(20, 1){
            if (it == 0) {
                isTimeOver = true
            }
        }
        DevBindLogHelper.addBleConnectStep25SuccessLog()
        bindDevice(deviceBindBusiness, device)
    }

    /**
     * Posts DeviceBindFinishEvent(false), then routes to the smart-config failure page with the
     * product key and method 4, asking for a result under RouterUtil.RequestCode.
     */
    fun gotToSmartConfigFailedActivity() {

        EventBus.getDefault().post(DeviceBindFinishEvent(false))
        val bundle = Bundle()
        bundle.putString("productKey", mProductKey)
        bundle.putInt("method", 4)
        ARouter.getInstance().build("/dev/smartconfigfailed").with(bundle)
            .navigation(
                this, RouterUtil.RequestCode
            );

    }

    /**
     * Runs one bind attempt and schedules the next one on failure. For example, a failure while
     * the 20-count window is still open waits for reTryTimeUtil's 3-count, then calls bindDevice
     * again with the same business object and device. Once isTimeOver is true, the next failure is
     * logged and ends in bindDeviceFailed.
     */
    fun bindDevice(deviceBindBusiness: CommonAliBindDeviceBusiness, device: Device) {
        deviceBindBusiness.startBindDevice(device, object : OnBindDeviceCompletedListener {
            // On success, step 3 is marked and the bound-device page opens. The bind is then
            // synced with the product type mapped from mProductKey and the device name in two
            // positions, and the screen finishes.
            override fun onSuccess(iotId: String) {
                DevBindLogHelper.addBleConnectStep3SuccessLog()
                connectStep3Success()

                Log.d(
                    TAG,
                    "MobileChannel.getInstance().getMobileConnectState() = ${MobileChannel.getInstance().getMobileConnectState()}"
                );
                RouterUtil.goToBindActivity(iotId, mProductKey, device.dn)
                DeviceBindSuccessHelper.syncBindDevice(
                    HxrBindDeviceBody(
                        iotId,
                        UserLocalDataUtil.getUserId(),
                        "",
                        "",
                        DeviceInfoEnum.getEnumByValue(mProductKey?:"").productType,
                        device.dn,
                        device.dn,
                        1,
                        0,
                        "",
                        mProductKey?:"",
                        ""
                    )
                )
                finish()
            }

            override fun onFailed(e: Exception) {
                Log.d(TAG, "bindDevice onFail s = ${e}")
                ErrorLogFileUtil.uploadErrorLog(
                    this@CommonAliBleConnectActivity,
                    (if (e.message == null) "?" else e.message) + "--",
                    "绑定失败，绑定&获取信息接口异常"
                )
                if (isTimeOver) {
                    DevBindLogHelper.addFailedLog("设备绑定失败", "${e.message}", "0", this@CommonAliBleConnectActivity)
                    bindDeviceFailed()
                } else {

                    reTryTimeUtil.downTime(3, 1){
                        if (it == 0) {
                            bindDevice(deviceBindBusiness, device)
                        }
                    }
                }
            }

            // Error-code branch: 401 hands off to the login check and 2064 shows the already-bound
            // popup, and neither of them retries. All other codes follow the same give-up-or-retry
            // rule as the exception path above.
            override fun onFailed(code: Int, message: String, localizedMsg: String) {
                Log.d(TAG, "bindDevice onFailure = code = ${code} msg =${message}")
                ErrorLogFileUtil.uploadErrorLog(
                    this@CommonAliBleConnectActivity,
                    "${code}--message-${message}--localzedMsg-${localizedMsg}",
                    "绑定失败，绑定&获取信息接口错误状态"
                )
                when (code) {
                    401 -> {
                        LoginUtil.isLoginOut(this@CommonAliBleConnectActivity)
                    }

                    2064 -> {
                        showAlreadyBindDialog()
                    }

                    else -> {
                        Log.d(TAG, "bindDevice failed code = ${code} msg =${message}")
                        if (isTimeOver) {
                            DevBindLogHelper.addFailedLog("设备绑定失败", "message-${message}--localzedMsg-${localizedMsg}", "${code}", this@CommonAliBleConnectActivity)
                            bindDeviceFailed()
                        } else {

                            reTryTimeUtil.downTime(3, 1){
                                if (it == 0) {
                                    bindDevice(deviceBindBusiness, device)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Turns a MAC into a device name by removing the colons and lower-casing it; for example,
     * "A4:C1:38:0B:2F:11" becomes "a4c1380b2f11", and an empty MAC gives an empty name.
     */
    fun getHxrDeviceName(mac: String): String {
        return mac.replace(":", "").lowercase()
    }


    /**
     * Opens the failure screen. The model value is 2 when this screen ran its own search and 1
     * when a device was handed over; the reason follows the numbering in the comment below.
     */
    fun gotoBindFailResultActivity(reason: Int) {
        // 1.蓝牙未搜索到设备 2.配网失败 3.绑定失败 4、设备未进入配网模式
        val model = if (searchBleDeviceInfo == null) 2 else 1
        BindDeviceFailActivity.startIntent(this, reason, model, 4, mProductKey ?: "")
    }

    /**
     * Each traced lifecycle method wraps its super call between the begin and end page-trace
     * calls.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    /**
     * The launch trace is recorded before the page trace begins.
     */
    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    /**
     * Only the launch trace is recorded on restart.
     */
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

}
