/*
 * Shopping cart endpoints: read the whole cart, add, update, change selection, delete entries,
 * read the goods total, and read or delete one entry by id. Add, update, selection change and bulk
 * delete each return the refreshed ShoppingCartDTO, so the cart can be redrawn from the response
 * without calling getCartInfo again.
 */
package com.zalbezo.component_mall.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.AddShoppingCartRequestBody;
import com.zalbezo.component_mall.entry.ProductListDTO;
import com.zalbezo.component_mall.entry.ShoppingCartDTO;
import com.zalbezo.component_mall.entry.UpdateCartBody;
import com.zalbezo.component_mall.entry.UpdateSelectBody;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IShoppingCartService {


    /**
     * The single-entry calls return ProductListDTO rather than the cart DTO.
     */
    @GET("user/cart/{id}")
    Observable<ResultBean<ProductListDTO>> queryCartProduct(@Path("id") Integer id);

    @DELETE("user/cart/{id}")
    Observable<ResultBean<ProductListDTO>> deleteCartProduct(@Path("id") Integer id);

    @GET("user/cart")
    Observable<ResultBean<ShoppingCartDTO>> getCartInfo();

    /**
     * 加入购物车
     */
    @POST("user/cart")
    Observable<ResultBean<ShoppingCartDTO>> addCartInfo(@Body AddShoppingCartRequestBody requestBody);

    /**
     * 修改购物车
     */
    @PUT("user/cart")
    Observable<ResultBean<ShoppingCartDTO>> updateCartInfo(@Body UpdateCartBody requestBody);

    /**
     * 修改购物车的选中状态
     */
    @PUT("user/cart/updateSelected")
    Observable<ResultBean<ShoppingCartDTO>> updateSelected(@Body UpdateSelectBody requestBody);

    /**
     * The list is sent as the ids query parameter, repeated once per element; for example, [3, 7]
     * becomes ids=3&ids=7.
     */
    @DELETE("user/cart")
    Observable<ResultBean<ShoppingCartDTO>> deleteCartInfo(@Query("ids") ArrayList<Integer> ids);


    /**
     * Returns a bare Integer total rather than a DTO.
     */
    @GET("user/cart/goodsTotal")
    Observable<ResultBean<Integer>> getProductsCount();

}
