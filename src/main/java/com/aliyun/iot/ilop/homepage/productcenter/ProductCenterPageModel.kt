/*
 * Builds the request Observables for ProductCenterPagePresenter: every method gets an
 * IProductCenterService from ServiceManager.createNew, calls one endpoint and returns the result
 * after composing RxSchedulers.io_main(). The class holds no fields, so each call is independent
 * of the others.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.IProductCenterService
import com.aliyun.iot.ilop.homepage.productcenter.data.MoreExampleEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.ShoppingGuideEntity
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class ProductCenterPageModel : ProductCenterPageContract.Model {

    /**
     * The page number is forwarded unchanged; the presenter decides how many of the returned items
     * are shown.
     */
    override fun getHotProduct(pageNo: Int): Observable<ResultBean<ResultListDTO<HotSaleProductsEntity>>> {

        return ServiceManager.createNew(IProductCenterService::class.java)
            .getHotProduct(pageNo)
            .compose(RxSchedulers.io_main())
    }

    override fun getProductExample(pageNo: Int): Observable<ResultBean<ArrayList<MoreExampleEntity>>> {
        return ServiceManager.createNew(IProductCenterService::class.java)
            .getProductExample(pageNo)
            .compose(RxSchedulers.io_main())
    }

    override fun getShoppingTypeList(pageNo: Int): Observable<ResultBean<ResultListDTO<ShoppingGuideEntity>>> {
        return ServiceManager.createNew(IProductCenterService::class.java)
            .getShoppingTypeList(pageNo)
            .compose(RxSchedulers.io_main())
    }

    /**
     * Always asks for the first page of 20 stores, filtered by the given city and province. The
     * latitude and longitude strings are sent as given, without parsing.
     */
    override fun getStoreAddrs(latitude: String, longitude: String, city: String, province: String): Observable<ResultBean<ArrayList<ShopAddrEntity>>> {
        val taskNo = HashMap<String, Any>()
        taskNo["city"] = city
        taskNo["province"] = province
        taskNo["pageNo"] = 1
        taskNo["pageSize"] = 20
        taskNo["latitude"] = latitude
        taskNo["longitude"] = longitude
        return ServiceManager.createNew(IProductCenterService::class.java)
            .getStoreAddrs(taskNo)
            .compose(RxSchedulers.io_main())
    }
}
