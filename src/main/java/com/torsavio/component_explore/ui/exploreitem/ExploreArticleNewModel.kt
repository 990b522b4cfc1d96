/*
 * Fetches only the article detail for the screen's newer contract. It creates the IExploreService
 * proxy on each call and applies RxSchedulers.io_main, exactly as
 * ExploreArticleModel.requestArticleInfo does.
 */
package com.torsavio.component_explore.ui.exploreitem

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.service.IExploreService
import io.reactivex.Observable

class ExploreArticleNewModel : ExploreArticleNewContract.Model{

    override fun requestArticleInfo(id: Int): Observable<ResultBean<ChosenItemEntity>> {
        return ServiceManager.createNew(IExploreService::class.java).requestInfomationDetail(id)
            .compose(RxSchedulers.io_main())
    }
}
