/*
 * Retrofit declaration of a single share-validation query that returns a ShareValidEntity inside
 * an RxJava Observable.
 */
package com.torsavio.component_explore.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_explore.entry.ShareValidEntity;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The query map is typed HashMap<String, Integer>, so only integer parameter values can be passed.
 */
public interface IExploreShareService {

	/**
	 * 分享校验
	 * @param paramMap
	 * @return
	 */
	@GET("user/share/validation")
	@NotNull
	Observable<ResultBean<ShareValidEntity>> requestValidation(@QueryMap @NotNull HashMap<String, Integer> paramMap );
}
