/*
 * Builds the two comment requests, for fetching a page of comments and for posting one. Each call
 * creates the service through ServiceManager.createNew and composes the result with
 * RxSchedulers.io_main(). The list request sends a map with a fixed type of 1. A post sends a
 * CommentBody whose fixed last argument is also 1.
 */
package com.torsavio.component_explore.ui.exploreitem.dialog

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.CommentBody
import com.torsavio.component_explore.entry.CommentItemEntry
import com.torsavio.component_explore.entry.service.ICommentService

import io.reactivex.Observable

import java.util.HashMap

class CommentModel : CommentContract.Model {
    override fun requestCommentList(categoryId: Int, resourceId:Int, page: Int): Observable<ResultBean<ResultListDTO<CommentItemEntry>>> {
        // The page is passed through unchanged; counting pages is up to the caller.
        val params = HashMap<String, Any>()
        params["resourceCategoryId"] = categoryId
        params["resourceId"] = resourceId
        params["page"] = page
        params["type"] = 1
        return ServiceManager.createNew(ICommentService::class.java)
            .requestComment(params)
            .compose(RxSchedulers.io_main())
    }

    override fun submitComment(
        categoryId: Int,
        resourceId:Int,
        parentId: Int,
        content: String,
    ): Observable<ResultBean<Any>> {
        // CommentBody takes categoryId, content, resourceId, parentId in that order, which differs
        // from this method's parameter order, so keep the positions when editing.
        val params = CommentBody(categoryId, content, resourceId, parentId, 1)
        return ServiceManager.createNew(ICommentService::class.java)
            .submitComment(params)
            .compose(RxSchedulers.io_main())
    }
}
