/*
 * Retrofit declaration of the feed endpoints: categories and time tags, feed lists and detail, the
 * user's own and favourite feeds, search, publishing and banners. Each method returns an RxJava
 * Observable of ResultBean, with paged lists wrapped in ResultListDTO and query-map entries sent
 * as query parameters. Many paths are served by two methods that differ only in the type the body
 * is parsed into, so choosing a method chooses the model, not the request.
 */
package com.torsavio.component_explore.entry.service;

import com.tortelin.mylibrary.bean.FeedItemDetailEntity;
import com.tortelin.mylibrary.bean.FeedItemEntity;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.CategoryItemEntry;
import com.torsavio.component_explore.entry.ChosenItemEntity;
import com.torsavio.component_explore.entry.ExploreBannerInfoEntity;
import com.torsavio.component_explore.entry.MarsContributeBody;
import com.torsavio.component_explore.entry.MarsContributionEntry;
import com.torsavio.component_explore.entry.MyFeedItemDTO;
import com.torsavio.component_explore.entry.publish.PublishCookWorkDTO;
import com.torsavio.component_explore.entry.publish.PublishResultEntity;
import com.torsavio.component_explore.entry.publish.PublishTabEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Path pairs: requestCategorys and getCategoryTag both GET social/category; requestMarCycleList
 * and getFeedList both GET feed; requestContribution and getFeedDetail both GET feed/{id};
 * requestMyContributeList and requestMyContributeListNew both GET user/feed, the same path that
 * submitContribute POSTs to. requestContributionNew reads information/{id} rather than feed/{id},
 * and getBannerInfo puts its int type into the path. publishCookWork is the only publish call with
 * a typed result, PublishResultEntity.
 */
public interface IMarsCycleService {

	//读取美膳图的发布分类
	@GET("social/category")
	@NotNull
	Observable<ResultBean<ResultListDTO<CategoryItemEntry>>> requestCategorys(@QueryMap @NotNull HashMap<String, Object> paramMap);

	//读取美膳圈列表
	@GET("feed")
	@NotNull
	Observable<ResultBean<ResultListDTO<MarsContributionEntry>>> requestMarCycleList(@QueryMap @NotNull HashMap<String, Object> paramMap);

	//读取美膳圈详情
	@GET("feed/{id}")
	@NotNull
	Observable<ResultBean<MarsContributionEntry>> requestContribution(@Path("id") int id);

	//提交美膳图动态
	@POST("user/feed")
	@NotNull
	Observable<ResultBean<Object>> submitContribute(@Body @NotNull MarsContributeBody body);

	//我发布的美膳图列表
	@GET("user/feed")
	@NotNull
	Observable<ResultBean<ResultListDTO<MarsContributionEntry>>> requestMyContributeList(@QueryMap @NotNull HashMap<String, Object> paramMap);

	//我的动态详情
	@GET("information/{id}")
	@NotNull
	Observable<ResultBean<MarsContributionEntry>> requestContributionNew(@Path("id") int id);

	//我的动态
	@GET("user/feed")
	@NotNull
	Observable<ResultBean<ResultListDTO<MyFeedItemDTO>>> requestMyContributeListNew(@QueryMap @NotNull HashMap<String, Object> paramMap);

	//美膳圈动态列表
	@GET("feed")
	@NotNull
	Observable<ResultBean<ResultListDTO<FeedItemEntity>>> getFeedList(@QueryMap @NotNull HashMap<String, Object> paramMap);

	//读取发布视频流程的分类列表
	@GET("social/category")
	@NotNull
	Observable<ResultBean<ResultListDTO<PublishTabEntity>>> getCategoryTag(@QueryMap @NotNull HashMap<String, Object> paramMap);

	//动态详情
	@GET("feed/{id}")
	@NotNull
	Observable<ResultBean<FeedItemDetailEntity>> getFeedDetail(@Path("id") int id);

	//时间分类数据
	@GET("social/category/tag")
	@NotNull
	Observable<ResultBean<ArrayList<String>>> getTimeTag();

	//搜索美膳圈动态
	@GET("information/search")
	@NotNull
	Observable<ResultBean<ResultListDTO<ChosenItemEntity>>> marsCycleSearch(@QueryMap @NotNull HashMap<String, Object> paramMap);

	//发布作品
	@POST("user/feed/works")
	@NotNull
	Observable<ResultBean<PublishResultEntity>> publishCookWork(@NotNull @Body PublishCookWorkDTO body);

	//读取横幅信息
	@GET("config/banner/{type}")
	@NotNull
	Observable<ResultBean<ExploreBannerInfoEntity>> getBannerInfo(@Path("type") int type);


	//我收藏的美膳圈
	@GET("user/favourite/feed")
	@NotNull
	Observable<ResultBean<ResultListDTO<MarsContributionEntry>>> requestFavouriteMarCycleList(@QueryMap @NotNull HashMap<String, Object> paramMap);
}
