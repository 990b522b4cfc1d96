/*
 * Fetches a user's latest health data as an Observable. A fresh ISportService is created through
 * ServiceManager for each call, and the cook_io_main transformer from RxSchedulers is applied
 * before the presenter subscribes.
 */
package com.aliyun.iot.ilop.familyhealth.activity

import com.aliyun.iot.ilop.familyhealth.model.ISportService
import com.aliyun.iot.ilop.familyhealth.model.UserHealthDataLatest
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import io.reactivex.Observable

class TodayHealthStatusModel : TodayHealthStatusContract.Model {
    override fun getSportInfo(userId: String): Observable<CookBookResultBean<UserHealthDataLatest>> =
        ServiceManager.createNew(ISportService::class.java)
            .getSportInfo(userId)
            .compose(RxSchedulers.cook_io_main())
}
