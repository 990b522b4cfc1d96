/*
 * Requests one page of the topic list using only the default paged query map, with no topic id or
 * device MAC, and composes the result with cook_io_main for threading.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.CookBookThemeListEntity
import com.torsavio.menu.data.service.ICookBookTopicService

import io.reactivex.Observable

class CookBookTopicModel  : CookBookTopicContract.Model{

    override fun requestCookBookTopics(page: Int): Observable<CookBookResultBean<CookBookThemeListEntity>> {
       return ServiceManager.createCookBook(ICookBookTopicService::class.java)
                .requestThemeList(CookBookQueryMapHelper.getDefaultDevUserPageParam(page))
                .compose(RxSchedulers.cook_io_main())
    }
}
