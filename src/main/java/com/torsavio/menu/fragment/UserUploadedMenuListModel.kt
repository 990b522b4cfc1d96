/*
 * Fetches the user's uploaded cookbook list for UserUploadedMenuListPresenter through a new
 * ICookBookFeedService created by ServiceManager.
 */
package com.torsavio.menu.fragment

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.UserUploadedMenuItemEntity
import com.torsavio.menu.data.service.ICookBookFeedService
import io.reactivex.Observable

class UserUploadedMenuListModel : UserUploadedMenuListContract.Model {
    /**
     * The request takes no paging or user parameters, so each call asks for the same whole list,
     * wrapped in a ResultBean and composed with RxSchedulers.io_main().
     */
    override fun requestUserUploadedCookbookList(): Observable<ResultBean<ArrayList<UserUploadedMenuItemEntity>>> {
        val result =
            ServiceManager.createNew(ICookBookFeedService::class.java).getUserUploadedCookbookList()
                .compose(RxSchedulers.io_main())

        return result
    }
}
