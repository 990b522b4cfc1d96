/*
 * After-sale refund endpoints: list, apply with a RefundApplyBody, view, close, delete, fetch the
 * reasons for an order, read a refund's log, and post return delivery details. Every id travels as
 * a String path segment. Close returns the updated detail, while delete, log and delivery return
 * untyped results.
 */
package com.zalbezo.component_mall.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;
import com.zalbezo.component_mall.entry.AfterSaleListDTO;
import com.zalbezo.component_mall.entry.RefundReasonEntry;
import com.zalbezo.component_mall.entry.requestbody.RefundApplyBody;
import com.zalbezo.component_mall.entry.requestbody.RefundDeliveryBody;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IRefundService {


    /**
     * 获取售后列表
     */
    @GET("user/refund")
    Observable<ResultBean<AfterSaleListDTO>> getRefundList(@QueryMap HashMap<String,String> paramsMap);

    /**
     * 申请售后
     */
    @POST("user/refund")
    Observable<ResultBean<Object>> applyRefund(@Body RefundApplyBody requestBody);


    /**
     * 查看售后
     */
    @GET("user/refund/{id}")
    Observable<ResultBean<AfterSaleDetatilEntry>> getRefundInfo(@Path("id") String id);


    /**
     * Closes the refund through user/refund/close and returns the updated AfterSaleDetatilEntry,
     * so its new state can be read from the response.
     */
    @PUT("user/refund/close/{id}")
    Observable<ResultBean<AfterSaleDetatilEntry>> cancleRefund(@Path("id") String id);

    @PUT("user/refund/delete/{id}")
    Observable<ResultBean<Object>> deleteRefund(@Path("id") String id);

    /**
     * Reasons are keyed by the order id, not by a refund id.
     */
    @GET("user/refund/reason/{orderId}")
    Observable<ResultBean<ArrayList<RefundReasonEntry>>> refundReason(@Path("orderId") String orderId);

    /**
     * The result is typed as Object, so the log's structure is not fixed by this interface.
     */
    @GET("user/refund/log/{refundId}")
    Observable<ResultBean<Object>> refundLog(@Path("refundId") String refundId);

    /**
     * Posts a RefundDeliveryBody to user/refund/delivery; no refund id appears in the path.
     */
    @POST("user/refund/delivery")
    Observable<ResultBean<Object>> postDelivery(@Body RefundDeliveryBody requestBody);
}
