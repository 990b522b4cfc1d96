/*
 * Builds the cookbook search requests: a paged keyword search and a lookup of a scanned menu id.
 * Both start from CookBookQueryMapHelper's default parameter map, add one field, call
 * ICookBookSearchService and apply the cook_io_main transformer before returning the Observable.
 */
package com.torsavio.menu.search

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.MenuListEntity
import com.torsavio.menu.data.service.ICookBookSearchService
import com.torsavio.menu.dialog.SelectDevHelper

import io.reactivex.Observable

class SearchResultModel : SearchResultContract.Model {

    override fun requestByKey(key: String, page: Int): Observable<CookBookResultBean<MenuListEntity>> {
        val params = CookBookQueryMapHelper.getDefaultDevUserPageParam(page)
        params["name"] = key
        // The bound device MAC from SelectDevHelper is passed as a separate argument next to the
        // parameter map.
        val devMac = SelectDevHelper.get().bindDevicesMac

        return ServiceManager.createCookBook(ICookBookSearchService::class.java).searchMenuByName(params, devMac)
            .compose(RxSchedulers.cook_io_main())
    }


    override fun scanMenu(menuId: String): Observable<CookBookResultBean<Any>> {
        val params = CookBookQueryMapHelper.getDefaultUserParam()
        params["menuId"] = menuId

        return ServiceManager.createCookBook(ICookBookSearchService::class.java).scanSearchMenu(params)
            .compose(RxSchedulers.cook_io_main())
    }
}
