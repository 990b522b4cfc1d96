/*
 * Wraps the remote calls for an article page: fetching the article detail, loading a page of
 * comments and posting a comment. Each method creates a new service proxy through
 * ServiceManager.createNew and composes it with the RxSchedulers.io_main transformer. Every method
 * returns an Observable of ResultBean for the caller to subscribe to.
 */
package com.torsavio.component_explore.ui.exploreitem

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.CommentBody
import com.torsavio.component_explore.entry.CommentItemEntry
import com.torsavio.component_explore.entry.service.ICommentService
import com.torsavio.component_explore.entry.service.IExploreService
import io.reactivex.Observable

class ExploreArticleModel : ExploreArticleContract.Model {

    override fun requestArticleInfo(id: Int): Observable<ResultBean<ChosenItemEntity>> {
        return ServiceManager.createNew(IExploreService::class.java).requestInfomationDetail(id)
            .compose(RxSchedulers.io_main())
    }

    override fun requestCommentList(
        resourceCategoryId: Int,
        resourceId: Int,
        page: Int
    ): Observable<ResultBean<ResultListDTO<CommentItemEntry>>> {
        // The request body is a string-keyed map with type always set to 1. For example, category
        // 2, resource 35 and page 1 send {resourceCategoryId=2, resourceId=35, page=1, type=1}.
        val body = hashMapOf<String, Any>(
            "resourceCategoryId" to resourceCategoryId,
            "resourceId" to resourceId,
            "page" to page,
            "type" to 1
        )
        return ServiceManager.createNew(ICommentService::class.java).requestComment(body)
            .compose(RxSchedulers.io_main())

    }

    override fun submitComment(
        resourceCategoryId: Int,
        resourceId: Int,
        page: Int,
        content: String
    ): Observable<ResultBean<Any>> {
        // CommentBody takes its arguments by position: category, content, resource id, page and a
        // fixed 1. This order differs from this method's parameter order, so keep the two aligned
        // when either one changes.
        val body = CommentBody(resourceCategoryId, content, resourceId, page, 1)

        return ServiceManager.createNew(ICommentService::class.java).submitComment(body)
            .compose(RxSchedulers.io_main())
    }
}
