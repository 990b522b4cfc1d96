/*
 * Retrofit declaration of the explore-section endpoints: information and video lists, favourites,
 * templates and widget navigation, default search words, dislike reasons, feedback, view counting
 * and item detail. Every method returns an RxJava Observable of ResultBean, and the query-map
 * methods turn each map entry into a query parameter. Several methods target the same path and
 * differ only in the type the response is parsed into. requestInfomationOld, requestChoicenessList
 * and requestInfomation all GET information; the first two parse into InfomationItemEntry and the
 * last into ChosenItemEntity.
 */
package com.torsavio.component_explore.entry.service;

import com.tortelin.mylibrary.bean.DislikeReasonEntry;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.CategoryTemplateEntry;
import com.torsavio.component_explore.entry.ChosenItemEntity;
import com.torsavio.component_explore.entry.FeedbackWebBody;
import com.torsavio.component_explore.entry.InfomationItemEntry;
import com.torsavio.component_explore.entry.MarsCircleItemEntity;
import com.torsavio.library_template.data.TemplateEntity;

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
 * The two template calls take no arguments because their ids are fixed in the path, and both parse
 * into TemplateEntity from the template library.
 */
public interface IExploreService {

	//读取资讯列表
	@GET("information")
	@NotNull
	Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> requestInfomationOld(@QueryMap @NotNull HashMap<String, Object> paramMap );


	//推荐界面信息接口
	@GET("information")
	@NotNull
	Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> requestChoicenessList(@QueryMap @NotNull HashMap<String, Object> paramMap );


	//查询推荐界面配置：
    //在发现首页的推荐界面模版id为6，动态id为7
	@GET("template/6")
	@NotNull
	Observable<ResultBean<TemplateEntity>> requestExploteCategoryNew();


	//读取动态分类
	@GET("template/7")
	@NotNull
	Observable<ResultBean<TemplateEntity>> requestExploreSearchCategoryNew();


	//Widget查询发现页导航的widget数据
	@GET("widget/item/discoverNavigation")
	@NotNull
	Observable<ResultBean<CategoryTemplateEntry>> requestExploteCategory();

	//读取我收藏的资讯
	@GET("user/favourite/information")
	@NotNull
	Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> requestFavouriteInfo(@QueryMap @NotNull HashMap<String, Object> paramMap);

	//读取我收藏的视频
	@GET("user/favourite/information/video")
	@NotNull
	Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> requestFavouriteVideoList(@QueryMap @NotNull HashMap<String, Object> paramMap);

	//默认搜索词列表
	@GET("config/hot/food")
	@NotNull
	Observable<ResultBean<ArrayList<String>>> getHotFoodIngredients();

	//读取美食圈资讯列表
	@GET("information/hifun")
	@NotNull
	Observable<ResultBean<ResultListDTO<MarsCircleItemEntity>>> requestMarsCircleList(@QueryMap @NotNull HashMap<String, Object> paramMap);

	//不喜欢理由列表
	@GET("config/dislike")
	@NotNull
	Observable<ResultBean<DislikeReasonEntry>> requestDislikeReason();


	/**
	 * 资讯列表
	 * @param paramMap
	 * @return
	 */
	@GET("information")
	@NotNull
	Observable<ResultBean<ResultListDTO<ChosenItemEntity>>> requestInfomation(@QueryMap @NotNull HashMap<String, Object> paramMap);

	//视频列表
	@GET("information/video")
	@NotNull
	Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> requestVideoList(@QueryMap @NotNull HashMap<String, Object> paramMap);

	/**
	 * 视频量统计
	 * @param id
	 * @return
	 */
	@POST("information/{id}")
	@NotNull
	Observable<ResultBean<Object>> addVideoPlayCount(@Path("id") int id);


	/**
	 * Same POST information/{id} request as addVideoPlayCount, with the id substituted into the
	 * path; the response payload is read as a plain Object.
	 */
	@POST("information/{id}")
	@NotNull
	Observable<ResultBean<Object>> scanVideo(@Path("id") int id);

	/**
	 * Shares the information/search path with IMarsCycleService.marsCycleSearch but parses results
	 * as InfomationItemEntry instead of ChosenItemEntity.
	 */
	@GET("information/search")
	@NotNull
	Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> marsCycleSearch(@QueryMap @NotNull HashMap<String, Object> paramMap);

	/**
	 * 提交反馈
	 * @param body
	 * @return
	 */
	@POST("user/feedback")
	@NotNull
	Observable<ResultBean<Object>> submitFeedback(@Body @NotNull FeedbackWebBody body);


	/**
	 * 资讯详情
	 *
	 * @param id
	 * @return
	 */
	@GET("information/{id}")
	@NotNull
	Observable<ResultBean<ChosenItemEntity>> requestInfomationDetail(@Path("id") int id);
}
