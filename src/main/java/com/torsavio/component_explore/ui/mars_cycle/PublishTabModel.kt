/*
 * Supplies the publish tab model by asking IMarsCycleService for the category tags of a given
 * type. The request parameters come from getCategoryTabParam, and io_main puts the stream on its
 * schedulers before the presenter subscribes.
 */
package com.torsavio.component_explore.ui.mars_cycle

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.publish.PublishTabEntity
import com.torsavio.component_explore.entry.service.IMarsCycleService
import com.torsavio.component_explore.utils.PublishCookWorkQueryMapHelper.getCategoryTabParam
import io.reactivex.Observable

class PublishTabModel : PublishTabContract.Model {
    override fun getCategoryTag(type: Int): Observable<ResultBean<ResultListDTO<PublishTabEntity>>> {
        return ServiceManager.createNew(IMarsCycleService::class.java).getCategoryTag(
            getCategoryTabParam(type)
        ).compose(RxSchedulers.io_main())
    }
}
