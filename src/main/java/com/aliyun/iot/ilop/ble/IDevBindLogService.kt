package com.aliyun.iot.ilop.ble

import com.tortelin.mylibrary.bean.CookBookResultBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** Uploads the log of one provisioning run (ServiceManager.createCookBook). */
interface IDevBindLogService {
    @POST("device/bindLog")
    fun submitLog(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<CookBookResultBean<Any>>
}
