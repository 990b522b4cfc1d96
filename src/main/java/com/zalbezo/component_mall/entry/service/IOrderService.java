/*
 * Retrofit endpoints for the buyer's orders: previewing and submitting, listing and reading,
 * cancelling with a reason, reminding, signing for delivery and deleting. The same
 * ConfirmRequestBody type is sent by PUT to user/order/confirm for confirmation data and by POST
 * to user/order to submit. Each call returns an Observable that sends nothing until it is
 * subscribed.
 */
package com.zalbezo.component_mall.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.CancelReasonEntry;
import com.zalbezo.component_mall.entry.ConfirmEntry;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.OrderListDTO;
import com.zalbezo.component_mall.entry.OrderStateEntry;
import com.zalbezo.component_mall.entry.SubmitResponseEntry;
import com.zalbezo.component_mall.entry.requestbody.CancelOrderBody;
import com.zalbezo.component_mall.entry.requestbody.ConfirmRequestBody;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IOrderService {

    /**
     * Each map entry becomes one query parameter on user/order.
     */
    @GET("user/order")
    Observable<ResultBean<OrderListDTO>> getOrderList(
            @QueryMap HashMap<String, String> paramsMap
    );

    @POST("user/order")
    Observable<ResultBean<SubmitResponseEntry>> submitOrder(
            @Body ConfirmRequestBody requestBody
    );

    @PUT("user/order/confirm")
    Observable<ResultBean<ConfirmEntry>> getConfirmInfo(@Body ConfirmRequestBody requestBody);

    @GET("user/order/state")
    Observable<ResultBean<ArrayList<OrderStateEntry>>> getAllState();

    /**
     * The result is typed as Object, so the shape of the counts is not fixed by this interface.
     */
    @GET("user/order/count")
    Observable<ResultBean<Object>> getOrderCounts();



    /**
     * The id is a boxed Integer. A null id fails while Retrofit builds the path, before any
     * request is sent.
     */
    @PUT("user/order/cancel/{id}")
    Observable<ResultBean<OrderDetailEntry>> cancelOrder(
            @Path("id") Integer id,
            @Body CancelOrderBody cancelOrderBody
    );

    @PUT("user/order/delete/{id}")
    Observable<ResultBean<Object>> deleteOrder(
            @Path("id") Integer id
    );

    //订单详情
    @GET("user/order/{id}")
    Observable<ResultBean<OrderDetailEntry>> queryOrder(@Path("id") Integer id);

    //提醒发货
    @PUT("user/order/remind/{id}")
    Observable<ResultBean<Object>> remindOrder(@Path("id") Integer id);

    /**
     * Calls user/order/sign for the given order and returns the updated OrderDetailEntry.
     */
    @PUT("user/order/sign/{id}")
    Observable<ResultBean<OrderDetailEntry>> receviewOrder(@Path("id") Integer id);

    /**
     * Unlike the other order calls, the order id goes in the query string as a primitive int
     * rather than in the path.
     */
    @GET("user/order/cancelReason")
    Observable<ResultBean<ArrayList<CancelReasonEntry>>> getCancelReasons(@Query("orderId") int orderId);

}
