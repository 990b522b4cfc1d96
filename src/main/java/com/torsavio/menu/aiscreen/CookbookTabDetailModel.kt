/*
 * Builds the request parameter maps for the AI-screen cookbook list, the device cooking parameters
 * and a menu's detail. Each map goes to a service obtained from `ServiceManager.createCookBook`.
 * Every result is returned composed with `RxSchedulers.cook_io_main()`. Nothing is subscribed
 * here; the presenter that calls these methods decides when the requests run.
 */
package com.torsavio.menu.aiscreen

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.data.service.ICookbookAIScreenService
import com.torsavio.menu.data.service.ICookbookDetailService
import io.reactivex.Observable

class CookbookTabDetailModel : CookbookTabDetailContract.Model {
    /**
     * The `deviceMacList` argument is not put into the request map; only the cooking method and
     * device type are sent.
     */
    override fun getSmartCookbook(cookMethod: String, deviceType: String, deviceMacList: String): Observable<CookBookResultBean<Any>> {
        val params = HashMap<String, Any>()
        params["cookMethod"] = cookMethod
        params["deviceType"] = deviceType
        // Page 1 with a page size of `Int.MAX_VALUE` asks for every record in one response, which
        // suits the fragment, as it does no paging.
        params["page"] = 1
        params["pageSize"] = Int.MAX_VALUE
        return ServiceManager.createCookBook(ICookbookAIScreenService::class.java)
            .findDeviceMenuListForAi(params)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun requestCookParams(deviceTypes: String , currentMenuId: Int): Observable<CookBookResultBean<CookbookParamByDeviceEntity>> {
        val params = HashMap<String, Any>()
        params["menuId"] = currentMenuId
        params["deviceTypes"] = deviceTypes
        return ServiceManager.createCookBook(ICookbookAIScreenService::class.java)
            .requestSmartDeviceParams(params)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun requestCookbookInfo(menuId: Int): Observable<CookBookResultBean<CookBookDetailMenuEntity>> {
        val request = HashMap<String, Any>()
        request["menuId"] = menuId
        // `userId` is only added for a logged-in user, so a guest request carries just the
        // `menuId`.
        if (UserLocalDataUtil.isLogin()) {
            request["userId"] = UserLocalDataUtil.getUserId()
        }
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .requestCookbookDetail(request)
            .compose(RxSchedulers.cook_io_main())
    }
}
