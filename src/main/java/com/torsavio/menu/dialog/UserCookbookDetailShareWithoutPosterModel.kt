/*
 * Carries out dislike and report requests for the share variant without a poster, in the same way
 * as UserCookbookDetailShareModel. Each call asks ServiceManager for a new ICookbookDetailService
 * and hands back its Observable composed with RxSchedulers.io_main().
 */
package com.torsavio.menu.dialog

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.service.ICookbookDetailService
import io.reactivex.Observable

class UserCookbookDetailShareWithoutPosterModel : UserCookbookDetailShareWithoutPosterContract.Model {
    override fun dislikeMenu(menuId: Int): Observable<ResultBean<Any>> {
        val result =
            ServiceManager.createNew(ICookbookDetailService::class.java).dislikeMenu(menuId)
                .compose(RxSchedulers.io_main())

        return result
    }

    /**
     * The reason is passed on as a bare Int, so callers must supply a code the service
     * understands.
     */
    override fun reportMenu(menuId: Int, reason: Int): Observable<ResultBean<Any>> {
        val result =
            ServiceManager.createNew(ICookbookDetailService::class.java).reportMenu(menuId, reason)
                .compose(RxSchedulers.io_main())

        return result
    }
}
