/*
 * Hosts the cookbook main screen as a Tangram template page: the presenter supplies JSON card
 * data, which showTangramData passes to setData. A SmartRefreshLayout sends pull-to-refresh to the
 * presenter and posts load-more on the Tangram bus. Two event channels are shared: greenrobot
 * EventBus delivers device-type selections, and BusSupport carries "loadMore" and "refresh"
 * requests out and "loadMoreFinish" replies back. Both are registered in initContentView and
 * released in onDestroy. The title-bar photo view logs an analytics event and routes to
 * /menu/ocrMaterial.
 */
package com.torsavio.menu.activity

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.library_template.page.BaseTemplateActivity
import com.torsavio.menu.R
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.event.OnSelectDeviceTypeEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper

import android.os.Bundle

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/menu/main")
class CookBookMainActivity : BaseTemplateActivity<CookBookMainPresenter>(),
    CookBookMainContract.View {

    /**
     * Created in initListener and unregistered in onDestroy through this same reference, so it
     * must stay the wrapper that was registered.
     */
    private var wrapper: EventHandlerWrapper? = null
    /**
     * Assigned in initContentView; getBindView and the refresh listeners read these, so using them
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mRvList: RecyclerView
    private lateinit var mSmartRefresh: SmartRefreshLayout

    override fun createPresenter(): CookBookMainPresenter {
        return CookBookMainPresenter(this)
    }


    override fun getBindView(): RecyclerView {
        return mRvList
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cookbook_main
    }


    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Paired with the unregister in onDestroy, so onSelectDeviceTypeEvent only receives events
        // while the activity is alive.
        EventBus.getDefault().register(this)
        viewExtras.titleBar.setDefaultTitleBarStyle("智慧菜谱")
        val titleView = layoutInflater.inflate(R.layout.view_cookbook_item_photo_material, null)
        viewExtras.titleBar.addViewToTitleBarRightContainer(titleView)
        // Looked up before initListener runs, because that method attaches listeners to
        // mSmartRefresh.
        mRvList = findViewById<RecyclerView>(R.id.rv_list)
        mSmartRefresh = findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        initTangram()
        initListener()

        titleView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val map = HashMap<String, String>()
                map.put("fromId", "1")
                // Records the photo-of-materials action with fromId "1" before navigating.
                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(),
                    "SMARTCOOK_TAKEPHOTOOFMATERIALS", map
                )
                val bundle = Bundle()
                // The /menu/ocrMaterial page receives an int "from" of 2 in its extras.
                bundle.putInt("from", 2);
                ARouter.getInstance().build("/menu/ocrMaterial").with(bundle).navigation()
            }

        })
    }


    private fun initListener() {
        mSmartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more does not go to the presenter; it is posted to the Tangram cards, and
                // their answer comes back as a "loadMoreFinish" event.
                busSupport?.post(BusSupport.obtainEvent("loadMore", "main", null, null))
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refresh()
            }
        })
        mSmartRefresh.setEnableAutoLoadMore(true)
        findViewById<View>(R.id.iv_collect).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                ARouter.getInstance().build("/menu/collectionList").navigation()
            }

        })
        // Tangram calls loadMoreFinishEvent on this object by its string name, so renaming that
        // method silently stops load-more completion.
        wrapper = BusSupport.wrapEventHandler("loadMoreFinish", "cell", this, "loadMoreFinishEvent")
        busSupport?.register(wrapper!!)
    }


    override fun initTangram() {
        super.initTangram()
        // Makes this view and the presenter available to Tangram cells as services looked up by
        // these class keys.
        engine?.register(BaseView::class.java, this)
        engine?.register(ViewPresenter::class.java, presenter)
    }

    fun loadMoreFinishEvent(event: Event) {
        mSmartRefresh.finishLoadMore()
        // If hasMore is missing, load-more stays on; otherwise only "true" in any letter case
        // enables it, so "false" or "0" turns further loading off.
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
        // A device-type change reloads the cards through a Tangram "refresh" event to source
        // "main" rather than through the presenter.
        busSupport?.post(BusSupport.obtainEvent("refresh", "main", null, null))
    }


    override fun showFailView(errCode: Int, msg: String?) {
        super.showFailView(errCode, msg)
        viewExtras.dataEmptyView.finishRefresh()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        // The retry button shows the loading state and repeats the presenter's refresh.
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
        // A null array keeps the current cards, but the refresh indicator is still stopped below.
        if (array != null) {
            setData(array)
        }
        mSmartRefresh.finishRefresh()
    }

}
