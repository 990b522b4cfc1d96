/*
 * Implements the contract's Model by creating a service through ServiceManager.createNew on every
 * call and returning that call's Observable, composed with RxSchedulers.io_main. The methods hold
 * no state, so the presenter can call them in any order or concurrently. The paged list and the
 * hot list both go through requestInfomation and differ only in their parameter maps.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.ExploreBannerInfoEntity
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.torsavio.component_explore.entry.service.IExploreService
import com.torsavio.component_explore.entry.service.IMarsCycleService
import io.reactivex.Observable

class ChoicenessModel : ChoicenessContract.Model {
    override fun getBannerInfo(): Observable<ResultBean<ExploreBannerInfoEntity>> {
        // The banner request always passes the same fixed argument, 13, and takes no input from
        // the caller.
        return ServiceManager.createNew(IMarsCycleService::class.java).getBannerInfo(13).compose(RxSchedulers.io_main())
    }

    override fun requestChoicenessList(page: Int): Observable<ResultBean<ResultListDTO<ChosenItemEntity>>> {
        // Only page comes from the caller. Each request asks category 101 for 10 items, newest
        // first by time, so page 2 covers the 11th to 20th items.
        val params = HashMap<String, Any>()
        params["categoryId"] = 101
        params["page"] = page
        params["pageSize"] = 10
        params["sort"] = "DESC"
        params["orderBy"] = "time"
        return ServiceManager.createNew(IExploreService::class.java).requestInfomation(params).compose(RxSchedulers.io_main())
    }

    override fun requestDislikeReason(): Observable<ResultBean<DislikeReasonEntry>> {
        return ServiceManager.createNew(IExploreService::class.java).requestDislikeReason().compose(RxSchedulers.io_main())
    }

    override fun requestHotInformation(): Observable<ResultBean<ResultListDTO<ChosenItemEntity>>> {
        // Unlike the paged list there is no category filter and no page argument. Every call
        // returns the same first page of up to 5 hot items, ordered by hot_top_time descending.
        val params = HashMap<String, Any>()
        params["isHot"] = 1
        params["page"] = 1
        params["pageSize"] = 5
        params["sort"] = "DESC"
        params["orderBy"] = "hot_top_time"
        return ServiceManager.createNew(IExploreService::class.java).requestInfomation(params).compose(RxSchedulers.io_main())
    }

    override fun submitFeedback(body: FeedbackWebBody): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IExploreService::class.java).submitFeedback(body).compose(RxSchedulers.io_main())
    }

    /**
     * The video id is passed straight to the service, and the raw result is returned to the
     * caller.
     */
    override fun addVideoPlayCount(videoId: Int): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IExploreService::class.java).addVideoPlayCount(videoId).compose(RxSchedulers.io_main())
    }

}
