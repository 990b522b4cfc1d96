/*
 * Builds the network requests for the search screen's model, with no state of its own. Each method
 * creates a fresh service through ServiceManager.createNew and applies the shared
 * RxSchedulers.io_main transformer. The observable goes back to the caller, so nothing here
 * subscribes, handles errors or keeps results. Paged calls build a parameter map with a fixed page
 * size of 20 and a caller-supplied page number.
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
import com.torsavio.component_explore.entry.MarsContributionEntry
import com.torsavio.component_explore.entry.service.IExploreService
import com.torsavio.component_explore.entry.service.IMarsCycleService

import io.reactivex.Observable

class SearchMarsCycleModel: SearchMarsCycleContract.Model {
    /**
     * The fixed argument 7 is sent on every call; callers cannot choose another value.
     */
    override fun requestBannerInfo(): Observable<ResultBean<ExploreBannerInfoEntity>> {
        return ServiceManager.createNew(IMarsCycleService::class.java)
            .getBannerInfo(7)
            .compose(RxSchedulers.io_main())
    }

    override fun requestDislikeReason(): Observable<ResultBean<DislikeReasonEntry>> {
        return ServiceManager.createNew(IExploreService::class.java)
            .requestDislikeReason()
            .compose(RxSchedulers.io_main())
    }

    /**
     * Only the page number comes from the caller; pageSize is always 20.
     */
    override fun requestFavouroteInfo(page: Int): Observable<ResultBean<ResultListDTO<MarsContributionEntry>>> {
        val mWordParams = hashMapOf<String, Any?>()
        mWordParams["page"] = page
        mWordParams["pageSize"] = 20
        return ServiceManager.createNew(IMarsCycleService::class.java)
            .requestFavouriteMarCycleList(mWordParams)
            .compose(RxSchedulers.io_main())    }

    /**
     * Same paging as the favourite list, with the keyword sent as "search" exactly as given, empty
     * included. The presenter supplies the page for refresh or load-more.
     */
    override fun requestItemInfo(keyWord:String,page:Int): Observable<ResultBean<ResultListDTO<ChosenItemEntity>>> {
        val mWordParams = hashMapOf<String, Any?>()
        mWordParams["page"] = page
        mWordParams["pageSize"] = 20
        mWordParams["search"] = keyWord
        return ServiceManager.createNew(IMarsCycleService::class.java)
            .marsCycleSearch(mWordParams)
            .compose(RxSchedulers.io_main())
    }

    /**
     * Sends the body as built by the fragment's dislike dialog; the result type is Any, so only
     * success or failure matters to callers.
     */
    override fun submitFeedback(body: FeedbackWebBody): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IExploreService::class.java)
            .submitFeedback(body)
            .compose(RxSchedulers.io_main())
    }

}
