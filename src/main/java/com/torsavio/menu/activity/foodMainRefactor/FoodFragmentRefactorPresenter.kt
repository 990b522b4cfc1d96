/*
 * Drives the food page: initData fires one-off requests for topics, banner, food calendar and
 * collection count, while menu lists are paged on demand. requestMenus sends a device menu request
 * for the selected device (showType 0) or else a recommendation request; refreshMenus resets page
 * to 1 and loadMore raises it. Each menu reply is routed by the page it was requested for, to
 * refreshMenus or loadMoreMenus on the view, and failures or empty later pages roll page back.
 * ARouter fills provider in onViewCreated, and collect and unCollect rely on it to check login
 * before going through CollectionHelper.
 */
package com.torsavio.menu.activity.foodMainRefactor

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.GetSubscribeInfoEntity
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.collection.inter.ICollectNewService
import com.torsavio.menu.data.CookBookBannerInfoEntity
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.CookBookThemeListEntity
import com.torsavio.menu.data.FoodCalendarDTO
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.MenuListEntity
import com.torsavio.menu.data.service.ICookBookMainNewService
import com.torsavio.menu.data.service.ICookBookRecommendService
import com.torsavio.menu.data.service.ICookBookTopicService
import com.torsavio.menu.data.service.IFoodCalendarService
import com.torsavio.menu.dialog.SelectDevHelper

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FoodFragmentRefactorPresenter : ViewPagerPresenter<FoodFragmentRefactorContract.View, FoodFragmentRefactorContract.Model>, FoodFragmentRefactorContract.Presenter {

    /**
     * Sets no model; only the view constructor installs FoodFragmentRefactorModel.
     */
    constructor() : super() {}
    constructor(view: FoodFragmentRefactorContract.View?) : super(view) {
        setModel(FoodFragmentRefactorModel())
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Must run before collect or unCollect: provider is lateinit, and reading it earlier
        // throws UninitializedPropertyAccessException.
        ARouter.getInstance().inject(this@FoodFragmentRefactorPresenter)
    }

    override fun changeDevice(selectDeviceInfoBean: SelectDeviceInfoBean) {
        // Only device menus use the selection, so in recommend mode it is stored without reloading
        // and takes effect on the next switch back to showType 0.
        this.selectDeviceInfoBean = selectDeviceInfoBean
        if (showType == 0) {
            refreshMenus()
        }
    }

    override fun changeShowType(showType: Int) {
        // Choosing the current type again returns early, so no duplicate page 1 request is sent.
        if (this@FoodFragmentRefactorPresenter.showType == showType) return
        this@FoodFragmentRefactorPresenter.showType = showType
        refreshMenus()
    }

    override fun collect(position: Int) {
        // Login is checked through the injected provider here, while requestCollectInfo asks
        // UserLocalDataUtil.
        if (provider.isLogin) {
            CollectionHelper.defaultCollectOnlyCopy(position, view, this as ViewPresenter<BaseView, BaseModel>, object : CollectionOutCallback {
                override fun changeItem(collect: Boolean) {
                    // Only the tapped position is updated in the view, with its new collect state.
                    view!!.itemChanged(position, collect)
                }
            })
        } else {
            // context must be a FragmentActivity or the cast throws; the empty result lambda
            // ignores the login outcome, so nothing is collected after logging in.
            provider.startLoginForResult(context as FragmentActivity) { requestCode, data -> }
        }
    }

    override fun initData() {
        // Menus are not loaded here; they come from onRefresh, changeShowType, changeDevice or
        // loadMore.
        requestData()
    }

    override fun loadMore() {
        // Page is raised before requesting, so the request is for a page above 1 and
        // showMenuResult appends its reply.
        page++
        requestMenus()
    }

    override fun onRefresh() {
        refreshMenus()
    }

    override fun unCollect(position: Int) {
        if (provider.isLogin) {
            // Unlike collect, this passes context rather than the view and presenter.
            CollectionHelper.modifyCollectOnlyCopy(position, context, object : CollectionOutCallback {
                override fun changeItem(collect: Boolean) {
                    view!!.itemChanged(position, collect)
                }
            })
        } else {
            provider.startLoginForResult(context as FragmentActivity) { requestCode, data -> }
        }
    }

    /**
     * Resets paging so the reply is routed to refreshMenus and replaces the list.
     */
    private fun refreshMenus() {
        page = 1
        requestMenus()
    }

    private fun requestBannerInfo() {
        val service = ServiceManager.createNew(ICookBookMainNewService::class.java)
        // Replies go to setBannerData unchanged; this observer overrides only onResponse.
        service
                .getBannerInfo(8)
                .compose(RxSchedulers.io_main())
                .subscribe(
                        object : SimpleObsever<CookBookBannerInfoEntity>() {
                            override fun onResponse(mCookBookBannerInfoEntity: CookBookBannerInfoEntity) {
                                view!!.setBannerData(mCookBookBannerInfoEntity)
                            }
                        }
                )
    }

    private fun requestCollectInfo() {
        // When logged out, no request is made and the view gets -999 at once instead of a count.
        if (UserLocalDataUtil.isLogin()) {
            val userId = UserLocalDataUtil.getUserId()
            val service = ServiceManager.createCookBook(ICollectNewService::class.java)
            // userId!! throws if login is reported but no user id is stored.
            service
                    .getSubscribeInfo(userId!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(object : Observer<GetSubscribeInfoEntity> {

                        override fun onComplete() {}
                        // Errors are swallowed, so a failed request leaves the shown count as it
                        // was.
                        override fun onError(e: Throwable) {}
                        override fun onNext(result: GetSubscribeInfoEntity) {
                            // A null subscribeCount is shown as 0.
                            view!!.setMyCollectionCount(result.subscribeCount ?: 0)
                        }

                        override fun onSubscribe(d: Disposable) {}
                    })
        } else {
            view!!.setMyCollectionCount(-999)
        }
    }

    private fun requestDailyInfo() {
        ServiceManager.createCookBook(IFoodCalendarService::class.java).getFoodCalendar()
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object : CookBookSimpleObserver<FoodCalendarDTO>() {
                    override fun onResponse(dto: FoodCalendarDTO?) {
                        // A null dto is passed on to the view as is.
                        view!!.setCanlendarData(dto)
                    }
                })
    }

    private fun requestData() {
        Logger.t("FoodFragmentRefactorPresenter").d("requestData")
        // The four requests run independently and their replies may arrive in any order, each
        // filling its own part of the view.
        requestTopicInfo()
        requestBannerInfo()
        requestDailyInfo()
        requestCollectInfo()
    }

    private fun requestDevMenu() {
        // Equipment that is not a smart device has no model, and "" is sent; so it is with no
        // selection yet (refreshTabs sets none when only such equipment is bound).
        val devices = SelectDevHelper.get().bindDevicesMac
        // requestPage freezes the page this request is for, because page may change before the
        // reply arrives, for example through a refresh.
        val requestPage = page
        ServiceManager.createCookBook(ICookBookRecommendService::class.java)
                .findRecommendList(CookBookQueryMapHelper.getDefaultDevUserPageParam(page, selectDeviceInfoBean?.deviceInfoBean?.productModel ?: ""), devices)
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object : CookBookBizCommonObserver<MenuListEntity?>(view, this@FoodFragmentRefactorPresenter) {
                    override fun onError(e: Throwable) {
                        // Rolls back a failed later page so the next loadMore retries it. For
                        // example, loadMore from page 2 sets page 3; if that fails, page returns
                        // to 2, and the next loadMore asks for 3 again. If a refresh has reset
                        // page to 1 in the meantime, nothing changes.
                        if (requestPage > 1 && page == requestPage) page--
                        super.onError(e)
                    }

                    override fun onResponse(entity: MenuListEntity?) {
                        // A non-empty page is shown. A null or empty result clears the list only
                        // on page 1, so an empty later page leaves loaded items as they are and is
                        // asked for again on the next load.
                        entity?.records?.apply {
                            if (isNotEmpty()) {
                                showMenuResult(this, requestPage)
                                return
                            }
                        }
                        if (requestPage == 1) {
                            showMenuResult(ArrayList<MenuEntity>(), requestPage)
                        } else if (page == requestPage) {
                            // The page == requestPage check keeps a refresh made in the meantime
                            // from being undone. After refreshMenus sets page to 1, an empty reply
                            // for page 3 leaves page at 1 instead of dropping it to 0.
                            page--
                        }
                    }
                })
    }

    private fun requestMenus() {
        if (showType == 0) {
            requestDevMenu()
        } else {
            requestRecommend()
        }
    }

    private fun requestRecommend() {
        val devices = SelectDevHelper.get().bindDevicesMac
        val requestPage = page
        // Same call as device menus, but with an empty product model. Null or empty results clear
        // the list only on page 1.
        ServiceManager.createCookBook(ICookBookRecommendService::class.java)
                .findRecommendList(CookBookQueryMapHelper.getDefaultDevUserPageParam(page, ""), devices)
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object : CookBookBizCommonObserver<MenuListEntity?>(view, this@FoodFragmentRefactorPresenter) {
                    // Same rollback as in requestDevMenu: only a failed later page that is still
                    // current lowers page.
                    override fun onError(e: Throwable) {
                        if (requestPage > 1 && page == requestPage) page--
                        super.onError(e)
                    }

                    override fun onResponse(entity: MenuListEntity?) {
                        entity?.records?.apply {
                            if (isNotEmpty()) {
                                showMenuResult(this, requestPage)
                                return
                            }
                        }
                        if (requestPage == 1) {
                            showMenuResult(ArrayList<MenuEntity>(), requestPage)
                        } else if (page == requestPage) {
                            page--
                        }
                    }
                })
    }

    private fun requestTopInfo() {
    }

    private fun requestTopicInfo() {
        ServiceManager.createCookBook(ICookBookTopicService::class.java).requestThemeList(CookBookQueryMapHelper.getDefaultPageParam())
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object : CookBookSimpleObserver<CookBookThemeListEntity?>() {
                    override fun onResponse(entity: CookBookThemeListEntity?) {
                        val records = entity?.records
                        // Null and empty records both become showTopicView(null), so the view has
                        // a single case for no topics.
                        if (records != null && records.isNotEmpty()) {
                            view!!.showTopicView(records)
                        } else {
                            view!!.showTopicView(null)
                        }
                    }
                })
    }

    private fun showMenuResult(records: ArrayList<MenuEntity>, requestPage: Int) {
        // The page the reply was requested for decides: page 1 replaces the list and stores it in
        // mCookbooks. Later pages only append in the view, so mCookbooks holds just the first page.
        if (requestPage == 1) {
            mCookbooks = records;
            view!!.refreshMenus(records)
        } else {
            view!!.loadMoreMenus(records)
        }
    }

    // Autowired
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    /**
     * Null until the first changeDevice call, and never cleared in this class.
     */
    private var selectDeviceInfoBean: SelectDeviceInfoBean? = null

    /**
     * 0 表示设备菜谱，其余表示推荐菜谱
     */
    private var  showType = 0
    /**
     * Null until the first page 1 reply arrives; an empty page 1 sets it to an empty list, not
     * null.
     */
    var  mCookbooks: ArrayList<MenuEntity>? = null

    /**
     * Stays at 1 or above: it is lowered only when it equals a requestPage above 1, so the lowest
     * value it can reach is 1.
     */
    private var page = 1
}
