/*
 * Implements the share contract's model by calling the cookbook detail service, either to mark a
 * menu as disliked or to report it with a report type. Each call creates a fresh service instance
 * and applies the io_main transformer before returning the Observable.
 */
package com.torsavio.menu.dialog

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.service.ICookbookDetailService
import io.reactivex.Observable

class CookbookDetailShareModel : CookbookDetailShareContract.Model {
    override fun dislikeMenu(menuId: Int): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(ICookbookDetailService::class.java).dislikeMenu(menuId).compose(RxSchedulers.io_main())
    }

    override fun reportMenu(
        menuId: Int, reportType: Int
    ): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(ICookbookDetailService::class.java).reportMenu(menuId, reportType).compose(RxSchedulers.io_main())
    }

}
