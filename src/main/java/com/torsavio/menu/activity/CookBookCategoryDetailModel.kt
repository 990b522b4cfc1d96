/*
 * Fetches one level of the category tree below a given parent. It adds id and level entries to the
 * default paging parameters from CookBookQueryMapHelper and sends them through the cookbook tree
 * service. The resulting Observable is composed with the shared cook_io_main transformer and
 * returned for the presenter to subscribe to.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.CookBookClassifyEntity
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.service.ICookbookCategoryService

import io.reactivex.Observable

import java.util.ArrayList

class CookBookCategoryDetailModel :
    CookBookCategoryDetailContract.Model {
    override fun requestClassify(parent_id: Int): Observable<CookBookResultBean<ArrayList<CookBookClassifyEntity>>> {
        var params = CookBookQueryMapHelper.getDefaultDevUserPageParam()
        params["id"] = parent_id
        params["level"] = 1
        return ServiceManager
            .createCookBook(ICookbookCategoryService::class.java)
            .requestCookbookTree(params)
            .compose(RxSchedulers.cook_io_main())

    }
}
