/*
 * Builds the query for one page of search results and returns the service call with its threading
 * set by RxSchedulers.io_main.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.service.IExploreService
import io.reactivex.Observable

class ChoiceSearchResultMode : ChoiceSearchResultContract.Model {

    override fun requestChoicenessList(page: Int, keyWord: String): Observable<ResultBean<ResultListDTO<ChosenItemEntity>>> {
        // Category 101, a page size of 10 and descending time order are fixed, so only page and
        // the title keyword change from call to call.
        var map = hashMapOf<String, Any>()
        map["categoryId"] = 101
        map["page"] = page
        map["pageSize"] = 10
        map["sort"] = "DESC"
        map["orderBy"] = "time"
        map["title"] = keyWord
        return ServiceManager.createNew(IExploreService::class.java).requestInfomation(map).compose(RxSchedulers.io_main())

    }

}
