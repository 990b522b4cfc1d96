/*
 * Single search endpoint. The HashMap entries become query parameters on product/search, and
 * results come back in the same ProductListDTO used for product listing.
 */
package com.zalbezo.component_mall.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.ProductListDTO;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ISearchService {

    @GET("product/search")
    Observable<ResultBean<ProductListDTO>> searchProduct(
            @QueryMap HashMap<String,String> paramsMap
    );
}
