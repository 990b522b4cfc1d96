/*
 * Retrofit interface whose single method issues GET menu/getSubscribeInfo with userId as a query
 * parameter. It emits the parsed GetSubscribeInfoEntity through an RxJava Observable.
 */
package com.torsavio.menu.collection.inter;

import com.tortelin.mylibrary.bean.GetSubscribeInfoEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ICollectNewService {

    /**
     * 获取用户订阅详情
     *
     * @param userId 用户id
     * @return 数据回调
     */
    @GET("menu/getSubscribeInfo")
    @NotNull
    Observable<GetSubscribeInfoEntity> getSubscribeInfo(@NotNull @Query("userId") String userId);
}
