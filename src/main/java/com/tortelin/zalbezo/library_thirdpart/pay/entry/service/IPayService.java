/*
 * Retrofit declaration of the pay endpoint. It POSTs a PayRequestBody for one trade and emits the
 * server's wrapped PayResultEntry as an RxJava Observable.
 */
package com.tortelin.zalbezo.library_thirdpart.pay.entry.service;

import com.tortelin.zalbezo.library_thirdpart.pay.entry.PayRequestBody;
import com.tortelin.zalbezo.library_thirdpart.pay.entry.PayResultEntry;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 支付的网络接口服务
 */
public interface IPayService {


    @POST("user/trade/{tradeId}/pay")
    Observable<ResultBean<PayResultEntry>> toPay(@Path("tradeId") String tradeId, @Body PayRequestBody payRequestBody);


}
