/*
 * Requests the category tree from the after-sales service through a newly created service instance
 * and applies the shared io_main transformer before handing the Observable to the presenter.
 */
package activity

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import data.LeftList

import io.reactivex.Observable

import service.IAfterSalesService

class DevInstructionModel : DevInstructionContract.Model {

    override fun requestCategoryTree(): Observable<ResultBean<ArrayList<LeftList>>> {
        return ServiceManager.createNew(IAfterSalesService::class.java).getClassifyTree()
            .compose(RxSchedulers.io_main())
    }
}
