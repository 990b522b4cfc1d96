/*
 * Builds the network requests for the detail screen: submitting a comment, fetching one page of
 * comments and fetching the item's contribution info. Each method creates its service through
 * ServiceManager.createNew and returns the resulting Observable composed with
 * RxSchedulers.io_main(). Subscribing and handling the results are left to the caller.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.CommentBody
import com.torsavio.component_explore.entry.CommentItemEntry
import com.torsavio.component_explore.entry.MarsContributionEntry
import com.torsavio.component_explore.entry.service.ICommentService
import com.torsavio.component_explore.entry.service.IMarsCycleService
import io.reactivex.Observable

class MarsCycleDetailModel : MarsCycleDetailContract.Model {
    override fun submitComment(categoryId: Int, resourceId: Int, parentId: Int, content: String): Observable<ResultBean<Any>> {
        // The last CommentBody argument is fixed at 2, which matches the type value 2 that
        // requestCommentList sends.
        val body = CommentBody(categoryId, content, resourceId, parentId, 2)
        return ServiceManager.createNew(ICommentService::class.java).submitComment(body).compose(RxSchedulers.io_main())
    }

    override fun requestCommentList(categoryId: Int, resourceId: Int, page: Int): Observable<ResultBean<ResultListDTO<CommentItemEntry>>> {
        // The map keys are sent as the request's field names, and page is passed through
        // unchanged.
        val body = HashMap<String, Any>()
        body["resourceCategoryId"] = categoryId
        body["resourceId"] = resourceId
        body["page"] = page
        body["type"] = 2
        return ServiceManager.createNew(ICommentService::class.java).requestComment(body).compose(RxSchedulers.io_main())
    }

    override fun requestMarsCycleInfo(id: Int): Observable<ResultBean<MarsContributionEntry>> {
        return ServiceManager.createNew(IMarsCycleService::class.java).requestContribution(id).compose(RxSchedulers.io_main())
    }
}
