/*
 * Shows the Tangram-based cookbook list as a fragment with the default title bar hidden, and
 * implements IMenuDeviceRefreshListener by posting Tangram bus events. Pull-to-refresh calls the
 * presenter. Load-more and refresh requests travel as bus events, and the cards' "loadMoreFinish"
 * reply turns load-more on or off. EventBus and BusSupport registrations are made in
 * initContentView and released in onDestroy.
 */
package com.torsavio.menu.activity

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONArray
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.device.IMenuDeviceRefreshListener
import com.torsavio.library_template.page.BaseTemplateFragment
import com.torsavio.menu.R
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.event.OnSelectDeviceTypeEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/menu/mainfragment")
class CookBookMainFragment : BaseTemplateFragment<CookBookMainFragmentPresenter>(),
    CookBookMainFragmentContract.View,IMenuDeviceRefreshListener {


    /**
     * Set in initListener; onDestroy unregisters this same reference.
     */
    private var wrapper: EventHandlerWrapper? = null
    private lateinit var mRvList: RecyclerView
    private lateinit var mSmartRefresh: SmartRefreshLayout

    override fun createPresenter(): CookBookMainFragmentPresenter {
        return CookBookMainFragmentPresenter(this)
    }
    override fun getBindView(): RecyclerView {
        return mRvList
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cookbook_mainfragment
    }


    override fun initContentView(view: View?) {
        super.initContentView(view)
        EventBus.getDefault().register(this)
        viewExtras.titleBar.hideDefaultTitleBar()
        mRvList = findViewById<RecyclerView>(R.id.rv_list)
        mSmartRefresh = findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        // initData has an empty body, so the real setup is initTangram followed by initListener,
        // which needs mSmartRefresh found above.
        initData()
        initTangram()
        initListener()
    }

    fun initData() {

    }

    private fun initListener() {
        mSmartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                busSupport?.post(BusSupport.obtainEvent("loadMore", "main", null, null))
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refresh()
            }
        })
        mSmartRefresh.setEnableAutoLoadMore(true)
        // Tangram calls loadMoreFinishEvent by its string name on this fragment, so the method
        // name must stay in step with this string.
        wrapper = BusSupport.wrapEventHandler("loadMoreFinish", "cell", this, "loadMoreFinishEvent")
        busSupport?.register(wrapper!!)
    }


    override fun initTangram() {
        super.initTangram()
        engine?.register(BaseView::class.java, this)
        engine?.register(ViewPresenter::class.java, presenter)
    }

    fun loadMoreFinishEvent(event: Event) {
        mSmartRefresh.finishLoadMore()
        // If hasMore is absent, load-more stays enabled; any value other than "true" in some
        // letter case, such as "false", disables it.
        val hasMore = event.args.get("hasMore")?.toBoolean() ?: true
        mSmartRefresh.setEnableLoadMore(hasMore)
    }

    override fun onDestroy() {
        super.onDestroy()
        busSupport?.unregister(wrapper!!)
        EventBus.getDefault().unregister(this)

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectDeviceTypeEvent(event: OnSelectDeviceTypeEvent) {
        // One device-type selection posts two bus events: "refresh" to source "main" and
        // "refreshState" to source "menumain".
        refreshShowDeviceMenu()
        refreshShowDeviceState()
    }

    override fun refreshCollectionCount() {
        // Collection-count and state updates target source "menumain", while menu refresh and
        // load-more target "main".
        busSupport?.post(BusSupport.obtainEvent("refreshCollectionCount", "menumain", null, null))
    }

    override fun refreshShowDeviceMenu() {
        busSupport?.post(BusSupport.obtainEvent("refresh", "main", null, null))
    }
    override fun refreshShowDeviceState() {
        busSupport?.post(BusSupport.obtainEvent("refreshState", "menumain", null, null))
    }

    override fun showFailView(errCode: Int, msg: String?) {
        super.showFailView(errCode, msg)
        viewExtras.dataEmptyView.finishRefresh()
        // Also stops the pull-to-refresh indicator, so a failed refresh does not leave it
        // spinning.
        mSmartRefresh.finishRefresh()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        // The retry button shows loading again and repeats the presenter's refresh.
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showLoading()
            presenter.refresh()
        }
    }

    override fun showRefresh(cookBooks: java.util.ArrayList<MenuEntity>) {

    }

    override fun showMore(cookBooks: java.util.ArrayList<MenuEntity>) {

    }

    override fun showTangramData(array: JSONArray?) {
        if (array != null) {
            setData(array)
        }
        // Runs even for a null array, so the refresh indicator is always stopped once data
        // arrives.
        mSmartRefresh.finishRefresh()
    }

}
