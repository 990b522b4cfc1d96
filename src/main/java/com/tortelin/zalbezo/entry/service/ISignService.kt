/*
 * Retrofit endpoint that posts to user/sign with no parameters and returns a ResultBean.
 */
package com.tortelin.zalbezo.entry.service

import com.tortelin.mylibrary.bean.ResultBean
import io.reactivex.Observable
import retrofit2.http.POST

interface ISignService {
    @POST("user/sign")
    fun sign(): Observable<ResultBean<Any>>
}
