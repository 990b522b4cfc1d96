/*
 * Builds the query for one page of videos with AfterSalesQueryMapHelper and requests it from
 * IAfterSalesService. The call is composed with RxSchedulers.io_main and returned to the
 * presenter, which subscribes to it.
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

class ServicePromiseListModel : ServicePromiseListContract.Model {
    override fun getVideoList(page: Int): Observable<ResultBean<CommonPageDTO<VideoPlayEntity>>> {
        // 使用 AfterSalesQueryMapHelper 生成请求参数
        val params = AfterSalesQueryMapHelper.getServicePromiseParam(page)
        val stringResultObservable = ServiceManager.createNew(IAfterSalesService::class.java)
                .getVideoList(params)
                .compose(RxSchedulers.io_main());
        return stringResultObservable;
    }
}
