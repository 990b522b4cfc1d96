/*
 * Network source for the finish screen. Each call creates its service through
 * ServiceManager.createNew and composes RxSchedulers.io_main, so the presenter only subscribes and
 * handles the result.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.service.IControlService
import com.torsavio.component_explore.entry.service.IMarsCycleService
import com.torsavio.component_explore.utils.PublishCookWorkQueryMapHelper
import io.reactivex.Observable

class PublishCookFinishModel : PublishCookFinishContract.Model {
    /**
     *  一键鼓励
     */
    override fun batchlike(type: Int): Observable<ResultBean<Any>> {
        // The type sent is the presenter's mType.
        return ServiceManager.createNew<IControlService>(IControlService::class.java)
            .batchLike(type)
            .compose(RxSchedulers.io_main<Any>())
    }

    /**
     *  查看分享成功，其它用户发表的作品
     */
    override fun getFeedList(pageSize: Int, type: Int): Observable<ResultBean<ResultListDTO<FeedItemEntity>>> {
        // Sort field "update_time"; the presenter passes a page size of 8 and its mType.
        var params = PublishCookWorkQueryMapHelper.getCategoryMyFeedParam(pageSize, "update_time", type)
        return ServiceManager.createNew(IMarsCycleService::class.java)
            .getFeedList(params)
            .compose(RxSchedulers.io_main<ResultListDTO<FeedItemEntity>>())
    }
}
