/*
 * Builds the query for one page of hot items, 20 per page in descending hot_top_time order. It
 * returns the IExploreService call after applying the RxSchedulers.io_main() transformer, and the
 * caller subscribes to run it.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.InfomationItemEntry
import com.torsavio.component_explore.entry.service.IExploreService
import io.reactivex.Observable
import java.util.HashMap

class MarsCycleHotModel : MarsCycleHotContract.Model{
    override fun requestItemInfo(page: Int): Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> {
        val params: HashMap<String, Any> = HashMap()
        params["isHot"] = 1
        params["page"] = page
        // The activity treats any page shorter than this 20 as the last one, so the two values
        // must change together.
        params["pageSize"] = 20
        params["sort"] = "DESC"
        params["orderBy"] = "hot_top_time"
        return ServiceManager.createNew(IExploreService::class.java)
            .requestInfomationOld(params)
            .compose(RxSchedulers.io_main())
    }
}
