/*
 * Network source for the publish screen: one call loads the time-slot tags to choose from, the
 * other posts the work. Both create IMarsCycleService through ServiceManager.createNew and compose
 * RxSchedulers.io_main.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.publish.PublishCookWorkDTO
import com.torsavio.component_explore.entry.publish.PublishResultEntity
import com.torsavio.component_explore.entry.service.IMarsCycleService
import io.reactivex.Observable

class PublishCookModel : PublishCookContract.Model {
    /**
     *  发布页需选择的时间段标签
     */
    override fun getTimeTag(): Observable<ResultBean<ArrayList<String>>> {
        return ServiceManager.createNew<IMarsCycleService>(IMarsCycleService::class.java)
            .getTimeTag()
            .compose(RxSchedulers.io_main<ArrayList<String>>())
    }

    /**
     *  发布美食作品
     */
    override fun publishCookWork(dto: PublishCookWorkDTO): Observable<ResultBean<PublishResultEntity>> {
        // The DTO is sent as given; the answer carries a PublishResultEntity.
        return ServiceManager.createNew<IMarsCycleService>(IMarsCycleService::class.java).
           publishCookWork(dto)
            .compose(RxSchedulers.io_main<PublishResultEntity>())
    }
}
