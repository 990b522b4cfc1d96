/*
 * Implements the cookbook upload model by building a service with ServiceManager.createNew for
 * each call and returning that service's Observable. Each Observable has an RxSchedulers
 * transformer composed onto it. No call is subscribed here, so a request only runs once the
 * presenter subscribes. Calls whose results are wrapped in CookBookResultBean use cook_io_main,
 * while the activity lookup, which returns a ResultBean, uses io_main.
 */
package com.torsavio.menu.activity.usercookbook

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.MarsActivityEntity
import com.torsavio.menu.data.UploadMenuEntity
import com.torsavio.menu.data.service.ICookBookFeedService
import com.torsavio.menu.data.service.IUploadMenuService
import io.reactivex.Observable

class UserUploadCookbookModel :UserUploadCookbookContract.Model{
    override fun addMenu(menu: UploadMenuEntity): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createNew(IUploadMenuService::class.java).addMenu(menu).compose(RxSchedulers.cook_io_main())
    }

    /**
     * Takes no argument; the presenter reads the id and title of the returned entity.
     */
    override fun getNewActivity(): Observable<ResultBean<MarsActivityEntity>> {
        return ServiceManager.createNew(ICookBookFeedService::class.java).getNewActivity().compose(RxSchedulers.io_main())
    }

    override fun getMenuInfo(menuId: Int): Observable<CookBookResultBean<UploadMenuEntity>> {
        return ServiceManager.createNew(IUploadMenuService::class.java).getMenuInfo(menuId).compose(RxSchedulers.cook_io_main())
    }

    override fun updateMenuInfo(menuId: Int, menu: UploadMenuEntity): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createNew(IUploadMenuService::class.java).updateMenu(menuId,menu).compose(RxSchedulers.cook_io_main())
    }
}
