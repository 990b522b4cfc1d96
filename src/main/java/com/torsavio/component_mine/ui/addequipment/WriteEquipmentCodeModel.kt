/*
 * Fetches equipment details for a typed code from IEquipmentService, obtained through
 * ServiceManager.createNew on each call, and applies RxSchedulers.io_main before the presenter
 * subscribes.
 */
package com.torsavio.component_mine.ui.addequipment

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.EquipmentEntity
import com.torsavio.component_mine.entry.service.IEquipmentService

import io.reactivex.Observable

class WriteEquipmentCodeModel: WriteEquipmentCodeContract.Model {

    override fun getEquipmentInfo(code: String): Observable<ResultBean<EquipmentEntity>>  =
        ServiceManager.createNew(IEquipmentService::class.java).getEquipmentByNumber(code).compose(RxSchedulers.io_main())

}
