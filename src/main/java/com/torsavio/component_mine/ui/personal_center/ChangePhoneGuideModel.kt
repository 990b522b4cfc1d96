/*
 * Wraps the server call that checks whether the current account may change its phone number. The
 * Observable comes back with RxSchedulers.io_main() already composed, so ChangePhoneGuidePresenter
 * subscribes to it directly.
 */
package com.torsavio.component_mine.ui.personal_center

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.service.IChangePhoneService
import io.reactivex.Observable

class ChangePhoneGuideModel : ChangePhoneGuideConstract.Model{
    override fun checkPhoneChange(): Observable<ResultBean<Any>> {
        val observable = ServiceManager.createNew(IChangePhoneService::class.java).validationChangePhone()
                .compose(RxSchedulers.io_main())
        return observable
    }


}
