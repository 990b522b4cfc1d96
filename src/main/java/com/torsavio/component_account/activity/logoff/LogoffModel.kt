/*
 * Builds the login service and posts the deregistration body. It returns the result stream
 * switched by RxSchedulers.io_main so that subscribers run on the main thread.
 */
package com.torsavio.component_account.activity.logoff

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_account.data.LogoffByCodeBody
import com.torsavio.component_account.data.service.ILoginService
import io.reactivex.Observable

class LogoffModel : LogoffContract.Model {

    override fun logoffByCode(logoffByCode: LogoffByCodeBody): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(ILoginService::class.java).logoffByCode(logoffByCode)
            .compose(RxSchedulers.io_main())
    }
}
