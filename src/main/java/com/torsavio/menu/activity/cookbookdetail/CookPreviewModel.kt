/*
 * Sends two cookbook requests through the service interface that ServiceManager.createCookBook
 * returns: one for a recipe's details and one for its parameters per device type. Each method
 * fills a string-keyed map, passes it to the matching service call and applies the
 * RxSchedulers.cook_io_main transformer. Each method returns the Observable for the caller to
 * subscribe to.
 */
package com.torsavio.menu.activity.cookbookdetail

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.data.service.ICookbookDetailService

import io.reactivex.Observable

import java.util.HashMap

class CookPreviewModel : CookPreviewContract.Model {

    override fun requestCookParams(deviceTypes: String, menuId: Int): Observable<CookBookResultBean<CookbookParamByDeviceEntity>> {
        val params = HashMap<String, Any>()
        // menuId is stored as a boxed Int, and the key names must match the ones the service call
        // expects.
        params["menuId"] = menuId
        // deviceTypes is passed on unchanged as one string.
        params["deviceTypes"] = deviceTypes
        val result = ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .requestSmartDeviceParams(params)
            .compose(RxSchedulers.cook_io_main())
        return result
    }

    override fun requestCookbookInfo(menuId: Int): Observable<CookBookResultBean<CookBookDetailMenuEntity>> {
        val params = HashMap<String, Any>()
        params["menuId"] = menuId
        val result = ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .requestCookbookDetail(params)
            .compose(RxSchedulers.cook_io_main())
        return result
    }

}
