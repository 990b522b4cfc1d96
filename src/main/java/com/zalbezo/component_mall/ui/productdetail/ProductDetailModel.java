/*
 * Makes the product detail requests. Each method creates an IProductService through
 * ServiceManager.createNew, calls the matching endpoint and composes the RxSchedulers.io_main
 * transformer onto it. Callers get back an Observable they only need to subscribe to.
 */
package com.zalbezo.component_mall.ui.productdetail;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.PartnerIdentifierEntity;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.service.IProductService;

import io.reactivex.Observable;

import java.util.HashMap;

public class ProductDetailModel implements ProductDetailContract.Model {


    @Override
    public Observable<ResultBean<ProductDetailEntry>> queryProduct(String id, HashMap<String, String> params) {
        // id and params go to the service unchanged; the presenter puts skuId, and sometimes
        // identifier, into params.
        return ServiceManager.createNew(IProductService.class).queryProduct(id, params).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<PartnerIdentifierEntity>> requestIdentifier(String id) {
        return ServiceManager.createNew(IProductService.class).requestIdentifier(id).compose(RxSchedulers.io_main());

    }
}
