/*
 * Model that fetches the device category list from the device service and delivers it through the
 * shared IO-to-main scheduler transformer.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import com.aliyun.iot.ilop.model.HxrDeviceCategoryNewEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceServiceExpand
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import io.reactivex.Observable

import java.util.ArrayList

class ChooseProductTypeNewModel : ChooseProductTypeNewContract.Model{
    override fun requestAcceptCategoryDeviceNew(): Observable<ResultBean<ArrayList<HxrDeviceCategoryNewEntity>>> {
        // The presenter's initCategoryList subscribes to the returned Observable.
        return ServiceManager.createNew(IHxrDeviceServiceExpand::class.java).requestAcceptDeviceNew()
            .compose(RxSchedulers.io_main())
    }
}
