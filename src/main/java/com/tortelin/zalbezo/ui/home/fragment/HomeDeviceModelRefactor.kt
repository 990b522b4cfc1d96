/*
 * Same smart scene request as HomeDeviceModel, but for the refactored contract. Its return type
 * allows a null result, list or item, so callers must check each level.
 */
package com.tortelin.zalbezo.ui.home.fragment

import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class HomeDeviceModelRefactor : HomeDeviceContractRefactor.Model {

    override fun getMySmartSceneList(deviceIds: String): Observable<ResultBean<ArrayList<SmartSceneEntityNew?>?>?> {
        val service = ServiceManager.createZJH(IHxrDeviceService::class.java)
        // A new service is created on each call.
        return service.getMySmartSceneList(deviceIds).compose(RxSchedulers.io_main())
    }
}
