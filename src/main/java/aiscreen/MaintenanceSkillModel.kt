/*
 * Wraps the two after-sales list requests as observables. Each call builds a fresh
 * IAfterSalesService through ServiceManager, passes the query map through unchanged and applies
 * the RxSchedulers.io_main transformer, so callers only subscribe.
 */
package aiscreen

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import data.CommonPageDTO
import data.DevInstructionEntity
import io.reactivex.Observable
import service.IAfterSalesService

class MaintenanceSkillModel : MaintenanceSkillContract.Model {
    override fun getGuidanceList(map: HashMap<String, Any>): Observable<ResultBean<CommonPageDTO<DevInstructionEntity>>> {
        return ServiceManager.createNew(IAfterSalesService::class.java)
            .getGuidanceList(map).compose(RxSchedulers.io_main())
    }

    /**
     * Same shape as getGuidanceList, but calls the device-type request.
     */
    override fun getListByDeviceTypes(map: HashMap<String, Any>): Observable<ResultBean<CommonPageDTO<DevInstructionEntity>>> {
        return ServiceManager.createNew(IAfterSalesService::class.java)
            .getListByDeviceTypes(map).compose(RxSchedulers.io_main())
    }
}
