/*
 * Wraps the remote OTA service for the single device named by productKey and deviceName, turning
 * each Rx request into calls on the caller's callback objects, with results delivered through the
 * RxSchedulers.io_main() transformer. getCurrentOTAInfo and getIfUpdateNeeded fetch the device's
 * current OTA request and store it in mCurrentEntity. confirmDevUpdate and getOtaStatusByIds read
 * that stored entity's ids, so they depend on one of those queries having finished first; before
 * that they send an empty string. A new service instance is created through
 * ServiceManager.createNew for every call.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IHxrOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IHxrOTANewUpdateProgressCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewConfirmUpdateCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTAUpdateNeededCallback
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultParentEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.IHxrOTAService
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever

class HxrOTAManageImpl(val productKey: String,
                       val deviceName: String) {
    /**
     * Shared state between the two query methods and the two ids-based methods; each successful
     * query overwrites it, including with null, and nothing else clears it.
     */
    private var mCurrentEntity: HxrOtaResultParentEntity? = null

    fun confirmDevUpdate(callback: IOTANewConfirmUpdateCallback, devcallback: IPanelCallback) {
        // With no entity stored yet, or a null one, the request carries an empty ids string
        // instead of failing locally.
        ServiceManager.createNew(IHxrOTAService::class.java).confirmOtaUpdate(mCurrentEntity?.ids ?: "")
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<Any>(){
                override fun onResponse(it: Any?) {
                    // Success goes to devcallback, not to callback; callback only ever hears about
                    // failures here.
                    devcallback.onComplete(true, Any())
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    callback.onFailure(throwable.message)
                }
            })
    }

    fun confirmOneTaskDevUpdate(taskId: Int, callback: IOTANewConfirmUpdateCallback) {
        ServiceManager.createNew(IHxrOTAService::class.java).confirmOneTaskOtaUpdate(taskId)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<Any>() {
                override fun onResponse(t: Any?) {
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    callback.onFailure(throwable.message)
                }
            })
    }

    fun getCurrentOTAInfo(callback: IHxrOTANewQueryStatusCallback) {
        ServiceManager.createNew(IHxrOTAService::class.java).getCurrentOtaRequestsByPKDN(productKey, deviceName)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<HxrOtaResultParentEntity>(){
                override fun onResponse(entity: HxrOtaResultParentEntity?) {
                    // Stored before the callback runs, so a callback that immediately calls
                    // confirmDevUpdate or getOtaStatusByIds already sees these ids.
                    mCurrentEntity = entity
                    callback.onResponse(entity)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    callback.onFailure(throwable.message)
                }
            })
    }

    fun getIfUpdateNeeded(callback: IOTAUpdateNeededCallback) {
        val map = hashMapOf<String,String>()
        map["productKey"] = productKey
        map["deviceName"] = deviceName
        ServiceManager.createNew(IHxrOTAService::class.java).getCurrentOtaRequestsByPKDN(productKey, deviceName).compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<HxrOtaResultParentEntity>() {
                override fun onResponse(entity: HxrOtaResultParentEntity?) {
                    mCurrentEntity = entity
                    // Any non-null entity counts as "update needed"; its contents are not
                    // inspected.
                    if(entity != null){
                        callback.onResult(true)
                    }else{
                        callback.onResult(false)
                    }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    // A failed request is reported as "no update needed" rather than as an error,
                    // so callers cannot tell the two apart.
                    callback.onResult(false)
                }

            })
    }

    fun getOtaStatusByIds(callback: IHxrOTANewUpdateProgressCallback) {
        // Polls the status of the ids from the last stored entity; the list is passed through
        // unchanged, possibly null.
        ServiceManager.createNew(IHxrOTAService::class.java).getOtaStatusByIds(mCurrentEntity?.ids ?: "")
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<ArrayList<HxrOtaResultEntity>>() {
                override fun onResponse(list: ArrayList<HxrOtaResultEntity>?) {
                    callback.onResponse(list)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    callback.onFailure(throwable.message)
                }
            })
    }
}
