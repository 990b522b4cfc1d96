/*
 * Shows recipe search results in a two-column grid and passes each user action to a
 * SearchResultPresenter, which answers through the SearchResultContract.View methods below.
 * initContentView builds the title-bar search view, the empty-state view, the grid and the refresh
 * listeners. Searches, refreshes and paging go to the presenter, which replies with showRefresh,
 * showLoadMore, showNoData or showFailView. Refresh replaces the adapter's list and load-more
 * appends to it; an empty page turns load-more off until a later non-empty refresh turns it back
 * on.
 */
package com.torsavio.menu.activity

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.torsavio.menu.R
import com.torsavio.menu.adapter.CookBookListAdapter
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.search.SearchResultContract
import com.torsavio.menu.search.SearchResultPresenter
import com.torsavio.menu.view.CookBookSearchView
import com.torsavio.menu.view.OnSearchListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

@Route(path = "/sm/searchResult")
class SearchResultAct : BizViewExtraActivity<SearchResultPresenter>(), SearchResultContract.View {

    private lateinit var mSearchView: CookBookSearchView
    private lateinit var mSmartRefresh: SmartRefreshLayout
    /**
     * Nullable, so each use goes through ?. and does nothing when R.id.rv_result is absent from
     * the layout.
     */
    private var mRvList: RecyclerView? = null
    private lateinit var adapter: CookBookListAdapter

    override fun createPresenter(): SearchResultPresenter = SearchResultPresenter(this)

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cook_search_result
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // The search view becomes the title bar's custom content, so search input, hint and cancel
        // all live in the title bar.
        mSearchView = CookBookSearchView(this)
        viewExtras.titleBar.setCustomView(mSearchView)
        titleBarContainer.setBackgroundResource(com.tortelin.mylibrary.R.color.hxr_color_bg_default)
        viewExtras.dataEmptyView.setPictureResource(R.mipmap.cookbook_icon_search_empty)
        viewExtras.dataEmptyView.setBackground(R.color.transparent)
        viewExtras.dataEmptyView.setTip("暂无相关内容")
        viewExtras.dataEmptyView.setSubTip("换个方式再试一下吧")
        viewExtras.dataEmptyView.setRefreshEnable(true)
        // Pulling to refresh on the empty view reruns the presenter's refresh; showRefresh and
        // showFailView both call finishRefresh on it to end that gesture.
        viewExtras.dataEmptyView.setOnRefreshListener { presenter.refresh() }

        mSmartRefresh = findViewById(R.id.smart_refresh)
        mRvList = findViewById(R.id.rv_result)

        // Starts empty; showRefresh replaces its contents with setData and showLoadMore appends
        // with addData.
        adapter = CookBookListAdapter(ArrayList())

        adapter.itemClick = object: CookbookListItemView.OnItemClickListener {
            override fun onClick(menuId: String, menuTitle: String) {
                presenter.scanMenu(menuId)
            }
        }
        adapter.collectListener = object : CookbookListItemView.OnCollectListener {
            override fun collectMenu(menuId: Int) {
                presenter.collect(menuId)
            }

            override fun unCollectMenu(menuId: Int) {
                presenter.unCollect(menuId)
            }
        }

        // RecyclerView applies every added decoration, so item offsets are the sum of this spacing
        // and the width divider added below.
        mRvList?.addItemDecoration(DividerGridItemDecoration(2, 10f));
        mRvList?.layoutManager = GridLayoutManager(this, 2)
        mRvList?.adapter = adapter;
        val decoration = DividerItemWidthDecoration(
            this,
            1,
            5,
            R.color.hxr_color_bg_default
        )
        decoration.setNeedBottomLine(true)
        mRvList?.addItemDecoration(decoration)

        mSmartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
            }
        });

        mSearchView.addSearchListener(object : OnSearchListener {
            override fun onSearch(key: String) {
                // The keyboard is hidden before searching so it does not cover the results.
                viewExtras.keyBoardView.hiddenKeyboard()
                presenter.search(key)
            }

            override fun onClean() {
            }

            override fun onCancel() {
                viewExtras.keyBoardView.hiddenKeyboard()
                // Cancel always closes this screen with RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }

        })
    }

    override fun showSearchResult(answers: ArrayList<MenuEntity>) {
    }

    override fun showSearchKey(key: String) {
        mSearchView.setSearchKey(key)
    }

    override fun itemChanged(menuId: Int, subscribe: Boolean) {
        // Every entry whose menuId matches gets the new flag, but idx and data keep only the last
        // match. That entry is passed as the payload to notifyItemChanged. With no match idx stays
        // null and nothing is notified.
        var idx: Int? = null
        var data: MenuEntity? = null
        adapter.datas.forEachIndexed { index, entity ->
            entity.let {
                if (it.menuId == menuId) {
                    it.setIsSubscribe(subscribe)
                    idx = index
                    data = it
                }
            }
        }
        idx?.let {
            adapter.notifyItemChanged(it, data)
        }
    }

    override fun showHint(hintText: String) {
        mSearchView.setHint(hintText)
    }

    /**
     * 获取数据成功，但数据为空
     */
    override fun showNoData() {
        // The empty view and the error view are kept mutually exclusive, and the list is removed
        // from layout.
        viewExtras.dataEmptyView.show()
        viewExtras.netErrorView.hidden()
        mRvList?.visibility = View.GONE
    }

    /**
     * 数据获取失败
     */
    override fun showFailView(code: Int, message: String?) {
        // After the base failure handling, all three refresh indicators are ended so no spinner or
        // footer keeps running.
        super.showFailView(code, message)
        viewExtras.dataEmptyView.finishRefresh()
        mSmartRefresh.finishRefresh()
        mSmartRefresh.finishLoadMore()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        // Retry shows loading first, then reruns refresh.
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showLoading()
            presenter.refresh()
        }
    }

    /**
     * A failed load-more only toasts and hides loading, so its footer is finished here.
     */
    override fun hideLoading() {
        super.hideLoading()
        mSmartRefresh.finishLoadMore()
    }

    override fun showRefresh(datas: ArrayList<MenuEntity>) {
        viewExtras.dataEmptyView.finishRefresh()
        mSmartRefresh.finishRefresh()
        // An empty result shows the empty view and turns load-more off. A non-empty one turns it
        // back on, which undoes the switch left by an earlier empty search or last page.
        if (datas.isEmpty()) {
            showNoData()
            mSmartRefresh.setEnableLoadMore(false)
        } else {
            mSmartRefresh.setEnableLoadMore(true)
            viewExtras.dataEmptyView.hidden()
            mRvList?.visibility = View.VISIBLE
            adapter.setData(datas)
        }
    }

    override fun showLoadMore(datas: ArrayList<MenuEntity>) {
        // The footer is finished before the check. An empty page means paging has ended, so
        // load-more stays off until the next non-empty refresh.
        mSmartRefresh.finishLoadMore()
        if (datas.isEmpty()) {
            mSmartRefresh.setEnableLoadMore(false)
        } else {
            adapter.addData(datas)
        }
    }
}
