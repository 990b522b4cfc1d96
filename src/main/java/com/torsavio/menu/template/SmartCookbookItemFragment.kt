/*
 * Shows menus in a two-column staggered grid and hands loading, paging, favouriting and searching
 * to the presenter made in createPresenter. The presenter reports back through the contract's View
 * methods: showRefreshView replaces the list, showLoadmoreView appends to it, showFailView shows
 * the network error view and itemChanged updates one entry. Each onResume asks the presenter for
 * data again. Between onCreate and onDestroy the fragment is registered on the default EventBus,
 * so a search refresh event reruns the search with the event's keyword.
 */
package com.torsavio.menu.template

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.smartcook.FoodSearchResultRefreshEvent
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.torsavio.menu.R
import com.torsavio.menu.adapter.CookBookWhiteAdapter
import com.torsavio.menu.collection.view.CookbookListItemWhiteView
import com.torsavio.menu.data.MenuEntity
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/sm/smartcookbook/recommenditem")
/**
 * 菜谱列表
 */
class SmartCookbookItemFragment : ViewPagerDelayedFragment<SmartCookbookItemPresenter>(), SmartCookbookItemContract.View {
    private lateinit var mRvList: RecyclerView
    private lateinit var mLlError: LinearLayout
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mAdapter: CookBookWhiteAdapter

    override fun createPresenter(): SmartCookbookItemPresenter {
        return SmartCookbookItemPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_smartcookbook_recommenditem
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        mLlError = findViewById(R.id.ll_data_error)
        mRefreshLayout = findViewById(R.id.swipe_refresh)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Two spans with 12dp gaps, so the divider matches the two-column layout manager set just
        // above.
        val drawable = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(12f))
        mRvList.addItemDecoration(drawable)
        val listener = object : CookbookListItemWhiteView.OnCollectListener {
            override fun collectMenu(menuId: Int) {
                presenter.collect(menuId)
            }

            override fun unCollectMenu(menuId: Int) {
                presenter.unCollect(menuId)
            }

        }
        // The adapter starts empty; rows only appear once showRefreshView or showLoadmoreView
        // hands it data.
        mAdapter = CookBookWhiteAdapter("", java.util.ArrayList(), listener, true)
        mRvList.adapter = mAdapter
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMoreInfo()
                // The load-more and refresh indicators close as soon as the request is started,
                // not when it returns; the data arrives later through showLoadmoreView or
                // showRefreshView.
                mRefreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshInfo()
                mRefreshLayout.finishRefresh()
            }
        })

        showInitLoading()
    }

    /**
     * Sets the subscribe flag on every MenuEntity whose id matches but redraws only the last
     * match; with the same id at positions 2 and 5, both flags change and only position 5 is
     * passed to setData. Items that are not MenuEntity are skipped, and if nothing matches nothing
     * is redrawn.
     */
    override fun itemChanged(menuId: Int, isSubscribe: Boolean) {
        var index: Int? = null
        var menuEntity: MenuEntity? = null
        mAdapter.data.forEachIndexed { i, item ->
            if (item is MenuEntity) {
                if (item.menuId == menuId) {
                    item.isSubscribe = isSubscribe
                    index = i
                    menuEntity = item
                }
            }
        }
        if (index != null && menuEntity != null) {
            // The `!!` is needed because both locals are captured vars changed inside the lambda,
            // so Kotlin cannot smart-cast them after the null check.
            mAdapter.setData(index!!, menuEntity!!)
        }
    }

    fun itemClick(menuId: String, title: String) {
        val paramMap = HashMap<String, String>()
        paramMap["menuId"] = menuId
        paramMap["menuName"] = title
        // Maps the presenter's fromId to a source-specific event, with "4", "5" and "8" sharing
        // one; any other value sends only the general event below.
        when (presenter.fromId) {
            "7" -> {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", paramMap)
            }
            "12" -> {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", paramMap)
            }
            "4", "5", "8" -> {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_MENULIST", paramMap)
            }
            "10" -> {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_SEARCHRESULT", paramMap)
            }
            "13" -> {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR", paramMap)
            }
        }
        // fromId is added only after the source-specific event has been sent, so it travels with
        // the general event.
        paramMap["fromId"] = presenter.fromId
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", paramMap)
        presenter.scanMenu(menuId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    fun onResearchEvent(event: FoodSearchResultRefreshEvent) {
        presenter.reSearch(event.keyWord)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is requested again whenever the page comes back into
        // view.
        presenter.requestItemInfo()
    }

    override fun showFailView(code: Int, tip: String?) {
        val errorType = ErrorTypeConst.getTypeByCode(code)
        viewExtras.netErrorView.setTip(tip)
        // The sub-tip is set only when the code maps to a known error type; otherwise the view
        // keeps whatever sub-tip it had.
        if (errorType != null) {
            viewExtras.netErrorView.setSubTip(errorType.subtips)
        }
        viewExtras.netErrorView.setActionButtonText("刷新")
        // The retry button shows the initial loading state again and asks the presenter for the
        // first page.
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showInitLoading()
            presenter.refreshInfo()
        }
        viewExtras.netErrorView.show()
    }

    override fun showLoadmoreView(datas: java.util.ArrayList<MenuEntity>) {
        if (datas.isEmpty()) {
            // An empty page turns load-more off, and only a non-empty result in showRefreshView
            // turns it back on.
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            mAdapter.addData(datas)
        }
    }

    override fun showRefreshView(datas: java.util.ArrayList<MenuEntity>) {
        // An empty refresh shows the error layout and hides the list; adapter data and the
        // load-more setting stay as they were.
        if (datas.isEmpty()) {
            mLlError.visibility = View.VISIBLE
            mRvList.visibility = View.GONE
        } else {
            mRvList.visibility = View.VISIBLE
            mLlError.visibility = View.GONE
            mRefreshLayout.setEnableLoadMore(true)
            mAdapter.setNewData(datas)
        }
    }
}
