package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.collection.inter.ICollectService
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.MenuListEntity
import com.torsavio.menu.dialog.SelectDevHelper

import io.reactivex.Observable

class BrowseHistoryModel :BrowseHistoryContract.Model {

    /**
     * page is 1-based, as passed by the presenter. The bound devices' MACs are sent with the
     * default paging params. The cook_io_main() composition decides the threads the result is delivered
     * on.
     */
    override fun findBrowseHistoryForApp(page: Int): Observable<CookBookResultBean<MenuListEntity>> {
        val map = CookBookQueryMapHelper.getDefaultDevUserPageParam(page)
        val ul = SelectDevHelper.get().bindDevicesMac.toTypedArray<String>()

        return ServiceManager.createCookBook(ICollectService::class.java)
            .findBrowseHistoryForApp(map,ul)
            .compose(RxSchedulers.cook_io_main())
    }

}
