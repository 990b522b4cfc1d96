/*
 * Builds the network calls for the store appointment screen. Each method gets an
 * IProductCenterService from ServiceManager.createNew on every call and returns its Observable
 * composed with RxSchedulers.io_main(). Nothing is subscribed here; the presenter subscribes and
 * handles the results.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import com.aliyun.iot.ilop.homepage.productcenter.data.IProductCenterService
import com.aliyun.iot.ilop.homepage.productcenter.data.ReserveDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

class StoreAppointmentModel : StoreAppointmentContract.Model {
    override fun getHotProduct(type: Int)=ServiceManager.createNew(IProductCenterService::class.java).getHotProduct(type)
        .compose(RxSchedulers.io_main())

    override fun getProviceCity()=ServiceManager.createNew(IProductCenterService::class.java).getProviceCity()
        .compose(RxSchedulers.io_main())

    /**
     * Packs the whole query into one map. Only page 1 is asked for, with pageSize 100, and no
     * later page is ever requested from here.
     */
    override fun getStoreAddrs(latitude: Double, longitude: Double,city:String,province:String)
    =ServiceManager.createNew(IProductCenterService::class.java).
    getStoreAddrs(
            hashMapOf<String, Any>(Pair("city",city),Pair("province",province),Pair("pageNo",1),Pair("pageSize",100)
                ,Pair("latitude",latitude),Pair("longitude",longitude))
        ).compose(RxSchedulers.io_main())

    override fun reserveStore(result: ReserveDTO)=ServiceManager.createNew(IProductCenterService::class.java).
        reserveStore(result).compose(RxSchedulers.io_main())
}
