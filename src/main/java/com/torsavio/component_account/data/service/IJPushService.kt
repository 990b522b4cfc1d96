/*
 * Retrofit interface that POSTs a JPushBody to user/jpushUser/add, a path relative to the Retrofit
 * base URL. It returns the reply as an Observable ResultBean with an untyped payload.
 */
package com.torsavio.component_account.data.service

import com.tortelin.mylibrary.bean.ResultBean
import com.torsavio.component_account.data.JPushBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface IJPushService {

    @POST("user/jpushUser/add")
    fun submitJpushParams(
            @Body
            body: JPushBody
    ): Observable<ResultBean<Any>>
}
