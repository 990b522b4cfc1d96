/*
 * Scans for nearby BLE enrollee devices, lists them and provisions the one the user taps.
 * initContentView reads the product key and thumbnail from the launch extras, builds the list
 * adapter and runs the nearby-device permission check. If that is granted, initBle asks for
 * location permission before startScanBle begins discovery. onResume also calls startScanBle, so a
 * scan starts on every resume, and onDestroy stops discovery. Scan callbacks append newly seen
 * devices to the adapter; tapping a row builds a fresh DeviceInfo and hands it to addDevice, whose
 * listener drives the loading indicator and the result toast.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener
import com.aliyun.alink.business.devicecenter.api.add.LinkType
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus
import com.aliyun.alink.business.devicecenter.api.add.RegionInfo
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigParams
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr
import com.aliyun.alink.business.devicecenter.base.DCErrorCode
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.BleUtil
import com.aliyun.iot.ilop.ble.OnPermissionCallBack
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.activity.bleadd.BleInfoEntity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.EnumSet

/**
 * ble列表
 */
class BleSearchActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Tag for the provisioning listener's log calls; startScanBle logs under the same text written
     * as a literal.
     */
    private val TAG = "BleSearchActivity=="

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_ble_search
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }
    fun getSSID(): String? {
        val wifiManager: WifiManager =
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo: WifiInfo? = wifiManager.getConnectionInfo()
        if (wifiInfo != null) {
            val ssid: String = wifiInfo.getSSID()
            if (ssid.length > 2 && ssid[0] == '"' && ssid[ssid.length - 1] == '"') {
                return ssid.substring(1, ssid.length - 1)
            }
        }
        return ""
    }
    /**
     * Provisioning goes through the AddDeviceBiz singleton: setDevice must come before
     * startAddDevice, because the start call works on the device stored by setDevice. Progress
     * then arrives only through this listener: onProvisioning shows the loading view and
     * onProvisionedResult hides it and toasts the outcome.
     */
    private fun addDevice(info: DeviceInfo) {
        AddDeviceBiz.getInstance().setDevice(info)
        AddDeviceBiz.getInstance().startAddDevice(this, object : IAddDeviceListener {
            override fun onPreCheck(status: Boolean, error: DCErrorCode?) {
                Logger.t(TAG).d("onPreCheck= $status"+"=dcErrorCode="+Gson().toJson(error))
            }

            override fun onProvisioning() {
                showLoading()
            }

            override fun onProvisionPrepare(prepareType: Int) {
                Logger.t(TAG).d("prepareType="+prepareType)
                // Only prepare type 1 is answered, by passing the phone's current SSID to
                // toggleProvision with a timeout of 60; any other type is only logged.
                if (prepareType == 1) {
                    val ssid: String = AddDeviceBiz.getInstance().getCurrentSsid(this@BleSearchActivity)
                    AddDeviceBiz.getInstance().toggleProvision(ssid, "12345678", 60)
                    Logger.t(TAG).d("ssid=$ssid")
                }
            }

            override fun onProvisionStatus(status: ProvisionStatus?) {
                Logger.t(TAG).d(status?.message())
            }

            // Ends the loading state started in onProvisioning, on success and on failure alike.
            override fun onProvisionedResult(isSuccess: Boolean, deviceInfo: DeviceInfo?, error: DCErrorCode?) {
                hideLoading()
                if (isSuccess) {
                    Logger.t(TAG).d(Gson().toJson(deviceInfo))
                    ToastHelper.toast("配网成功")
                } else {
                    Logger.t(TAG).d(Gson().toJson(error))
                    ToastHelper.toast("配网失败")
                }
            }
        })
    }

    /**
     * Sets every lateinit field except the adapter's scan data, so it has to run before
     * startScanBle or the click handler read them.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Both the null-safe call and the elvis default give an empty key when the activity was
        // started without extras, so the lateinit field is still initialised.
        mProductKey = intent.extras?.getString("productKey", "") ?: ""
        mThumbImg = intent.extras?.getString("thumbImg", "") ?: ""
        viewExtras.getTitleBar().setDefaultTitleBarStyle("搜索设备")
        mSmartLayout = findViewById(R.id.smart_refresh)
        mRvBleList = findViewById(R.id.rv_ble)
        // Each row shows the entity's showName and mac, and loads showImg into the product image,
        // with an integrated icon as placeholder.
        mAdapter = object : BaseQuickAdapter<BleInfoEntity, BaseViewHolder>(R.layout.main_ble_item) {
            public override fun convert(helper: BaseViewHolder, mib: BleInfoEntity?) {
                helper.setText(R.id.text1, mib?.showName)
                helper.setText(R.id.text2, mib?.mac)
                ImageUtils.showImageWithPlaceholder(mContext, helper.getView<ImageView>(R.id.product_img), mib?.showImg, R.mipmap.icon_integrated)
            }
        }
        mRvBleList.setLayoutManager(LinearLayoutManager(this))
        mRvBleList.setAdapter(mAdapter)

        // The tapped entity's data holds the raw DeviceInfo from discovery. A new DeviceInfo is
        // built from it: devType, mac, productId and id are copied, while productKey comes from
        // the launch extras and linkType is fixed to ALI_BLE.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var deviceInfo= (mAdapter.data[position] as BleInfoEntity).data as DeviceInfo

            var info=DeviceInfo()
            info.productKey=mProductKey
            info.devType=deviceInfo.devType
            info.linkType=LinkType.ALI_BLE.getName()
            info.mac=deviceInfo.mac
            info.productId=deviceInfo.productId
            info.id=deviceInfo.id

            var regionInfo= RegionInfo()
            // The region sent with the device is short region id 0.
            regionInfo.shortRegionId=0

            info.regionInfo=regionInfo
            var params= ProvisionConfigParams()
            // The configuration goes to the ProvisionConfigCenter singleton, so it is set before
            // addDevice starts provisioning and it is replaced again on each tap.
            params.ignoreSoftAPRecoverWiFi=true
            params.enableGlobalCloudToken=true
            ProvisionConfigCenter.getInstance().setProvisionConfiguration(params)
            addDevice(info)
        }
        // If the nearby-device permission is granted, the flow goes on to the location request in
        // initBle. If it is denied, a dialog offers to cancel or to open the system settings.
        BleUtil.blePermissionCheck(this, object : OnPermissionCallBack {
            override fun onGranted() {
                initBle()
            }
            override fun onDenied() {
                HxrDialog
                    .builder(this@BleSearchActivity)
                    .setTitle("权限获取失败")
                    .setContent("设备配网需要使用附近设备权限，请在权限设置中授权")
                    .setLeftClick { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setLeftTxet("取消")
                    .setRightClick { dialog, _ ->
                        val intent = Intent().apply {
                            // This is the general settings screen, not the app's detail page used
                            // for the location permission below.
                            action = Settings.ACTION_SETTINGS
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        startActivity(intent)
                        dialog.dismiss()
                    }
                    .setRightText("去设置")
                    .show()
            }
        })
    }
    /**
     * The loading view shown here is hidden in the discovery callback of startScanBle.
     */
    private fun initBle() {
        showLoading()
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe(object :
                Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                    // A request for a single permission emits one Boolean, true when it is
                    // granted, hence the cast.
                    if (t as Boolean) {
                        startScanBle()
                    } else {
                        HxrDialog.builder(this@BleSearchActivity)
                            .setTitle("温馨提示")
                            .setContent("设备配网需要使用定位权限，请在权限设置中授权")
                            .setLeftClick { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setLeftTxet("取消")
                            .setRightClick { dialog, _ ->
                                val intent: Intent? = Intent().apply {
                                    // This opens the app's own settings page, where the denied
                                    // location permission can be granted.
                                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    data = Uri.fromParts("package", packageName, null)
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                                startActivity(intent)
                                dialog.dismiss()
                            }
                            .setRightText("去设置")
                            .show()
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Discovery is limited to BLE enrollee devices. The callback can fire more than once; each
     * time it hides the loading view and turns every DeviceInfo into a BleInfoEntity holding the
     * mac, a product type, the launch thumbnail and the raw DeviceInfo for the click handler.
     */
    private fun startScanBle() {
        val set: EnumSet<DiscoveryType> = EnumSet.of(DiscoveryType.BLE_ENROLLEE_DEVICE)
        LocalDeviceMgr.getInstance().startDiscovery(this, set, null) { type, deviceInfoList ->
            hideLoading()
            val bleList = deviceInfoList as List<DeviceInfo>
            val list: MutableList<BleInfoEntity> = ArrayList<BleInfoEntity>()
            // The product type comes from the launch product key, so every listed device gets the
            // same type whatever it reports.
            val productInfo = DeviceInfoEnum.getEnumByValue(mProductKey)
            for (info in bleList) {
                val bean = BleInfoEntity(info.mac, productInfo.getProductType(), mThumbImg,info)
                list.add(bean)
            }
            Logger.t("BleSearchActivity").d(bleList.size)
            // addData appends, so entries from earlier callbacks and earlier scans stay in the
            // list. Devices whose mac is already listed are skipped.
            val knownMacs = mAdapter.data.map { it.mac }
            mAdapter.addData(list.filter { it.mac !in knownMacs })
        }
    }

    /**
     * Adapter for the scan list; its data is the source for the duplicate check and for the tapped
     * item.
     */
    private lateinit var mAdapter: BaseQuickAdapter<BleInfoEntity, BaseViewHolder>
    /**
     * Product key from the launch extras; it sets the product type of the rows and the productKey
     * of the provisioned device.
     */
    private lateinit var mProductKey: String
    /**
     * Thumbnail from the launch extras, shown as the image of every row.
     */
    private lateinit var mThumbImg: String
    private lateinit var mSmartLayout: SmartRefreshLayout
    private lateinit var mRvBleList: RecyclerView


    /**
     * Discovery is started on every resume but stopped only here, when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalDeviceMgr.getInstance().stopDiscovery()
    }

    /**
     * Each traced lifecycle override wraps its super call in a PageManger begin/end pair named
     * after the step; some also record a LaunchManager page event.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this,"onPause",true)
        super.onPause()
        PageManger.onTracePageEnd(this,"onPause",true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this,"onResume",true)
        super.onResume()
        // Scanning again here picks up devices after the user returns, for example from a settings
        // page; duplicates are filtered by mac in the callback.
        startScanBle()
        LaunchManager.onTracePage(this,"page_onResume",false)
        PageManger.onTracePageEnd(this,"onResume",true)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this,"page_onCreate",true)
        PageManger.onTracePageBegin(this,"onCreate",true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this,"onCreate",true)
    }


    override fun onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true)
        super.onRestart()
    }


    override fun onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true)
        PageManger.onTracePageBegin(this,"onStart",true)
        super.onStart()
        PageManger.onTracePageEnd(this,"onStart",true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true)
        super.onStop()
    }
    companion object{
        /**
         * 启动页面
         * @param context 上下文
         */
        fun startIntent(context: Context, productKey:String, thumbImg:String) {
            val bundle = Bundle()
            bundle.putString("productKey", productKey)
            bundle.putString("thumbImg", thumbImg)
            val intent = Intent(context, BleSearchActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
