/*
 * Supplies the network calls for the result screen. Each method creates an IEquipmentService
 * through ServiceManager.createNew and applies RxSchedulers.io_main, returning an Observable of a
 * ResultBean and leaving subscription to the caller. bindEquipment sends the equipment code with
 * the verification code, and updateMeInfo requests the account entry.
 */
package com.torsavio.component_mine.ui.addequipment

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.service.IEquipmentService
import io.reactivex.Observable

class AddEquipmentResultModel : AddEquipmentResultContract.Model {

    override fun bindEquipment(code: String, verificationCode: String): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IEquipmentService::class.java).bindEquipment(code, verificationCode).compose(RxSchedulers.io_main())
    }

    override fun updateMeInfo(): Observable<ResultBean<AccountEntry>> {
        return ServiceManager.createNew(IEquipmentService::class.java).getMeInfo().compose(RxSchedulers.io_main())
    }
}
