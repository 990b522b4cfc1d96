/*
 * Requests one page of the cookbook list for a category. It combines the default paging parameters
 * for pageType with the category filters and the bound device MAC, then calls the cookbook
 * service.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.MenuListEntity
import com.torsavio.menu.data.service.ICookbookCategoryService
import com.torsavio.menu.dialog.SelectDevHelper
import io.reactivex.Observable

class CookBookListModel : CookBookListContract.Model {

    override fun requestCookBookList(parentId: Int, id: Int?, pageType: Int): Observable<CookBookResultBean<MenuListEntity>> {
        val map = CookBookQueryMapHelper.getDefaultDevUserPageParam(pageType).apply {
            put("parentId", parentId)
            // id is added only when present, so a null id leaves the key out; for parentId 3 and
            // id null, the map holds the defaults plus parentId=3.
            if (id != null) {
                put("id", id)
            }
        }
        val devMac = SelectDevHelper.get().bindDevicesMac
        return ServiceManager.createCookBook(ICookbookCategoryService::class.java)
            .requestCookbookList(map, devMac).compose(RxSchedulers.cook_io_main())
    }
}
