/*
 * Posts a batch of item evaluations for one order. The order id fills the path segment and
 * EvaluateListRequestBody becomes the request body.
 */
package com.zalbezo.component_mall.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.requestbody.EvaluateListRequestBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IEvaluateService {

    @POST("user/order/review/{orderId}")
    Observable<ResultBean<Object>> submitEvaluate(@Path("orderId") String orderId,
                                                  @Body EvaluateListRequestBody requestBody);
}
