package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.torsavio.component_explore.entry.MarsContributionEntry
import com.torsavio.component_explore.entry.service.IExploreService
import com.torsavio.component_explore.entry.service.IMarsCycleService
import io.reactivex.Observable
import java.util.HashMap

/**
 * The community posts list: all posts (filtered by a keyword) or the user's favourites.
 */
class MarsCycleModel : MarsCycleContract.Model {

    override fun requestItemInfo(praise: String, page: Int): Observable<ResultBean<ResultListDTO<MarsContributionEntry>>> {
        val map = HashMap<String, Any>()
        map["page"] = page
        map["pageSize"] = 20
        map["sort"] = "DESC"
        map["title"] = praise
        return ServiceManager.createNew(IMarsCycleService::class.java).requestMarCycleList(map)
            .compose(RxSchedulers.io_main())
    }

    override fun requestFavouroteInfo(page: Int): Observable<ResultBean<ResultListDTO<MarsContributionEntry>>> {
        val map = HashMap<String, Any>()
        map["page"] = page
        map["pageSize"] = 20
        map["sort"] = "DESC"
        return ServiceManager.createNew(IMarsCycleService::class.java).requestFavouriteMarCycleList(map)
            .compose(RxSchedulers.io_main())
    }

    override fun requestDislikeReason(): Observable<ResultBean<DislikeReasonEntry>> {
        return ServiceManager.createNew(IExploreService::class.java).requestDislikeReason()
            .compose(RxSchedulers.io_main())
    }

    override fun submitFeedback(requestBody: FeedbackWebBody): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IExploreService::class.java).submitFeedback(requestBody)
            .compose(RxSchedulers.io_main())
    }
}
