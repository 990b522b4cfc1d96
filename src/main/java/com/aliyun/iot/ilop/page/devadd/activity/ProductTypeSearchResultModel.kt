/*
 * Gives the presenter the device category list: it builds IHxrDeviceServiceExpand through
 * ServiceManager, calls requestAcceptDeviceNew, and applies the RxSchedulers io_main transformer;
 * the caller subscribes to the returned Observable.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import com.aliyun.iot.ilop.model.HxrDeviceCategoryNewEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceServiceExpand
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class ProductTypeSearchResultModel : ProductTypeSearchResultContract.Model {
    override fun requestAcceptCategoryDeviceNew(): Observable<ResultBean<ArrayList<HxrDeviceCategoryNewEntity>>> {
        return ServiceManager.createNew(IHxrDeviceServiceExpand::class.java).requestAcceptDeviceNew().compose(RxSchedulers.io_main())
    }
}
