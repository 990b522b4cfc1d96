/*
 * Builds the cookbook network requests for the recommended list, a name search and recording that
 * a menu was viewed. Each returns an Observable from ServiceManager.createCookBook, composed with
 * cook_io_main, and the request runs only when the caller subscribes. The two paged requests start
 * from the helper's default paging map and send the bound devices' mac beside it.
 */
package com.torsavio.menu.template

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.MenuListEntity
import com.torsavio.menu.data.service.ICookBookRecommendService
import com.torsavio.menu.data.service.ICookBookSearchService
import com.torsavio.menu.dialog.SelectDevHelper
import io.reactivex.Observable

class SmartCookbookItemModel : SmartCookbookItemContract.Model {
    override fun requestRecommendList(page: Int): Observable<CookBookResultBean<MenuListEntity>> {
        val parm = CookBookQueryMapHelper.getDefaultDevUserPageParam(page)
        val mac = SelectDevHelper.get().bindDevicesMac
        return ServiceManager.createCookBook(ICookBookRecommendService::class.java)
                .findRecommendList(parm, mac)
                .compose(RxSchedulers.cook_io_main())
    }

    override fun requestByKey(key: String, page: Int): Observable<CookBookResultBean<MenuListEntity>> {
        val parm = CookBookQueryMapHelper.getDefaultDevUserPageParam(page)
        // The search sends the paging map plus the keyword as "name" and isSynonym set to 1.
        parm["name"] = key
        parm["isSynonym"] = 1
        val mac = SelectDevHelper.get().bindDevicesMac
        return ServiceManager.createCookBook(ICookBookSearchService::class.java)
                .searchMenuByName(parm, mac)
                .compose(RxSchedulers.cook_io_main())
    }


    override fun scanMenu(menuId: String): Observable<CookBookResultBean<Any>> {
        // Uses the default user map with no paging, and this request sends no mac.
        val parm = CookBookQueryMapHelper.getDefaultUserParam()
        parm["menuId"] = menuId
        return ServiceManager.createCookBook(ICookBookSearchService::class.java)
                .scanSearchMenu(parm)
                .compose(RxSchedulers.cook_io_main())
    }
}
