/*
 * Fetches connection guide entries for a given product model from IHxrDeviceService and hands them
 * to the BLE view. The request is built through ServiceManager.createZJH and passed through
 * RxSchedulers.io_main(). Its result reaches the view only through the observer's onResponse
 * callback.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import com.aliyun.iot.ilop.model.HxrDeviceConnectInfoEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter

class CommonBlePresenter : ViewPresenter<CommonBleContract.View, BaseModel> {
    constructor() {}
    constructor(v: CommonBleContract.View?) : super(v) {}

    fun requestGuideInfoByProduceModel(model: String) {
        ServiceManager.createZJH(IHxrDeviceService::class.java).requestDeviceConnectInfo(model)
            .compose(RxSchedulers.io_main())
            .subscribe(object : BizCommonObserver<ArrayList<HxrDeviceConnectInfoEntity>>(getView(), this, true) {
                override fun onResponse(result: ArrayList<HxrDeviceConnectInfoEntity>?) {
                    // The result is nullable and is forwarded unchanged, so showBleGuideInfo
                    // receives null whenever onResponse does.
                    view.showBleGuideInfo(result)
                }
            })
    }
}
