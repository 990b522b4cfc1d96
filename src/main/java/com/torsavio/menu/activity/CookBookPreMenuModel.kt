/*
 * Builds the request for one page of a cookbook topic: default device-user paging parameters for
 * the page plus the topic id, sent to ICookBookTopicService with cook_io_main schedulers.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.CookBookTopicEntity
import com.torsavio.menu.data.service.ICookBookTopicService
import com.torsavio.menu.dialog.SelectDevHelper
import io.reactivex.Observable

class CookBookPreMenuModel : CookBookPreMenuContract.Model {
    override fun requestCookBookTopics(
        id: Int,
        page: Int
    ): Observable<CookBookResultBean<CookBookTopicEntity>> {
        val queryMap = CookBookQueryMapHelper.getDefaultDevUserPageParam(page)
        // This is set after the defaults, so it overwrites any id already in the map.
        queryMap["id"] = id

        // The bound devices' MAC value from SelectDevHelper is passed as the cache key argument of
        // requestThemeDetail.
        val cacheKey = SelectDevHelper.get().bindDevicesMac
        return ServiceManager.createCookBook(ICookBookTopicService::class.java)
            .requestThemeDetail(queryMap, cacheKey)
            .compose(RxSchedulers.cook_io_main())
    }
}
