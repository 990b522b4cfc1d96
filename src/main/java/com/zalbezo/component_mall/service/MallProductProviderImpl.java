/*
 * Exposes product lookup as an ARouter-routed provider. getProductDetail signals onStart, queries
 * IProductService by id, and passes back only the thumbnail, title and price. The caller's
 * onFinish is raised from the observer's onFinish, after the base observer's own handling.
 */
package com.zalbezo.component_mall.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.service.IMallProductProvider;
import com.tortelin.mylibrary.service.util.ServiceCallBack2;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.service.IProductService;

import java.util.HashMap;

@Route(name = "获取商品", path = "/orderprovider/mallproduct")
public class MallProductProviderImpl implements IMallProductProvider {
    /**
     * Nothing to set up; each request builds its service inside getProductDetail.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void getProductDetail(String id, ServiceCallBack2 callBack) {
        callBack.onStart();
        // The query map is empty, so the id is the only input sent with the request.
        ServiceManager.createNew(IProductService.class)
                .queryProduct(id, new HashMap())
                .compose(RxSchedulers.io_main())
                .subscribe(new SimpleObsever<ProductDetailEntry>() {
                    @Override
                    public void onResponse(ProductDetailEntry data) {
                        callBack.onSuccess(data.getThumbnail(), data.getTitle(), data.getPrice());
                    }

                    @Override
                    public void onFinish() {
                        // super.onFinish runs first so the base observer completes before the
                        // caller is told the request ended.
                        super.onFinish();
                        callBack.onFinish();
                    }
                });
    }

}
