/*
 * Requests one page of circle posts matching a keyword from IExploreService and applies
 * RxSchedulers.io_main to the returned Observable.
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

class MarsCycleSearchResultMode : MarsCycleSearchResultContract.Model {
    /**
     * Page size is fixed at 10, sorted by id descending. Page 2 with "abc" sends {page=2,
     * pageSize=10, sort=DESC, orderBy=id, search=abc}.
     */
    override fun requestMarsCircleList(page: Int, keyWord: String): Observable<ResultBean<ResultListDTO<MarsCircleItemEntity>>> {
        var map = HashMap<String,Any>()
        map["page"] = page
        map["pageSize"] = 10
        map["sort"] = "DESC"
        map["orderBy"] = "id"
        map["search"] = keyWord
        return ServiceManager.createNew(IExploreService::class.java).requestMarsCircleList(map).compose(RxSchedulers.io_main())
    }

}
