/*
 * Builds the request for one page of maintenance videos and returns it as an Observable.
 */
package activity

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import data.AfterSalesQueryMapHelper
import data.CommonPageDTO
import data.VideoPlayEntity

import io.reactivex.Observable

import service.IAfterSalesService

/**
 * 保养技巧Model
 */
class MaintenanceSkillModel : MaintenanceSkillContract.Model {

    override fun getVideoList(page: Int): Observable<ResultBean<CommonPageDTO<VideoPlayEntity>>> {
        // The query map comes from AfterSalesQueryMapHelper for the given page, and the io_main
        // transformer is applied before the presenter subscribes.
        var map = AfterSalesQueryMapHelper.getMaintenanceParam(page)
        return ServiceManager.createNew(IAfterSalesService::class.java).getVideoList(map)
            .compose(RxSchedulers.io_main())
    }
}
