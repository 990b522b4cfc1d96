/*
 * Fetches the smart scenes for the given device ids from the remote device service. The returned
 * Observable does its work on the io scheduler and delivers results on the main thread.
 */
package com.aliyun.iot.ilop.homepage

import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import io.reactivex.Observable

import java.util.ArrayList

class MySmartSceneListModel : MySmartSceneListContract.Model {

    override fun getMySmartSceneList(deviceIds : String): Observable<ResultBean<ArrayList<SmartSceneEntityNew>>> {
        // deviceIds is passed through unchanged as a single string.
        return ServiceManager.createZJH(IHxrDeviceService::class.java)
            .getMySmartSceneList(deviceIds)
            .compose(RxSchedulers.io_main())
    }

}
