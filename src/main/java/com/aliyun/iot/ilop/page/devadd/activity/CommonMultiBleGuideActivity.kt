/*
 * Runs the Bluetooth setup guide for one product and carries a found device into Wi‑Fi
 * configuration. initContentView reads the product key and optional display model, asks the
 * presenter for guide info, builds the main-looper handler and registers the search listener. A
 * click on the guide view checks the nearby-device permission, then startConnect checks location
 * permission and service before searching. searchResult filters hits against the product's
 * DeviceInfoEnum entry and posts them to the handler, which opens SetWifiActivity either directly
 * or after a GATT connect. hasSearchBle is shared by the search callback, the handler and
 * onGranted, and lets only one non-empty batch through per search.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.BleUtil
import com.aliyun.iot.ilop.ble.HxrBleManager
import com.aliyun.iot.ilop.ble.OnHxrBleSearchListener
import com.aliyun.iot.ilop.ble.OnPermissionCallBack
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.model.HxrDeviceConnectInfoEntity
import com.aliyun.iot.ilop.page.devadd.activity.listener.BlueToothDeviceConnectListener
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener
import com.aliyun.iot.ilop.page.devadd.activity.view.CommonBLEGuideView
import com.aliyun.iot.ilop.page.devadd.activity.view.D75BLEGuideView
import com.aliyun.iot.ilop.page.devadd.event.DeviceBindFinishEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.TimeDownUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe

@Route(path = "/dev/multibleguide")
class CommonMultiBleGuideActivity : BizViewExtraActivity<CommonMultiBlePresenter>(),
    CommonMultiBleContract.View,
    OnEnableClickListener {

    private val TAG = CommonMultiBleGuideActivity::class.java.simpleName
    /**
     * Gets its listener in initContentView, starts searching in startConnect, stops in onPause and
     * is destroyed in onDestroy.
     */
    private var mHxrBleManager = HxrBleManager();
    /**
     * Counts down the 15 seconds of a GATT connect; both connect callbacks cancel it.
     */
    var timeDownUtil = TimeDownUtil()

    /**
     * Comes from the "productKey" extra and is resolved to a DeviceInfoEnum wherever it is needed;
     * if it is null or matches no entry, no guide view is added and no search result passes the
     * filter.
     */
    private var mProductKey: String? = null
    /**
     * Optional "showProductModel" extra; when empty, the presenter is asked with the enum's
     * productType instead.
     */
    private var mShowModel: String? = null
    /**
     * Built in initContentView before the search listener is registered, so every search batch
     * reaches it; it runs the connect step on the main looper.
     */
    private var mHandler: Handler? = null
    /**
     * Stays false until a non-empty filtered batch arrives; after that later batches are dropped.
     * onGranted sets it back to false before each new search.
     */
    var hasSearchBle: Boolean = false
    /**
     * Set in initContentView before the presenter request, so the guide views added later always
     * have a parent.
     */
    private lateinit var mFrameLayout: FrameLayout

    private val REQUEST_CODE_BLE = 0x10

    /**
     * Asks RxPermissions for the current grant state only and shows no prompt.
     */
    private fun checkPermission(): Boolean {
        //检查权限
        val rxPermissions = RxPermissions(this)
        rxPermissions.isGranted(Manifest.permission.BLUETOOTH_SCAN)
        val loc = rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        val coarseLoc = rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Both location permissions must be granted; fine granted with coarse denied still gives
        // false.
        val locationGranted = (loc && coarseLoc)
        // Also needs the location service on, so granted permissions with GPS and network both off
        // still fail here.
        return locationGranted && isLocServiceEnable(this)
    }

    //乐鑫wifi配网
    fun lexinToConnect(productKey: String?) {
        val bundle = Bundle()
        bundle.putString("productKey", productKey)
        bundle.putBoolean("isFromScan", true)
        bundle.putInt("method", 2)
        var intent = Intent(this@CommonMultiBleGuideActivity, SetWifiActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * 以本地配置信息进行展示
     */
    private fun showGuideWithDefault() {
        // Only the D75 key has a local fallback view; for any other key the frame layout stays
        // empty.
        if (mProductKey == DeviceInfoEnum.D75.productKey) {
            var guideView: D75BLEGuideView = D75BLEGuideView(this, mProductKey!!)
            guideView.setClickListener(this)
            mFrameLayout.addView(guideView)
        }
    }

    /**
     * 开启配网连接
     */
    private fun startConnect() {
        // Four outcomes: location is ready with Bluetooth on and permitted, so search; location is
        // ready but Bluetooth is not, so ask to open it; service on but permission missing, so
        // request it; service off, so send the user to location settings.
        if (checkPermission()) {
            if (BleUtil.isBleOpen() && BleUtil.isBlePermissionGrand(this)) {
                viewExtras.loadingView.showLoadingView("蓝牙搜索中")
                mHxrBleManager.startSearchBle(this)
            } else {
                BleUtil.openBle(this)
            }
        } else {
            // With the permission missing and the service off, only the location-service dialog is
            // shown; the permission is requested on a later attempt.
            when {
                isLocServiceEnable(this) -> {
                    HxrPermissionDialogUtil.showHxrPermissionHintDialog(
                        this,
                        HxrPermissionEnum.PERMISSION_LOCATION
                    )
                    // RxPermissions emits a single true only when every permission in the LOCATION
                    // group is granted.
                    val rxPermissions = RxPermissions(this)
                    rxPermissions
                        .request(*PermissionGroups.LOCATION)
                        .subscribe(object : Observer<Boolean> {
                            override fun onComplete() {}
                            override fun onSubscribe(d: Disposable) {}
                            override fun onNext(t: Boolean) {
                                // The hint dialog shown before the request closes for both
                                // outcomes.
                                HxrPermissionDialogUtil.dismissPermissionHintDialog()
                                // When the request is denied, the dialog leads to this app's
                                // settings page, where the permission can be granted.
                                if (t) {
                                    // Once location is granted, the same Bluetooth check as the
                                    // direct path decides between searching and asking to open
                                    // Bluetooth.
                                    if (BleUtil.isBleOpen() && BleUtil.isBlePermissionGrand(this@CommonMultiBleGuideActivity)) {
                                        viewExtras.loadingView.showLoadingView("蓝牙搜索中")
                                        mHxrBleManager.startSearchBle(this@CommonMultiBleGuideActivity)
                                    } else {
                                        BleUtil.openBle(this@CommonMultiBleGuideActivity)
                                    }
                                } else {
                                    val activity = this@CommonMultiBleGuideActivity
                                    HxrDialog
                                        .builder(this@CommonMultiBleGuideActivity)
                                        .setTitle("温馨提示")
                                        .setContent("设备配网需要使用定位权限，请在权限设置中授权")
                                        .setLeftClick { dialog, _ ->
                                            dialog.dismiss()
                                        }
                                        .setLeftTxet("取消")
                                        .setRightClick { dialog, _ ->
                                            val intent =
                                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", activity.packageName, null))
                                            // NEW_TASK starts the settings page on a task of its
                                            // own.
                                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                                            activity.startActivity(intent);
                                            dialog.dismiss()
                                        }
                                        .setRightText("去设置")
                                        .show()
                                }
                            }

                            override fun onError(e: Throwable) {}
                        })
                }
                else -> {
                    // The location service is off, so a permission request would not be enough for
                    // scanning; the dialog opens the location-source settings.
                    val activity = this;
                    HxrDialog
                        .builder(this)
                        .setTitle("温馨提示")
                        .setContent("请确保手机的定位服务为打开状态")
                        .setLeftClick { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setLeftTxet("取消")
                        .setRightClick { dialog, _ ->
                            val intent =
                                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                            activity.startActivity(intent);
                            dialog.dismiss()
                        }
                        .setRightText("去设置")
                        .show()
                }
            }
        }
    }

    @Subscribe
    fun bindFinish(event: DeviceBindFinishEvent) {
        // Closes this guide whenever a DeviceBindFinishEvent is delivered to it.
        finish()
    }

    fun bleEnable(): Boolean {
        // A device with no Bluetooth adapter reports false instead of throwing.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false;
        return adapter.isEnabled
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_ali_ble_guide
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 1.0f)
            .fitsSystemWindows(true).init();
        viewExtras.titleBar.setDefaultTitleBarStyle("设备联网准备")
        val extras = intent.extras
        if (extras != null) {
            mProductKey = extras.getString("productKey")
            mShowModel = extras.getString("showProductModel")
        }
        mFrameLayout = findViewById(R.id.frame_layout)
        // getEnumByValue can return null for an unknown key; then no loading view is shown and no
        // guide info is requested.
        var deviceType: DeviceInfoEnum? = mProductKey?.run {
            DeviceInfoEnum.getEnumByValue(mProductKey!!)
        }
        if (deviceType != null) {
            // The loading view is shown before the presenter request so the screen is covered
            // until showBleGuideInfo adds a view.
            showInitLoading();
            if (TextUtils.isEmpty(mShowModel)) {
                presenter.requestGuideInfoByProduceModel(deviceType.productType)
            } else {
                presenter.requestGuideInfoByProduceModel(mShowModel!!)
            }
        }
        // Reads the filtered list that searchResult stored under "data".
        mHandler = Handler(Looper.getMainLooper(), object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                val data = msg.data
                var list: ArrayList<SearchBleDeviceInfo>? =
                    data?.getSerializable("data") as ArrayList<SearchBleDeviceInfo>
                // An empty list does nothing, and hasSearchBle was left false, so the next batch
                // can still get through.
                if (list!!.isNotEmpty()) {
                    hasSearchBle = true
                    hideLoading()
                    // Only the first match is used; any other hits in the same batch are ignored.
                    var searchBleDevice = list[0];
                    // A hit without a BluetoothDevice skips GATT and goes straight to
                    // SetWifiActivity with method 4 and the whole result as "deviceInfo".
                    if (searchBleDevice.bleDevice == null) {
                        //乐鑫连接
                        val bundle = Bundle()
                        bundle.putString("productKey", searchBleDevice.productKey)
                        bundle.putInt("method", 4)
                        bundle.putBoolean("isFromScan", true)
                        bundle.putSerializable("deviceInfo", searchBleDevice)
                        var intent =
                            Intent(this@CommonMultiBleGuideActivity, SetWifiActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    } else {
                        val activity = this@CommonMultiBleGuideActivity
                        // Counts from 15 in steps of 1; at 0 it only shows a timeout toast, and
                        // the loading dialog is closed by the connect callbacks.
                        timeDownUtil.downTime(15, 1, object : TimeDownUtil.CallBack {
                            override fun onChange(time: Int) {
                                if (time == 0) {
                                    ToastHelper.toast("蓝牙连接超时")
                                }
                            }
                        })
                        viewExtras.loadingView.showLoadingDialog("连接中")
                        BlueToothHelper.getInstance().connectDevice(
                            activity,
                            searchBleDevice.bleDevice,
                            object : BlueToothDeviceConnectListener {
                                override fun onConnectSucess() {
                                    // UI work is posted to the main thread, whatever thread the
                                    // callback arrives on.
                                    ThreadPool.MainThreadHandler.getInstance().post {
                                        activity.viewExtras.loadingView.hiddenLoading()
                                        activity.timeDownUtil.cancel()
                                        activity.lexinToConnect(searchBleDevice.productKey)
                                    }

                                }

                                override fun onFailed(msg: String, state: Int) {
                                    // The GATT link is dropped before the UI is reset, so a later
                                    // search starts without an open connection.
                                    BlueToothHelper.getInstance().disconnectGatt()
                                    ThreadPool.MainThreadHandler.getInstance().post {
                                        activity.viewExtras.loadingView.hiddenLoading()
                                        activity.timeDownUtil.cancel()
                                        // State 19 closes the loading and countdown without a
                                        // toast; any other state also tells the user to search
                                        // again.
                                        when (state) {
                                            19 -> {
                                            }
                                            else -> {
                                                ToastHelper.toast("蓝牙连接失败，请重新搜索设备进行连接")
                                            }
                                        }
                                    }

                                }
                            })
                    }
                }
                // Returning true marks every message as handled, including empty lists.
                return true
            }
        })
        mHxrBleManager.initListener(object : OnHxrBleSearchListener {
            override fun onPrepare() {}

            // Any error code gets the same adapter-reset dialog after the loading is hidden.
            override fun onFail(errorCode: Int) {
                hideLoading()
                HxrDialog.builder(this@CommonMultiBleGuideActivity)
                    .setTitle("蓝牙适配器异常\n请重置系统蓝牙开关，并开启附近设备权限。")
                    .setLeftTxet("知道了")
                    .setLeftClick { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setLeftClick { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }

            @SuppressLint("MissingPermission")
            override fun searchResult(result: ArrayList<SearchBleDeviceInfo>) {
                Logger.t("HxrBleManager  result:").d(result)
                //根据产品信息过滤，
                var showDevice = ArrayList<SearchBleDeviceInfo>()
                // The key is resolved again for each batch; with no enum entry the filtered list
                // stays empty.
                var deviceType: DeviceInfoEnum? = mProductKey?.run {
                    DeviceInfoEnum.getEnumByValue(mProductKey!!)
                }
                if (deviceType != null) {
                    for (searchBleDeviceInfo in result) {
                            // Hits without a BluetoothDevice must match the enum's productId; hits
                            // with one must have a name starting with blufiPerfix, so a device
                            // with a null name is dropped.
                            if (searchBleDeviceInfo.bleDevice==null){
                                if (searchBleDeviceInfo.productId == deviceType.productId) {
                                    showDevice.add(searchBleDeviceInfo)
                                }
                            }else{
                                if (searchBleDeviceInfo.bleDevice?.name?.startsWith(
                                        deviceType.blufiPerfix
                                    ) == true
                                ) {
                                    showDevice.add(searchBleDeviceInfo)
                                }
                            }
                    }
                }
                // The list goes into a Bundle under "data", the key the handler reads.
                var msg = Message()
                var bundle = Bundle()
                bundle.putSerializable("data", showDevice);
                msg.data = bundle
                // The flag is set here, before the message is handled, so a batch arriving before
                // the handler runs is already blocked; empty batches still pass and leave it
                // false.
                if (!hasSearchBle) {
                    hasSearchBle = showDevice.isNotEmpty()
                    mHandler?.sendMessage(msg)
                }
            }

            // Hides the search loading and shows a dialog with setup tips.
            override fun onTimeFinish() {
                hideLoading()
                HxrDialog.builder(this@CommonMultiBleGuideActivity)
                    .setTitle("蓝牙搜索失败")
                    .setContent("建议\n1.设备重新上电并进入配网模式\n2.确保手机蓝牙开启并授权APP访问\n3.手机尽量靠近设备")
                    .setLeftTxet("好的")
                    .setLeftColorRes(resources.getColor(R.color.hxr_font_color_primary))
                    .setLeftClick { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        })
        // Called only after the listener is registered, so its callbacks have a target.
        mHxrBleManager.preSearch()
    }

    fun isLocServiceEnable(context: Context): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider counts; GPS off with network location on still returns true.
        return (gps || network)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Click from the guide view; the nearby-device permission is checked before any location
     * checks in startConnect.
     */
    override fun onClick() {
        BleUtil.blePermissionCheck(this, object : OnPermissionCallBack {
            override fun onDenied() {
                HxrDialog.builder(this@CommonMultiBleGuideActivity)
                    .setTitle("权限获取失败")
                    .setContent("设备配网需要使用附近设备权限，请在权限设置中授权")
                    .setLeftClick { dialog, _ -> dialog.dismiss() }
                    .setLeftTxet("取消")
                    .setRightClick { dialog, _ ->
                        val intent =
                            Intent(Settings.ACTION_SETTINGS)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        dialog.dismiss()
                    }
                    .setRightText("去设置")
                    .show()
            }

            override fun onGranted() {
                // Resetting the flag lets every click run a fresh search that can pass a batch to
                // the handler.
                hasSearchBle = false
                startConnect()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the manager outlives the base class teardown.
        mHxrBleManager.onDestroy()
    }

    /**
     * Presenter callback: a non-empty list with a non-null first entry adds CommonBLEGuideView; a
     * null or empty list falls back to showGuideWithDefault.
     */
    override fun showBleGuideInfo(info: ArrayList<HxrDeviceConnectInfoEntity>?) {
        var deviceType: DeviceInfoEnum? = mProductKey?.run {
            DeviceInfoEnum.getEnumByValue(mProductKey!!)
        }
        if (deviceType != null) {
            if (info != null && info.size > 0) {
                if (info[0] != null) {
                    // The view is built from mProductKey alone; the entries are only checked for
                    // presence.
                    var guideView: CommonBLEGuideView = CommonBLEGuideView(this, mProductKey!!)
                    guideView.setClickListener(this)
                    mFrameLayout.addView(guideView)
                }
            } else {
                showGuideWithDefault()
            }
        }
    }

    override fun showToast() {
        // Presenter callback that asks the user to confirm the device icon is blinking.
        ToastHelper.toast("请确认图标已在闪烁")
    }

    override fun createPresenter(): CommonMultiBlePresenter {
        return CommonMultiBlePresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override wraps its super call in the PageManger begin and end tracing
        // calls.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);

        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true);

        // Unlike the other LaunchManager calls, this one is made after super and passes false as
        // its last argument.
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);

        super.onPause()
        // Stops scanning while the screen is hidden; the user clicks the guide view again to start
        // a new search.
        mHxrBleManager.stopSearchBle()
        PageManger.onTracePageEnd(this, "onPause", true);

    }

    override fun onStop() {
        // Traced before super, as in onStart and onRestart.
        LaunchManager.onTracePage(this, "page_onStop", true)

        super.onStop()
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)

        super.onRestart()
    }

}
