/*
 * Product endpoints: fetch one product's detail by id with extra query parameters, fetch a share
 * identifier for a product, and list products filtered by a query map.
 */
package com.zalbezo.component_mall.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.PartnerIdentifierEntity;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductListDTO;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IProductService {


    /**
     * The id fills the path, while each map entry adds a further query parameter.
     */
    @GET("product/{id}")
    Observable<ResultBean<ProductDetailEntry>> queryProduct(
            @Path("id") String id,
            @QueryMap HashMap<String,String> paramsMap
    );

    /**
     * 分享下获取分享标识
     */
    @GET("user/partnerShareIdentifierDetail/product/{id}")
    Observable<ResultBean<PartnerIdentifierEntity>> requestIdentifier(
            @Path("id") String id
    );

    /**
     * Takes a plain Map rather than the HashMap used by queryProduct, so any Map implementation is
     * accepted.
     */
    @GET("product")
    Observable<ResultBean<ProductListDTO>> queryProductlist(@QueryMap Map<String,String> paramsMap);
}
