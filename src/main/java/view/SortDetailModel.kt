/*
 * Supplies the two paged DevInstructionEntity list requests for SortDetailContract. Each call
 * builds a fresh IAfterSalesService through ServiceManager.createNew, passes the caller's map
 * unchanged to the endpoint, and composes RxSchedulers.io_main() onto the returned Observable.
 */
package view

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import data.CommonPageDTO
import data.DevInstructionEntity
import io.reactivex.Observable
import service.IAfterSalesService

class SortDetailModel : SortDetailContract.Model{

    override fun getGuidanceList(map: HashMap<String, Any?>): Observable<ResultBean<CommonPageDTO<DevInstructionEntity>>> {
        return ServiceManager.createNew(IAfterSalesService::class.java)
            .getGuidanceList(map)
            .compose(RxSchedulers.io_main())
    }

    /**
     * Same shape as getGuidanceList, but backed by the getListByDeviceTypes endpoint.
     */
    override fun myDevInstructionList(map: HashMap<String, Any?>): Observable<ResultBean<CommonPageDTO<DevInstructionEntity>>> {
        return ServiceManager.createNew(IAfterSalesService::class.java)
            .getListByDeviceTypes(map)
            .compose(RxSchedulers.io_main())
    }

}
