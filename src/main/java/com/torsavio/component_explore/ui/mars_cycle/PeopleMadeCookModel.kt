/*
 * Implements the contract's Model. Each method first builds request parameters from ids through
 * PublishCookWorkQueryMapHelper, then calls a service interface obtained from
 * ServiceManager.createNew. Every method returns an Observable composed with
 * RxSchedulers.io_main() and does not subscribe to it itself, so the caller starts each request
 * and handles its result or error.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.publish.LikeEntity
import com.torsavio.component_explore.entry.service.IControlService
import com.torsavio.component_explore.entry.service.IMarsCycleService
import com.torsavio.component_explore.utils.PublishCookWorkQueryMapHelper

import io.reactivex.Observable

import java.util.HashMap

class PeopleMadeCookModel : PeopleMadeCookContract.Model {
    /**
     * 取消点赞
     */
    override fun dislike(articleId: Int, categoryId: Int): Observable<ResultBean<Any>> {
        // like and dislike build identical parameters from articleId and categoryId and differ
        // only in the endpoint they call.
        val likeParam: LikeEntity =
            PublishCookWorkQueryMapHelper.getArticleLikeParam(articleId, categoryId)
        return ServiceManager.createNew(IControlService::class.java)
            .dislike(likeParam)
            .compose(RxSchedulers.io_main())
    }

    /**
     * 获取列表
     */
    override fun getFeedList(
        categoryId: Int,
        page: Int,
        pageSize: Int
    ): Observable<ResultBean<ResultListDTO<FeedItemEntity>>> {
        // The fixed string "update_time" goes to the helper together with the category and the
        // page values supplied by the caller.
        val params: HashMap<String, Any?> = PublishCookWorkQueryMapHelper.getCategoryFeedParam(
            categoryId,
            "update_time",
            page,
            pageSize
        )
        // The returned list is wrapped in ResultBean and ResultListDTO, so the caller unwraps both
        // layers.
        return ServiceManager.createNew(IMarsCycleService::class.java)
            .getFeedList(params)
            .compose(RxSchedulers.io_main())
    }

    /**
     * 点赞
     */
    override fun like(articleId: Int, categoryId: Int): Observable<ResultBean<Any>> {
        val likeParam: LikeEntity =
            PublishCookWorkQueryMapHelper.getArticleLikeParam(articleId, categoryId)
        return ServiceManager.createNew(IControlService::class.java)
            .like(likeParam)
            .compose(RxSchedulers.io_main())
    }
}
