/*
 * Looks up one equipment record by its serial number through IEquipmentService, composed with
 * RxSchedulers.io_main() before the presenter subscribes.
 */
package com.torsavio.component_mine.ui.addequipment

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.EquipmentEntity
import com.torsavio.component_mine.entry.service.IEquipmentService
import io.reactivex.Observable

/**
 * Description: 手动添加设备的Model层
 *
 */
class ManualAddEquipmentModel : ManualAddEquipmentContract.Model {
    override fun getEquipmentInfo(code: String): Observable<ResultBean<EquipmentEntity>> {
        return ServiceManager.createNew(IEquipmentService::class.java)
                .getEquipmentByNumber(code)
                .compose(RxSchedulers.io_main());
    }
}
