/*
 * Wraps the network calls that the detail screen's presenter needs. Each method optionally builds
 * a query map with PublishCookWorkQueryMapHelper, obtains a service from ServiceManager.createNew,
 * calls the endpoint and applies RxSchedulers.io_main(). The model holds no state of its own, so
 * calls can come in any order. Like and dislike calls share a parameter builder and differ only in
 * which IControlService endpoint they hit.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.FeedItemDetailEntity
import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.CommentBody
import com.torsavio.component_explore.entry.CommentListDTO
import com.torsavio.component_explore.entry.service.ICommentService
import com.torsavio.component_explore.entry.service.IControlService
import com.torsavio.component_explore.entry.service.IMarsCycleService
import com.torsavio.component_explore.utils.PublishCookWorkQueryMapHelper
import io.reactivex.Observable

class PeopleMadeCookDetailModel :PeopleMadeCookDetailContract.Model{
    override fun getFeedDetail(id: Int): Observable<ResultBean<FeedItemDetailEntity>> {
        return ServiceManager.createNew(IMarsCycleService::class.java).getFeedDetail(id)
            .compose(RxSchedulers.io_main())
    }

    /**
     * The helper receives a fixed 2 as its last argument; only categoryId, articleId, pageNum and
     * pageSize come from the caller.
     */
    override fun getCommentList(categoryId: Int, articleId: Int, pageNum: Int, pageSize: Int): Observable<ResultBean<ResultListDTO<CommentListDTO>>> {
        val commentParam =
            PublishCookWorkQueryMapHelper.getCategoryCommentParam(categoryId, articleId, pageNum, pageSize,2)
        return ServiceManager.createNew(ICommentService::class.java).getCommentList(commentParam)
            .compose(RxSchedulers.io_main())
    }

    /**
     * articleLike and articleDislike build the same map from id and type; the only difference is
     * the like versus dislike endpoint.
     */
    override fun articleLike(id: Int, type: Int): Observable<ResultBean<Any>> {
        val articleLikeParam = PublishCookWorkQueryMapHelper.getArticleLikeParam(id, type)
        return ServiceManager.createNew(IControlService::class.java).like(articleLikeParam)
            .compose(RxSchedulers.io_main())
    }

    override fun articleDislike(id: Int,type: Int): Observable<ResultBean<Any>> {
        val articleLikeParam = PublishCookWorkQueryMapHelper.getArticleLikeParam(id, type)
        return ServiceManager.createNew(IControlService::class.java).dislike(articleLikeParam)
            .compose(RxSchedulers.io_main())
    }

    /**
     * Comment likes send both the article id and the comment id, and use the same IControlService
     * like and dislike endpoints as article likes.
     */
    override fun commentLike(articleId: Int, commentId: Int, type: Int): Observable<ResultBean<Any>> {
        val commentLikeParam = PublishCookWorkQueryMapHelper.getCommentLikeParam(articleId, commentId, type)
        return ServiceManager.createNew(IControlService::class.java).like(commentLikeParam)
            .compose(RxSchedulers.io_main())
    }

    override fun commentDislike(articleId: Int, commentId: Int, type: Int): Observable<ResultBean<Any>> {
        val commentLikeParam = PublishCookWorkQueryMapHelper.getCommentLikeParam(articleId, commentId, type)
        return ServiceManager.createNew(IControlService::class.java).dislike(commentLikeParam)
            .compose(RxSchedulers.io_main())
    }

    /**
     * The CommentBody is passed to submitComment as it is, with no helper map built.
     */
    override fun addComment(map: CommentBody): Observable<ResultBean<Any>>  {
        return ServiceManager.createNew(ICommentService::class.java).submitComment(map)
            .compose(RxSchedulers.io_main())
    }

    /**
     * The list is requested with the fixed string "random" alongside the category and the paging
     * values.
     */
    override fun getFeedList(categoryId: Int, page: Int, pagesize: Int): Observable<ResultBean<ResultListDTO<FeedItemEntity>>> {
        val feedDetailParam =
            PublishCookWorkQueryMapHelper.getCategoryFeedDetailParam(categoryId, "random", page, pagesize)
        return ServiceManager.createNew(IMarsCycleService::class.java).getFeedList(feedDetailParam)
            .compose(RxSchedulers.io_main())
    }
}
