/*
 * Retrofit service for two anonymous GET endpoints. Each takes its query parameters from a map and
 * returns an RxJava Observable of the result wrapper, around cook statistics or a quick-menu list.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry;
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IDevDialogService {
    @GET("menu-anon/getStatistics")
    @NotNull
    Observable<CookBookResultBean<CookDataEntry>> getCookData(@QueryMap() @NotNull HashMap<String, Object> params);


    @GET("menu-anon/fast")
    @NotNull
    Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> getQuickMenuList(@QueryMap() @NotNull HashMap<String, Object> params);
}
