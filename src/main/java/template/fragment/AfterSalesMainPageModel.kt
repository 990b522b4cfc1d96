/*
 * Fetches banner data for a given position from the after-sales network service. It creates the
 * service through ServiceManager and applies the RxSchedulers io_main transformer, so the
 * presenter can subscribe to the result directly.
 */
package template.fragment

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import data.BannerInfoEntity

import io.reactivex.Observable

import service.IAfterSalesService

class AfterSalesMainPageModel : AfterSalesMainPageContract.Model {
    override fun getBannerInfo(position: Int): Observable<ResultBean<BannerInfoEntity>> {
        return ServiceManager.createNew(IAfterSalesService::class.java).getBannerInfo(position)
            .compose(RxSchedulers.io_main<BannerInfoEntity>())
    }
}
