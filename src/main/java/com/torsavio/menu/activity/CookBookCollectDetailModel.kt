/*
 * Builds the bookmark-detail network calls: removing menus from a bookmark, listing a device's
 * bookmarks, loading a bookmark's recipes, deleting a bookmark and renaming it. Each method
 * creates an ICookBookCollectService through ServiceManager.createCookBook and fills a request
 * body or a parameter map. It returns the call composed with RxSchedulers.cook_io_main(). The
 * methods share no state, so they can be called in any order.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.dev.CookBookCollectInfo
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.RemoveMenuListBody
import com.torsavio.menu.data.UpdateBookMarkNameBody
import com.torsavio.menu.data.service.ICookBookCollectService
import com.torsavio.menu.dialog.SelectDevHelper
import io.reactivex.Observable

class CookBookCollectDetailModel : CookBookCollectDetailContract.Model {
    override fun removeMenuList(
        id: Int,
        menuList: ArrayList<Int>
    ): Observable<CookBookResultBean<Any>> {
        val removeMenuListBody =
            RemoveMenuListBody(id, menuList, UserLocalDataUtil.getUserId()!!)
        return ServiceManager.createCookBook(ICookBookCollectService::class.java)
            .removeMenus(removeMenuListBody)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun requestDeviceBookMark(deviceMac: String): Observable<CookBookResultBean<ArrayList<CookBookCollectInfo>>> {
        // Starts from the shared default user parameters and adds the device MAC to them.
        val params = CookBookQueryMapHelper.getDefaultUserParam()
        params["deviceMac"] = deviceMac
        return ServiceManager.createCookBook(ICookBookCollectService::class.java)
            .findMenusInDeviceBookmark(params)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun requestCookBookCollect(id: Int): Observable<CookBookResultBean<ArrayList<MenuEntity>>> {
        // Uses the paged device-user defaults, with parentId set to the bookmark id; the bound
        // device MAC list is sent as a separate argument.
        val params = CookBookQueryMapHelper.getDefaultDevUserPageParam()
        params["parentId"] = id

        val list = SelectDevHelper.get().bindDevicesMac
        return ServiceManager.createCookBook(ICookBookCollectService::class.java)
            .requestBookMartInfo(params, list)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun deleteBookMark(id: Int): Observable<CookBookResultBean<Any>> {
        val defaultUserParam = CookBookQueryMapHelper.getDefaultUserParam()
        // The bookmark is addressed by parentId, the same key that loads its contents.
        defaultUserParam["parentId"] = id
        return ServiceManager.createCookBook(ICookBookCollectService::class.java)
            .deleteBookMark(defaultUserParam)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun updateBookmarkName(id: Int, name: String): Observable<CookBookResultBean<Any>> {
        val updateMark = UpdateBookMarkNameBody(id, name , UserLocalDataUtil.getUserId())
        // The request itself carries id and name inside the user-parameter map.
        val hashMap = CookBookQueryMapHelper.getDefaultUserParam()
        hashMap.put("id" , id)
        hashMap.put("name" , name)
        return ServiceManager.createCookBook(ICookBookCollectService::class.java)
            .updateBookmarkName(hashMap)
            .compose(RxSchedulers.cook_io_main())
    }
}
