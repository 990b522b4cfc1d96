/*
 * Wraps the product-center network service as Observables for the store list screen. Each method
 * builds a new service proxy through ServiceManager.createNew and issues one request. It then
 * applies the RxSchedulers.io_main transformer, so callers only subscribe. No state is kept
 * between calls, so the methods can be called in any order.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.IProductCenterService
import com.aliyun.iot.ilop.homepage.productcenter.data.ProvinceCityList
import com.aliyun.iot.ilop.homepage.productcenter.data.ReserveDTO
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

class StoreListModel : StoreListContract.Model {
    override fun getHotProduct(
        count: Int
    ): Observable<ResultBean<ResultListDTO<HotSaleProductsEntity>>> {
        // Asks for the given count of hot-sale products and returns the list wrapper inside the
        // result bean as is.
        return ServiceManager.createNew(IProductCenterService::class.java)
            .getHotProduct(count)
            .compose(RxSchedulers.io_main())
    }

    override fun getProviceCity(): Observable<ResultBean<ArrayList<ProvinceCityList>>> {
        return ServiceManager.createNew(IProductCenterService::class.java)
            .getProviceCity()
            .compose(RxSchedulers.io_main())
    }

    override fun getStoreAddrs(
        latitude: Double,
        longitude: Double,
        city: String,
        province: String
    ): Observable<ResultBean<ArrayList<ShopAddrEntity>>> {
        // Sends city and province as given, even if empty, with no check here.
        val mapParam = HashMap<String, Any>()
        mapParam["city"] = city
        mapParam["province"] = province
        // Only page 1 is asked for, with a page size of 500, and no further pages are requested.
        mapParam["pageNo"] = 1
        mapParam["pageSize"] = 500
        // The coordinates go in the same map as the region filters, as Double values.
        mapParam["latitude"] = latitude
        mapParam["longitude"] = longitude
        return ServiceManager.createNew(IProductCenterService::class.java)
            .getStoreAddrs(mapParam)
            .compose(RxSchedulers.io_main())
    }

    /**
     * Passes the reservation DTO through unchanged, and the response payload is typed only as Any.
     */
    override fun reserveStore(result: ReserveDTO): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IProductCenterService::class.java).reserveStore(result)
            .compose(RxSchedulers.io_main())
    }
}
