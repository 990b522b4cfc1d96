/*
 * Issues three after-sales requests: manuals by device type, equipment lookup by SN code and
 * unbinding by code. Each goes through a newly created service instance with the io_main
 * transformer applied.
 */
package activity

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import data.DevEquipmentEntity
import data.DevInstructionResponseBean

import io.reactivex.Observable

import service.IAfterSalesService

class DevInstructionsModel : DevInstructionsContract.Model {
    override fun getDevInstructions(deviceType: String): Observable<ResultBean<DevInstructionResponseBean>> {
        // The device type travels as the single entry "deviceType" in the request map.
        val param = HashMap<String, Any>()
        param["deviceType"] = deviceType
        return ServiceManager.createNew(IAfterSalesService::class.java)
            .getDevInstructionsByDeviceTypes(param)
            .compose(RxSchedulers.io_main())
    }

    override fun requestHxrAddDeviceInfoById(snCode: String): Observable<ResultBean<DevEquipmentEntity>> {
        return ServiceManager.createNew(IAfterSalesService::class.java)
            .getEquipmentByNumberRaw(snCode)
            .compose(RxSchedulers.io_main())
    }

    override fun unbind(code: String): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IAfterSalesService::class.java).unbindEquipment(code)
            .compose(RxSchedulers.io_main())
    }
}
