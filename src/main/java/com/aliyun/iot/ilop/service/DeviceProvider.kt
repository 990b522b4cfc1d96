/*
 * Exposes device queries, device commands, page jumps and device-change subscriptions through the
 * IDeviceProvider interface by delegating to shared singletons. Most reads look up a
 * BindDeviceInfo by iotId in the BindDeviceHelper cache and answer from its cached params without
 * contacting the device. Commands first resolve a CommonMarsDevice through MarsDevicesManager, and
 * they route both its fresh onInit and its cached onInitCache callbacks to the same private
 * helper, which wraps a template proxy. Subscription methods wrap the caller's listener in an
 * adapter, keep it in a map keyed by className or in a single field, and register it with the
 * helper, so removal needs the same key. Network lookups build services through ServiceManager,
 * move work with RxSchedulers.io_main and reply from SimpleObsever.onResponse.
 */
package com.aliyun.iot.ilop.service

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.aep.sdk.login.ILogoutCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.BindSingleDeviceHelper
import com.aliyun.iot.ilop.helper.EquipmentCallBack
import com.aliyun.iot.ilop.helper.HxrAddDeviceHelper
import com.aliyun.iot.ilop.helper.OnDeviceSingleUpdateListener
import com.aliyun.iot.ilop.helper.OnDeviceUpdateListener
import com.aliyun.iot.ilop.homepage.cookstate.CookStateProxy
import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsDetailEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.IProductCenterService
import com.aliyun.iot.ilop.model.HxrEquipmentEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.aliyun.iot.ilop.nfc.NfcHandleProxy
import com.aliyun.iot.ilop.page.DevInfoHelper
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent
import com.aliyun.iot.ilop.template.externaluse.CurrentSelectDeviceCell
import com.aliyun.iot.ilop.template.integratedstove.cookstart.BoxStartProxy
import com.aliyun.iot.ilop.template.integratedstove.menuCook.MenuCookProxy
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil
import com.aliyun.iot.ilop.utils.HxrDeviceCommonUtil
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.OneKeyStartCallback
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.service.device.OnCallBackListener
import com.tortelin.mylibrary.service.device.OnDeviceChangeListener
import com.tortelin.mylibrary.service.device.OnDeviceChangeMacListener
import com.tortelin.mylibrary.service.device.OnDeviceSceneListener
import com.tortelin.mylibrary.service.device.OnHotProductListener
import com.tortelin.mylibrary.service.device.OnStoreAppointmentLocationListener
import com.tortelin.mylibrary.service.device.listener.OnBindDeviceListCallBack
import com.tortelin.mylibrary.service.model.ModeEntity
import com.tortelin.mylibrary.service.util.ServiceCallBack
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.HashMap

/**
 * The ARouter route lets callers obtain this provider by its path through IDeviceProvider.
 */
@Route(path = "/device/deviceInfo", name = "获取设备信息")
class DeviceProvider : IDeviceProvider {
    /**
     * Holds adapters that have been handed to BindDeviceHelper, keyed by the caller's className.
     * The map is created on first registration and never set back to null. The stored instance is
     * what cleanDeviceStateChangeListener later removes from the helper.
     */
    private var deviceUpdateListenerMap: HashMap<String?, OnDeviceUpdateListener?>? = null
    /**
     * Holds the one adapter registered with BindSingleDeviceHelper. Only one mac subscription is
     * tracked at a time, and each new setDeviceStateChangeMacListener call replaces it.
     */
    private var deviceUpdateMacListener: OnDeviceSingleUpdateListener? = null
    /**
     * Uses the same className-keyed scheme as deviceUpdateListenerMap, but these adapters also
     * append equipment serial numbers to the list they report.
     */
    private var deviceWithEquipmentUpdateListenerMap: HashMap<String?, OnDeviceUpdateListener?>? = null

    /**
     * Sets nothing up; every method reaches its state through singletons at call time.
     */
    override fun init(context: Context?) {}
    /****创建或者获取设备缓存**************************************************************************************************/
    override fun getBindDeviceInfoList(): ArrayList<DeviceInfoBean> {
        // This getter and the ones below it hand back BindDeviceHelper's data without filtering;
        // refreshDevice asks the helper to reload.
        return BindDeviceHelper.get().bindDeviceInfoBeans
    }

    override fun refreshDevice() {
        BindDeviceHelper.get().refreshDevices()
    }

    override fun getCurrentBindDeviceInfoList(): ArrayList<BindDeviceInfo> {
        return BindDeviceHelper.get().devices
    }

    override fun getBindMacList(): ArrayList<String> {
        return BindDeviceHelper.get().macList
    }

    override fun getBindDeviceNames(): ArrayList<String> {
        return BindDeviceHelper.get().deviceNames
    }

    override fun getBindDeviceTypes(): ArrayList<String> {
        return BindDeviceHelper.get().bindDevTypeList
    }

    /**
     * Reports a text description of the stove's working state through callBack, or the offline
     * text. It needs a live or cached device because the state comes from the device's param
     * impls, not from the cached JSON.
     */
    override fun getDeviceWorkState(context: Context, iotId: String, callBack: OnCallBackListener) {
        val info = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        // An unbound iotId, or a failed init, is reported as offline.
        if (info == null) {
            callBack.onResult("设备离线")
            return
        }
        // Fresh and cached initialisation give the same answer through transDeviceInfo, and
        // onStartInit is ignored.
        MarsDevicesManager.get().getDeviceByIotId(context, info?.iotId ?: "", info?.productKey ?: "", object : CommonMarsDevice.OnDeviceCallBack {
            override fun onInit(marsDevice: CommonMarsDevice) {
                if (info != null) {
                    transDeviceInfo(info, marsDevice, callBack)
                }
            }

            override fun onInitCache(marsDevice: CommonMarsDevice) {
                if (info != null) {
                    transDeviceInfo(info, marsDevice, callBack)
                }
            }

            override fun onInitFail(msg: String) {
                callBack.onResult("设备离线")
            }
            override fun onStartInit() {}
        })
    }

    /**
     * Decides only from the cached jsonParams, through CookStateProxy, and opens no device
     * connection. It returns false for an unbound iotId or when no params are cached yet.
     */
    override fun isDeviceRunning(iotId: String): Boolean {
        var isRunning = false
        val info = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        if (info != null) {
            val proxy = CookStateProxy(iotId, info.productKey, "")
            val jsonParams = info.jsonParams
            if (jsonParams != null) {
                isRunning = proxy.isCooking(jsonParams)
            }
        }
        return isRunning
    }

    /**
     * Reads the cached LCookbookID property, which it expects to have the form {"value": n}.
     * Example: {"value": 12} gives 12. An unbound iotId or a missing property gives 0.
     */
    override fun getDeviceRunningMenu(context: Context, iotId: String): Int {
        var menu = 0
        val info = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        if (info != null) {
            val `object` = info.params?.get("LCookbookID")
            if (`object` != null) {
                menu = `object`["value"].asInt
            }
        }
        return menu
    }

    override fun receiveCurrentSelectDeviceClass(): Class<out View?> {
        return CurrentSelectDeviceCell::class.java
    }

    override fun getLastestBindedIntegratedStoveDeviceInfo(): DeviceInfoBean {
        return BindDeviceHelper.get().lastestBindedIntegratedStoveDeviceInfo
    }

    /**
     * Hands the lookup to BindDeviceHelper, which answers later through callback rather than
     * returning a value.
     */
    override fun getBindedIntegratedStoveDeviceInfoList(fromIotId: String, callback: OnBindDeviceListCallBack) {
        BindDeviceHelper.get().getBindedIntegratedStoveDeviceInfoList(fromIotId, callback)
    }

    /****设备操作***************************************************************************************/
    override fun startMenu(context: Context, iotId: String, productKey: String, spaceType: Int, requestbean: CookBookInfoNew, commonCallback: OneKeyStartCallback) {
        // A device counts as online only when its cached deviceInfo.status is exactly 1. An
        // unbound iotId or missing deviceInfo fails with the offline text and never touches
        // MarsDevicesManager.
        val info = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val isOnline = info?.deviceInfo?.status == 1
        if (isOnline) {
            MarsDevicesManager.get().getDeviceByIotId(context, iotId, productKey, object : CommonMarsDevice.OnDeviceCallBack {
                override fun onInit(marsDevice: CommonMarsDevice) {
                    // Only the fresh-init path stamps the productKey on the device before
                    // starting.
                    marsDevice.productKey = productKey
                    startMenu(marsDevice, spaceType, iotId, productKey, requestbean, commonCallback)
                }

                override fun onInitCache(marsDevice: CommonMarsDevice) {
                    startMenu(marsDevice, spaceType, iotId, productKey, requestbean, commonCallback)
                }

                override fun onInitFail(msg: String) {
                    commonCallback.onOneKeyStartFailed("设备初始化失败")
                }

                override fun onStartInit() {}
            })
        } else {
            commonCallback.onOneKeyStartFailed("设备已离线")
        }
    }

    /**
     * Unlike startMenu, this does no cached online check. Failure reporting is left to device
     * initialisation and the proxy.
     */
    override fun startMode(context: Context, mode: Int, iotId: String, productKey: String, spaceType: Int, modeInfo: ModeEntity, serviceCallBack: ServiceCallBack<String>) {
        MarsDevicesManager.get().getDeviceByIotId(context, iotId, productKey, object : CommonMarsDevice.OnDeviceCallBack {
            override fun onInit(device: CommonMarsDevice) {
                startMode(mode, productKey, device, spaceType, modeInfo, serviceCallBack)
            }

            override fun onInitCache(device: CommonMarsDevice) {
                startMode(mode, productKey, device, spaceType, modeInfo, serviceCallBack)
            }

            override fun onInitFail(msg: String) {
                serviceCallBack.onFail(msg)
            }

            // Callers learn through onStart that initialisation has begun. They get exactly one of
            // onSuccess or onFail only if the proxy calls back.
            override fun onStartInit() {
                Logger.t("")
                serviceCallBack.onStart()
            }
        })
    }

    /****页面跳转操作**********************************************************************************/
    override fun goToNfcPage(context: Activity, iotId: String, productKey: String) {
        // The proxy decides the target page from productKey and iotId.
        NfcHandleProxy(productKey, iotId).handNfcJump(context, productKey, iotId)
    }

    override fun goToBindDevicePage(context: Activity, productKey: String) {
        // Starts the add-device flow with no product model.
        HxrDeviceCommonUtil.jumpToStartAddDevice(context, productKey, "")
    }

    override fun goToBindDevicePage(context: Activity, productKey: String, deviceName: String) {
        // Looks in the local model cache first, by productKey and deviceName. An empty or null
        // result falls through to the remote query keyed by the enum's productId.
        val productModel = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
        if (!TextUtils.isEmpty(productModel)) {
            HxrDeviceCommonUtil.jumpToStartAddDevice(context, productKey, productModel, "")
        } else {
            // 本地没有型号时按产品查询型号
            val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
            HxrDeviceProductModelUtil.getProductModel(deviceInfoEnum.productId, deviceName, object : HxrDeviceProductModelUtil.OnModelSearchCallBack {
                // A failed query still opens the add-device flow, only without a model.
                override fun onError() {
                    HxrDeviceCommonUtil.jumpToStartAddDevice(context, productKey, "")
                }

                override fun onResult(modelName: String) {
                    HxrDeviceCommonUtil.jumpToStartAddDevice(context, productKey, modelName, "")
                }
            })
        }
    }

    override fun jumpTemplateDevicePage(context: Context, iotId: String) {
        // An iotId that is not bound does nothing and gives the caller no signal.
        val info = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        if (info != null) {
            jumpTemplateDevicePage(context, iotId, info.productKey)
        }
    }

    override fun jumpTemplateDevicePage(context: Context, iotId: String, productKey: String) {
        DevicePageJumpUtil.jumpDeviceControlPage(context, iotId, productKey)
    }

    /*设备状态监听*******************************************************************************************/
    override fun setDeviceStateChangeListener(className: String, changeDevice: OnDeviceChangeListener) {
        // Registering again under the same className first removes the earlier adapter, so
        // BindDeviceHelper never holds two adapters for one caller key.
        if (deviceUpdateListenerMap != null) {
            cleanDeviceStateChangeListener(className)
        } else {
            deviceUpdateListenerMap = HashMap()
        }
        val addOnDeviceUpdateListener = object : OnDeviceUpdateListener {
            override fun onDevicesChange(devices: MutableList<BindDeviceInfo>) {
                // Copies the iotIds while holding the devices list's lock. The caller's onChange
                // also runs inside that lock, so it should not block or wait on another thread
                // that touches the list.
                synchronized(devices) {
                    val list = ArrayList<String>()
                    for (device in devices) {
                        list.add(device.iotId)
                    }
                    changeDevice.onChange(list)
                }
            }
        }
        deviceUpdateListenerMap!![className] = addOnDeviceUpdateListener
        BindDeviceHelper.get().addOnDevicesChangeListener(addOnDeviceUpdateListener)
    }

    override fun cleanDeviceStateChangeListener(className: String) {
        // Does nothing for a className that was never registered or has already been cleaned.
        if (deviceUpdateListenerMap?.get(className) != null) {
            val removeListener = deviceUpdateListenerMap?.get(className)!!
            deviceUpdateListenerMap!!.remove(className)
            BindDeviceHelper.get().removeOnDevicesChangeListener(removeListener)
        }
    }

    override fun setDeviceStateChangeMacListener(productKey: String, mac: String, changeDevice: OnDeviceChangeMacListener) {
        // Unregisters the previous adapter from BindSingleDeviceHelper before replacing it.
        if (deviceUpdateMacListener != null) {
            cleanDeviceStateChangeMacListener()
            deviceUpdateMacListener = null
        }
        deviceUpdateMacListener = object : OnDeviceSingleUpdateListener {
            override fun onDevicesChange (device: BindDeviceInfo?) {
                changeDevice.onChange(device)
            }
        }
        BindSingleDeviceHelper.get().addOnDevicesChangeListener(productKey, mac, deviceUpdateMacListener!!)
        // The refresh comes after registration, so the result it produces reaches the new adapter.
        BindSingleDeviceHelper.get().refreshDevices()

    }
    /**
     * Finds the bound device that matches both mac and productKey. It answers at once when the
     * cache is already loaded, and otherwise waits for the next device-list update in which the
     * first device carries jsonParams.
     */
    override fun setDeviceStateChangeMacListenerNew(productKey: String, mac: String, changeDevice: OnDeviceChangeMacListener) {
        Logger.t("NFCHandle==").d("NFC：devicemac=" + mac + "==key==" + productKey)
        val bindInfo = BindDeviceHelper.get().devices
        // 已加载  mac地址已获取
        if (bindInfo.isNotEmpty() && (!TextUtils.isEmpty(bindInfo[0].deviceMac) || bindInfo[0].jsonParams != null)) {
            // When several entries match, the last one in the list wins. No match reports null.
            var binddevice: BindDeviceInfo? = null
            Logger.t("NFCHandle==").d("1设备数量：device=" + bindInfo.size)
            for (bindDeviceInfo in bindInfo) {
                if (bindDeviceInfo.deviceMac == mac && bindDeviceInfo.productKey == productKey) {
                    binddevice = bindDeviceInfo
                }
                Logger.t("NFCHandle==").d("设备信息：devicemac=" + bindDeviceInfo.deviceMac)
            }
            changeDevice.onChange(binddevice)
            Logger.t("NFCHandle==").d("处理获取的数据")
        } else {
            // This adapter unregisters itself once it has answered, so each call gives one result
            // unless updates keep arriving without params.
            val addOnDeviceUpdateListener = object : OnDeviceUpdateListener {
                override fun onDevicesChange(devices: MutableList<BindDeviceInfo>) {
                    var binddevice: BindDeviceInfo? = null
                    // An empty list reports null right away and unregisters the listener. The
                    // removal is posted, since notifyChange is still looping over the listeners.
                    if (devices.isEmpty()) {
                        val listener = this
                        android.os.Handler(android.os.Looper.getMainLooper()).post {
                            BindDeviceHelper.get().removeOnDevicesChangeListener(listener)
                        }
                        changeDevice.onChange(binddevice)
                        return
                    }
                    //第一个设备已经获取mac地址
                    val haveMacDeviceInfo = devices[0].jsonParams != null
                    Logger.t("NFCHandle==").d("是否有mac=$haveMacDeviceInfo")
                    // Until the first device has jsonParams, nothing is reported and the adapter
                    // stays registered for the next change.
                    if (haveMacDeviceInfo) {
                        BindDeviceHelper.get().removeOnDevicesChangeListener(this)
                        Logger.t("NFCHandle==").d("2设备数量：device=" + devices.size)
                        for (bindDeviceInfo in devices) {
                            if (bindDeviceInfo.deviceMac == mac && bindDeviceInfo.productKey == productKey) {
                                binddevice = bindDeviceInfo
                            }
                            Logger.t("NFCHandle==").d("设备信息：devicemac=" + bindDeviceInfo.deviceMac + "==key=" + bindDeviceInfo.productKey)
                        }
                        changeDevice.onChange(binddevice)
                    }
                }
            }
            // The adapter is added before the refresh, so the refreshed list cannot slip past it.
            BindDeviceHelper.get().addOnDevicesChangeListener(addOnDeviceUpdateListener)
            BindDeviceHelper.get().refreshDevices()
        }

    }
    override fun cleanDeviceStateChangeMacListener() {
        // Unregisters the current adapter from BindSingleDeviceHelper, while the field keeps its
        // reference.
        val macListener = deviceUpdateMacListener
        if (macListener != null) {
            BindSingleDeviceHelper.get().removeOnDevicesChangeListener(macListener)
        }
    }
    override fun setDeviceWithEquipmentStateChangeListener(className: String, changeDevice: OnDeviceChangeListener) {
        // Follows the same replace-by-className rule as setDeviceStateChangeListener.
        if (deviceWithEquipmentUpdateListenerMap != null) {
            cleanDeviceWithEquipmentStateChangeListener(className)
        } else {
            deviceWithEquipmentUpdateListenerMap = HashMap()
        }
        val addOnDeviceUpdateListener = object : OnDeviceUpdateListener {
            override fun onDevicesChange(devices: MutableList<BindDeviceInfo>) {
                synchronized(devices) {
                    val list = ArrayList<String>()
                    for (device in devices) {
                        list.add(device.iotId)
                    }
                    // Each device-list change triggers one equipment request. The reported list
                    // holds the iotIds followed by the equipmentSerialNumber values; for example,
                    // two bound devices and one equipment give three entries. onChange runs from
                    // this callback, not inside the synchronized block.
                    HxrAddDeviceHelper.get().requestHxrAddDeviceStove(object : EquipmentCallBack {
                        override fun onResult(results: ArrayList<HxrEquipmentEntity>) {
                            for (info in results) {
                                list.add(info.equipmentSerialNumber)
                            }
                            changeDevice.onChange(list)
                        }
                    })
                }
            }
        }

        deviceWithEquipmentUpdateListenerMap!![className] = addOnDeviceUpdateListener
        BindDeviceHelper.get().addOnDevicesChangeListener(addOnDeviceUpdateListener)
    }

    override fun cleanDeviceWithEquipmentStateChangeListener(className: String) {
        // Does nothing when the className has no stored adapter.
        if (deviceWithEquipmentUpdateListenerMap?.get(className) != null) {
            val removeListener = deviceWithEquipmentUpdateListenerMap?.get(className)!!
            deviceWithEquipmentUpdateListenerMap!!.remove(className)
            BindDeviceHelper.get().removeOnDevicesChangeListener(removeListener)
        }
    }

    override fun logout() {
        // After a successful logout, it posts an UpdateDevInfoEvent on the default EventBus
        // carrying the current DevInfoHelper iotId and productKey with code 3. Logout failures are
        // ignored.
        LoginBusiness.logout(object : ILogoutCallback {
            override fun onLogoutSuccess() {
                EventBus.getDefault().post(UpdateDevInfoEvent(DevInfoHelper.getIotId(), DevInfoHelper.getProductKey(), 3, null))
                Log.d("DeviceProvider", "feiyan Logout")
            }

            override fun onLogoutFailed(code: Int, error: String) {}

        })
    }

    /**
     * Combines the left and right stove states, and the left side wins whenever it is not AWAIT.
     * Example: left AWAIT and right in any other state report the right's value, while both AWAIT
     * leave state 0 to be mapped by getEnumByValue. The state text is sent only when the cached
     * status equals StatusEnum.ONLINE; otherwise the offline text is sent.
     */
    internal fun transDeviceInfo(info: BindDeviceInfo, device: CommonMarsDevice, listener: OnCallBackListener) {
        // Missing deviceInfo defaults the status to 0.
        val status = info.deviceInfo?.status ?: 0
        var state = 0
        // The device must expose these two params as exactly these impl types, or the as casts
        // throw.
        val impl = device.getParamImpl("LStOvState") as LStOvStateImpl
        val rimpl = device.getParamImpl("RStOvState") as RStOvStateImpl
        if (impl.state != StOvStateEnum.AWAIT || rimpl.state != StOvStateEnum.AWAIT) {
            if (impl.state != StOvStateEnum.AWAIT) {
                state = impl.state.value
            } else if (impl.state == StOvStateEnum.AWAIT && rimpl.state != StOvStateEnum.AWAIT) {
                state = rimpl.state.value
            }
        }
        val state1 = StOvStateEnum.getEnumByValue(state)
        if (status == StatusEnum.ONLINE.value) {
            listener.onResult(state1.desc)
        } else {
            listener.onResult("设备离线")
        }
    }

    /**
     * Maps the proxy's result onto OneKeyStartCallback. The failure code is dropped and only the
     * message is passed on.
     */
    private fun startMenu(device: CommonMarsDevice, spaceType: Int, iotId: String, productKey: String, cbin: CookBookInfoNew, callback: OneKeyStartCallback) {
        val proxy = MenuCookProxy(productKey, device)
        proxy.startMenu(iotId, productKey, spaceType, cbin, object : OnDeviceActionListener {
            override fun onActionSuccess() {
                callback.onOneKeyStartSuccess()
            }

            override fun onActionFail(code: Int, msg: String) {
                callback.onOneKeyStartFailed(msg)
            }
        })
    }

    /**
     * Only the left mode is started, through BoxStartProxy. The product model comes from the
     * cached deviceInfo, or is an empty string when the device is unbound or has no model.
     */
    internal fun startMode(mode: Int, productKey: String, device: CommonMarsDevice, spaceType: Int, entity: ModeEntity, back: ServiceCallBack<String>) {
        val proxy = BoxStartProxy(productKey, device)
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(device.iotId)
        val modelId = deviceInfo?.deviceInfo?.productModel
        proxy.startLeftMode(mode, spaceType, if (modelId != null) modelId else "", entity, object : OnDeviceActionListener {
            override fun onActionSuccess() {
                // Success is reported with a fixed text, not with anything returned by the device.
                back.onSuccess("启动成功")
            }

            override fun onActionFail(code: Int, msg: String) {
                back.onFail(msg)
            }
        })
    }

    /**
     * Looks up a hot-sale product by id and reports its deviceType, a flag and its id.
     */
    override fun getHotProduct(id: Int, listener: OnHotProductListener) {
        ServiceManager.createNew(IProductCenterService::class.java)
                .getHotProductById(id)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<HotSaleProductsDetailEntity?>() {
                    override fun onResponse(productsDetailEntity: HotSaleProductsDetailEntity?) {
                        var flag = true
                        run {
                            // The flag becomes false only for a non-null entity whose cabinetType
                            // is 101, 102 or 103. Any other type, or a null response, leaves it
                            // true.
                            if (productsDetailEntity != null && productsDetailEntity.cabinetType == 101 || productsDetailEntity != null && productsDetailEntity.cabinetType == 102
                                    || productsDetailEntity != null && productsDetailEntity.cabinetType == 103) {
                                flag = false
                            }
                        }
                        // A null response yields an empty deviceType and id 0.
                        val deviceType = productsDetailEntity?.deviceType ?: ""
                        listener.onResult(deviceType, flag, productsDetailEntity?.id ?: 0)
                    }
                })
    }

    /**
     * Requests a single page of up to 1000 stores near the given coordinates and city, and reports
     * only the first store.
     */
    override fun getStoreAppointmentLocation(latitude: Double, longitude: Double, city: String, province: String, listener: OnStoreAppointmentLocationListener) {
        val map = hashMapOf<String, Any>()
        map["city"] = city
        map["province"] = province
        map["pageNo"] = 1
        map["pageSize"] = 1000
        map["latitude"] = latitude
        map["longitude"] = longitude

        val mService = ServiceManager.createNew(IProductCenterService::class.java)
        mService.getStoreAddrs(map)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<ArrayList<ShopAddrEntity>?>() {
                    override fun onResponse(list: ArrayList<ShopAddrEntity>?) {
                        // A null or empty response yields a fresh, empty ShopAddrEntity instead of
                        // null.
                        var mShopAddrEntity = ShopAddrEntity()
                        if ((list?.size ?: 0) > 0) {
                            mShopAddrEntity = list?.get(0)!!
                        }
                        listener.onResult(mShopAddrEntity)
                    }
                })
    }

    override fun getDeviceParams(iotId: String): HashMap<String, JsonObject> {
        // Hands back the cached params that BindDeviceHelper holds for this iotId.
        return BindDeviceHelper.get().getDeviceParamsByIotId(iotId)
    }

    override fun getDeviceInfoBeanByIotId(iotId: String): DeviceInfoBean? {
        // Returns null when the iotId is unbound or its entry has no deviceInfo.
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        if (deviceInfo?.deviceInfo != null) {
            return deviceInfo.deviceInfo
        }
        return null
    }

    override fun getDeviceCookBookName(iotId: String): String {
        // Returns an empty string when the iotId is unbound or no jsonParams are cached. Otherwise
        // CookStateProxy reads the name from the JSON.
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        if (deviceInfo != null) {
            val proxy = CookStateProxy(iotId, deviceInfo.productKey, "")
            val jsonParams = deviceInfo.jsonParams
            if (jsonParams != null) {
                return proxy.getCookBookName(jsonParams)
            }
        }
        return ""
    }

    /**
     * Sends the macs of all bound devices as one comma-separated string. For example, macs A and B
     * give "A,B", and no bound devices give an empty string.
     */
    override fun getMySmartSceneList (listener: OnDeviceSceneListener) {
        val deviceInfo = BindDeviceHelper.get().devices

        var macs= ""
        deviceInfo.forEachIndexed { index, bindDeviceInfo ->
            val mac = bindDeviceInfo.deviceMac
            macs = if (index == deviceInfo.size-1){
                "$macs" + mac
            } else {
                "$macs" + mac + ","
            }
        }

        // The scene list goes to the listener as received, which may be null.
        ServiceManager.createZJH(IHxrDeviceService::class.java).getMySmartSceneList(macs)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<ArrayList<SmartSceneEntityNew>?>() {
                override fun onResponse(data: ArrayList<SmartSceneEntityNew>?) {
                    listener.onChange(data)
                }
            })
    }
}
