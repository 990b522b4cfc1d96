/*
 * Loads the cookbook category tree for the category screen. It passes the default paging
 * parameters from CookBookQueryMapHelper to the tree service and composes the Observable with the
 * shared cook_io_main transformer. Subscribing is left to the caller, so no request is sent until
 * someone subscribes.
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
import java.util.HashMap

class CookBookCategoryModel :
    CookBookCategoryContract.Model {
    override fun requestCookbookTree(map:HashMap<String,Any>): Observable<CookBookResultBean<ArrayList<CookBookClassifyEntity>>> {
        var params = CookBookQueryMapHelper.getDefaultDevUserPageParam()
        return ServiceManager
            .createCookBook(ICookbookCategoryService::class.java)
            .requestCookbookTree(params)
            .compose(RxSchedulers.cook_io_main())
    }
}
