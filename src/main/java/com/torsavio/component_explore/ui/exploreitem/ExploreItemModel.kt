/*
 * Builds the network requests for the explore list and its dislike feedback. Each method makes a
 * new IExploreService through ServiceManager.createNew and returns its Observable with
 * RxSchedulers.io_main() applied. The model keeps no state, so callers may invoke these methods in
 * any order.
 */
package com.torsavio.component_explore.ui.exploreitem

import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.torsavio.component_explore.entry.InfomationItemEntry
import com.torsavio.component_explore.entry.service.IExploreService
import io.reactivex.Observable
import java.util.HashMap

class ExploreItemModel : ExploreItemContract.Model {
    override fun requestDislikeReason(): Observable<ResultBean<DislikeReasonEntry>> {
        val exploreService = ServiceManager.createNew(
                IExploreService::class.java)
        return exploreService.requestDislikeReason()
                .compose(RxSchedulers.io_main())
    }

    override fun submitDislike(data: FeedbackWebBody): Observable<ResultBean<Any>> {
        val exploreService = ServiceManager.createNew(
                IExploreService::class.java)
        return exploreService.submitFeedback(data)
                .compose(RxSchedulers.io_main())
    }

    /**
     * The keyword is sent as "title", with a fixed pageSize of 20 and sort "DESC". For example,
     * categoryId 4, page 2 and keyWord "x" give {categoryId=4, page=2, pageSize=20, sort=DESC,
     * title=x}.
     */
    override fun requestItemInfo(
        categoryId: Int,
        keyWord: String,
        page: Int
    ): Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> {
        val exploreService = ServiceManager.createNew(
                IExploreService::class.java)
        val map = HashMap<String, Any>()
        map["categoryId"] = categoryId
        map["page"] = page
        map["pageSize"] = 20
        map["sort"] = "DESC"
        map["title"] = keyWord
        return exploreService.requestInfomationOld(map)
                .compose(RxSchedulers.io_main())
    }

    /**
     * Uses the same paging fields as requestItemInfo but sends no title, so no keyword filter
     * applies.
     */
    override fun requestFavouriteInfo(
        categoryId: Int,
        page: Int
    ): Observable<ResultBean<ResultListDTO<InfomationItemEntry>>> {
        val exploreService = ServiceManager.createNew(IExploreService::class.java)
        val map = HashMap<String, Any>()
        map["categoryId"] = categoryId
        map["page"] = page
        map["pageSize"] = 20
        map["sort"] = "DESC"
        return exploreService.requestFavouriteInfo(map)
                .compose(RxSchedulers.io_main())
    }

}
