/*
 * Supplies the video category tree as a getClassifyTree request on IAfterSalesService, composed
 * with RxSchedulers.io_main before the presenter subscribes to it.
 */
package activity

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import data.LeftList

import io.reactivex.Observable

import service.IAfterSalesService

class DevVideoModel : DevVideoContract.Model {

    override fun requestCategoryTree(): Observable<ResultBean<ArrayList<LeftList>>> {
        return ServiceManager.createNew(IAfterSalesService::class.java).getClassifyTree().compose(RxSchedulers.io_main())
    }

}
