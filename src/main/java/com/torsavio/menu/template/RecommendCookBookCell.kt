/*
 * Shows a paged list of recommended cookbooks inside a Tangram layout and lets the user collect or
 * uncollect entries from it. cellInited injects the login provider, creates the two bus handlers
 * and installs the collect listener. postBindView then takes the view, presenter and bus from the
 * cell's service manager, registers the handlers, resets to page 1 and loads the device type list
 * before requesting recommendations. The shared page counter goes up on "loadMore" events and back
 * to 1 on refresh, login success, device change and bind. Every response or error posts
 * "loadMoreFinish" with a "hasMore" flag, and postUnBindView unregisters both handlers.
 */
package com.torsavio.menu.template

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.service.device.OnDeviceChangeListener
import com.torsavio.menu.R
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.CookBookSelectDevEntity
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.MenuListEntity
import com.torsavio.menu.data.service.ICookBookRecommendService
import com.torsavio.menu.data.service.ICookBookSelectDevService
import com.torsavio.menu.dialog.SelectDevHelper
import com.torsavio.menu.template.views.RecommendCookBookView
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class RecommendCookBookCell : RecommendCookBookView, ITangramViewLifeCycle {
    /**
     * One-based page number; page 1 replaces the list, any higher page is appended to it.
     */
    private var page: Int = 1

    /**
     * Set in postBindView; collect and unCollect do nothing while this or presenter is null.
     */
    private var view: BaseView? = null
    private var presenter: ViewPresenter<*, *>? = null

    /**
     * Sends "loadMore" bus events to loadMoreEvent, which is looked up by the name passed to
     * wrapEventHandler, so renaming that method breaks delivery.
     */
    private var wrapper: EventHandlerWrapper? = null
    private var refreshWrapper: EventHandlerWrapper? = null
    private var busSupport: BusSupport? = null

    /**
     * Filled by ARouter.inject in cellInited; being lateinit, reading it before then throws.
     */
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    /**
     * Footer shown once a page comes back empty, and removed when a page has records.
     */
    private var bottomView: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(
            context,
            attrs
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    /**
     * The collect result comes back through changeItem, which passes the new subscribe state to
     * itemChanged so the matching row is redrawn.
     */
    private fun collect(id: Int) {
        if (view != null && presenter != null) {
            CollectionHelper.defaultCollectOnlyCopy(
                    id,
                    view!!,
                    presenter as ViewPresenter<BaseView, BaseModel>,
                    object : CollectionOutCallback {
                        override fun changeItem(state: Boolean) {
                            itemChanged(id, state)
                        }
                    }
            )
        }
    }

    /**
     * Sets the subscribe flag on every adapter item whose menuId matches, but only the last
     * matching index is passed to setData. For example, with ids [7, 3, 7] and id 7 both items get
     * the flag and row 2 is refreshed.
     */
    private fun itemChanged(id: Int, state: Boolean) {
        var position: Int? = null
        var entity: MenuEntity? = null
        mAdapter?.data?.forEachIndexed { index, it ->
            if (it.menuId == id) {
                it.setIsSubscribe(state)
                position = index
                entity = it
            }
        }
        // position stays null when the id is not in the list, and then no row is refreshed.
        if (position != null) {
            mAdapter?.setData(position!!, entity!!)
        }
    }

    /**
     * Has to run before postBindView and postUnBindView, which dereference both wrappers with !!.
     */
    override fun cellInited(cell: BaseCell?) {
        ARouter.getInstance().inject(this)

        wrapper = BusSupport.wrapEventHandler(
                "loadMore",
                "main",
                this,
                "loadMoreEvent"
        )
        // When the user is not logged in, a successful login reloads page 1 but does not perform
        // the collect or uncollect itself.
        collectListener = object : CookbookListItemView.OnCollectListener {
            override fun collectMenu(id: Int) {
                if (provider.isLogin()) {
                    collect(id)
                } else {
                    provider.startLoginForResult(context as FragmentActivity) { resultCode, data ->
                        if (resultCode == Activity.RESULT_OK) {
                            page = 1
                            requestData()
                        }
                    }
                }
            }

            override fun unCollectMenu(id: Int) {
                if (provider.isLogin()) {
                    unCollect(id)
                } else {
                    provider.startLoginForResult(context as FragmentActivity) { resultCode, data ->
                        if (resultCode == Activity.RESULT_OK) {
                            page = 1
                            requestData()
                        }
                    }
                }
            }
        }
        refreshWrapper = BusSupport.wrapEventHandler(
                "refresh",
                "main",
                this,
                "refreshEvent"
        )
        // Inflated without a parent; it is attached only as the adapter footer.
        bottomView = LayoutInflater.from(context).inflate(R.layout.view_cookbook_bottom_weixiao, null)

        fromId = "5"
    }

    /**
     * The page is advanced before the request, so the response is appended as the next page.
     */
    fun loadMoreEvent(event: Event) {
        page += 1
        requestData()
    }

    override fun postBindView(cell: BaseCell?) {
        this.view = cell?.serviceManager?.getService(BaseView::class.java)
        this.presenter = cell?.serviceManager?.getService(ViewPresenter::class.java)
        this.busSupport = cell?.serviceManager?.getService(BusSupport::class.java)
        // Registration happens on every bind and is matched by the unregister calls in
        // postUnBindView.
        this.busSupport?.register(wrapper!!)
        this.busSupport?.register(refreshWrapper!!)

        page = 1
        // With no bound device MAC known yet, the cell asks for a device refresh and reloads page
        // 1 on the first change. The listener is keyed by the class simple name and removes itself
        // after that one reload.
        if (SelectDevHelper.get().bindDevicesMac.isEmpty()) {
            val deviceProvider = ARouter.getInstance().navigation(IDeviceProvider::class.java)
            deviceProvider.setDeviceStateChangeListener(
                    RecommendCookBookCell::class.java.simpleName,
                    object : OnDeviceChangeListener {
                        override fun onChange(iotIds: ArrayList<String>) {
                            page = 1
                            requestData()
                            deviceProvider.cleanDeviceStateChangeListener(
                                    RecommendCookBookCell::class.java.simpleName
                            )
                        }
                    })
            deviceProvider.refreshDevice()
        }
        //获取菜谱设备型号列表
        ServiceManager.createCookBook(ICookBookSelectDevService::class.java)
                .devTypeList
                .subscribe(object :
                        CookBookSimpleObserver<ArrayList<CookBookSelectDevEntity>>() {
                    // Device types are stored before the first recommendation request, so a bind
                    // can issue this request as well as the device-change one.
                    override fun onResponse(entries: ArrayList<CookBookSelectDevEntity>) {
                        SelectDevHelper.get().mDataList = entries
                        requestData()
                    }
                })
    }

    /**
     * Only the first bound MAC is sent as a filter; with none bound, devIds is empty.
     */
    private fun requestData() {
        val bindDevicesMac = SelectDevHelper.get().bindDevicesMac
        val devIds = ArrayList<String>()
        if (bindDevicesMac.size > 0) {
            devIds.clear()
            devIds.add(bindDevicesMac[0])
        }

        // The page is captured at call time so the response decides replace or append by the page
        // it asked for. For example, if a page 1 request is pending when loadMore raises page to
        // 2, its response still replaces the list.
        val requestedPage = page
        ServiceManager.createCookBook(ICookBookRecommendService::class.java)
                .findRecommendList(
                        CookBookQueryMapHelper.getDefaultDevUserPageParam(requestedPage),
                        devIds
                )
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object : CookBookSimpleObserver<MenuListEntity?>() {
                    override fun onResponse(t: MenuListEntity?) {
                        // A null or empty result clears the list only on page 1 and shows the
                        // footer on any page, leaving the visibility unchanged.
                        if (t?.records == null || t.records!!.isEmpty()) {
                            if (requestedPage == 1) {
                                setData(ArrayList())
                            }
                            mAdapter?.setFooterView(bottomView)
                        } else {
                            visibility = View.VISIBLE
                            if (requestedPage == 1) {
                                setData(t.records!!)
                            } else {
                                loadMore(t.records!!)
                            }
                            mAdapter?.removeAllFooterView()
                        }
                        // hasMore is true only when this response held at least one record.
                        val arrayMap: ArrayMap<String, String> =
                                ArrayMap<String, String>().apply {
                                    this["hasMore"] =
                                            (!t?.records.isNullOrEmpty()).toString()
                                }
                        busSupport?.post(BusSupport.obtainEvent("loadMoreFinish", "cell", arrayMap, null))
                    }

                    // On failure the list and page counter are left as they are, and paging is
                    // told to stop.
                    override fun onError(e: Throwable) {
                        val arrayMap: ArrayMap<String, String> =
                                ArrayMap<String, String>().apply {
                                    this["hasMore"] = false.toString()
                                }
                        busSupport?.post(BusSupport.obtainEvent("loadMoreFinish", "cell", arrayMap, null))
                    }
                })
    }

    /**
     * Throws if cellInited never ran, because both wrappers are dereferenced with !!.
     */
    override fun postUnBindView(cell: BaseCell?) {
        busSupport?.unregister(wrapper!!)
        busSupport?.unregister(refreshWrapper!!)
    }

    /**
     * Needs view and presenter bound even though only context is passed to the helper; the new
     * state goes to itemChanged as in collect.
     */
    private fun unCollect(id: Int) {
        if (view != null && presenter != null) {
            CollectionHelper.modifyCollectOnlyCopy(
                    id,
                    context,
                    object : CollectionOutCallback {
                        override fun changeItem(state: Boolean) {
                            itemChanged(id, state)
                        }
                    }
            )
        }
    }

    /**
     * Reloads from page 1, which replaces the whole list when the response arrives.
     */
    fun refreshEvent(event: Event) {
        Logger.t("receiverRefresh").d("推荐菜谱收到了刷新指令")
        page = 1
        requestData()
    }
}
