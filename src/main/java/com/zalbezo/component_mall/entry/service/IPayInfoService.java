/*
 * Reads the available payment methods and, by trade id, the result of a payment. Both are GET
 * calls returning ResultBean-wrapped Observables.
 */
package com.zalbezo.component_mall.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.ConfirmPayEntry;
import com.zalbezo.component_mall.entry.PayResultEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IPayInfoService {

    @GET("user/pay/methods")
    Observable<ResultBean<ArrayList<ConfirmPayEntry>>> getPaymethods();

    /**
     * The id is a String here, while the order endpoints use Integer ids.
     */
    @GET("user/trade/{id}")
    Observable<ResultBean<PayResultEntry>> getResultInfo(@Path("id") String id);
}
