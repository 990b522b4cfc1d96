/*
 * Drives provisioning of one BLE mesh sub-device, from scan record to cloud registration.
 * startConnect reads the UUID and OOB info from the scan's service data, gets an app address and a
 * range of sub-device addresses from the server, and then connectMesh starts provisioning through
 * MeshService. Events from BleMeshManager reach the listener registered at construction: provision
 * success leads to bindDevice, and bind success leads to registerDev, which posts the node's mac,
 * unicast address and device key and stores the returned did. Progress goes through
 * callDeviceConfigure into the shared configInfo, and progress 100 marks a final result.
 * networkingDevice, provisioningDevice and the cached appAddress carry state between these steps.
 */
package com.mimemex.iot.device.connector

import android.content.Context

import com.mimemex.iot.bean.VModel
import com.mimemex.iot.bluetooth.sub.mesh.BleMeshManager
import com.mimemex.iot.bluetooth.sub.mesh.SharedPreferenceHelper
import com.mimemex.iot.bluetooth.sub.mesh.core.MeshUtils
import com.mimemex.iot.bluetooth.sub.mesh.core.access.BindingBearer
import com.mimemex.iot.bluetooth.sub.mesh.core.message.config.ModelPublicationStatusMessage
import com.mimemex.iot.bluetooth.sub.mesh.entity.BindingDevice
import com.mimemex.iot.bluetooth.sub.mesh.entity.CompositionData
import com.mimemex.iot.bluetooth.sub.mesh.entity.MeshInfo
import com.mimemex.iot.bluetooth.sub.mesh.entity.ProvisioningDevice
import com.mimemex.iot.bluetooth.sub.mesh.foundation.EventListener
import com.mimemex.iot.bluetooth.sub.mesh.foundation.MeshService
import com.mimemex.iot.bluetooth.sub.mesh.foundation.parameter.BindingParameters
import com.mimemex.iot.bluetooth.sub.mesh.foundation.parameter.ProvisioningParameters
import com.mimemex.iot.bluetooth.sub.mesh.model.NetworkingDevice
import com.mimemex.iot.bluetooth.sub.mesh.model.NetworkingState
import com.mimemex.iot.bluetooth.sub.mesh.model.NodeInfo
import com.mimemex.iot.bluetooth.sub.mesh.model.PrivateDevice
import com.mimemex.iot.bluetooth.sub.mesh.util.Arrays
import com.mimemex.iot.bluetooth.sub.mesh.util.MeshLogger
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.data.enums.ConfigDeviceStatus
import com.mimemex.iot.data.enums.DeviceEventType
import com.mimemex.iot.data.enums.DeviceNetworkType
import com.mimemex.iot.device.report.ConfigDeviceEventReport
import com.mimemex.iot.http.ResponseCode
import com.mimemex.iot.http.ViotApi2
import com.mimemex.iot.retrofit.schedules.SchedulerProvider
import com.mimemex.iot.utils.DeviceConnectError
import com.mimemex.iot.utils.MParamsUtils
import com.mimemex.iot.utils.VLog

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import java.nio.ByteOrder

/**
 * @description Mesh蓝牙配网连接器
 */
internal class ViotMeshDeviceConnection(
    context: Context,
    private val vModels: Map<String, VModel>,//model为key的vmodels
    private val meshBean: MeshInfo.ResultBean.DeviceMeshConfigsBean
) : BaseDeviceConnection<ScanCommonDevice>(context) {

    /**
     * Shared instance from getInstance. initMesh initializes it with meshBean, and its meshInfo
     * supplies saved OOB, keys and the table of provisioned nodes.
     */
    private val bleMeshManager: BleMeshManager = BleMeshManager.getInstance()
    /**
     * Set in startConnect from the scan record. bindDevice and registerDev read it, and
     * registerDev uses !!, so it must be set before bind success arrives.
     */
    private var networkingDevice: NetworkingDevice? = null
    /**
     * Created in connectMesh. bindDevice reads its capability and device key with !!, so provision
     * success must come after connectMesh has run.
     */
    private var provisioningDevice: ProvisioningDevice? = null
    /**
     * -1 means no address yet or the last request failed, so getAppAddress asks the server again.
     * Any other value is reused as is.
     */
    private var appAddress = -1

    init {
        // Runs at construction, before startConnect, so the listeners already exist when the first
        // provisioning event fires.
        initMesh()
    }

    /**
     * 设备配网响应
     * @param status 配网状态
     * @param progress 配网进度 100 -> 结束
     */
    internal fun callDeviceConfigure(
        status: ConfigDeviceStatus,
        progress: Int,
        errCode: Int,
        msg: String
    ) {
        //上报配置结果
        if (progress == 100) {
            // Only final results (progress 100) are logged as a connect-result event. The success
            // flag is status == SUCCESS, and errCode goes into the description text.
            ConfigDeviceEventReport.instance.addConnectEvent(
                DeviceEventType.CommonEvent.APP_CONNECT_RESULT.type,
                DeviceNetworkType.BLE_MESH,
                MParamsUtils.createDeviceEventParams(
                    status == ConfigDeviceStatus.SUCCESS,
                    "errCode=$errCode"
                ).json
            )
        }
        // configInfo is inherited and reused. Each call overwrites all four fields, so the
        // callback always gets a one-item list holding the latest state.
        configInfo.run {
            this.status = status
            this.progress = progress
            this.errorCode = errCode
            this.msg = msg
        }
        // If no callback is set, the update is dropped.
        connectDeviceCallback?.configDevice(progress, arrayListOf(configInfo))
    }

    override fun startConnect() {
        // The network configuration is set up before parsing, so it is ready by the time
        // connectMesh starts provisioning.
        startMeshService()
        // If there is no mesh device or the service data is too short, this returns without
        // reporting a failure.
        val networkingDevice = parseDeviceInfo(scanCommonDevice) ?: return
        this.networkingDevice = networkingDevice
        // When the value comes from the server, this callback and the nested one run on an RxJava
        // io thread, because only subscribeOn(io) is applied and there is no observeOn.
        getAppAddress { appAddress ->
            if (appAddress == -1) {
                //获取地址失败
                callDeviceConfigure(ConfigDeviceStatus.FAIL, 100, -1, "")
            } else {
                //获取配网地址
                getSubMeshAddress(scanCommonDevice.model) { addressList ->
                    if (addressList.isEmpty()) {
                        //获取地址失败, 终止配网
                        callDeviceConfigure(ConfigDeviceStatus.FAIL, 100, -1, "")
                    } else {
                        // Reads the field assigned a few lines above, before the asynchronous
                        // calls.
                        connectMesh(
                            this.networkingDevice!!,
                            addressList
                        )
                    }
                }
            }
        }
    }


    override fun stopConnectDevice() {
        // Clearing the cache makes the next getAppAddress request a fresh app address from the
        // server.
        appAddress = -1
        // Listeners are added only in init, and startConnect does not add them again.
        bleMeshManager.removeEventListeners()
        MeshService.getInstance().clear()
    }

    override fun connectTimeout() {
        // A timeout is final (progress 100). The code is built from the device type, with 0 when
        // there is no mesh device, and 220.
        callDeviceConfigure(
            ConfigDeviceStatus.FAIL,
            100,
            DeviceConnectError.genErrorCode(scanCommonDevice.meshBleDevice?.type ?: 0, 220),
            ""
        )
    }

    /**
     * 根据meshId和地址类型获取APP端地址, 范围为1
     */
    private fun getAppAddress(callback: (Int) -> Unit) {
        // A cached address is passed on at once on the caller's thread, and no address event is
        // reported.
        if (appAddress != -1) {
            callback(appAddress)
        } else {
            // Asks for a range of one address of type APP for this mesh id. toInt() is applied to
            // meshBean.id first.
            ViotApi2.getService()
                .getMeshAddrInfo(meshBean.id.toInt(), PARAM_ADDRESS_TYPE_APP, 1)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // A non-success code or a missing result leaves appAddress at -1, which the
                    // caller treats as failure.
                    if (it.code == ResponseCode.SUCCESS.code) {
                        appAddress = it.result?.addrStart ?: -1
                    }
                    callback.invoke(appAddress)
                    // The event is reported after the callback, with the address as a decimal
                    // string on success, for example "3", or an empty text on failure.
                    reportAddress(appAddress != -1, if (appAddress != -1) appAddress.toString() else "")
                }, {
                    VLog.e(TAG, "getAppAddress error, ${it.message}")
                    // appAddress is still -1 here, so the caller takes the failure path.
                    callback.invoke(appAddress)
                    reportAddress(false, "")
                })
        }
    }

    /**
     * 获取设备地址
     * addrStart为地址起始位置, addrEnd为地址结束位置
     * 返回指定个数的子设备地址(int)
     */
    private fun getSubMeshAddress(deviceModel: String, callback: (List<Int>) -> Unit) {
        // Wrapping the request in just/flatMap delays it until subscription, so it runs on the io
        // thread.
        Observable.just(deviceModel)
            .flatMap {
                // Asks for as many addresses as the model has elements, one per element. An
                // unknown model asks for 1.
                val addrRange = vModels[deviceModel]?.elementCount ?: 1
                ViotApi2.getService()
                    .getMeshAddrInfo(meshBean.id.toInt(), PARAM_ADDRESS_TYPE_SUB_DEV, addrRange)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Non-success codes, a null result and errors all give an empty list, which
                // startConnect treats as failure.
                val addressList = ArrayList<Int>()
                if (it.code == ResponseCode.SUCCESS.code) {
                    it.result?.let { res ->
                        var i = res.addrStart
                        // Both ends are included: addrStart 5 and addrEnd 7 give [5, 6, 7]. If
                        // addrStart > addrEnd, the list stays empty.
                        while (i <= res.addrEnd) {
                            addressList.add(i)
                            // Breaking before i++ at addrEnd stops i from wrapping past
                            // Int.MAX_VALUE when addrEnd is that value.
                            if (i == res.addrEnd) {
                                break
                            }
                            i++
                        }
                    }
                }
                callback(addressList)
            }, {
                VLog.e(TAG, "getSubMeshAddress error, ${it.message}")
                callback(ArrayList())
            })
    }

    /**
     * 初始化sdk
     */
    private fun initMesh() {
        // One listener serves every registered event type. Each branch picks a status, a progress
        // and a raw code, and the single call at the end reports them.
        val eventListener = EventListener<String> {
            var deviceConfigStatus = ConfigDeviceStatus.CONFIGURING
            val progress: Int
            val errorCode: Int
            when (it.type) {
                "com.mimemex.ble.mesh.EVENT_TYPE_PROVISION_BEGIN" -> {
                    //开始配网
                    progress = 36
                    errorCode = 221
                }
                "com.mimemex.ble.mesh.EVENT_TYPE_PROVISION_SUCCESS" -> {
                    //配网成功,绑定设备
                    progress = 37
                    errorCode = 221
                    // bindDevice's Boolean result is ignored. When it returns false, no binding
                    // starts and no failure is reported from here.
                    bindDevice()
                }
                "com.mimemex.ble.mesh.EVENT_TYPE_SCAN_TIMEOUT" -> {
                    //扫描超时, 配网终止失败
                    deviceConfigStatus = ConfigDeviceStatus.FAIL
                    // Failure branches use progress 100, which makes callDeviceConfigure log the
                    // connect-result event.
                    progress = 100
                    errorCode = 302
                }
                "com.mimemex.ble.mesh.EVENT_TYPE_PROVISION_FAIL" -> {
                    //配网失败
                    deviceConfigStatus = ConfigDeviceStatus.FAIL
                    progress = 100
                    errorCode = 201
                }
                "com.mimemex.ble.mesh.EVENT_TYPE_BIND_SUCCESS" -> {
                    //绑定成功, 接口注册设备
                    progress = 40
                    errorCode = 221
                    // registerDev reports the final success or failure later, when its request
                    // finishes.
                    registerDev()

                }
                "com.mimemex.ble.mesh.EVENT_TYPE_BIND_FAIL" -> {
                    //绑定失败
                    deviceConfigStatus = ConfigDeviceStatus.FAIL
                    progress = 100
                    errorCode = 207
                }
                "com.mimemex.ble.mesh.EVENT_TYPE_DEVICE_FOUND" -> {
                    //扫描到设备
                    progress = 20
                    errorCode = 221
                }
                ModelPublicationStatusMessage::class.java.name -> {
                    progress = 0
                    errorCode = 221
                }
                else -> {
                    progress = 0
                    errorCode = 221
                }
            }
            // Non-final events also go to the callback, so it sees intermediate progress as well
            // as the end result. The raw code is combined with the device type, with 0 when there
            // is no mesh device.
            callDeviceConfigure(
                deviceConfigStatus, progress, DeviceConnectError.genErrorCode(
                    scanCommonDevice.meshBleDevice?.type ?: 0, errorCode
                ), ""
            )
        }
        // The manager is initialized with meshBean before the listeners are added and before
        // MeshService.init is given the manager.
        bleMeshManager.init(context, meshBean)
        bleMeshManager.addEventListener(
            "com.mimemex.ble.mesh.EVENT_TYPE_PROVISION_BEGIN",
            eventListener
        )
        bleMeshManager.addEventListener(
            "com.mimemex.ble.mesh.EVENT_TYPE_PROVISION_SUCCESS",
            eventListener
        )
        bleMeshManager.addEventListener(
            "com.mimemex.ble.mesh.EVENT_TYPE_PROVISION_FAIL",
            eventListener
        )
        bleMeshManager.addEventListener(
            "com.mimemex.ble.mesh.EVENT_TYPE_BIND_SUCCESS",
            eventListener
        )
        bleMeshManager.addEventListener(
            "com.mimemex.ble.mesh.EVENT_TYPE_BIND_FAIL",
            eventListener
        )
        bleMeshManager.addEventListener(
            "com.mimemex.ble.mesh.EVENT_TYPE_SCAN_TIMEOUT",
            eventListener
        )
        MeshService.getInstance().init(context, bleMeshManager)
    }

    /**
     * 开始配网，这里主要要检查分到的地址是否为有效的单播地址。
     *
     * @param addressList 分配到的设备地址, 第一个为设备的起始地址
     */
    private fun connectMesh(device: NetworkingDevice, addressList: List<Int>) {
        // Only the first address becomes the node's unicast address. startConnect only calls this
        // with a non-empty list.
        val address = addressList[0]
        // If the address fails validUnicastAddress, the service is put idle and nothing is
        // reported here.
        if (!MeshUtils.validUnicastAddress(address)) {
            val meshService = MeshService.getInstance()
            meshService.idle(false)
            return
        }
        val deviceUUID = device.nodeInfo.deviceUUID
        // Built from the scanned Bluetooth device, the UUID and the chosen address.
        provisioningDevice = ProvisioningDevice(device.bluetoothDevice, device.nodeInfo.deviceUUID, address)
        //设置设备OOB信息
        provisioningDevice?.setOobInfo(device.oobInfo)
        device.state = NetworkingState.PROVISIONING
        device.addLog("provision", "action start -> 0x${String.format("%04X", address)}")
        // Set before provisioning starts, because bindDevice and registerDev later read the
        // address from this node.
        device.nodeInfo.meshAddress = address
        //有已保存的OOB则使用, 否则按设置决定是否自动使用NoOOB
        val oob = BleMeshManager.getInstance().meshInfo.getOOBByDeviceUUID(deviceUUID)
        // An OOB value saved for this UUID takes precedence. Only without one does the NoOOB
        // preference decide.
        if (oob != null) {
            provisioningDevice!!.authValue = oob
        } else {
            val enableNoOOB =
                SharedPreferenceHelper.isNoOOBEnable(context)
            provisioningDevice!!.isAutoUseNoOOB = enableNoOOB
        }
        //开始配网
        val parameters = ProvisioningParameters(provisioningDevice)
        VLog.d(TAG, "provisioning device: $provisioningDevice")
        // The provisioning event is logged right after the start call, not when provisioning ends.
        MeshService.getInstance().startProvisioning(parameters)
        ConfigDeviceEventReport.instance.addConnectEvent(
            DeviceEventType.MeshConnectEvent.APP_SUB_DEV_PROVISION.type,
            DeviceNetworkType.BLE_MESH, ""
        )
    }

    /**
     * 配网成功后以设备的address和uuid启动绑定过程
     */
    private fun bindDevice(): Boolean {
        // Returns false when no device was parsed, or when the element count does not match the
        // model. The caller ignores the result.
        val dev = networkingDevice
        if (dev == null) {
            VLog.d(TAG, "processingDevice device not found when provision success")
            return false
        }
        dev.state = NetworkingState.BINDING
        dev.addLog("provision", "success")
        val node = dev.nodeInfo
        //记录节点信息
        node.elementCnt = provisioningDevice!!.deviceCapability.eleNum.toInt()
        val eleCnt = node.elementCnt.toByte()
        node.deviceKey = provisioningDevice!!.deviceKey
        val meshInfo = BleMeshManager.getInstance().meshInfo
        node.netKeyIndexes.add(meshInfo.defaultNetKey.index)
        // The node is stored, and the provision index is advanced by its element count, before the
        // model check below. So this happens even when binding is skipped.
        meshInfo.insertDevice(node)
        meshInfo.increaseProvisionIndex(eleCnt)
        //元素个数与型号一致时才绑定
        var isDefaultBind = false
        val vModel = vModels[scanCommonDevice.model]
        // An unknown model or a different element count skips binding without reporting a failure.
        if (vModel != null && node.elementCnt == vModel.elementCount) {
            // In private mode, a known private device supplies composition data from local data,
            // and the binding is marked default.
            if (SharedPreferenceHelper.isPrivateMode(context) && provisioningDevice!!.deviceUUID != null) {
                val privateDevice = PrivateDevice.filter(provisioningDevice!!.deviceUUID)
                if (privateDevice != null) {
                    MeshLogger.d("private device")
                    node.compositionData = CompositionData.from(privateDevice.cpsData)
                    isDefaultBind = true
                } else {
                    MeshLogger.d("private device null")
                }
            }
            node.setDefaultBind(isDefaultBind)
            //开始绑定
            dev.addLog("bind", "action start")
            val appKeyIndex = meshInfo.defaultAppKeyIndex
            val bindingDevice = BindingDevice(node.meshAddress, node.deviceUUID, appKeyIndex)
            bindingDevice.isDefaultBound = isDefaultBind
            // Binding runs over GATT only.
            bindingDevice.bearer = BindingBearer.GattOnly
            MeshService.getInstance().startBinding(BindingParameters(bindingDevice))
            ConfigDeviceEventReport.instance.addConnectEvent(
                DeviceEventType.MeshConnectEvent.APP_SUB_DEV_KEYBIND.type,
                DeviceNetworkType.BLE_MESH, ""
            )
            return true
        }
        return false
    }

    private fun parseDeviceInfo(device: ScanCommonDevice): NetworkingDevice? {
        try {
            // Any exception during parsing is caught below and gives null.
            val meshBleDevice = device.meshBleDevice ?: return null
            //服务数据前16字节为设备UUID
            val serviceData = MeshUtils.getMeshServiceData(meshBleDevice.scanRecord, true)
            if (serviceData == null || serviceData.size < 17) {
                MeshLogger.log("serviceData error", 4)
                return null
            }
            val deviceUuid = ByteArray(16)
            System.arraycopy(serviceData, 0, deviceUuid, 0, 16)
            // Reads the two bytes at offset 16 little-endian, so bytes 0x02 and 0x00 give oobInfo
            // 2.
            val oobInfo = MeshUtils.bytes2Integer(serviceData, 16, 2, ByteOrder.LITTLE_ENDIAN)
            val bluetoothDevice = meshBleDevice.device
            val node = NodeInfo()
            // -1 means no address is assigned yet. connectMesh sets the real one.
            node.meshAddress = -1
            node.deviceUUID = deviceUuid
            node.macAddress = device.mac
            val dev = NetworkingDevice(node)
            dev.bluetoothDevice = bluetoothDevice
            dev.oobInfo = oobInfo
            return dev
        } catch (e: Exception) {
            VLog.e(TAG, "parseDeviceInfo error, ${e.message}")
        }
        return null
    }

    private fun registerDev() {
        // On an exception, the return inside apply leaves registerDev itself, so no request is
        // sent and no final result is reported.
        val registerObject = JSONObject().apply {
            try {
                put("meshId", meshBean.id)
                put("gatewayDid", meshBean.gatewayDid)
                put("subDevices", JSONArray().apply {
                    put(JSONObject().apply {
                        put("mac", networkingDevice!!.nodeInfo.macAddress)
                        put("unicastAddr", networkingDevice!!.nodeInfo.meshAddress)
                        put(
                            "deviceKey",
                            Arrays.bytesToHexString(networkingDevice!!.nodeInfo.deviceKey)
                        )
                        put("pid", scanCommonDevice.pid)
                    })
                })
            } catch (e: Exception) {
                VLog.e(TAG, "registerDev error, ${e.message}")
                return
            }
        }
        ConfigDeviceEventReport.instance.addConnectEvent(
            DeviceEventType.MeshConnectEvent.APP_REGISTER_SUB_DEV.type,
            DeviceNetworkType.BLE_MESH, ""
        )
        ViotApi2.getService().registerSubDevs(
            RequestBody.create(
                "application/json".toMediaTypeOrNull(),
                registerObject.toString()
            )
        )
            .flatMap {
                // The following retry(1) subscribes again once on error, which resends the
                // request. A false result is not retried.
                if (it.code == ResponseCode.SUCCESS.code) {
                    // The did is taken from the first result. A null or empty list, or a null did,
                    // gives "" and a false result.
                    var did = it.result?.takeIf { results -> results.isNotEmpty() }?.let { res -> res[0]?.did?.toString() } ?: ""
                    if (did.isNotEmpty()) {
                        // The did is stored on the scanned device, where the rest of the program
                        // can read it.
                        scanCommonDevice.did = did
                        return@flatMap Observable.just(true)
                    }
                }
                return@flatMap Observable.just(false)
            }.retry(1)
            .compose(SchedulerProvider.applySchedulers())
            .subscribe({
                // The result arrives on the threads set by SchedulerProvider.applySchedulers. true
                // gives SUCCESS and false gives FAIL, both final.
                callDeviceConfigure(
                    if (it) {
                        ConfigDeviceStatus.SUCCESS
                    } else {
                        ConfigDeviceStatus.FAIL
                    }, 100, -1, ""
                )
            }, {
                VLog.e(TAG, "registerDev error, ${it.message}")
                // Reached when the request fails again after the single retry.
                callDeviceConfigure(ConfigDeviceStatus.FAIL, 100, -1, "")
            })
    }

    private fun reportAddress(status: Boolean, desc: String) {
        // Logs whether an app address was obtained, with the address text as the description.
        ConfigDeviceEventReport.instance.addConnectEvent(
            DeviceEventType.MeshConnectEvent.APP_APPLY_UNICASTADDR.type,
            DeviceNetworkType.BLE_MESH,
            MParamsUtils.createDeviceEventParams(status, desc).json
        )
    }

    private fun startMeshService() {
        MeshService.getInstance().run {
            // The MeshService network is configured from meshInfo, converted to a configuration,
            // before scanning or provisioning.
            setupMeshNetwork(bleMeshManager.meshInfo.convertToConfiguration())
            checkBluetoothState()
            // The DLE setting is taken from the saved preference each time a connect starts.
            resetDELState(SharedPreferenceHelper.isDleEnable(context))
        }
    }

    companion object {
        private const val TAG = "ViotMeshDeviceConnection"

        //获取配网地址所需要的参数
        private const val PARAM_ADDRESS_TYPE_APP = "APP"
        /**
         * These address type names go as parameters to getMeshAddrInfo: APP for the app's own
         * address and SubDev for the device's range.
         */
        private const val PARAM_ADDRESS_TYPE_SUB_DEV = "SubDev"
    }
}
