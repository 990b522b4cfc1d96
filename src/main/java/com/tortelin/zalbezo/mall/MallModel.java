/*
 * Each method creates a service proxy with ServiceManager.createNew, issues one request and
 * composes it with RxSchedulers.io_main. Callers get an Observable that is ready to subscribe.
 * Nothing is cached, so every call starts a new request.
 */
package com.tortelin.zalbezo.mall;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.PartnerIdentifierEntity;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductListDTO;
import com.zalbezo.component_mall.entry.service.IProductService;
import com.torsavio.library_template.data.TemplateEntity;
import com.torsavio.library_template.data.service.ITemplateService;

import io.reactivex.Observable;

import java.util.HashMap;

public  class MallModel implements MallContract.Model {


    @Override
    public Observable<ResultBean<TemplateEntity>> getMallTemplate() {
        // The template type is fixed at 2 for this screen.
        return ServiceManager
                .createNew(ITemplateService.class)
                .requestTemplateByType(2)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<ProductDetailEntry>> queryProduct(String productId) {
        // An empty map is passed as the second argument of queryProduct.
        return ServiceManager.createNew(IProductService.class)
                .queryProduct(productId,new HashMap<>())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<ProductListDTO>> requestGoods(String orderBy,int currentPage,int pageSize) {
        // Values are stored as strings, so page 1 with size 10 becomes page "1" and pageSize "10".
        // A null orderBy is stored as null, since HashMap accepts null values.
        HashMap map = new HashMap();
        map.put("orderBy", orderBy);
        map.put("page", currentPage + "");
        map.put("pageSize", pageSize + "");
        return ServiceManager.createNew(IProductService.class)
                .queryProductlist(map)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<PartnerIdentifierEntity>> requestIdentifier(String productId) {
        // The product ID is passed through as a string, which MallPresenter builds from an int.
        return ServiceManager.createNew(IProductService.class)
                .requestIdentifier(productId)
                .compose(RxSchedulers.io_main());
    }
}
