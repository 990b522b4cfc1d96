/*
 * Retrofit API for template data: the alias or uri argument fills the path segment, and each
 * response comes wrapped in ResultBean.
 */
package com.tortelin.mylibrary.template.entry;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ITemplateService {

    @GET("widget/item/{alias}")
    Observable<ResultBean<BaseTemplate>> getTemplateByAlias(@Path("alias") String alias);

    @GET("widget/page/{uri}")
    Observable<ResultBean<PageTemplateEntry>> getPageTemplate(@Path("uri") String uri);

}
