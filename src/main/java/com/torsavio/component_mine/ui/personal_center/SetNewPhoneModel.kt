/*
 * Sends the new number, SMS code and captcha uuid to the change-phone service as one
 * ChangePhoneBody. The returned Observable already has RxSchedulers.io_main() composed, so
 * SetNewPhonePresenter subscribes to it directly.
 */
package com.torsavio.component_mine.ui.personal_center

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.ChangePhoneBody
import com.torsavio.component_mine.entry.service.IChangePhoneService
import io.reactivex.Observable

class SetNewPhoneModel : SetNewPhoneConstract.Model{

    override fun changePhone(body : ChangePhoneBody): Observable<ResultBean<Any>> {
        val observable = ServiceManager.createNew(IChangePhoneService::class.java).changePhone(body)
                .compose(RxSchedulers.io_main())
        return observable
    }


}
