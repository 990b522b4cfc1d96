/*
 * Shows a two-column grid of cookbook menus with pull-to-refresh and load-more, as the view side
 * of CookBookListContract. User gestures and collect toggles go to the presenter, which answers
 * through showRefresh, showMore, showFailView and itemChanged. showRefresh replaces the list and
 * decides whether load-more stays enabled. showMore appends pages until an empty one arrives, and
 * itemChanged updates the subscribe flag of matching entries in place.
 */
package com.torsavio.menu.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.torsavio.menu.R
import com.torsavio.menu.adapter.CookBookListAdapter
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.data.MenuEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class CookBookListFragment : ViewPagerDelayedFragment<CookBookListPresenter>(), CookBookListContract.View {

    private lateinit var mSmartRefresh: SmartRefreshLayout

    private lateinit var mRvList: RecyclerView

    private lateinit var adapter: CookBookListAdapter

    override fun getContentLayoutId(): Int {
        return R.layout.common_layout_refreshlist
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        mSmartRefresh = findViewById(R.id.smart_refresh)
        mRvList = findViewById(R.id.rv_list)
        adapter = CookBookListAdapter(arrayListOf())
        adapter.collectListener = object : CookbookListItemView.OnCollectListener {
            override fun collectMenu(menuId: Int) {
                presenter.collect(menuId)
            }

            override fun unCollectMenu(menuId: Int) {
                presenter.unCollect(menuId)
            }

        }
        // The decoration's span count of 2 is kept equal to the GridLayoutManager's column count
        // on the next line.
        mRvList.addItemDecoration(DividerGridItemDecoration(2, 10f))
        mRvList.layoutManager = GridLayoutManager(context, 2)
        mRvList.adapter = adapter
        initListener()
    }

    private fun initListener() {
        mSmartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
            }

        })
    }

    override fun createPresenter(): CookBookListPresenter {
        return CookBookListPresenter(this)
    }

    override fun showFailView(code: Int, message: String?) {
        super.showFailView(code, message)
        // Both the empty view and the refresh layout are told to finish refreshing, so neither is
        // left in a refreshing state after the failure.
        viewExtras.dataEmptyView.finishRefresh()
        mSmartRefresh.finishRefresh()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        // The retry button shows the loading state and asks the presenter to refresh again.
        viewExtras.netErrorView.setOnActionButtonClickListener { v ->
            showLoading()
            presenter.refresh()
        }
    }

    override fun showRefresh(datas: java.util.ArrayList<MenuEntity>) {
        mSmartRefresh?.finishRefresh()
        // An empty result disables load-more, shows the empty view and clears the adapter. The
        // adapter is then notified explicitly so the old rows are removed.
        if (datas.isEmpty()) {
            mSmartRefresh?.setEnableLoadMore(false)
            showEmpty()
            adapter.setData(arrayListOf())
            adapter.notifyDataSetChanged()
        } else {
            hideEmpty()
            mSmartRefresh?.setEnableLoadMore(true)
            adapter.setData(datas)
        }
    }

    override fun showMore(datas: ArrayList<MenuEntity>) {
        mSmartRefresh?.finishLoadMore()
        // An empty page means there is no further data, so load-more stays off until a later
        // showRefresh with items turns it back on.
        if (datas.isEmpty()) {
            mSmartRefresh?.setEnableLoadMore(false)
        } else {
            adapter.addData(datas)
        }
    }

    override fun itemChanged(menuId: Int, isSubscribe: Boolean) {
        var idx: Int? = null
        var newEntity: MenuEntity? = null
        // Every entry with a matching menuId has its flag set, but idx and newEntity keep only the
        // last match, so only that position is notified; with no match, nothing is notified.
        adapter.datas.forEachIndexed { index, menuEntity ->
            if (menuEntity.menuId == menuId) {
                idx = index
                menuEntity.setIsSubscribe(isSubscribe)
                newEntity = menuEntity
            }
        }
        idx?.let {
            // newEntity is non-null here because it is assigned together with idx; it is passed as
            // the change payload.
            adapter.notifyItemChanged(it, newEntity!!)
        }
    }


    private fun showEmpty() {
        viewExtras.dataEmptyView.show()
    }

    private fun hideEmpty() {
        viewExtras.dataEmptyView.hidden()
    }
}
