/*
 * Sends a new or edited recipe upload to the server and returns the result as an Observable. Each
 * call creates a fresh IUploadMenuService and applies the RxSchedulers.cook_io_main transformer to
 * the request.
 */
package com.torsavio.menu.activity.cookbookdetail

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.UploadMenuEntity
import com.torsavio.menu.data.service.IUploadMenuService
import io.reactivex.Observable

class MyContributePreviewModel : MyContributePreviewContract.Model {


    override
    fun addNewMenu(entity: UploadMenuEntity): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createNew(IUploadMenuService::class.java)
            .addMenu(entity)
            .compose(RxSchedulers.cook_io_main())

    }

    override
    /**
     * menuId picks which existing recipe updateMenu changes, and menu carries the new content.
     */
    fun updateMenuInfo(menuId: Int, menu: UploadMenuEntity): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createNew(IUploadMenuService::class.java)
            .updateMenu(menuId, menu)
            .compose(RxSchedulers.cook_io_main())
    }


}
