/*
 * Opens the right device-binding guide screen for a product, and fetches the current run state of
 * every bound device in one batch. Both jumpToStartAddDevice overloads pick a screen from the
 * product's connection type and differ only in whether a show-model value is passed on.
 * requestHxrDeviceState sends one status request per device and combines the replies with zip. For
 * each status reply it finds the matching bound device, then transRunStateInfo turns the product's
 * run-state config into one state text. The combined list goes to the callback on the main thread;
 * any failed request shows a toast and calls onFail instead.
 */
package com.aliyun.iot.ilop.utils

import android.app.Activity
import com.aliyun.iot.ilop.constdata.ConnectTypeEnum
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.homepage.runstate.RunStateShowConfig
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.aliyun.iot.ilop.model.HxrDeviceStatusInfoEntity
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.router.RouterUtil
import com.tortelin.mylibrary.bean.WxResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class HxrDeviceCommonUtil {

    companion object {

        /**
         * 跳转到"开始添加"界面
         */
        fun jumpToStartAddDevice(context: Activity, productKey: String, productImg: String) {
            // The connection type of the product's enum entry picks the guide screen; a type with
            // no branch below falls through to the else toast.
            when (DeviceInfoEnum.getEnumByValue(productKey).connetType) {
                ConnectTypeEnum.BLE_CONNECT -> {
                    //普通蓝牙
                    RouterUtil.goToBlueToothGuideActivity(
                        context,
                        productKey,
                        productImg
                    )
                }
                ConnectTypeEnum.MULTI_CONNECT -> {
                    //普通蓝牙扫码绑定
                    RouterUtil.goToMultiBleGuideActivity(context, productKey, "")
                }
                ConnectTypeEnum.ALI_BLE_CONNECT -> {
                    //阿里绑定
                    RouterUtil.goToALIBlueToothGuideActivity(
                        context,
                        productKey
                    )
                }
                ConnectTypeEnum.SMART_CONNECT -> {
                    //wifi绑定
                    RouterUtil.goToSetWifiActivity(context, productKey, 0)
                }
                ConnectTypeEnum.DEVQR_CONNECT -> {
                    //扫码绑定
                    RouterUtil.goToDevQRBindGuideActivity(context, productKey)
                }
                else -> {
                    // No screen opens for an unhandled connection type; the user only sees a toast
                    // saying no matching device was found.
                    ToastHelper.toast("没有找到对应的设备")
                }
            }
        }

        // 取各运行状态属性中等级最高的状态描述作为设备运行状态
        private fun transRunStateInfo(hxrDeviceInfoEntity: HxrDeviceInfoEntity?, deviceStatusInfoEntity: HxrDeviceStatusInfoEntity): BindDeviceRunStateInfoEntity {
              // The config can be null for a product key, and then the run block is skipped and
              // runState stays "".
              val runStateConfig = RunStateShowConfig.getRunStateConfigByProductKey(deviceStatusInfoEntity.productKey)
              var runState = ""
              // Starting at -1 lets the first property with a level of 0 or more set runState.
              var maxStateLevel = -1

              runStateConfig?.run {
                  for (prop in runStateProperties) {
                      // The status object is turned into a JSON tree again for each property; a
                      // missing property or missing "value" field counts as 0.
                      val stateValue = Gson().toJsonTree(deviceStatusInfoEntity.currentStatusObj).asJsonObject.getAsJsonObject(prop)?.get("value")?.asInt?:0
                      val curStateDesc = getStateDesc(stateValue)
                      val curStateDescLevel = getStateLevel(stateValue)
                      // The strict comparison means a tie keeps the earlier property: with levels
                      // 1, 3, 3 the second property's description wins.
                      if (maxStateLevel < curStateDescLevel) {
                          maxStateLevel = curStateDescLevel
                          runState = curStateDesc
                      }
                  }
              }

              // A null device, meaning no bound device matched, gives empty id, type, icon and
              // category. Online is true only when isOnline equals 1, and deviceType fills two
              // arguments.
              return BindDeviceRunStateInfoEntity(deviceStatusInfoEntity.productKey, hxrDeviceInfoEntity?.deviceId?:"", hxrDeviceInfoEntity?.deviceType?:"", hxrDeviceInfoEntity?.icon?:"",
                      runState, deviceStatusInfoEntity.isOnline == 1, true, "", hxrDeviceInfoEntity?.categoryName?:"", hxrDeviceInfoEntity?.deviceType?:"")
          }

        //获取所有绑定设备运行信息
        fun requestHxrDeviceState(list: ArrayList<HxrDeviceInfoEntity>, result: RunStateCallBack) {
            // One status Observable is built per device, in the same order as list.
            val requestDeviceStatusInfoBodyList =
                ArrayList<Observable<WxResultBean<HxrDeviceStatusInfoEntity>>>()
            val bindDeviceSyncService =
                ServiceManager.createNew(IBindSyncService::class.java)
            for (item in list) {

                val paraMap = HashMap<String, String>()
                // The request sends the device's deviceId under the key "iotId".
                paraMap["iotId"] = item.deviceId
                requestDeviceStatusInfoBodyList.add(
                    bindDeviceSyncService.requestDeviceStatusInfo(paraMap)
                )
            }
            // zip emits once, after every request has emitted. A single failed request sends the
            // whole batch to onError, and in RxJava 2 an empty source list completes without
            // calling onNext.
            Observable.zip(requestDeviceStatusInfoBodyList, object : Function<Array<Any>, ArrayList<BindDeviceRunStateInfoEntity>> {
                override fun apply(t: Array<Any>): ArrayList<BindDeviceRunStateInfoEntity> {
                    val returnList =
                        ArrayList<BindDeviceRunStateInfoEntity>()
                    for (item in t) {
                        // A reply that is not a WxResultBean, or whose data is not a status
                        // entity, is dropped, so the result can hold fewer entries than list.
                        if (item is WxResultBean<*>) {
                            val deviceInfo = item.data
                            if (deviceInfo is HxrDeviceStatusInfoEntity) {
                                var hxrDeviceInfoEntity: HxrDeviceInfoEntity? = null
                                // The device MAC is compared with the status deviceName. The loop
                                // does not stop at a match, so the last matching device wins.
                                for (device in list) {
                                    if (device.deviceMac == deviceInfo.deviceName) {
                                        hxrDeviceInfoEntity = device
                                    }
                                }
                                returnList.add(
                                    transRunStateInfo(hxrDeviceInfoEntity, deviceInfo)
                                )
                            }
                        }
                    }
                    return returnList
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<ArrayList<BindDeviceRunStateInfoEntity>> {

                    override fun onSubscribe(d: Disposable) {

                    }

                    // Delivered on the Android main thread because of observeOn.
                    override fun onNext(t: ArrayList<BindDeviceRunStateInfoEntity>) {
                        result.onResult(t)
                    }

                    // The error message is shown as a toast before the caller's onFail runs.
                    override fun onError(e: Throwable) {
                        ToastHelper.toast(e.message)
                        result.onFail()
                    }

                    override fun onComplete() {
                    }

                })
        }

        /**
         * 跳转到"开始添加"界面
         */
        fun jumpToStartAddDevice(context: Activity, productKey: String, productShowModel: String, productImg: String) {
            // This overload follows the same routing as the three-argument one, but hands
            // productShowModel to the multi-BLE, Ali BLE and QR guide screens.
            when (DeviceInfoEnum.getEnumByValue(productKey).connetType) {
                ConnectTypeEnum.BLE_CONNECT -> {
                    //普通蓝牙
                    RouterUtil.goToBlueToothGuideActivity(
                        context,
                        productKey,
                        productImg
                    )
                }
                ConnectTypeEnum.MULTI_CONNECT -> {
                    //普通蓝牙扫码绑定
                    RouterUtil.goToMultiBleGuideActivity(context, productKey, productShowModel)
                }
                ConnectTypeEnum.ALI_BLE_CONNECT -> {
                    //阿里绑定
                    RouterUtil.goToALIBlueToothGuideActivity(
                        context,
                        productKey,
                        productShowModel
                    )
                }
                ConnectTypeEnum.SMART_CONNECT -> {
                    //wifi绑定
                    RouterUtil.goToSetWifiActivity(context, productKey, 0)
                }
                ConnectTypeEnum.DEVQR_CONNECT -> {
                    //扫码绑定
                    RouterUtil.goToDevQRBindGuideActivity(context, productKey, productShowModel)
                }
                else -> {
                    ToastHelper.toast("没有找到对应的设备")
                }
            }
        }
    }
}
