/*
 * Network access for the equipment detail screen. Each call builds a fresh IEquipmentService
 * through ServiceManager and applies RxSchedulers.io_main, so callers subscribe without choosing
 * schedulers.
 */
package com.torsavio.component_mine.ui.addequipment

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.service.IEquipmentService
import io.reactivex.Observable

class EquipmentDetailModel : EquipmentDetailContract.Model {
    override fun unbind(code: String): Observable<ResultBean<Any>> {
        // The code is passed straight to the service unchanged.
        return ServiceManager.createNew(IEquipmentService::class.java).unbindEquipment(code).compose(RxSchedulers.io_main())
    }
    override fun updateMeInfo(): Observable<ResultBean<AccountEntry>> {
        return ServiceManager.createNew(IEquipmentService::class.java).getMeInfo().compose(RxSchedulers.io_main())
    }
}
