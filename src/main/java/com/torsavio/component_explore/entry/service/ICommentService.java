/*
 * Retrofit declaration of the comment endpoints, covering reading comments and submitting one,
 * each returning an RxJava Observable of ResultBean.
 */
package com.torsavio.component_explore.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.CommentBody;
import com.torsavio.component_explore.entry.CommentItemEntry;
import com.torsavio.component_explore.entry.CommentListDTO;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * requestComment and getCommentList both issue GET comment with a query map and differ only in the
 * element type the response list is parsed into, CommentItemEntry or CommentListDTO. submitComment
 * posts a CommentBody to user/comment.
 */
public interface ICommentService {

	/**
	 * 请求评论列表
	 *
	 * @param paramMap
	 * @return
	 */
	@GET("comment")
	@NotNull
	Observable<ResultBean<ResultListDTO<CommentItemEntry>>> requestComment(@QueryMap @NotNull HashMap<String, Object> paramMap);

	/**
	 * 提交评论
	 *
	 * @param body
	 * @return
	 */
	@POST("user/comment")
	@NotNull
	Observable<ResultBean<Object>> submitComment(@NotNull @Body CommentBody body);

	/**
	 * 获取评论的列表
	 * @param paramMap
	 * @return
	 */
	@GET("comment")
	@NotNull
	Observable<ResultBean<ResultListDTO<CommentListDTO>>> getCommentList(@QueryMap @NotNull HashMap<String, Object> paramMap);
}
