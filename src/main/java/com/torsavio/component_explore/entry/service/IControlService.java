package com.torsavio.component_explore.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_explore.entry.FavouriteBody;
import com.torsavio.component_explore.entry.PraiseBody;
import com.torsavio.component_explore.entry.publish.LikeEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * 控制器接口
 * 点赞 取消点赞 收藏 取消收藏
 */
public interface IControlService {

	/**
	 * 点赞
	 *
	 * @param body
	 * @return
	 */
	@POST("user/like")
	@NotNull
	Observable<ResultBean<Object>> like(@Body @NotNull LikeEntity body);

	/**
	 * 取消点赞
	 */
	@PUT("user/like")
	@NotNull
	Observable<ResultBean<Object>> dislike(@Body @NotNull LikeEntity body);

	/**
	 * 点赞
	 * @param body
	 * @return
	 */
	@POST("user/like")
	@NotNull
	Observable<ResultBean<Object>> praise(@Body @NotNull PraiseBody body);
	/**
	 * 取消点赞
	 */
	@PUT("user/like")
	@NotNull
	Observable<ResultBean<Object>> unPraise(@Body @NotNull PraiseBody body);
	/**
	 * 收藏
	 *
	 * @param body
	 * @return
	 */
	@POST("user/favourite")
	@NotNull
	Observable<ResultBean<Object>> favourite(@NotNull @Body FavouriteBody body);

	/**
	 * 取消收藏
	 *
	 * @param body
	 * @return
	 */
	@PUT("user/favourite")
	@NotNull
	Observable<ResultBean<Object>> unFavourite(@NotNull @Body FavouriteBody body);
	
	/**
	 * 批量点赞
	 *
	 * @param type
	 * @return
	 */
	@POST("user/like/batch/{type}")
	@NotNull
	Observable<ResultBean<Object>> batchLike(@Path("type") int type);
}
