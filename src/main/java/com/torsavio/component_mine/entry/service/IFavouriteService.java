/*
 * Single Retrofit GET that fetches the favourite-page navigation categories as a
 * CategoryTemplateEntry wrapped in a ResultBean, with no parameters.
 */
package com.torsavio.component_mine.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.CategoryTemplateEntry;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;

public interface IFavouriteService {
    /**
     * 收藏网页分类
     */
    @GET("widget/item/favouriteNavigation")
    @NotNull
    Observable<ResultBean<CategoryTemplateEntry>> requestFavouriteCategory();
}
