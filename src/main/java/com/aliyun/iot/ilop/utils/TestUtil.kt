/*
 * Exercises BindDeviceHelper and the binding services by firing several device operations at once.
 * startTest hands a callback to TimeDownUtil, and every onChange starts separate threads for bind,
 * unBind, pullThingsInfo, listener add/remove and refresh. These threads run in no fixed order
 * against the same BindDeviceHelper.get() object. bind posts a batch-bind request after an account
 * credential check, unBind asks to unbind every device the helper lists, and the listener methods
 * register and drop two shared listener objects.
 */
package com.aliyun.iot.ilop.utils

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageError
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData
import com.aliyun.iot.ilop.account.AccountHelper
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.OnDeviceUpdateListener
import com.aliyun.iot.ilop.model.HxrBatchBindBody
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.WxSimpleObsever
import com.tortelin.mylibrary.util.TimeDownUtil
import com.google.gson.Gson

class TestUtil {
    companion object {

        fun startTest() {
            // Each onChange call ignores position and starts seven new threads. Nothing orders
            // them, so removelistener may run before or after either addlistener, and unBind may
            // read the device list before or after refresh.
            TimeDownUtil().downTime(1000, 5, object : TimeDownUtil.CallBack {
                override fun onChange(position: Int) {
                    Thread { bind() }.start()
                    Thread { unBind() }.start()
                    Thread { BindDeviceHelper.get().pullThingsInfo() }.start()
                    Thread { addlistener() }.start()
                    Thread { refresh() }.start()
                    Thread { removelistener() }.start()
                    Thread { addlistener() }.start()
                }
            })
        }


        /**
         * Registers the shared listener1 and listener2 plus a new anonymous listener on every
         * call. That third object is not kept anywhere, so removelistener cannot take it out
         * again.
         */
        fun addlistener() {
            BindDeviceHelper.get().addOnDevicesChangeListener(listener1)
            BindDeviceHelper.get().addOnDevicesChangeListener(listener2)
            BindDeviceHelper.get().addOnDevicesChangeListener(object : OnDeviceUpdateListener {
                override fun onDevicesChange(devices: MutableList<BindDeviceInfo>) {
                }
            })
        }

        fun removelistener() {
            // Removes only the two shared listeners, passing the same instances that addlistener
            // registered.
            BindDeviceHelper.get().removeOnDevicesChangeListener(listener1)
            BindDeviceHelper.get().removeOnDevicesChangeListener(listener2)
        }

        /**
         * Held in the companion so that add and remove calls receive the same object; its callback
         * does nothing with the devices.
         */
        val listener1 = object :OnDeviceUpdateListener {
            override fun onDevicesChange(devices: MutableList<BindDeviceInfo>) {
            }
        }

        val listener2 = object :OnDeviceUpdateListener {
            override fun onDevicesChange(devices: MutableList<BindDeviceInfo>) {
            }
        }

        fun refresh() {
            // Logs under a fixed tag before asking BindDeviceHelper to refresh its devices.
            Logger.t("BindDeviceHelper_refresh").d("util_refresh")
            BindDeviceHelper.get().refreshDevices()
        }

        fun bind() {

            // Four fixed SiYuanZuInfoEntity pairs of productKey and deviceName make up the batch
            // to bind.
            val requestDataSource = arrayListOf(
                    SiYuanZuInfoEntity("a1Y7tUwYP8c" , "f59_link_01"),
                    SiYuanZuInfoEntity("a1MrBnZkitD" , "f59bcz_link_01"),
                    SiYuanZuInfoEntity("a1S6uM6WRQR" , "x5bc03_link_01"),
                    SiYuanZuInfoEntity("a1utErFa71z" , "90eb48050dff")
            )
            val dataList = ArrayList<HashMap<String, String>>()
            // Each pair becomes a map with productKey and deviceName keys, and Gson then turns the
            // list into one JSON array string of such objects.
            requestDataSource.forEach { diveice ->
                val member = hashMapOf<String, String>()
                member["productKey"] = diveice.productKey
                member["deviceName"] = diveice.deviceName
                dataList.add(member)
            }

            val deviceStr = Gson().toJson(dataList)

            // The bind request is sent only from the success callback of aliAccountConfirm; on
            // failure no request is made.
            AccountHelper.aliAccountConfirm(object : IoTCredentialListener {
                override fun onRefreshIoTCredentialSuccess(data: IoTCredentialData?) {
                    // The body carries the credential identity (an empty string when the
                    // credential data is null), an empty second field, and the JSON device list.
                    ServiceManager.createBase(IBindSyncService::class.java)
                            .postBatchBind(
                                    HxrBatchBindBody(data?.identity ?: "", "" , deviceStr)
                            ).compose(RxSchedulers.wx_io_main())
                            .subscribe(
                                    object : WxSimpleObsever<Any>() {
                                        override fun onResponse(response: Any?) {
                                        }

                                        override fun onError(e: Throwable) {
                                        }
                                    }
                            )
                }

                override fun onRefreshIoTCredentialFailed(error: IoTCredentialManageError?) {
                }
            })
        }


        fun unBind() {
            BindDeviceHelper.get().devices.size
            // Sends one unbind request per device currently held by BindDeviceHelper, using an
            // empty iotId when a device has no deviceInfo or iotId.
            for (item in BindDeviceHelper.get().devices) {
                DevSettingBusiness.requestUnbind(item.deviceInfo?.iotId ?: "", object :IoTCallback {
                    override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    }

                    override fun onFailure(request: IoTRequest?, e: java.lang.Exception?) {
                    }

                })
            }
        }
    }
}
