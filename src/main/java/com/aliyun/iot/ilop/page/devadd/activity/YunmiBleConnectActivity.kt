/*
 * Provisions a device's Wi-Fi over Bluetooth through MimemexManager, starting from the Wi-Fi name,
 * password, product key and optional pre-scanned device passed in the intent. Permission and
 * Bluetooth state are checked first. With a device supplied, configuration starts at once;
 * otherwise a BLE scan picks the first result whose model equals the product key, backed by a
 * 30-second CountDownTimer. One IConfigListener turns SDK status updates into three checkbox
 * steps. Success binds the device and opens the bind page, while scan misses, timeouts and SDK
 * failures go to the failure result page; isConfiguring is shared by the scan callback and the
 * timer.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.BleUtil
import com.aliyun.iot.ilop.ble.OnPermissionCallBack
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.helper.DeviceBindSuccessHelper
import com.aliyun.iot.ilop.model.HxrBindDeviceBody
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger
import com.mimemex.iot.api.IConfigListener
import com.mimemex.iot.data.entity.ConfigDeviceInfo
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.data.enums.ConfigDeviceStatus
import com.mimemex.iot.device.scanner.ScanDeviceCallback

@Route(path = "/dev/yunmibleconnect")
class YunmiBleConnectActivity : BaseAddDeviceActivity() {

    companion object {
        /**
         * Length of the local fallback timer; if it ends before a matching device is found, the
         * flow fails with error type 1.
         */
        private const val SCAN_TIMEOUT_MS = 30_000L
        /**
         * Identifies the return from the system Bluetooth-enable prompt in onActivityResult.
         */
        private const val REQUEST_CODE_BLE = 0x10
    }

    private val TAG = "YunmiBleConnectActivity"

    // ===== 配网 SDK =====
    private var mConfigListener: IConfigListener? = null

    // ===== 数据 =====
    private var mProductKey: String? = null
    private var mWifiName: String? = null
    private var mWifiPw: String? = null
    /**
     * Set only from the intent extras; when non-null, scanning is skipped. It also decides the
     * device count sent to the failure page.
     */
    private var mDeviceInfo: ScanCommonDevice? = null
    private var hasConnected = false
    /**
     * Becomes true once the scan finds the target; scanFinish and the timeout check it so they do
     * not report failure after configuration has begun.
     */
    private var isConfiguring = false

    // ===== UI =====
    private lateinit var mLlStep2: LinearLayout
    private var mEnsureCb1: CheckBox? = null
    private var mEnsureCb2: CheckBox? = null
    private var mEnsureCb3: CheckBox? = null
    private var mEnsureTv1: TextView? = null
    private var mEnsureTv2: TextView? = null
    private var mEnsureTv3: TextView? = null
    /**
     * Null whenever no timeout is pending; cancelScanTimeout cancels it and clears the reference.
     */
    private var mScanTimeoutTimer: CountDownTimer? = null

    // ======================== Lifecycle ========================

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_ali_ble_connect, null)
        setContentView(view)
        /**************  状态栏适配  **************/

        ImmersionBar.with(this).statusBarColor(R.color.white)
            .statusBarDarkFont(true, 1f)
            .fitsSystemWindows(true)
            .init()
        // initData may call finish() on bad extras; the isFinishing check keeps a closing activity
        // from binding views or starting the permission flow.
        initData()
        if (!isFinishing) {
            bindViews()
            checkBlePermission()
        }
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed so the SDK stops calling back into this activity, and scan and
        // configuration are stopped whatever state the flow reached.
        cancelScanTimeout()
        /**************  移除设备配网监听  **************/
        mConfigListener?.let { MimemexManager.removeConfigListener(it) }
        // 停止扫描和配网
        MimemexManager.stopScan()
        MimemexManager.stopConfigure()
        Logger.t(TAG).d("页面销毁，停止扫描/配网")
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onBackPressed() {
        // The system back key shares the same confirmation dialog as the header button, instead of
        // closing at once.
        onBack()
    }

    // ======================== 初始化 ========================

    private fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            mWifiName = bundle.getString("WIFINAME")
            mWifiPw = bundle.getString("WIFIPW")
            mProductKey = bundle.getString("productKey")
            // 兼容直接传递 ScanCommonDevice 的场景（跳过扫描直接配网）
            try {
                // The safe cast turns a parcelable of any other type into null, and an exception
                // while reading it is logged and leaves null; both cases fall back to scanning.
                val parcelable = bundle.getParcelable<Parcelable>("deviceInfo")
                mDeviceInfo = parcelable as? ScanCommonDevice
            } catch (e: Exception) {
                Logger.t(TAG).e("解析 deviceInfo 失败: ${e.message}")
            }
        }

        // Name and password must both be non-empty, so an open network with an empty password is
        // rejected too; onCreate then sees isFinishing and stops.
        if (mWifiName.isNullOrEmpty() || mWifiPw.isNullOrEmpty()) {
            ToastHelper.toast("参数异常，请返回重试")
            finish()
            return
        }
    }

    private fun bindViews() {
        mLlStep2 = findViewById(R.id.ll_step2)
        mEnsureTv1 = findViewById(R.id.ensure_tv1)
        mEnsureTv2 = findViewById(R.id.ensure_tv2)
        mEnsureTv3 = findViewById(R.id.ensure_tv3)
        mEnsureCb1 = findViewById(R.id.ensure_btn1)
        mEnsureCb2 = findViewById(R.id.ensure_btn2)
        mEnsureCb3 = findViewById(R.id.ensure_btn3)

        // Header back button goes through the same exit confirmation as the back key.
        findViewById<View>(R.id.back_btn)?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onBack()
            }
        })
    }

    // ======================== 权限/蓝牙 ========================

    private fun checkBlePermission() {
        // The flow continues only on grant. On denial the dialog either closes or opens the app's
        // settings page, and neither path restarts this check.
        BleUtil.blePermissionCheck(this, object : OnPermissionCallBack {
            override fun onGranted() {
                onCheckBle()
            }

            override fun onDenied() {
                HxrDialog.builder(this@YunmiBleConnectActivity)
                    .setTitle("权限获取失败")
                    .setContent("设备配网需要使用附近设备权限，请在权限设置中授权")
                    .setLeftClick { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .setLeftTxet("取消")
                    .setRightClick { dialog: DialogInterface, _: Int ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", packageName, null)
                        // The app details screen is started in its own task.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.data = uri
                        startActivity(intent)
                        dialog.dismiss()
                    }
                    .setRightText("去设置")
                    .show()
            }
        })
    }

    private fun onCheckBle() {
        if (bleEnableCheckAndRequest()) {
            startYunmiConfig()
        }
    }

    /**
     * Returns true only when an adapter exists and is enabled. Without an adapter it shows a toast
     * and the flow stops. When Bluetooth is off, it launches the system enable prompt and returns
     * false, and the flow resumes in onActivityResult.
     */
    private fun bleEnableCheckAndRequest(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            ToastHelper.toast(R.string.hint_err_ble_not_support)
            return false
        }
        if (!bluetoothAdapter.isEnabled) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(intent, REQUEST_CODE_BLE)
            return false
        }
        return true
    }

    private fun bleEnable(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored and the adapter state is read again, so only Bluetooth actually
        // being on lets configuration start.
        if (requestCode == REQUEST_CODE_BLE) {
            if (bleEnable()) {
                startYunmiConfig()
            } else {
                ToastHelper.toast("蓝牙未打开，请先打开蓝牙")
            }
        }
    }

    // ======================== 配网核心流程 ========================

    private fun startYunmiConfig() {
        // 注册配网监听
        addConfigListener()

        // 已有设备信息时直接配网，否则先扫描
        mDeviceInfo?.let { device ->
            showConfigProgressUI()
            // 传递 WiFi 账号密码给 SDK
            MimemexManager.setWifiInfo(mWifiName ?: "", mWifiPw ?: "")
            // In the direct path, step 1 is marked before configuration starts, and no scan timer
            // is started, so isConfiguring is never needed here.
            connectStep1Success()
            // The SDK is given the Wi-Fi credentials just above, before configuration is started.
            MimemexManager.startConfigure(device)
            Logger.t(TAG).d("直接开始配网: ${device.productName}")
        } ?: run {
            showConfigProgressUI()
            startBleScan()
        }
    }

    /**
     * 扫描与目标 productKey 型号一致的设备，发现后停止扫描并开始配网
     */
    private fun startBleScan() {
        Logger.t(TAG).d("开始蓝牙扫描...")
        MimemexManager.setScanCallback(object : ScanDeviceCallback {
            // Every non-empty batch is handed to updateScannedDevices before filtering. The target
            // is the first device whose model equals mProductKey, e.g. a batch with models [A, K]
            // and product key K picks the second device.
            override fun <T : ScanCommonDevice> discoverDevice(devices: List<T>) {
                if (devices.isEmpty()) return
                MimemexManager.updateScannedDevices(devices.toList())
                val device = devices.firstOrNull { it.model == mProductKey }
                if (device != null) {
                    Logger.t(TAG).d("发现目标设备: ${device.productName}")
                    // The timer is cancelled and the scan stopped before configuring, and
                    // isConfiguring is set so that neither the timeout nor scanFinish reports a
                    // failure for a device that was already found.
                    cancelScanTimeout()
                    MimemexManager.stopScan()
                    isConfiguring = true
                    MimemexManager.setWifiInfo(mWifiName ?: "", mWifiPw ?: "")
                    runOnUiThread { connectStep1Success() }
                    MimemexManager.startConfigure(device)
                }
            }

            override fun scanFinish() {
                Logger.t(TAG).d("蓝牙扫描完成")
                // Scan ended without a matching device, which is reported as failure type 1.
                if (!isConfiguring) {
                    runOnUiThread {
                        ToastHelper.toast("未发现待配网设备")
                        onConfigFailed(1)
                    }
                }
            }
        })
        // The SDK scan duration runs alongside the local timer. Whichever ends first while
        // isConfiguring is false calls onConfigFailed(1), and the isFinishing guard there drops
        // the second call.
        MimemexManager.setScanDuration(30)
        MimemexManager.startBleScanUnRefresh()
        startScanTimeout()
    }

    private fun startScanTimeout() {
        cancelScanTimeout()
        // The 1000 ms tick does nothing; only onFinish matters.
        mScanTimeoutTimer = object : CountDownTimer(SCAN_TIMEOUT_MS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                if (!isConfiguring) {
                    Logger.t(TAG).d("蓝牙扫描超时")
                    MimemexManager.stopScan()
                    runOnUiThread {
                        ToastHelper.toast("扫描超时，未发现设备")
                        onConfigFailed(1)
                    }
                }
            }
        }.start()
    }

    /**
     * 注册配网状态监听，按进度更新步骤 UI
     */
    private fun addConfigListener() {
        // Any earlier listener is removed first, so calling startYunmiConfig again, for example
        // after the Bluetooth prompt, does not register duplicates.
        mConfigListener?.let { MimemexManager.removeConfigListener(it) }
        mConfigListener = object : IConfigListener {
            // This listener never intercepts, and onIntercept below always continues the chain
            // with true.
            override fun checkInterceptConfig(code: Int): Boolean = false
            override fun <T : ScanCommonDevice> onConfigure(configDeviceInfoList: List<ConfigDeviceInfo<T>>) {
                if (configDeviceInfoList.isEmpty()) return
                configDeviceInfoList.forEach { deviceInfo ->
                    when (deviceInfo.status) {
                        ConfigDeviceStatus.CONFIGURING -> {
                            Logger.t(TAG).d("配网中: 进度=${deviceInfo.progress}%")
                            // Step 1 is marked only once progress is above 0; a report at 0% is
                            // just logged.
                            if (deviceInfo.progress > 0) {
                                runOnUiThread { connectStep1Success() }
                            }
                        }

                        ConfigDeviceStatus.BINDING -> {
                            Logger.t(TAG).d("正在绑定设备...")
                            runOnUiThread { connectStep2Success() }
                        }

                        // Step 3 is marked before onConfigSuccess binds the device and closes the
                        // page.
                        ConfigDeviceStatus.SUCCESS -> {
                            Logger.t(TAG).d("配网成功: ${deviceInfo.commonDevice?.productName}")
                            runOnUiThread {
                                connectStep3Success()
                                onConfigSuccess(deviceInfo.commonDevice)
                            }
                        }

                        // The SDK message is shown if present, otherwise a default text, and the
                        // flow fails with type 3.
                        ConfigDeviceStatus.FAIL -> {
                            Logger.t(TAG).e("配网失败: code=${deviceInfo.errorCode}, msg=${deviceInfo.msg}")
                            runOnUiThread {
                                ToastHelper.toast(deviceInfo.msg ?: "配网失败，请重试")
                                onConfigFailed(3)
                            }
                        }

                        else -> {}
                    }
                }
            }

            override fun onIntercept(chain: ((isConfigure: Boolean) -> Unit)?) {
                chain?.invoke(true)
            }

        }
        // Assigned just above, so the assertion holds here.
        MimemexManager.addConfigListener(mConfigListener!!)
    }

    // ======================== 辅助方法 ========================

    private fun showConfigProgressUI() {
        // mLlStep2 is lateinit and set in bindViews, so this must run after bindViews.
        mLlStep2.visibility = View.VISIBLE
    }

    private fun connectStep1Success() {
        mEnsureCb1?.isChecked = true
        // A step counts as done when its box is checked and its label switches to the completed
        // color.
        mEnsureTv1?.setTextColor(resources.getColor(R.color.color_010101))
    }

    private fun connectStep2Success() {
        mEnsureCb2?.isChecked = true
        mEnsureTv2?.setTextColor(resources.getColor(R.color.color_010101))
    }

    private fun connectStep3Success() {
        mEnsureCb3?.isChecked = true
        mEnsureTv3?.setTextColor(resources.getColor(R.color.color_010101))
    }

    private fun cancelScanTimeout() {
        mScanTimeoutTimer?.cancel()
        mScanTimeoutTimer = null
    }

    /**
     * 配网成功回调
     *
     * 流程：停止 SDK 配网 → 绑定设备 → 关闭页面
     */
    private fun onConfigSuccess(device: ScanCommonDevice) {
        // Configuration is stopped first. On the UI thread the page then shows a toast, binds the
        // device and finishes, and the bind page is opened inside bindDevice before finish runs.
        hasConnected = true
        MimemexManager.stopConfigure()
        runOnUiThread {
            ToastHelper.toast("配网成功")
            bindDevice(device)
            finish()
        }
    }

    /**
     * 绑定设备：
     * 1. 同步绑定设备
     * 2. 移除并重命名设备
     * 3. 跳转绑定页
     */
    private fun bindDevice(device: ScanCommonDevice) {
        // The enum looked up from the model supplies productType for both the type field and the
        // names. For example, productType "X1" gives the code "JSJX1" and the display name
        // "净水机X1".
        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(device.model)
        // The device id fills three fields of the body; getUserId()!! throws if no user id is
        // stored.
        DeviceBindSuccessHelper.syncBindDevice(
            HxrBindDeviceBody(
                device.did,
                UserLocalDataUtil.getUserId()!!,
                "JSJ",
                "净水机",
                deviceInfoEnum.productType,
                device.did,
                device.did,
                1,
                0,
                "",
                "JSJ" + deviceInfoEnum.productType,
                ""
            )
        )

        // The device is removed, then renamed with the same product-type name used in the bind
        // body.
        MimemexManager.let { vm ->
            vm.removeDevice(device.did)
            vm.renameDevice(device.did.toLong(), "净水机${deviceInfoEnum.productType}") {}
        }
        // Opens the bind page with the device id, model and MAC.
        RouterUtil.goToBindActivity(device.did, device.model, device.mac)
    }

    /**
     * 配网失败 → 跳转失败结果页
     */
    private fun onConfigFailed(errorType: Int) {
        // Only the first failure report acts, because finish() makes every later call from the
        // timer, scanFinish or a FAIL status return here.
        if (isFinishing) return
        MimemexManager.stopConfigure()
        gotoBindFailResultActivity(errorType)
        finish()
    }

    fun gotoBindFailResultActivity(errorType: Int) {
        // Count is 1 when a device was passed in and 2 when the flow had to scan; the product key
        // falls back to an empty string.
        val deviceCount = if (mDeviceInfo != null) 1 else 2
        BindDeviceFailActivity.startIntent(this, errorType, deviceCount, 5, mProductKey ?: "")
    }

    // ===== 通用方法 =====

    private fun onBack() {
        // Cancel only closes the dialog. Confirm stops scan and configuration, then finishes, and
        // the pending timer is cancelled later in onDestroy.
        HxrDialog.builder(this)
            .setTitle("确认退出配网?")
            .setLeftClick { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .setRightClick { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                MimemexManager.stopScan()
                MimemexManager.stopConfigure()
                finish()
            }
            .show()
    }

    /**
     * The page makes no changes to its UI for offline or online state.
     */
    override fun refreshUIToOfflineMode(errorType: Int) {}

    override fun refreshUIToOnline() {}
}
