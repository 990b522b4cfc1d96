/*
 * Builds the favourite-category request from IFavouriteService through ServiceManager and applies
 * the RxSchedulers.io_main() transformer. The presenter subscribes to the returned Observable,
 * which delivers the entry wrapped in a ResultBean.
 */
package com.torsavio.component_mine.ui.favourite

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.CategoryTemplateEntry
import com.torsavio.component_mine.entry.service.IFavouriteService

import io.reactivex.Observable

class FavouriteModel : FavouriteContract.Model {
    override fun requestCategory(): Observable<ResultBean<CategoryTemplateEntry>> {
        return ServiceManager.createNew(IFavouriteService::class.java)
                .requestFavouriteCategory()
                .compose(RxSchedulers.io_main())
    }

}
