/*
 * Declares the Retrofit endpoints for the product centre: hot and recommended products, one
 * product's detail, example entries, shopping-guide lists, the province and city tree, store
 * addresses for a chosen area, and store reservations. Each method returns an RxJava Observable
 * wrapping a ResultBean, so no request is sent until a caller subscribes. For getStoreAddrs, every
 * entry of the given map becomes one query parameter. The paths are relative and resolve against
 * the base URL of the Retrofit instance that builds this interface.
 */
package com.aliyun.iot.ilop.homepage.productcenter.data;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.tortelin.mylibrary.dev.ShopAddrEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IProductCenterService {

    // hotProduct?isSuggest
    // 热销及新品推荐
    @NotNull
    @GET("hotProduct")
    Observable<ResultBean<ResultListDTO<HotSaleProductsEntity>>> getHotProduct(@Query("isSuggest") int isSuggest);
    // 热销产品信息
    @NotNull
    @GET("hotProduct/{id}")
    Observable<ResultBean<HotSaleProductsDetailEntity>> getHotProductById(@Path("id")int id);

    /**
     * Filters example entries by the numeric type query parameter; the result comes back as a
     * plain ArrayList, not inside a ResultListDTO.
     */
    @NotNull
    @GET("hotProduct/example")
    Observable<ResultBean<ArrayList<MoreExampleEntity>>> getProductExample(@Query("type")int type);

    // 获取导购列表
    @NotNull
    @GET("hotProduct/pick/{type}")
    Observable<ResultBean<ResultListDTO<ShoppingGuideEntity>>> getShoppingTypeList(@Path("type")int type);

    // 获取省，市
    @NotNull
    @GET("hotProduct/address")
    Observable<ResultBean<ArrayList<ProvinceCityList>>> getProviceCity();

    // 根据省市获取门店地址
    @NotNull
    @GET("hotProduct/shop")
    Observable<ResultBean<ArrayList<ShopAddrEntity>>> getStoreAddrs(@NotNull @QueryMap HashMap<String, Object> rquest);

    // 门店预约
    @NotNull
    @POST("hotProduct/reserve")
    Observable<ResultBean<Object>> reserveStore(@NotNull @Body ReserveDTO reserve);

}
