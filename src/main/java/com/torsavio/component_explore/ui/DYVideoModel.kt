/*
 * Builds the network calls behind the video screen. Each method creates an IExploreService through
 * ServiceManager and composes RxSchedulers.io_main onto the request. It returns the Observable
 * without subscribing, so nothing is sent until the presenter subscribes.
 */
package com.torsavio.component_explore.ui

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.service.IExploreService

import io.reactivex.Observable

class DYVideoModel : DYVideoContract.Model {

    override fun addVideoPlayCount(article_id: Int): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IExploreService::class.java).addVideoPlayCount(article_id).compose(RxSchedulers.io_main())
    }

    override fun getVideoList(): Observable<ResultBean<ResultListDTO<ChosenItemEntity>>> {
        val params = HashMap<String, Any?>()
        params["categoryId"] = 101    //id为101是抖音视频分类
        params["page"] = 1
        // Page 1 with a page size of 10000 fetches the whole category in one request instead of
        // paging.
        params["pageSize"] = 10000
        params["sort"] = "DESC"
        params["type"] = 2
        params["orderBy"] = "time"
        return ServiceManager.createNew(IExploreService::class.java).requestInfomation(params).compose(RxSchedulers.io_main())
    }


}
