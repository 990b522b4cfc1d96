/*
 * Builds the query for one page of the circle list, ten entries per page ordered by id descending.
 * It returns the IExploreService call passed through RxSchedulers.io_main(); the page number is
 * sent as given, with no check on its range.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.MarsCircleItemEntity
import com.torsavio.component_explore.entry.service.IExploreService
import io.reactivex.Observable
import java.util.HashMap

class MarsCycleNewMode : MarsCycleNewContract.Model {
    override fun requestMarsCircleList(page: Int): Observable<ResultBean<ResultListDTO<MarsCircleItemEntity>>> {
        val map = HashMap<String, Any>()
        map["page"] = page
        map["pageSize"] = 10
        map["sort"] = "DESC"
        map["orderBy"] = "id"
        return ServiceManager.createNew(IExploreService::class.java)
            .requestMarsCircleList(map)
            .compose(RxSchedulers.io_main())
    }
}
