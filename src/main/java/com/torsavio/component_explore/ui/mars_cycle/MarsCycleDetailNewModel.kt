/*
 * Fetches one post's contribution detail by womId through a service proxy obtained from
 * ServiceManager, and composes the RxSchedulers.io_main transformer onto the stream before handing
 * the Observable to the presenter that subscribes.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.MarsContributionEntry
import com.torsavio.component_explore.entry.service.IMarsCycleService
import io.reactivex.Observable

class MarsCycleDetailNewModel : MarsCycleDetailNewContract.Model {
    override fun requestMarsCycleInfo(womId: Int): Observable<ResultBean<MarsContributionEntry>> {
        return ServiceManager.createNew(IMarsCycleService::class.java)
                .requestContribution(womId)
                .compose(RxSchedulers.io_main())
    }
}
