/*
 * Builds the two network requests of the search screen through ServiceManager service interfaces.
 * Each Observable is composed with RxSchedulers.io_main, so callers only subscribe.
 */
package com.zalbezo.component_mall.ui.search;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductListDTO;
import com.zalbezo.component_mall.entry.service.IProductService;
import com.zalbezo.component_mall.entry.service.ISearchService;

import io.reactivex.Observable;

import java.util.HashMap;

public class SearchResultModel implements SearchResultContract.Model {


    @Override
    public Observable<ResultBean<ProductDetailEntry>> queryProduct(String id) {
        // Sends the product id with an empty extra-parameter map.
        return ServiceManager.createNew(IProductService.class)
                .queryProduct(id, new HashMap<>())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<ProductListDTO>> queryProductList(String categoryId, String orderBy, int page, int pageSize, String sort, String word) {
        // Every filter goes into one string map, with numbers written as text. For example, page 2
        // with pageSize 20 is sent as "2" and "20".
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("orderBy", orderBy);
        params.put("sort", sort);
        params.put("word", word);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        return ServiceManager.createNew(ISearchService.class)
                .searchProduct(params)
                .compose(RxSchedulers.io_main());
    }
}
