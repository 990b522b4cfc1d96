/*
 * Loads equipment entries from the remote equipment service and passes them to a callback, either
 * all of them or only those of one product type, and also offers a lookup by serial number. Each
 * request builds a new service through ServiceManager.createNew and composes RxSchedulers.io_main
 * before the result is delivered. A failed request is reported to the callback as an empty list,
 * so callers see a failure the same way as a result with no equipment. Callers reach a single
 * shared instance through get(), which creates it on first use.
 */
package com.aliyun.iot.ilop.helper

import com.aliyun.iot.ilop.model.HxrEquipmentEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceServiceExpand
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever

import io.reactivex.Observable

import java.util.ArrayList

class HxrAddDeviceHelper {

    private val addDevice = ArrayList<Any>()


    fun requestHxrAddDevice(callBack: EquipmentCallBack) {
        ServiceManager.createNew(IHxrDeviceServiceExpand::class.java).getEquipments().compose(RxSchedulers.io_main()).subscribe(object :
            SimpleObsever<ArrayList<HxrEquipmentEntity>>() {
            override fun onResponse(t: ArrayList<HxrEquipmentEntity>?) {
                // A null response is replaced by a new empty list, so onResult always receives a
                // non-null list.
                callBack.onResult(t ?: ArrayList())
            }

            override fun onError(e: Throwable) {
                callBack.onResult(arrayListOf())
            }


        })

    }

    /**
     * Returns the composed stream without subscribing to it; the caller subscribes and unwraps the
     * ResultBean itself.
     */
    fun requestHxrAddDeviceInfoById(snCode: String): Observable<ResultBean<HxrEquipmentEntity>> {
        return ServiceManager.createNew(IHxrDeviceServiceExpand::class.java).getEquipmentByNumberRaw(snCode).compose(RxSchedulers.io_main())
    }


    fun requestHxrAddDeviceStove(callBack: EquipmentCallBack) {
        ServiceManager.createNew(IHxrDeviceServiceExpand::class.java).getEquipments().compose(RxSchedulers.io_main()).subscribe(object :
            SimpleObsever<ArrayList<HxrEquipmentEntity>>() {
            override fun onResponse(t: ArrayList<HxrEquipmentEntity>?) {
                val arrays = ArrayList<HxrEquipmentEntity>()
                t?.forEach {
                    // The product type name must match this literal exactly. For example, if three
                    // entries come back and one of them matches, the callback receives a list of
                    // one.
                    if (it.productTypeName == "集成灶") {
                        arrays.add(it)
                    }
                }

                callBack.onResult(arrays)
            }

            override fun onError(e: Throwable) {
                callBack.onResult(arrayListOf())
            }
        })
    }

    companion object {
        private var instance: HxrAddDeviceHelper? = null
        /**
         * Creates the instance on the first call and returns the same one on every later call.
         */
        private fun getInstance(): HxrAddDeviceHelper? {
            if (instance == null) {
                instance = HxrAddDeviceHelper()
            }
            return instance
        }

        @JvmStatic
        fun get(): HxrAddDeviceHelper {
            return getInstance()!!
        }
    }
}
