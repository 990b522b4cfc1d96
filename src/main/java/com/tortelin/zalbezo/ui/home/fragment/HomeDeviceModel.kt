/*
 * Model for the home device contract. It requests the smart scene list for the given device ids
 * from IHxrDeviceService, which ServiceManager.createZJH builds.
 */
package com.tortelin.zalbezo.ui.home.fragment

import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class HomeDeviceModel : HomeDeviceContract.Model {


    override fun getMySmartSceneList(deviceIds: String): Observable<ResultBean<ArrayList<SmartSceneEntityNew>>> {
        val service = ServiceManager.createZJH(IHxrDeviceService::class.java)
        // A new service is created on each call, and the result is composed with
        // RxSchedulers.io_main.
        return service.getMySmartSceneList(deviceIds).compose(RxSchedulers.io_main())
    }
}
