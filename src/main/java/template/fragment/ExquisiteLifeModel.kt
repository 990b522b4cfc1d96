/*
 * Fetches banner data for a given position through IAfterSalesService, composing the request with
 * RxSchedulers.io_main for thread switching before it is returned to the presenter.
 */
package template.fragment

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import data.BannerInfoEntity
import io.reactivex.Observable
import service.IAfterSalesService

class ExquisiteLifeModel : ExquisiteLifeContract.Model {
    override fun getBannerInfo(position: Int): Observable<ResultBean<BannerInfoEntity>> {
        return ServiceManager.createNew(IAfterSalesService::class.java)
            .getBannerInfo(position).compose(RxSchedulers.io_main());
    }
}
