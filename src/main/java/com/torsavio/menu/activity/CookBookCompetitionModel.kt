/*
 * Builds the network calls behind the cookbook competition screen. Every method creates an
 * ICookBookFeedService through ServiceManager.createNew and composes RxSchedulers.io_main before
 * returning the Observable. like and dislike build the same ContributeMenuLikeEntity and differ
 * only in which endpoint receives it. No state is kept between calls, so each call is independent
 * of the others.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.ContributeMenuLikeEntity
import com.torsavio.menu.data.UserCompetitionDetailEntity
import com.torsavio.menu.data.UserMadeMenuItemEntity
import com.torsavio.menu.data.service.ICookBookFeedService

import io.reactivex.Observable

import java.util.HashMap

class CookBookCompetitionModel : CookBookCompetitionContract.Model {

    override fun getCompetitionList(map: HashMap<String, Any>): Observable<ResultBean<ResultListDTO<UserMadeMenuItemEntity>>> {
        return ServiceManager.createNew(ICookBookFeedService::class.java).getCompetitionList(map).compose(RxSchedulers.io_main())
    }

    override fun like(resourceId: Int): Observable<ResultBean<Any>> {
        // Only resourceId comes from the caller. commentId, noAlert and type are fixed and match
        // dislike exactly, so a change to them must be made in both methods.
        var entity = ContributeMenuLikeEntity()
        entity.commentId = 0
        entity.noAlert = 1
        entity.resourceId = resourceId
        entity.type = 3
        return ServiceManager.createNew(ICookBookFeedService::class.java).like(entity).compose(RxSchedulers.io_main())
    }

    override fun dislike(resourceId: Int): Observable<ResultBean<Any>> {
        var entity = ContributeMenuLikeEntity()
        entity.commentId = 0
        entity.noAlert = 1
        entity.resourceId = resourceId
        entity.type = 3
        return ServiceManager.createNew(ICookBookFeedService::class.java).dislike(entity).compose(RxSchedulers.io_main())
    }

    override fun getCompetitionDetail(id: Int): Observable<ResultBean<UserCompetitionDetailEntity>> {
        return ServiceManager.createNew(ICookBookFeedService::class.java).getCompetitionDetail(id).compose(RxSchedulers.io_main())
    }
}
