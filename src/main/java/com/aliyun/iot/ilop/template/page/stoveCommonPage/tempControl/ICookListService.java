/*
 * Retrofit call for the auxiliary cook list. The path is relative, so it resolves against the
 * client's base URL.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl;

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ICookListService {
    /**
     * Each params entry becomes a query parameter, with its value sent in string form.
     */
    @GET("menu-anon/getAuxiliaryList")
    @NotNull
    Observable<CookBookResultBean<DevCookBookListEntity<TempControlCookListEntity>>> getAuxiliaryList(
            @QueryMap @NotNull HashMap<String, Object> params
    );
}
