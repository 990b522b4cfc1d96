/*
 * Implements the factory-setting contract's model. Each method turns a request into one call on an
 * IChangeFactorySettingService client created by ServiceManager and applies a scheduler
 * transformer with compose, then returns the Observable for the presenter to subscribe to. Four of
 * the calls use the createCookBook client with cook_io_main and return CookBookResultBean
 * wrappers. The phone-prefix lookup uses the createNew client with io_main and returns a
 * ResultBean.
 */
package com.aliyun.iot.ilop.template.page.factorySetting

import com.aliyun.iot.ilop.model.NfcDataRequestBody
import com.aliyun.iot.ilop.model.NfcDataResponseEntity
import com.aliyun.iot.ilop.model.SyncCommuBoardBody
import com.aliyun.iot.ilop.model.SyncNfcWriteBody
import com.aliyun.iot.ilop.model.WriteSnToNfcBody
import com.aliyun.iot.ilop.model.WriteSnToNfcEntity
import com.aliyun.iot.ilop.model.service.IChangeFactorySettingService
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable
import java.util.HashMap

class ChangeFactorySettingModel : ChangeFactorySettingContract.Model {
    override fun getNfcData(body: NfcDataRequestBody): Observable<CookBookResultBean<NfcDataResponseEntity>> {
        // The request body is passed through unchanged, and the response is wrapped in
        // CookBookResultBean for the cook-book observers.
        return ServiceManager.createCookBook(IChangeFactorySettingService::class.java).getWriteNfcData(body).compose(RxSchedulers.cook_io_main())
    }


    /**按设备序列号获取电话号码前7位 */
    override fun getPhonePreSeven(sn: String): Observable<ResultBean<String>> {
        // The serial number is the only entry, under the key "equipmentSerialNumber". The service
        // receives this map instead of a request body.
        val queryMap = HashMap<String, Any>()
        queryMap["equipmentSerialNumber"] = sn
        // This is the only call that uses createNew and io_main, so its errors and results come
        // through the ResultBean path, not the cook-book one.
        return ServiceManager.createNew(IChangeFactorySettingService::class.java).getPhonePreSeven(queryMap).compose(RxSchedulers.io_main())
    }


    /**同步通信板数据*/
    override fun syncCommuBoardData(body: SyncCommuBoardBody): Observable<CookBookResultBean<Boolean>> {
        // The Boolean inside the wrapper reaches the presenter, which both shows it and clears
        // cached device info.
        return ServiceManager.createCookBook(IChangeFactorySettingService::class.java).syncCommuBoardData(body).compose(RxSchedulers.cook_io_main())
    }


    /**同步NFC写入结果*/
    override fun syncNfcWriteResult(body: SyncNfcWriteBody): Observable<CookBookResultBean<Any>> {
        // The payload is typed Any because the presenter ignores it and only checks that the call
        // succeeded.
        return ServiceManager.createCookBook(IChangeFactorySettingService::class.java).syncNfcWriteResult(body).compose(RxSchedulers.cook_io_main())
    }

    /**写入SN到NFC*/
    override fun writeSNToNfc(body: WriteSnToNfcBody): Observable<CookBookResultBean<WriteSnToNfcEntity>> {
        // The returned WriteSnToNfcEntity is what the presenter caches and hands to the view.
        return ServiceManager.createCookBook(IChangeFactorySettingService::class.java).writeSNToNfc(body).compose(RxSchedulers.cook_io_main())
    }
}
