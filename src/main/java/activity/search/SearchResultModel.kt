/*
 * Fetches guidance search results by passing the query map to IAfterSalesService.getGuidanceList,
 * applying RxSchedulers.io_main to the returned Observable.
 */
package activity.search

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import data.CommonPageDTO
import data.DevInstructionEntity
import io.reactivex.Observable
import service.IAfterSalesService

class SearchResultModel : SearchResultContract.Model{
    override fun getSearchResultList(map: HashMap<String, Any>): Observable<ResultBean<CommonPageDTO<DevInstructionEntity>?>> {
        return ServiceManager.createNew(IAfterSalesService::class.java).getGuidanceList(map).compose(RxSchedulers.io_main())
    }

}
