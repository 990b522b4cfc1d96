package com.tortelin.zalbezo.library_thirdpart.thirdLogin;

import com.tortelin.zalbezo.library_thirdpart.thirdLogin.data.BindBody;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for third-party auth; bindWechat posts a BindBody and emits the server's
 * ResultBean through an RxJava Observable.
 */
public interface IThridAuthService {

    //绑定微信
    @POST("user/userBind")
    Observable<ResultBean<Object>> bindWechat(@Body BindBody body);

}
