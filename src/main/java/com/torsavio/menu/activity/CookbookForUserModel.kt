/*
 * Builds the request for recipes that users are cooking. It always asks for page 1 with 500 items
 * and adds the device type and MAC list, plus userId only when a user is logged in. The service
 * observable is returned composed with RxSchedulers.cook_io_main().
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.data.UserCookMenuListEntity
import com.torsavio.menu.data.service.ICookbookCategoryService
import io.reactivex.Observable

class CookbookForUserModel : CookbookForUserContract.Model {

    override fun requestUserCook(deviceType: String, deviceMacList: String): Observable<CookBookResultBean<UserCookMenuListEntity>> {
        val map = HashMap<String, Any>()
        map["page"] = 1
        map["pageSize"] = 500
        map["deviceType"] = deviceType
        map["deviceMacList"] = deviceMacList
        if (UserLocalDataUtil.isLogin()) {
            map["userId"] = UserLocalDataUtil.getUserId()
        }
        return ServiceManager.createCookBook(ICookbookCategoryService::class.java)
                .requestUserCook(map)
                .compose(RxSchedulers.cook_io_main())
    }

}
