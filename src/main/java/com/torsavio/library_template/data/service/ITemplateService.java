/*
 * Declares a Retrofit endpoint that fetches one template by integer type, delivered as an RxJava
 * Observable.
 */
package com.torsavio.library_template.data.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.library_template.data.TemplateEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ITemplateService {

    /**
     * The int is put into the {type} placeholder, so type 3 requests template/3 relative to the
     * Retrofit base URL.
     */
    @GET("template/{type}")
    @NotNull
    Observable<ResultBean<TemplateEntity>> requestTemplateByType(
            @Path("type") int type);
}
