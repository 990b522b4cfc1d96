/*
 * Network model for the search results screen. Each call creates the IAfterSalesService through
 * ServiceManager and returns its Observable composed with RxSchedulers.io_main(). One call fetches
 * a page of self error check entries, and the other sends helpful feedback.
 */
package activity.search

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import data.BreakdownFeedbackDTO
import data.CommonPageDTO
import data.SelfErrorCheckEntity

import io.reactivex.Observable

import service.IAfterSalesService

class SelfErrorCheckSearchResultModel:SelfErrorCheckSearchResultContract.Model {

    /**
     * The query map is passed through unchanged, so paging and search parameters come from the
     * caller.
     */
    override fun getSelfErrorCheckList(map: HashMap<String, Any>): Observable<ResultBean<CommonPageDTO<SelfErrorCheckEntity>>> {
        return ServiceManager.createNew(IAfterSalesService::class.java)
            .getSelfErrorCheckList(map).compose(RxSchedulers.io_main())
    }

    override fun returnFeedBackHelpful(dto: BreakdownFeedbackDTO): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IAfterSalesService::class.java).returnFeedBackHelpful(dto)
            .compose(RxSchedulers.io_main())
    }
}
