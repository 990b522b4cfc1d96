/*
 * Supplies the share dialog's dislike and report requests: each call builds a new
 * ICookbookDetailService through ServiceManager and returns its Observable of ResultBean composed
 * with RxSchedulers.io_main().
 */
package com.torsavio.menu.dialog

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.service.ICookbookDetailService
import io.reactivex.Observable

class UserCookbookDetailShareModel : UserCookbookDetailShareContract.Model {
    override fun dislikeMenu(menuId: Int): Observable<ResultBean<Any>> {
        val result =
            ServiceManager.createNew(ICookbookDetailService::class.java).dislikeMenu(menuId)
                .compose(RxSchedulers.io_main())

        return result
    }

    /**
     * The menu id and reason code go to the service unchanged, with no checks on their range.
     */
    override fun reportMenu(menuId: Int, reason: Int): Observable<ResultBean<Any>> {
        val result =
            ServiceManager.createNew(ICookbookDetailService::class.java).reportMenu(menuId, reason)
                .compose(RxSchedulers.io_main())

        return result
    }
}
