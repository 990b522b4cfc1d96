/*
 * Implements the home contract's data layer. Each method creates a service with
 * `ServiceManager.createNew`, takes the matching request `Observable`, and applies the shared
 * `RxSchedulers.io_main` transformer. The presenter therefore gets a ready-to-subscribe stream of
 * `ResultBean` wrappers. `IMainService` serves popups and banners, `IMessageService` serves the
 * unread count and the notice show and close-time calls, and `ITemplateService` serves the index
 * template.
 */
package com.tortelin.zalbezo.ui.home

import com.tortelin.zalbezo.entry.AppPopupListEntry
import com.tortelin.zalbezo.entry.BannerInfoEntity
import com.tortelin.zalbezo.entry.service.IMainService
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.NoticeShowDTO
import com.torsavio.component_mine.entry.UnreadMessageCountDTO
import com.torsavio.component_mine.entry.UpdateCloseTimeWebDTO
import com.torsavio.component_mine.entry.service.IMessageService
import com.torsavio.library_template.data.TemplateEntity
import com.torsavio.library_template.data.service.ITemplateService
import io.reactivex.Observable

class HomeModel : HomeContract.Model {
    override fun requestHomePopup(): Observable<ResultBean<AppPopupListEntry>> {
        // A new service object is created on every call; nothing is cached in this class.
        return ServiceManager.createNew(IMainService::class.java).popupList
            .compose(RxSchedulers.io_main())
    }

    override fun getBannerInfo(bannerType: Int): Observable<ResultBean<BannerInfoEntity>> {
        // `bannerType` is passed through unchanged, so its meaning is whatever the service
        // defines.
        return ServiceManager.createNew(IMainService::class.java).getBannerInfo(bannerType)
            .compose(RxSchedulers.io_main())
    }

    override fun getUnreadMessageCount(): Observable<ResultBean<UnreadMessageCountDTO>> {
        return ServiceManager.createNew(IMessageService::class.java).unreadMessageCount
            .compose(RxSchedulers.io_main())
    }

    override fun updateNoticeTime(dto: UpdateCloseTimeWebDTO): Observable<ResultBean<Any>> {
        // The result type is `Any`, so callers can only inspect the `ResultBean` status, not a
        // typed body.
        return ServiceManager.createNew(IMessageService::class.java).updateNoticeTime(dto)
            .compose(RxSchedulers.io_main())
    }

    override fun requestNoticeShow(): Observable<ResultBean<NoticeShowDTO>> {
        return ServiceManager.createNew(IMessageService::class.java).requestNoticeShow()
            .compose(RxSchedulers.io_main())
    }

    override fun requestIndex(): Observable<ResultBean<TemplateEntity>> {
        // The template type is always 1 here; other types are not reachable through this model.
        return ServiceManager.createNew(ITemplateService::class.java).requestTemplateByType(1)
            .compose(RxSchedulers.io_main())
    }
}
