/*
 * Supplies the product-center screen's data as Observables, one per request: each method obtains
 * an IProductCenterService through ServiceManager.createNew, calls the matching endpoint and
 * applies the RxSchedulers.io_main() transformer before returning. Nothing here subscribes;
 * ProductCenterPageActPresenter subscribes and routes the results to its view. The class keeps no
 * state between calls, so the methods can be called in any order.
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

class ProductCenterPageActModel : ProductCenterPageActContract.Model {
    /**
     * Passes pageNo straight to the service; trimming the returned list to five entries happens in
     * the presenter, not here.
     */
    override fun getHotProduct(pageNo: Int): Observable<ResultBean<ResultListDTO<HotSaleProductsEntity>>> {
        return ServiceManager.createNew(IProductCenterService::class.java)
            .getHotProduct(pageNo)
            .compose(RxSchedulers.io_main())
    }

    /**
     * 产品演示 非热销
     * */
    override fun getProductExample(pageNo: Int): Observable<ResultBean<java.util.ArrayList<MoreExampleEntity>>> {
        return ServiceManager.createNew(IProductCenterService::class.java)
            .getProductExample(pageNo)
            .compose(RxSchedulers.io_main())
    }

    /**
     * 购物类型列表
     * */
    override fun getShoppingTypeList(pageNo: Int): Observable<ResultBean<ResultListDTO<ShoppingGuideEntity>>> {
        return ServiceManager.createNew(IProductCenterService::class.java)
            .getShoppingTypeList(pageNo)
            .compose(RxSchedulers.io_main())
    }

    /**
     * Packs the arguments into a map for the service with paging fixed: it always requests pageNo
     * 1 with pageSize 20, so only the location values change between calls.
     */
    override fun getStoreAddrs(latitude: String, longitude: String, city: String, province: String): Observable<ResultBean<java.util.ArrayList<ShopAddrEntity>>> {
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
