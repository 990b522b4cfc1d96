/*
 * Retrofit endpoints for the share module: submit posts a FeedbackBody as a Call with no response
 * body, and shareSucces posts a ShareSuccessBody and emits the wrapped ResultBean through an
 * RxJava Observable.
 */
package com.tortelin.zalbezo.library_thirdpart.share.data;

import com.tortelin.zalbezo.library_thirdpart.share.data.model.FeedbackBody;
import com.tortelin.zalbezo.library_thirdpart.share.data.model.ShareSuccessBody;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ActivityCodeRepository {

    @POST("app-api/public/lkl-code")
    Call<Void> submit(@Body FeedbackBody body);

    @POST("user/share")
    Observable<ResultBean<Object>> shareSucces(@Body ShareSuccessBody body);
}
