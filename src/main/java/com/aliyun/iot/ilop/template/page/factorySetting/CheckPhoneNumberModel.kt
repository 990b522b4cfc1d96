/*
 * Sends a serial number and a verification string to the factory-setting service as a two-entry
 * map. The boolean result comes back as an Observable composed with RxSchedulers.io_main(), ready
 * for the presenter to subscribe to.
 */
package com.aliyun.iot.ilop.template.page.factorySetting

import com.aliyun.iot.ilop.model.service.IChangeFactorySettingService
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable
import java.util.HashMap

class CheckPhoneNumberModel : CheckPhoneNumberContract.Model {
    override fun checkPhoneLastFour(sn: String, phonestr: String): Observable<ResultBean<Boolean>> {
        val paramsMap = HashMap<String, Any>()
        paramsMap["equipmentSerialNumber"] = sn
        // The dialog passes the phone prefix followed by the entered digits as this value.
        paramsMap["verificationCode"] = phonestr
        return ServiceManager.createNew(IChangeFactorySettingService::class.java).checkPhoneLastFour(paramsMap).compose(RxSchedulers.io_main())
    }

}
