/*
 * Implements the explore contract's model by creating an IExploreService through ServiceManager
 * and returning its category request with RxSchedulers.io_main composed onto it.
 */
package com.torsavio.component_explore.ui

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.CategoryTemplateEntry
import com.torsavio.component_explore.entry.service.IExploreService
import io.reactivex.Observable

class ExploreModel : ExploreContract.Model {
    override fun requestCategory(): Observable<ResultBean<CategoryTemplateEntry>> {
        return ServiceManager.createNew(IExploreService::class.java).requestExploteCategory()
            .compose(RxSchedulers.io_main())
    }
}
