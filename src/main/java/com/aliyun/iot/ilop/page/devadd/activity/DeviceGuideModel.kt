/*
 * Supplies the guide picture request by building an IGuideService client with
 * ServiceManager.createNew. It returns the requestGuidePics Observable composed with
 * RxSchedulers.io_main(), so the caller subscribes and handles the ResultBean.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import com.aliyun.iot.ilop.model.service.IGuideService
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class DeviceGuideModel : DeviceGuideContract.Model {
    override fun requestPics(): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IGuideService::class.java).requestGuidePics()
            .compose(RxSchedulers.io_main())

    }
}
