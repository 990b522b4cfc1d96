/*
 * Requests one page of a single topic's recipes. It builds the default paged query for the page,
 * adds the topic id under "id", and sends the MAC string of the bound devices from SelectDevHelper
 * as a separate argument. The result is composed with cook_io_main to set its threading. For
 * example, topicId 7 with page 2 gives the page-2 default map plus id=7.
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

class CookBookTopicDetailModel : CookBookTopicDetailContract.Model {

    override fun requestCookBookTopics(topicId: Int, page: Int): Observable<CookBookResultBean<CookBookTopicEntity>> {
        val queryMap = CookBookQueryMapHelper.getDefaultDevUserPageParam(page)
        queryMap.put("id", topicId)
        val macStr = SelectDevHelper.get().bindDevicesMac
        return ServiceManager.createCookBook(ICookBookTopicService::class.java)
                .requestThemeDetail(queryMap, macStr)
                .compose(RxSchedulers.cook_io_main())
    }

}
