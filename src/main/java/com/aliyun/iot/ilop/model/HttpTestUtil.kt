/*
 * Sends fixed requests to the device binding and OTA services, using hard-coded device identifiers
 * and the locally stored user's id. bind and requestDevice pass their results to the
 * HxrMqttMobileChannel singleton: bind passes the bound device's product key and name, and
 * requestDevice passes the full list of bound devices. deleteHxrDevice and requestota do nothing
 * with a successful response. Results arrive through observer callbacks, and nothing orders the
 * four calls against each other.
 */
package com.aliyun.iot.ilop.model

import com.aliyun.iot.ilop.hxrmqtt.HxrMqttMobileChannel
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.IHxrOTAService
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.util.UserLocalDataUtil

class HttpTestUtil {

    companion object {
        fun bind() {
            val userInfo = UserLocalDataUtil.getUserInfo()

            // A missing user or id falls back to user id 0.
            val parseInt = userInfo?.id?.toInt() ?: 0
            ServiceManager.createBase(IBindSyncService::class.java)
                .hxrBindDevice(
                    HxrToBindBody(
                        "90eb480a8c54", "ET70BC", "YOUR_PRODUCT_KEY",
                        "90eb480a8c54", parseInt, 0
                    )
                )
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<HxrDeviceInfoEntity>(){
                    // A null body is ignored; otherwise the key and name returned by the server,
                    // not the hard-coded ones, go to the channel.
                    override fun onResponse(t: HxrDeviceInfoEntity?) {
                        t?.let {
                            HxrMqttMobileChannel.get()
                                .bindDevice(it.productKey, it.deviceName)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        }

        fun deleteHxrDevice() {
            val userInfo = UserLocalDataUtil.getUserInfo()
            // The same user id is sent as a string here, while bind sends it as an Int.
            val parseInt = userInfo?.id?.toInt() ?: 0
            // The device identifier is the model code and MAC from bind, joined by an underscore.
            ServiceManager.createBase(IBindSyncService::class.java)
                .hxrUnBindDevice(
                    HxrUnBindBody(
                        "ET70BC_90eb480a8c54",
                        parseInt.toString(), 0
                    )
                )
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<Any>() {
                    override fun onResponse(t: Any?) {

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        }

        fun requestDevice() {
            ServiceManager.createBase(IBindSyncService::class.java)
                .requestHxrBindDevices()
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<ArrayList<HxrDeviceInfoEntity>?>() {
                    // A null list becomes an empty one, so initTopic always gets a non-null list.
                    override fun onResponse(t: ArrayList<HxrDeviceInfoEntity>?) {
                        HxrMqttMobileChannel.get().initTopic(t ?: arrayListOf())
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        }

        fun requestota() {
            // Unlike the other calls, this one uses createNew, cook_io_main and
            // DevCookSimpleObserver, and it discards the returned progress list.
            ServiceManager.createNew(IHxrOTAService::class.java)
                .getOtaProgress("ET70BC_90eb480a8c54")
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object :
                    DevCookSimpleObserver<ArrayList<HxrOtaProgressEntity>>() {
                    override fun onResponse(response: ArrayList<HxrOtaProgressEntity>?) {

                    }
                })
        }
    }

}
