package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.MyFeedItemDTO
import com.torsavio.component_explore.entry.service.IMarsCycleService
import com.torsavio.component_explore.utils.PublishCookWorkQueryMapHelper
import io.reactivex.Observable

/**
 * The user's own posts (type 0) or cooking works (type 1), paged. MyContibuteListPresenter passes
 * the page first, as getMyContributeParam takes it.
 */
class MyContibuteListModel : MyContibuteListContract.Model {

    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun requestMyContribution(page: Int, type: Int): Observable<ResultBean<ResultListDTO<MyFeedItemDTO>>> {
        return ServiceManager.createNew(IMarsCycleService::class.java)
            .requestMyContributeListNew(PublishCookWorkQueryMapHelper.getMyContributeParam(page, type))
            .compose(RxSchedulers.io_main())
    }
}
