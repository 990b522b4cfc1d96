/*
 * Shows a paged list of recipes inside a Tangram cell. It fetches recipes for a device when the
 * account cache holds a device with an iotId, and general recommendations otherwise. cellInited
 * wires the tab, refresh, load-more and collect listeners and builds the bus handler wrappers.
 * postBindView then takes the view, presenter and BusSupport from the cell's service manager,
 * registers for events and loads page 1, and postUnBindView unregisters them again. Refresh paths
 * reset the shared page counter to 1, load-more paths increment it, and every request answers with
 * a "loadMoreFinish" bus event carrying a hasMore flag.
 */
package com.torsavio.menu.template

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.entry.HxrSkinEntity
import com.tortelin.mylibrary.entry.IconEntity
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.smartcook.CookbookTemplateRefreshEvent
import com.tortelin.mylibrary.util.HxrSkinManager
import com.tortelin.mylibrary.util.OnSkinChangeListener
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.torsavio.menu.R
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.MenuListEntity
import com.torsavio.menu.data.service.ICookBookRecommendService
import com.torsavio.menu.dialog.SelectDevHelper
import com.torsavio.menu.template.views.DevAndRecommendCookBookView
import com.torsavio.menu.template.views.DevAndRecommendListener
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.BusSupport.obtainEvent
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @description 推荐和设备菜谱列表模板
 */
class DevAndRecommendCookBookCell : DevAndRecommendCookBookView, ITangramViewLifeCycle {
    /**
     * Host view and presenter come from the cell's service manager in postBindView; collect and
     * unCollect do nothing while either is still null.
     */
    private var view: BaseView? = null
    private var presenter: ViewPresenter<*, *>? = null
    /**
     * Records shown after the last page-1 reply; refreshSkin re-renders from this list and uses an
     * empty list while it is null.
     */
    var mCookbooks: ArrayList<MenuEntity>? = null
    /**
     * iotId of the device the list was loaded for, or an empty string when no device was selected;
     * it is passed to setDevData together with the list.
     */
    var mFromIotId: String? = null
    /**
     * 1-based page number sent with each request. Example: a tab click sets it to 1 and the reply
     * replaces the list, while two loadMore calls send 2 and then 3, and those replies are
     * appended.
     */
    private var page = 1
    private var mHxrSkinEntity: HxrSkinEntity? = null
    private var mOnSkinChangeListener: OnSkinChangeListener? = null
    /**
     * Device read from the account cache on each refresh. A non-null deviceInfoBean.iotId makes
     * refreshTabData send tab 0 to the device request.
     */
    private var selectDeviceInfoBean: SelectDeviceInfoBean? = null
    /**
     * Footer inflated once in cellInited and attached by requestRecommend whenever a page comes
     * back empty.
     */
    private var bottomView: View? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, set: AttributeSet?) : super(context, set) {}

    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {}

    /**
     * Routes "loadMore" bus events to loadMoreEvent. It is non-null only after cellInited has run,
     * which postBindView and postUnBindView rely on through !!.
     */
    private var wrapper: EventHandlerWrapper? = null
    override fun cellInited(cell: BaseCell?) {
        // provider is lateinit and is read by the collect listener, so injection has to happen
        // before any collect tap.
        ARouter.getInstance().inject(this)
        wrapper = BusSupport.wrapEventHandler("loadMore", "main", this, "loadMoreEvent")
        // Tab change and pull-to-refresh both restart at page 1 with the device re-read from the
        // cache, while loadMore keeps the current device and only asks for the next page of the
        // same tab.
        setMDevAndRecommendListener(object : DevAndRecommendListener {
            override fun onClick(position: Int) {
                page = 1
                // Re-reading the cache picks up a device chosen since the last load, and
                // refreshView learns whether one is set before the request goes out.
                selectDeviceInfoBean = getSelectDeviceInfoBean()
                var selectBean = false
                if (selectDeviceInfoBean?.deviceInfoBean?.iotId != null) {
                    selectBean = true
                }
                refreshView(selectBean)
                refreshTabData(position)
            }

            override fun loadMore(position: Int) {
                page++
                refreshTabData(position)
            }

            override fun onRefresh(position: Int) {
                page = 1
                selectDeviceInfoBean = getSelectDeviceInfoBean()
                var selectBean = false
                if (selectDeviceInfoBean?.deviceInfoBean?.iotId != null) {
                    selectBean = true
                }
                refreshView(selectBean)
                refreshTabData(position)
            }
        }
        )
        // Collecting needs a signed-in user. Without one, the login screen opens, and on RESULT_OK
        // page 1 of tab 0 is reloaded; the tapped recipe is not collected by this path.
        setCollectListener(object : CookbookListItemView.OnCollectListener {
            override fun collectMenu(id: Int) {
                if (provider.isLogin) {
                    collect(id)
                } else {
                    // The cell's context must be a FragmentActivity, or this cast throws.
                    provider.startLoginForResult(context as FragmentActivity) { resultCode, data -> if (resultCode == Activity.RESULT_OK) {
                        page = 1
                        refreshTabData(0)
                    } }
                }
            }

            override fun unCollectMenu(id: Int) {
                if (provider.isLogin) {
                    unCollect(id)
                } else {
                    provider.startLoginForResult(context as FragmentActivity) { resultCode, data -> if (resultCode == Activity.RESULT_OK) {
                        page = 1
                        refreshTabData(0)
                    } }
                }
            }
        }
        )
        // Two refreshEvent overloads exist: this wrapper targets the one taking a Tangram Event,
        // and the @Subscribe annotation ties the other one to EventBus.
        refreshWrapper =
            BusSupport.wrapEventHandler("refresh", "main", this, "refreshEvent")
        // Inflated with a null parent, so it has no parent layout params until it is attached as a
        // footer.
        bottomView =
            LayoutInflater.from(context).inflate(R.layout.view_cookbook_bottom_weixiao, null)
    }

    /**
     * Resolved by ARouter path in cellInited; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    /**
     * The locals snapshot the nullable fields so the null check holds through the call; the
     * presenter is cast unchecked to the BaseView/BaseModel form the helper expects.
     */
    private fun collect(cookbookId: Int) {
        val baseView = view
        val basePresenter = presenter
        if (baseView == null || basePresenter == null) {
            return
        }
        CollectionHelper.defaultCollectOnlyCopy(
            cookbookId,
            baseView,
            basePresenter as ViewPresenter<BaseView, BaseModel>,
            object : CollectionOutCallback {
                // Once the helper reports the new state, other cells are told through the bus to
                // refresh their collection counts, and the matching row in this list is updated
                // through itemChanged.
                override fun changeItem(isCollect: Boolean) {
                    busSupport?.post(
                        obtainEvent(
                            "refreshCollectionCount",
                            "cell",
                            null,
                            null
                        )
                    )
                    itemChanged(cookbookId, isCollect)
                }
            })
    }

    /**
     * Set in postBindView and null until then, so any post made earlier is skipped by the ?.
     * calls.
     */
    private var busSupport: BusSupport? = null
    override fun postBindView(cell: BaseCell?) {
        view = cell?.serviceManager?.getService(BaseView::class.java) as BaseView?
        presenter =
            cell?.serviceManager?.getService(ViewPresenter::class.java) as ViewPresenter<*, *>?
        EventBus.getDefault().register(this)
        busSupport = cell?.serviceManager?.getService(BusSupport::class.java)
        if (busSupport != null) {
            busSupport?.register(wrapper!!)
        }
        busSupport?.register(refreshWrapper!!)
        // Every bind starts from page 1 with the currently cached device and asks for tab 0; with
        // no device, that becomes the recommendation request.
        page = 1
        selectDeviceInfoBean = getSelectDeviceInfoBean()
        var selectBean = false
        if (selectDeviceInfoBean?.deviceInfoBean?.iotId != null) {
            selectBean = true
        }
        refreshView(selectBean)
        refreshTabData(0)
        // The current skin is applied at once so the list matches it before any change
        // notification arrives.
        mHxrSkinEntity = HxrSkinManager.get().getCurrentSkin()
        refreshSkin()

        //设置替换皮肤的监听
        mOnSkinChangeListener = object : OnSkinChangeListener {
                // Stores the new skin and re-renders the same records with its collect icon; no
                // request is made.
                override fun onSkinChange(skin: HxrSkinEntity?) {
                    mHxrSkinEntity = skin
                    refreshSkin()
                }
            }
        HxrSkinManager.get().addSkinChangeListener(mOnSkinChangeListener!!)
    }

    /**
     * Undoes what postBindView registered; the skin listener is removed only if one was created.
     */
    override fun postUnBindView(cell: BaseCell?) {
        if (mOnSkinChangeListener != null) {
            HxrSkinManager.get().removeSkinChangeListener(mOnSkinChangeListener!!)
        }
        EventBus.getDefault().unregister(this)
        busSupport?.unregister(wrapper!!)
        busSupport?.unregister(refreshWrapper!!)
    }

    /**
     * Returns null unless a user id exists and the account cache holds a non-empty
     * "selectDeviceNew" JSON string. Malformed JSON is caught and also gives null, which callers
     * treat as no device and answer with recommendations.
     */
    fun getSelectDeviceInfoBean(): SelectDeviceInfoBean? {
        var selectDeviceInfoBean: SelectDeviceInfoBean? = null
        if (!TextUtils.isEmpty(UserLocalDataUtil.getUserId())) {
            val selectDevice: String? = CacheUtils.ACCOUNT.get("selectDeviceNew")
            if (!TextUtils.isEmpty(selectDevice)) {
                try {
                    val gson = Gson()
                    selectDeviceInfoBean = gson.fromJson(
                        selectDevice,
                        SelectDeviceInfoBean::class.java
                    )
                } catch (e: JsonSyntaxException) {
                }
            }
        }
        return selectDeviceInfoBean
    }

    /**
     * Invoked through the "loadMore" wrapper. It requests the next page of whichever tab is
     * selected, so mTabLayout must be set by then.
     */
    fun loadMoreEvent(event: Event) {
        page++
        refreshTabData(mTabLayout!!.selectedTabPosition)
    }

    private var refreshWrapper: EventHandlerWrapper? = null
    /**
     * Full reload from the bus: the same steps as a tab click, but for the tab that is currently
     * selected.
     */
    fun refreshEvent(event: Event) {
        Logger.t("SelectDeviceRefresh===").d("刷新显示的菜谱", *arrayOfNulls<Any>(0))
        page = 1
        selectDeviceInfoBean = getSelectDeviceInfoBean()
        var selectBean = false
        if (selectDeviceInfoBean?.deviceInfoBean?.iotId != null) {
            selectBean = true
        }
        refreshView(selectBean)
        refreshTabData(mTabLayout!!.selectedTabPosition)
        Logger.t("SelectDeviceRefresh===").d("刷新推荐菜谱", *arrayOfNulls<Any>(0))
    }

    /**
     * Renders mCookbooks with mFromIotId and the skin's collect icon, using an empty list and an
     * empty id when nothing has loaded yet. The collect listener set in cellInited must exist
     * because of the !!.
     */
    fun refreshSkin() {
        var cookbooks = mCookbooks
        if (cookbooks == null) {
            cookbooks = ArrayList()
        }
        var iotId = mFromIotId
        if (iotId == null) {
            iotId = ""
        }

        var iconEntity: IconEntity? = null
        if (mHxrSkinEntity != null) {
            iconEntity = mHxrSkinEntity!!.collectIcon
        }
        setDevData(cookbooks!!, iotId, iconEntity, getCollectListener()!!)
    }

    /**
     * With no device, every index loads recommendations. With a device, index 0 loads device
     * recipes and index 1 loads recommendations, and any other index sends no request, so no
     * loadMoreFinish is posted. Example: device set and tab 1 gives requestRecommend; no device
     * and tab 0 also gives requestRecommend.
     */
    fun refreshTabData(selectTabIndex: Int) {
        val selectBean = selectDeviceInfoBean?.deviceInfoBean?.iotId != null

        if (!selectBean) {
            requestRecommend()
        } else {
            when (selectTabIndex) {
                0 -> {
                    //设备菜谱
                    requestDevMenu()
                }
                1 -> {
                    //推荐菜谱
                    requestRecommend()
                }
            }
        }
    }

    //刷新
    @Subscribe
    fun refreshEvent(event: CookbookTemplateRefreshEvent) {
        // Like refreshEvent(Event), this handler resets page to 1, so the request reloads from
        // the first page.
        page = 1
        selectDeviceInfoBean = getSelectDeviceInfoBean()
        var selectBean: Boolean = false
        if (selectDeviceInfoBean?.deviceInfoBean?.iotId != null) {
            selectBean = true
        }
        refreshView(selectBean)
        // Reloads the selected tab, whereas the initial load in postBindView always asks for tab
        // 0.
        refreshTabData(mTabLayout!!.selectedTabPosition)
        Logger.t("SelectDeviceRefresh===").d("刷新推荐菜谱", *arrayOfNulls<Any>(0))
    }

    /**
     * 获取设备下推荐菜谱
     */
    private fun requestDevMenu() {
        // This is only reached through refreshTabData when iotId is non-null, so
        // selectDeviceInfoBean is non-null at the !! below.
        // The reply is routed by the page it was requested for, not by the live page.
        val requestPage = page
        val brandCode = SelectDevHelper.get().bindDevicesMac
        // Same endpoint as requestRecommend; the only difference is that the device's productModel
        // goes to the query builder instead of an empty string.
        ServiceManager.createCookBook(ICookBookRecommendService::class.java)
            .findRecommendList(
                CookBookQueryMapHelper.getDefaultDevUserPageParam(
                    page,
                    selectDeviceInfoBean!!.deviceInfoBean.productModel
                ),
                brandCode
            )
            .compose(RxSchedulers.cook_io_main())
            .subscribe(object : CookBookSimpleObserver<MenuListEntity>() {
                // An empty or missing reply for page 1 shows the failure view, and an empty later
                // page changes nothing on screen. A non-empty page 1 replaces the list and
                // remembers the device iotId, later pages are appended through loadMore, and in
                // both cases the footer is cleared.
                override fun onResponse(data: MenuListEntity?) {
                    if (data == null || data.records == null || data.records!!
                            .isEmpty()
                    ) {
                        //之前没有的情况下
                        if (requestPage == 1) {
                            showFailedView()
                        }
                    } else {
                        visibility = VISIBLE
                        if (requestPage == 1) {
                            mCookbooks = data.records as ArrayList<MenuEntity>?
                            mFromIotId = selectDeviceInfoBean?.deviceInfoBean?.iotId ?: ""
                            setDevData(
                                mCookbooks ?: ArrayList(),
                                mFromIotId ?: "",
                                mHxrSkinEntity?.collectIcon, getCollectListener()!!
                            )
                        } else {
                            data.records?.let { loadMore(it) }
                        }
                        mAdapter?.removeAllFooterView()
                    }
                    // hasMore is "true" only when this reply had records, so loading continues
                    // until a page comes back empty. Example: page 3 with 10 records gives "true",
                    // and page 4 with none gives "false".
                    var hasMore = "false"
                    if (data != null && data.records != null && !data.records!!.isEmpty()) {
                        hasMore = "true"
                    }
                    val attr = ArrayMap<String, String>()
                    attr["hasMore"] = hasMore
                    busSupport?.post(obtainEvent("loadMoreFinish", "cell", attr, null))
                }

                // A failure is reported as hasMore "false", so the list stops asking for more
                // pages; nothing on screen changes.
                override fun onError(e: Throwable) {
                    val attr = ArrayMap<String, String>()
                    attr["hasMore"] = "false"
                    busSupport?.post(obtainEvent("loadMoreFinish", "cell", attr, null))
                }
            })
    }

    /**
     * 通用/推荐
     */
    private fun requestRecommend() {
        val requestPage = page
        val brandCode = SelectDevHelper.get().bindDevicesMac
        ServiceManager.createCookBook(ICookBookRecommendService::class.java)
            .findRecommendList(
                CookBookQueryMapHelper.getDefaultDevUserPageParam(
                    page,
                    ""
                ),
                brandCode
            )
            .compose(RxSchedulers.cook_io_main())
            .subscribe(object : CookBookSimpleObserver<MenuListEntity>() {
                override fun onResponse(data: MenuListEntity?) {
                    // Unlike the device request, an empty page 1 here shows an empty list rather
                    // than the failure view, and any empty page attaches bottomView as the
                    // end-of-list footer.
                    if (data == null || data.records == null || data.records!!
                            .isEmpty()
                    ) {
                        if (requestPage == 1) {
                            mCookbooks = ArrayList<MenuEntity>()
                            mFromIotId = selectDeviceInfoBean?.deviceInfoBean?.iotId ?: ""
                            setDevData(
                                mCookbooks ?: ArrayList(),
                                mFromIotId ?: "",
                                mHxrSkinEntity?.collectIcon, getCollectListener()!!
                            )
                        }
                        //添加底部
                        mAdapter?.setFooterView(bottomView)
                    } else {
                        visibility = VISIBLE
                        if (requestPage == 1) {
                            // Page 1 replaces the list and still stores the device iotId, which
                            // refreshSkin passes along when it re-renders.
                            mCookbooks = data.records as ArrayList<MenuEntity>?
                            mFromIotId = selectDeviceInfoBean?.deviceInfoBean?.iotId ?: ""
                            setDevData(
                                mCookbooks ?: ArrayList(),
                                mFromIotId ?: "",
                                mHxrSkinEntity?.collectIcon, getCollectListener()!!
                            )
                        } else {
                            data.records?.let { loadMore(it) }
                        }
                        mAdapter?.removeAllFooterView()
                    }
                    var hasMore = "false"
                    if (data != null && data.records != null && !data.records!!.isEmpty()) {
                        hasMore = "true"
                    }
                    val attr = ArrayMap<String, String>()
                    attr["hasMore"] = hasMore
                    busSupport?.post(obtainEvent("loadMoreFinish", "cell", attr, null))
                }

                // Same failure signal as the device request: hasMore "false" and no change to the
                // list.
                override fun onError(e: Throwable) {
                    val attr = ArrayMap<String, String>()
                    attr["hasMore"] = "false"
                    busSupport?.post(obtainEvent("loadMoreFinish", "cell", attr, null))
                }
            })
    }

    /**
     * view and presenter are only checked as a bind guard; the helper receives the context instead
     * of them.
     */
    private fun unCollect(id: Int) {
        if (view == null || presenter == null) {
            return
        }
        CollectionHelper.modifyCollectOnlyCopy(id, context, object : CollectionOutCallback {
            // Same follow-up as collect: the count refresh goes out over the bus, then the row is
            // updated to the returned state.
            override fun changeItem(isCollect: Boolean) {
                //通知刷新显示
                busSupport?.post(
                    obtainEvent(
                        "refreshCollectionCount",
                        "cell",
                        null,
                        null
                    )
                )
                itemChanged(id, isCollect)
            }
        })
    }

}
