/*
 * Data layer for the old-kitchen-modify screen, which wraps four endpoints of
 * IProductCenterService. Each method obtains the service from ServiceManager.createNew and returns
 * its Observable after composing RxSchedulers.io_main(). Nothing is subscribed here; the presenter
 * subscribes, and the model keeps no state between calls.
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

class OldKitchenModifyModel :OldKitchenModifyContract.Model{

    /**
     * The index is passed through unchanged, and the presenter trims the result afterwards.
     */
    override fun getHotProduct(index:Int): Observable<ResultBean<ResultListDTO<HotSaleProductsEntity>>> {
        return ServiceManager.createNew(IProductCenterService::class.java)
            .getHotProduct(index)
            .compose(RxSchedulers.io_main())
    }
    override fun getProviceCity(): Observable<ResultBean<ArrayList<ProvinceCityList>>> {
        return ServiceManager.createNew(IProductCenterService::class.java)
            .getProviceCity()
            .compose(RxSchedulers.io_main())
    }

    /**
     * The query map requests page 1 with a page size of 500. No later page is requested, so at
     * most one page of stores is fetched for a city.
     */
    override fun getStoreAddrs(latitude: Double, longitude: Double, city: String, province: String): Observable<ResultBean<ArrayList<ShopAddrEntity>>> {
        val hashMap = HashMap<String, Any>()
        hashMap["city"] = city
        hashMap["province"] = province
        hashMap["pageNo"] =1
        hashMap["pageSize"] = 500
        hashMap["latitude"] = latitude
        hashMap["longitude"] = longitude
        // The whole map goes to the service as one argument, so the key names here must match what
        // the service expects.
        return ServiceManager.createNew(IProductCenterService::class.java)
            .getStoreAddrs(hashMap)
            .compose(RxSchedulers.io_main())
    }

    /**
     * The DTO is sent as is, and the Any response body is not used by the presenter.
     */
    override fun reserveStore(result: ReserveDTO): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IProductCenterService::class.java)
            .reserveStore(result)
            .compose(RxSchedulers.io_main())

    }
}
