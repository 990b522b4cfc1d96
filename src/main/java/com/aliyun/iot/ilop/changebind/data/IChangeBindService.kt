package com.aliyun.iot.ilop.changebind.data

import com.tortelin.mylibrary.bean.CookBookResultBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The binding-data API of the change-bind tool (ServiceManager.createChanCe): check a production SN,
 * upload the result of a rebind, report a device's first activation.
 */
interface IChangeBindService {
    @POST("device/checkSn")
    fun checkSnCodeValid(@Body body: CheckSnCodeBody): Observable<CookBookResultBean<Any>>

    @POST("device/rebind")
    fun uploadRebindInfo(@Body body: RebindInfoBody): Observable<CookBookResultBean<Any>>

    @POST("device/active")
    fun deviceActive(@Body body: ActiveUploadBody): Observable<CookBookResultBean<Any>>
}
