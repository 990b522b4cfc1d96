/*
 * Retrofit service for the cooking dialog. Its three GET methods resolve against the client's base
 * URL and return results as RxJava Observables of CookBookResultBean. getCookData and
 * getQuickMenuList send every map entry as a query parameter, while getJiTang sends no parameters.
 */
package com.aliyun.iot.ilop.horizontal_page_new.dialog;

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry;
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity;
import com.aliyun.iot.ilop.horizontal_page_new.dialog.entry.ContentEntry;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IDevDialogServiceNew {
    @NotNull
    @GET("menu-anon/getStatistics")
    Observable<CookBookResultBean<CookDataEntry>> getCookData(@QueryMap @NotNull HashMap<String, Object> params);

    @NotNull
    @GET("menu-anon/fast")
    Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> getQuickMenuList(@QueryMap @NotNull HashMap<String, Object> params);

    @NotNull
    @GET("menu-anon/tip")
    Observable<CookBookResultBean<ContentEntry>> getJiTang();

}
