/*
 * Builds request parameter maps and passes them to the cookbook AI-screen service. It returns the
 * service's Observables composed with RxSchedulers.cook_io_main, leaving subscription and result
 * handling to the caller.
 */
package com.torsavio.menu.aiscreen

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.data.service.ICookbookAIScreenService
import io.reactivex.Observable

class CookbookStepPreviewModel: CookbookStepPreviewContract.Model {
    /**
     * A fresh map is built for each call, so concurrent requests share no parameter state.
     */
    override fun requestCookParams(
        deviceTypes: String,
        menuId: Int
    ): Observable<CookBookResultBean<CookbookParamByDeviceEntity>> {
        val params = HashMap<String, Any?>()
        params["menuId"] = menuId
        params["deviceTypes"] = deviceTypes
        return ServiceManager.createCookBook(ICookbookAIScreenService::class.java).requestSmartDeviceParams(params).compose(RxSchedulers.cook_io_main())

    }

    /**
     * The shopEntity argument is sent under the menuId key, the same key requestCookParams uses.
     */
    override fun requestCookbookInfo(shopEntity: Int): Observable<CookBookResultBean<CookBookDetailMenuEntity>> {
        val params = HashMap<String, Any?>()
        params["menuId"] = shopEntity
        return ServiceManager.createCookBook(ICookbookAIScreenService::class.java).requestCookbookDetail(params).compose(RxSchedulers.cook_io_main())
    }

}
