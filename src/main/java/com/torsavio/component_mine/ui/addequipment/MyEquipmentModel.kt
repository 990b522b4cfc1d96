/*
 * Fetches the equipment list from an IEquipmentService instance created by ServiceManager and
 * applies the RxSchedulers.io_main transformer before returning the Observable. The presenter
 * subscribes to that Observable.
 */
package com.torsavio.component_mine.ui.addequipment

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.EquipmentEntity
import com.torsavio.component_mine.entry.service.IEquipmentService

import io.reactivex.Observable

import java.util.ArrayList

/**
 * <p>类说明：我的设备
 */
class MyEquipmentModel : MyEquipmentContract.Model {

    /**
     * 加载设备列表
     */
    override fun requestEquipments(): Observable<ResultBean<ArrayList<EquipmentEntity>>> {
        return ServiceManager.createNew(IEquipmentService::class.java)
            .getEquipments()
            .compose(RxSchedulers.io_main())
    }

}
