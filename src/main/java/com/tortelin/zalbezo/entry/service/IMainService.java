/*
 * Retrofit endpoints for app-wide data: config, home banners chosen by a numeric type in the path,
 * popups, the about page, QR code lookup and the partner ranking rule. Every call returns an
 * RxJava Observable wrapping ResultBean.
 */
package com.tortelin.zalbezo.entry.service;

import com.tortelin.zalbezo.entry.AppPopupListEntry;
import com.tortelin.zalbezo.entry.BannerInfoEntity;
import com.tortelin.zalbezo.entry.ScanResultEntity;
import com.tortelin.mylibrary.bean.AboutUsBean;
import com.tortelin.mylibrary.bean.RankingListRule;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AppServiceConfigEntry;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IMainService {
    @GET("config")
    Observable<ResultBean<AppServiceConfigEntry>> getAppConfig();

    //获取首页的各种 banner
    @GET("config/banner/{type}")
    Observable<ResultBean<BannerInfoEntity>> getBannerInfo(@Path("type") final int type);

    //获取弹窗列表
    @GET("popup")
    Observable<ResultBean<AppPopupListEntry>> getPopupList();

    /**
     * Each map entry becomes a query parameter, so {"k":"v"} requests config/about?k=v.
     */
    @GET("config/about")
    Observable<ResultBean<AboutUsBean>> getConfigAbout(@QueryMap HashMap<String,String> parm);

    /**
     * The argument is sent as the code query parameter, so getQRCodeType("abc") requests
     * config/link?code=abc.
     */
    @GET("config/link")
    Observable<ResultBean<ScanResultEntity>> getQRCodeType(@Query("code") String cores);

    //请求合伙人排行榜规则
    @GET("user/rankingList/settings")
    Observable<ResultBean<RankingListRule>> requestPartnerRankingListRule();
}
