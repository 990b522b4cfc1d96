/*
 * Builds the product list network calls: each method creates an IProductService, forwards its
 * arguments, and composes the response with RxSchedulers.io_main, so callers only have to
 * subscribe.
 */
package com.zalbezo.component_mall.ui.productlist;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.PartnerIdentifierEntity;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductListDTO;
import com.zalbezo.component_mall.entry.service.IProductService;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/***
 * 商品列表查询
 *
 */

public class ProductListModel implements ProductListContract.Model {


    @Override
    public Observable<ResultBean<ProductDetailEntry>> queryProduct(String specId) {
        // The map stays empty; only specId carries the query.
        HashMap<String, String> body = new HashMap<>();
        return ServiceManager.createNew(IProductService.class).queryProduct(specId, body).compose(RxSchedulers.<ProductDetailEntry>io_main());
    }

    @Override
    public Observable<ResultBean<ProductListDTO>> queryProductList(String categoryId, String orderBy, int page, int pageSize, String sort) {
        // All query values travel as strings, so page 3 and pageSize 20 become "3" and "20", and a
        // null categoryId is stored as null.
        Map<String, String> params = new HashMap<>();
        params.put("categoryId",categoryId);
        params.put("orderBy",orderBy);
        params.put("sort",sort);
        params.put("page",page+"");
        params.put("pageSize",pageSize+"");
        return ServiceManager.createNew(IProductService.class).queryProductlist(params).compose(RxSchedulers.<ProductListDTO>io_main());
    }

    @Override
    public Observable<ResultBean<PartnerIdentifierEntity>> requestIdentifier(String productId) {
        // The argument is forwarded unchanged; ProductListPresenter passes the spec id here.
        return ServiceManager.createNew(IProductService.class).requestIdentifier(productId).compose(RxSchedulers.<PartnerIdentifierEntity>io_main());
    }
}
