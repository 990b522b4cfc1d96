/*
 * Retrofit declaration of the activity endpoints: three paged list queries, one detail lookup and
 * a join request. Each method returns an RxJava Observable wrapping ResultBean, and the list calls
 * wrap a ResultListDTO of ActionItemEntry. Every path is relative, so it resolves against the
 * Retrofit instance's base URL.
 */
package com.torsavio.component_explore.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.ActionItemEntry;
import com.torsavio.component_explore.entry.JoinActivityBody;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * requestJoinedActionList and joinActivity share the user/activity path and differ only by GET
 * versus POST. The QueryMap methods add each map entry as a query parameter.
 */
public interface IActionService {

	/**
	 * 活动列表
	 *
	 * @param paramMap
	 * @return
	 */
	@GET("activity")
	@NotNull
	Observable<ResultBean<ResultListDTO<ActionItemEntry>>> requestActionList(@QueryMap @NotNull HashMap<String, Object> paramMap);

	/**
	 * 收藏活动列表
	 *
	 * @param paramMap
	 * @return
	 */
	@GET("user/favourite/activity")
	@NotNull
	Observable<ResultBean<ResultListDTO<ActionItemEntry>>> requestFavouriteActionList(@QueryMap @NotNull HashMap<String, Object> paramMap);

	/**
	 * 我参加的活动列表
	 *
	 * @param paramMap
	 * @return
	 */
	@GET("user/activity")
	@NotNull
	Observable<ResultBean<ResultListDTO<ActionItemEntry>>> requestJoinedActionList(@QueryMap @NotNull HashMap<String, Object> paramMap);

	/**
	 * 活动详情
	 *
	 * @param id
	 * @return
	 */
	@GET("activity/{id}")
	@NotNull
	Observable<ResultBean<ActionItemEntry>> requestActionDetail(@Path("id") int id);

	/**
	 * 参加活动
	 *
	 * @param body
	 * @return
	 */
	@POST("user/activity")
	@NotNull
	Observable<ResultBean<Object>> joinActivity(@NotNull @Body JoinActivityBody body);

}
