/*
 * Implements the share screen's model by turning each request into an IExploreService call. A
 * fresh service is built through ServiceManager.createNew each time, and RxSchedulers.io_main is
 * applied to the returned Observable.
 */
package com.torsavio.component_explore.views

import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.torsavio.component_explore.entry.service.IExploreService
import io.reactivex.Observable

class ExploreShareModel : ExploreShareContract.Model {

    override fun requestDislikeReason(): Observable<ResultBean<DislikeReasonEntry>> {
        return ServiceManager.createNew(IExploreService::class.java).requestDislikeReason()
            .compose(RxSchedulers.io_main())
    }

    /**
     * Dislike submissions go to the same submitFeedback endpoint as submitFeedback below, so only
     * the body passed in tells them apart.
     */
    override fun submitDislike(webBody: FeedbackWebBody): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IExploreService::class.java).submitFeedback(webBody)
            .compose(RxSchedulers.io_main())
    }

    override fun submitFeedback(webBody: FeedbackWebBody): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IExploreService::class.java).submitFeedback(webBody)
            .compose(RxSchedulers.io_main())
    }

}
