/*
 * Retrofit endpoint that fetches the mall home page template as an RxJava Observable.
 */
package com.tortelin.zalbezo.entry.service;

import com.tortelin.zalbezo.entry.MallTemplateEntry;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface IMallService {
    //商品首页的模板数据
    @GET("widget/page/huofenApp/mall/index")
    Observable<ResultBean<MallTemplateEntry>> getMallTemplete();
}
