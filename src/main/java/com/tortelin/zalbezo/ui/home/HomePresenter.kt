/*
 * Drives the home screen. When the view is created, it asks for banners of type 1, refreshes
 * account data and the unread count for a logged-in user, then loads the app configuration. Each
 * request subscribes an observer whose onResponse hands the result to the view, caches it, or
 * posts EventBus events. Banner, popup, unread-count and notice calls go through the model, while
 * user-info and config calls go straight to services from ServiceManager. Only the view-taking
 * constructor sets the model, and the model-based methods dereference it with !!, so they need
 * that constructor.
 */
package com.tortelin.zalbezo.ui.home

import android.os.Bundle

import com.tortelin.zalbezo.entry.AppPopupListEntry
import com.tortelin.zalbezo.entry.BannerInfoEntity
import com.tortelin.zalbezo.entry.service.IMainService
import com.tortelin.zalbezo.ui.main.event.ShowDietEvent
import com.tortelin.zalbezo.ui.main.event.ShowNewUserGiftEvent
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.entry.AppServiceConfigEntry
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.google.gson.Gson
import com.torsavio.component_account.data.service.IAccountService
import com.torsavio.component_mine.entry.NoticeShowDTO
import com.torsavio.component_mine.entry.UnreadMessageCountDTO
import com.torsavio.component_mine.entry.UpdateCloseTimeWebDTO

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class HomePresenter : ViewPagerPresenter<HomeContract.View, HomeContract.Model>, HomeContract.Presenter {

    constructor() {
    }

    constructor(view: HomeContract.View) {
        model = HomeModel()
    }

    private fun afterInit() {
        getAppConfig()
    }

    private fun refreshUserInfo() {
        val accountService = ServiceManager.createNew(IAccountService::class.java)
        accountService.getMeInfo()
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<AccountEntry>() {

                    // Saves the account locally first, so the data is stored before the view is
                    // told to show user info.
                    override fun onResponse(accountEntry: AccountEntry) {
                        UserLocalDataUtil.saveAccountEntry(accountEntry)
                        view.showUserInfo()
                    }
                })
    }


    override fun getAppConfig() {
        val mainService = ServiceManager.createNew(IMainService::class.java)
        mainService.appConfig
                .compose(RxSchedulers.io_main())
                .subscribe(object : BizCommonObserver<AppServiceConfigEntry>(view, this) {
                    override fun onResponse(result: AppServiceConfigEntry) {
                        // Caches the config as JSON under the key "appconfig", then posts the
                        // new-user-gift flag and the parameter map as two separate events.
                        CacheUtils.APP.put("appconfig", Gson().toJson(result))
                        EventBus.getDefault().post(ShowNewUserGiftEvent(result.needShowNewUserGift()))
                        EventBus.getDefault().post(ShowDietEvent(result.parameterDtoMap))
                    }
                })
    }

    override fun getBannerInfo(type: Int) {
        model!!.getBannerInfo(type).subscribe(object : BizCommonObserver<BannerInfoEntity>(view, this) {
            override fun onResponse(bannerInfoEntity: BannerInfoEntity) {
                // A null data list still leads to a showBanner call, with an empty list.
                val bannerList = ArrayList<TemplateBannerInfo>()
                if (bannerInfoEntity.data != null) {
                    for (info in bannerInfoEntity.data) {
                        // The first argument is always an empty string, and link is passed twice,
                        // in second and seventh place.
                        val temp = TemplateBannerInfo(
                                "",
                                info.link,
                                info.image,
                                info.linkType,
                                info.content,
                                info.miniId,
                                info.link,
                                info.miniName,
                                info.miniPath,
                                info.drainagePath,
                                info.drainageId)
                        bannerList.add(temp)
                    }
                }
                view.showBanner(bannerList)
            }
        })
    }

    override fun getHomePopup() {
        model!!.requestHomePopup().subscribe(object : BizCommonObserver<AppPopupListEntry>(view, this) {
            override fun onResponse(result: AppPopupListEntry) {
                view.showPopup(result)
            }
        })
    }

    override fun getUnreadMessageCount() {
        model!!.unreadMessageCount.subscribe(object : BizCommonObserver<UnreadMessageCountDTO>(view, this) {
            override fun onResponse(entity: UnreadMessageCountDTO) {
                view.showUnreadMessageCount(entity.count)
            }
        })
    }

    /**
     * Repeats the logged-in part of onViewCreated, without the banner or config requests; does
     * nothing when logged out.
     */
    override fun initInfo() {
        if (UserLocalDataUtil.isLogin()) {
            refreshUserInfo()
            getUnreadMessageCount()
            view.checkNoticePermissionOpen()
        }
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        getBannerInfo(1)
        if (UserLocalDataUtil.isLogin()) {
            refreshUserInfo()
            getUnreadMessageCount()
            view.checkNoticePermissionOpen()
        }

        // Runs after the login check, so the config request is made whether or not a user is
        // logged in.
        afterInit()
    }

    override fun refreshInfo() {
        refreshUserInfo()
    }

    override fun requestNoticeShow() {
        model!!.requestNoticeShow().subscribe(object : BizCommonObserver<NoticeShowDTO>(view, this) {
            override fun onResponse(entity: NoticeShowDTO) {
                view.showNotice(entity.isShow)
            }
        })
    }

    override fun updateNoticeTime(dto: UpdateCloseTimeWebDTO) {
        model!!.updateNoticeTime(dto).subscribe(object : BizCommonObserver<Any>(view, this) {
            override fun onResponse(o: Any?) {
                // After the close time is updated, the notice state is requested again, so
                // showNotice receives the state after the update.
                requestNoticeShow()
            }

        })
    }

}
