/*
 * Sends the network requests for a user-contributed cookbook: uploading a menu, loading its
 * detail, and liking or unliking it. Each method gets its service from ServiceManager.createNew,
 * makes one call, and applies the RxSchedulers.io_main transformer before returning the
 * Observable. No state is kept between calls, so the presenter decides when each request runs.
 */
package com.torsavio.menu.activity.cookbookdetail

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.ContributeMenuLikeEntity
import com.torsavio.menu.data.UploadMenuEntity
import com.torsavio.menu.data.UserUploadedCookbookEntity
import com.torsavio.menu.data.service.ICookBookFeedService
import com.torsavio.menu.data.service.IUploadMenuService
import io.reactivex.Observable

class MyContributePublishedModel : MyContributePublishedContract.Model {


    override fun addMenu(entity: UploadMenuEntity): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IUploadMenuService::class.java)
            .addMenu(entity)
            .compose(RxSchedulers.io_main())
    }

    override fun getUserUploadedCookbookDetail(
        menuId: Int,
    ): Observable<ResultBean<UserUploadedCookbookEntity>> {
        return ServiceManager.createNew(ICookBookFeedService::class.java)
                .getUserUploadedCookbookDetail(menuId)
                .compose(RxSchedulers.io_main())
    }

    /**
     * Builds the same request body as like: comment id 0, no-alert flag 1, type 3 and the menu id
     * as resource id. Only the service endpoint differs.
     */
    override fun dislike(menuId: Int): Observable<ResultBean<Any>> {
        val entity = ContributeMenuLikeEntity()
        entity.setCommentId(0)
        entity.setNoAlert(1)
        entity.setResourceId(menuId)
        entity.setType(3)
        return ServiceManager.createNew(ICookBookFeedService::class.java)
                .dislike(entity)
                .compose(RxSchedulers.io_main())
    }

    /**
     * Any change to these four fields should also be made in dislike, because both send the same
     * body.
     */
    override fun like(menuId: Int): Observable<ResultBean<Any>> {
        val entity = ContributeMenuLikeEntity()
        entity.setCommentId(0)
        entity.setNoAlert(1)
        entity.setResourceId(menuId)
        entity.setType(3)
        return ServiceManager.createNew(ICookBookFeedService::class.java)
                .like(entity)
                .compose(RxSchedulers.io_main())
    }
}
