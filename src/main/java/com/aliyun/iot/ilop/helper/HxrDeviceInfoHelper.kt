/*
 * Caches device configuration entities in a concurrent map keyed by product key. pullHxrDeviceInfo
 * sends one request for each model string that has no map entry and zips the responses into a
 * single list. It then stores each entity on the main thread under that entity's productKey.
 * getHxrDeviceInfoByProductKey only reads the cache, so it returns null for a key until a pull has
 * stored an entity for it.
 */
package com.aliyun.iot.ilop.helper

import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.view.toast.ToastHelper

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class HxrDeviceInfoHelper {

    /**
     * The map is written from the subscriber callback and read from getHxrDeviceInfoByProductKey.
     */
    private val deviceHxrInfo = ConcurrentHashMap<String, HxrDeviceConfigInfoEntity>()


    fun getHxrDeviceInfoByProductKey(productKey: String): HxrDeviceConfigInfoEntity? {
        return deviceHxrInfo[productKey]
    }

    fun pullHxrDeviceInfo(productModels: ArrayList<String>) {
        val observables = ArrayList<Observable<Any>>()
        val service = ServiceManager.createZJH(IHxrDeviceService::class.java)
        // If an exception is thrown while the requests are being built, it is logged and the loop
        // stops; requests already added are still zipped.
        try {
            productModels.forEach {
                if (deviceHxrInfo[it] == null) {
                    Logger.t("====model--===").d("add")
                    // The cast gives every request the same element type, so all of them fit into
                    // one list for zip.
                    observables.add(service.requestDeviceHxrInfoByType(it) as Observable<Any>)
                    Logger.t("====model--===").d("addend")
                }
            }
        } catch (e: Exception) {
            Logger.t("====model--===").d(e.message)
            e.printStackTrace()
        }
        Logger.t("====model--===list").d(observables.size)
        // zip waits until every request has emitted once before it combines them. With an empty
        // list, for example when every model is already cached, the stream completes without
        // emitting and nothing is stored.
        Observable.zip(observables) { objects ->
            val messageList = ArrayList<HxrDeviceConfigInfoEntity>()
            // Only ResultBean wrappers whose data is a HxrDeviceConfigInfoEntity are kept; any
            // response with other or null data is dropped without notice.
            objects?.forEach {
                if (it is ResultBean<*>) {
                    if (it.data is HxrDeviceConfigInfoEntity) {
                        messageList.add(it.data as HxrDeviceConfigInfoEntity)
                    }
                }
            }
            messageList
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<ArrayList<HxrDeviceConfigInfoEntity>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ArrayList<HxrDeviceConfigInfoEntity>) {
                    t.forEach {
                        // Entities that share a productKey overwrite one another, and one with no
                        // productKey falls back to a single shared key.
                        deviceHxrInfo.put(it.productKey?:"",it)
                    }
                }

                override fun onError(e: Throwable) {
                    // An error from any single request fails the whole zip, so nothing from that
                    // pull is cached and only a toast is shown.
                    ToastHelper.toast(e.message)
                }
            })
    }

    companion object {
        private var instance: HxrDeviceInfoHelper? = null
        private fun getInstance(): HxrDeviceInfoHelper? {
            if (instance == null) {
                instance = HxrDeviceInfoHelper()
            }
            return instance
        }

        @JvmStatic
        fun get(): HxrDeviceInfoHelper {
            return getInstance()!!
        }
    }
}
