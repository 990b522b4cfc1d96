package com.torsavio.component_explore.ui.action

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.ActionItemEntry
import com.torsavio.component_explore.entry.service.IActionService
import io.reactivex.Observable
import java.util.HashMap

/**
 * The activities lists: all activities (filtered by a keyword), the ones the user joined and the
 * user's favourites, 20 a page.
 */
class ActionModel : ActionContract.Model {

    override fun requestActionList(keywords: String, rNo: Int): Observable<ResultBean<ResultListDTO<ActionItemEntry>>> {
        val map = pageParam(rNo)
        map["title"] = keywords
        return ServiceManager.createNew(IActionService::class.java).requestActionList(map)
            .compose(RxSchedulers.io_main())
    }

    override fun requestJoinedActionList(rNo: Int): Observable<ResultBean<ResultListDTO<ActionItemEntry>>> {
        return ServiceManager.createNew(IActionService::class.java).requestJoinedActionList(pageParam(rNo))
            .compose(RxSchedulers.io_main())
    }

    override fun requestFavouriteActionList(rNo: Int): Observable<ResultBean<ResultListDTO<ActionItemEntry>>> {
        return ServiceManager.createNew(IActionService::class.java).requestFavouriteActionList(pageParam(rNo))
            .compose(RxSchedulers.io_main())
    }

    private fun pageParam(page: Int): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["page"] = page
        map["pageSize"] = 20
        map["sort"] = "DESC"
        return map
    }
}
