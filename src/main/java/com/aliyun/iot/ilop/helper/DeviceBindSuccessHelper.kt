/*
 * Keeps the server's bind list in step with the devices the app sees as bound on the Aliyun
 * platform and in the Yunmi account handled by MimemexManager. The entry point is
 * syncAppDeviceWithHxrWithYunmi. It fetches the Yunmi list, and syncYunmiShareDevice then loads
 * the server's Yunmi records, hands everything to syncAppDeviceWithHxr and registers Yunmi devices
 * this account does not own. syncAppDeviceWithHxr sends every known id to the server, batch-binds
 * the devices the server lists but the Aliyun list lacks, and unbinds the ones the server marks
 * deleted. Single bind and unbind events arrive through syncBindDevice and syncUnBindDevice, and
 * bindSuccess sends a factory-reset request keyed by the Wi-Fi MAC.
 */
package com.aliyun.iot.ilop.helper

import android.text.TextUtils
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageError
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData
import com.aliyun.iot.ilop.account.AccountHelper
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.event.SyncBindDeviceSuccessEvent
import com.aliyun.iot.ilop.model.HxrBatchBindBody
import com.aliyun.iot.ilop.model.HxrBindDeviceBody
import com.aliyun.iot.ilop.model.HxrBindListBody
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.aliyun.iot.ilop.model.HxrUnBindBody
import com.aliyun.iot.ilop.model.HxrUserBindListBody
import com.aliyun.iot.ilop.model.RestoreFactoryBody
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.model.service.IResetService
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness
import com.aliyun.iot.ilop.mimemex.MimemexDeviceCallback
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.data.YunMiBindDeviceEntity
import com.aliyun.iot.ilop.mimemex.data.YunMiDeviceEntity
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.WxSimpleObsever
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renlano.huofen.util.encrypt.MD5Utils
import org.greenrobot.eventbus.EventBus

class DeviceBindSuccessHelper{

    companion object{

        /**
         * Lives in the companion object, so it is process-wide. It is set before the request and
         * cleared only in onError, so a failed request lets a later call retry, while after a
         * successful one every later call returns at once.
         */
        var hasAsync: Boolean = false

        /**
         * Builds one {"deviceId": id} map for each Aliyun iotId, each own Yunmi did and each
         * shared Yunmi deviceId, in that order, and sends them as one JSON string. Duplicates
         * across the lists are kept. Example: one Aliyun device "a" plus one shared device "b"
         * gives [{"deviceId":"a"},{"deviceId":"b"}].
         */
        fun syncAppDeviceWithHxr(aliBindList: List<DeviceInfoBean>, yunmiBindList: List<YunMiDeviceEntity>, shareYunmiList: ArrayList<YunMiBindDeviceEntity>){
            if(hasAsync)
                return
            hasAsync = true
            var bindDatas = ArrayList<HashMap<String, String>>()
            aliBindList.forEach {
                var bindMap = HashMap<String, String>()
                bindMap["deviceId"] = it.getIotId()
                bindDatas.add(bindMap)
            }
            yunmiBindList.forEach {
                var bindMap = HashMap<String, String>()
                bindMap["deviceId"] = it.did
                bindDatas.add(bindMap)
            }
            shareYunmiList.forEach {
                var bindMap = HashMap<String, String>()
                bindMap["deviceId"] = it.deviceId
                bindDatas.add(bindMap)
            }
            // getUserId() is asserted non-null, so with no stored user id this line throws before
            // any request is made.
            var bindInfo = HxrUserBindListBody(UserLocalDataUtil.getUserId()!!, Gson().toJson(bindDatas))

            ServiceManager.createBase(IBindSyncService::class.java).requestHxrBindDeviceListWithYunmi(bindInfo)
                    .compose(RxSchedulers.wx_io_main()).subscribe(object : WxSimpleObsever<ArrayList<HxrDeviceInfoEntity>>() {
                        override fun onResponse(response: ArrayList<HxrDeviceInfoEntity>?) {
                            Logger.d(response?.toString())
                            var unBind = ArrayList<HxrDeviceInfoEntity>()
                            var toBind = ArrayList<HxrDeviceInfoEntity>()
                            // Each server record is matched against the Aliyun list by deviceId. A
                            // null response leaves both lists empty, so the two calls below do
                            // nothing.
                            response?.forEach {
                                var toBindItem = true
                                aliBindList.forEach {item ->
                                    if(item.getIotId() == it.deviceId)
                                        toBindItem = false
                                }
                                // A record is bound only if the Aliyun list lacks it, it is not
                                // deleted, deviceSource is 0 and isYunmi is not 1. Any record with
                                // isDelete 1 is unbound, even when the app still has it. Example:
                                // a missing record {isDelete 0, deviceSource 0, isYunmi 0} is
                                // bound, {isDelete 1} is unbound, and {isDelete 0, deviceSource 1}
                                // is left alone.
                                if(toBindItem && it.isDelete != 1 && it.deviceSource == 0 && it.isYunmi != 1){
                                    toBind.add(it)
                                }else if(it.isDelete == 1){
                                    unBind.add(it)
                                }
                            }
                            toBindDevices(toBind)
                            toUnBindDevices(unBind)
                        }

                        override fun onError(error: Throwable) {
                            hasAsync = false
                        }
                    })
        }

        /**
         * For each deleted record, logs a DEVICE_AUTO_UNBIND tracking event with the stored phone
         * (empty when there is no account info) and the device MAC, then asks DevSettingBusiness
         * to unbind the deviceId. The unbind outcome is ignored.
         */
        private fun toUnBindDevices(unBind: ArrayList<HxrDeviceInfoEntity>){
            unBind.forEach {
                var bindHashMap = HashMap<String, String>()
                bindHashMap["phone"] = UserLocalDataUtil.getAccountInfo()?.phone ?: ""
                bindHashMap["deviceMac"] = it.deviceMac
                MarsBuriedUtil.instance.onEventObjectWithUser("DEVICE_AUTO_UNBIND", bindHashMap)
                DevSettingBusiness.requestUnbind(it.deviceId, object : IoTCallback{
                    override fun onFailure(request: IoTRequest?, e: Exception?) {
                    }

                    override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    }


                })
            }
        }

        /**
         * Takes the server's Yunmi records and splits them two ways. Records with isYunmi 1 and
         * isOwner 0 are devices shared from other accounts and join the full sync. Yunmi devices
         * this account does not already own on the server are registered through
         * toBindMimemexDevice.
         */
        private fun syncYunmiShareDevice(aliBindList: List<DeviceInfoBean>, yunmiBindList: List<YunMiDeviceEntity>){
            var userId = UserLocalDataUtil.getUserId()

            ServiceManager.createBase(IBindSyncService::class.java).requestHxrBindYunmiDeviceList(userId!!, 0)
                    .compose(RxSchedulers.wx_io_main()).subscribe(object : WxSimpleObsever<ArrayList<YunMiBindDeviceEntity>>() {
                        override fun onResponse(response: ArrayList<YunMiBindDeviceEntity>?) {
                            //其他账号分享的云米设备
                            var shareOtherList = ArrayList<YunMiBindDeviceEntity>()
                            response?.forEach {
                                if(it.isYunmi == 1 && it.isOwner == 0){
                                    shareOtherList.add(it)
                                }
                            }
                            // The full sync is called first. On later calls hasAsync makes it
                            // return at once, but the Yunmi registration below still runs every
                            // time.
                            syncAppDeviceWithHxr(aliBindList, yunmiBindList, shareOtherList)
                            var needBind = ArrayList<YunMiDeviceEntity>()
                            //处理是否主账号绑定，主账号绑定的不需要处理
                            yunmiBindList.forEach {
                                // A Yunmi device counts as already bound only if a server record
                                // has the same id with isYunmi 1 and isOwner 1. A null response
                                // makes every device need binding. Example: did "x" with a server
                                // record {deviceId "x", isYunmi 1, isOwner 0} is still registered.
                                var isownBind = false
                                response?.forEach { item ->
                                    if(it.did == item.deviceId && item.isYunmi == 1 && item.isOwner == 1){
                                        isownBind = true
                                    }
                                }
                                if(!isownBind){
                                    needBind.add(it)
                                }
                            }
                            //绑定云米的设备
                            toBindMimemexDevice(needBind)
                        }
                    })
        }

        /**
         * An empty list skips both the credential refresh and the network call.
         */
        private fun toBindDevices(toBind: ArrayList<HxrDeviceInfoEntity>){
            if(toBind.isNotEmpty()){
                bindDeviceWithService(toBind)
            }
        }

        /**
         * Reads the event's "value" object. Missing fields fall back to owned -1 and empty
         * strings, deviceName fills both the sixth and seventh constructor arguments, and a null
         * user id throws at the !!.
         */
        private fun createDeviceBodyWithJson(dataJson: JsonObject): HxrBindDeviceBody{
            var userId = UserLocalDataUtil.getUserId()
            var owned :Int = dataJson.getAsJsonObject("value")?.get("owned")?.asInt ?: -1
            var productKey :String = dataJson.getAsJsonObject("value")?.get("productKey")?.asString ?: ""
            var deviceName :String = dataJson.getAsJsonObject("value")?.get("deviceName")?.asString ?: ""
            var iotId :String = dataJson.getAsJsonObject("value")?.get("iotId")?.asString ?: ""
            var productInfo = DeviceInfoEnum.getEnumByValue(productKey)
            return HxrBindDeviceBody(iotId, userId!!, "", "", productInfo.productType, deviceName, deviceName, owned, 0, "", productKey, "")
        }

        /**
         * Same as createDeviceBodyWithJson, except the sixth constructor argument carries the
         * given Wi-Fi MAC instead of deviceName.
         */
        private fun createDeviceBodyWithJsonAndWifiMac(dataJson: JsonObject, wifiMac: String): HxrBindDeviceBody{
            var userId = UserLocalDataUtil.getUserId()
            var owned :Int = dataJson.getAsJsonObject("value")?.get("owned")?.asInt ?: -1
            var productKey :String = dataJson.getAsJsonObject("value")?.get("productKey")?.asString ?: ""
            var deviceName :String = dataJson.getAsJsonObject("value")?.get("deviceName")?.asString ?: ""
            var iotId :String = dataJson.getAsJsonObject("value")?.get("iotId")?.asString ?: ""
            var productInfo = DeviceInfoEnum.getEnumByValue(productKey)
            return HxrBindDeviceBody(iotId, userId!!, "", "", productInfo.productType, wifiMac, deviceName, owned, 0, "", productKey, "")
        }

        /**
         * Looks up the device properties before posting. If the lookup fails, the bind is still
         * posted with an empty MAC. A response that is null or has a code other than 200 posts
         * nothing.
         */
        fun syncBindDevice(dataJson: JsonObject){
            //先获取wifiMac
            var iotId = dataJson.getAsJsonObject("value")?.get("iotId")?.asString ?: ""
            DeviceInfoBusiness.getDevProp(iotId, object : IoTCallback{
                override fun onFailure(request: IoTRequest?, e: Exception?) {
                    postAppBindDeviceToHxr(arrayListOf(createDeviceBodyWithJsonAndWifiMac(dataJson, "")))
                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    if(response != null && 200 == response.code){
                        var jsonObject = Gson().fromJson(response.data.toString(), JsonObject::class.java)
                        // Expects data shaped like {"WifiMac": {"value": ...}}. A missing key
                        // leaves the MAC empty.
                        var wifiMac = jsonObject.getAsJsonObject("WifiMac")?.get("value")?.asString ?: ""
                        postAppBindDeviceToHxr(arrayListOf(createDeviceBodyWithJsonAndWifiMac(dataJson, wifiMac)))
                    }
                }

            })
        }

        /**
         * Only deviceId and userId from the built body are sent, with a fixed 0. The other parsed
         * fields are discarded.
         */
        fun syncUnBindDevice(dataJson: JsonObject){
            var unBindBody = createDeviceBodyWithJson(dataJson)
            var needReq = HxrUnBindBody(unBindBody.deviceId, unBindBody.userId, 0)
            postUnBindInfo(needReq)
        }

        /**
         * Overload for bodies that are already built, such as the Yunmi devices from
         * toBindMimemexDevice.
         */
        fun syncBindDevice(device: HxrBindDeviceBody){
            postAppBindDeviceToHxr(arrayListOf(device))
        }

        /**
         * Turns each record into {productKey, deviceName}, using deviceMac when deviceName is null
         * or empty. Example: productKey "p", deviceName "" and deviceMac "m" give
         * {"productKey":"p","deviceName":"m"}. The list is serialized before the credential
         * refresh, and nothing is posted if the refresh fails.
         */
        private fun bindDeviceWithService(devices: ArrayList<HxrDeviceInfoEntity>){
            var postDataArray = ArrayList<HashMap<String, String?>>()
            devices.forEach {
                var postData = HashMap<String, String?>()
                postData["productKey"] = it.productKey
                //处理deviceName
                if(TextUtils.isEmpty(it.deviceName)){
                    postData["deviceName"] = it.deviceMac
                }else{
                    postData["deviceName"] = it.deviceName
                }
                postDataArray.add(postData)
            }
            var postString = Gson().toJson(postDataArray)
            AccountHelper.aliAccountConfirm(object : IoTCredentialListener {
                override fun onRefreshIoTCredentialFailed(error: IoTCredentialManageError?) {
                }

                override fun onRefreshIoTCredentialSuccess(credentialData: IoTCredentialData?) {
                    // A null credential posts with an empty identity. The batch-bind result and
                    // any error are ignored.
                    var postUser = credentialData?.identity ?: ""
                    ServiceManager.createBase(IBindSyncService::class.java).postBatchBind(HxrBatchBindBody(postUser, "", postString)).compose(RxSchedulers.wx_io_main()).subscribe(object :
                        WxSimpleObsever<Any>(){
                        override fun onError(error: Throwable) {
                        }

                        override fun onResponse(response: Any?) {
                        }
                    })
                }

            })

        }

        /**
         * Posts the whole list as one JSON string. On success it posts a
         * SyncBindDeviceSuccessEvent on the default EventBus, and on error it posts no event.
         */
        private fun postAppBindDeviceToHxr(devices: ArrayList<HxrBindDeviceBody>){
            ServiceManager.createBase(IBindSyncService::class.java).postAppBindDeviceInfo(HxrBindListBody(Gson().toJson(devices).toString())).compose(RxSchedulers.wx_io_main()).subscribe(object : WxSimpleObsever<Any>(){
                override fun onError(error: Throwable) {
                }

                override fun onResponse(response: Any?) {
                    Logger.d(response?.toString())
                    EventBus.getDefault().post(SyncBindDeviceSuccessEvent())
                }
            })
        }

        /**
         * Errors are ignored and a success is only logged, so callers get no signal either way.
         */
        private fun postUnBindInfo(info: HxrUnBindBody){
            ServiceManager.createBase(IBindSyncService::class.java).postUnBindDeviceInfo(info).compose(RxSchedulers.wx_io_main()).subscribe(object : WxSimpleObsever<Any>(){
                override fun onError(error: Throwable) {
                }

                override fun onResponse(response: Any?) {
                    Logger.d(response?.toString())
                }

            })
        }

        /**
         * Registers each Yunmi device with its did as the id and in the sixth and seventh
         * arguments, owned set to 1 and fixed "JSJ" type fields. The productKey is "JSJ" followed
         * by the product type looked up from the model, so a product type of 3 gives "JSJ3".
         */
        private fun toBindMimemexDevice(mimemexDevice: ArrayList<YunMiDeviceEntity>){
            mimemexDevice.forEach {
                var productInfo = DeviceInfoEnum.getEnumByValue(it.model)
                var userId = UserLocalDataUtil.getUserId()
                var bindYunmi = HxrBindDeviceBody(it.did, userId!!, "JSJ", "净水机", productInfo.productType, it.did, it.did, 1, 0, "", "JSJ" + productInfo.productType, "")
                syncBindDevice(bindYunmi)
            }
        }

        /**
         * With a Yunmi login, the remote list goes to syncYunmiShareDevice; the callback ignores
         * code and desc and uses the devices as given. Without a login, the Aliyun list is passed
         * to MimemexManager.sycnYunmiDevice instead.
         */
        fun syncAppDeviceWithHxrWithYunmi(aliBindList: List<DeviceInfoBean>){
            if(MimemexManager.getInstance().isLogin()){
                MimemexManager.getInstance().getRemoteDeviceList(object : MimemexDeviceCallback {
                    override fun onDeviceListResult(code: Int, desc: String, devices: List<YunMiDeviceEntity>) {
                        syncYunmiShareDevice(aliBindList, devices)
                    }
                })
            }else{
                MimemexManager.getInstance().sycnYunmiDevice(aliBindList)
            }
        }

        /**
         * 调用RestoreFactory接口
         */
        @JvmStatic
        fun bindSuccess(mac: String, iotId: String) {
            // Starts from the caller's mac and is replaced only when the property lookup returns a
            // non-empty WifiMac.
            var wifiMactemp = mac
            /**
             * 根据iotid 获取wifiMac
             * 进去就重新获取一下，然后再调用
             */
            DeviceInfoBusiness.getDevProp(iotId, object : IoTCallback {
                override fun onFailure(request: IoTRequest?, e: java.lang.Exception?) {
                    // Routing a failure to onResponse with a null response means the reset request
                    // still goes out, using the caller's mac.
                    onResponse(request, null)
                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    // A null response or a code other than 200 skips the lookup result but not the
                    // reset request below.
                    if (response != null && 200 == response.code) {
                        var jsonObject = Gson().fromJson(response.data.toString(), JsonObject::class.java)
                        var wifiMac = jsonObject.getAsJsonObject("WifiMac")?.get("value")?.asString ?: ""

                        if (!TextUtils.isEmpty(wifiMac)) {
                            wifiMactemp = wifiMac
                        }
                    }
                        // The signature is the MD5 of "device" followed by the MAC; for example,
                        // mac "AABB" hashes "deviceAABB". A null result from md5 throws at the !!
                        // below.
                        var md5Str = MD5Utils.md5("device" + wifiMactemp)
                        // Unlike the sync calls, this one uses createNew and the io_main
                        // scheduler. The result is only logged, and errors go to the base
                        // observer's onError.
                        ServiceManager.createNew(IResetService::class.java).deviceReset(RestoreFactoryBody(wifiMactemp, iotId, md5Str!!))
                                .compose(RxSchedulers.io_main()).subscribe(object : SimpleObsever<Any>() {

                            override fun onResponse(t: Any?) {
                                Logger.d(t?.toString())
                            }

                            override fun onError(error: Throwable) {
                                super.onError(error)
                            }

                        })
                }

            });

        }
    }
}
