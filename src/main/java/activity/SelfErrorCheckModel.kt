/*
 * Supplies the self error check screen's data from IAfterSalesService: the category tree, a page
 * of check entries for a query map, and the report of whether an entry was helpful. Each call
 * builds a new service and returns the Observable with RxSchedulers.io_main() applied, leaving
 * subscription to the caller.
 */
package activity

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import data.BreakdownFeedbackDTO
import data.CommonPageDTO
import data.SelfErrorCheckCategory
import data.SelfErrorCheckEntity

import io.reactivex.Observable

import service.IAfterSalesService

/**
 * 在这里实现Model接口，需要哪些数据，就请求哪些数据
 */
class SelfErrorCheckModel : SelfErrorCheckContract.Model {

    override fun returnFeedBackHelpful(dto: BreakdownFeedbackDTO): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IAfterSalesService::class.java).returnFeedBackHelpful(dto)
                .compose(RxSchedulers.io_main())

    }

    override fun getSelfErrorCheckCategory(): Observable<ResultBean<CommonPageDTO<SelfErrorCheckCategory>>> {
        return ServiceManager.createNew(IAfterSalesService::class.java).getSelfErrorCheckCategory()
                .compose(RxSchedulers.io_main())
    }

    /**
     * map carries the category ids and page number that the presenter builds.
     */
    override fun getSelfErrorCheckList(map: HashMap<String, Any>): Observable<ResultBean<CommonPageDTO<SelfErrorCheckEntity>>> {
        return ServiceManager.createNew(IAfterSalesService::class.java).getSelfErrorCheckList(map)
                .compose(RxSchedulers.io_main())
    }


}
