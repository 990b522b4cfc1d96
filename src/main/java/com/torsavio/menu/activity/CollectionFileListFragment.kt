/*
 * Shows collection file entries in a two-column grid inside a pull-to-refresh layout, with
 * CookBookFileListPresenter fetching the pages. initContentView wires the views, the adapter and
 * the refresh listener, and onShow then starts the first load. Pulling down calls refresh on the
 * presenter and scrolling to the end calls loadMore. The presenter reports back through
 * showRefresh, showMore, hideLoad and showFailView, and each of these ends the refresh layout's
 * spinner or shows the error view.
 */
package com.torsavio.menu.activity

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.adapter.CookBookFileListAdapter
import com.torsavio.menu.collection.CollectionCallback
import com.torsavio.menu.collection.CollectionManager
import com.torsavio.menu.collection.bean.CollectionFileEntity
import com.torsavio.menu.collection.bean.CollectionFileItemEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

class CollectionFileListFragment :
    ViewPagerDelayedFragment<CookBookFileListPresenter>(),
    CookBookFileListContract.View {

    /**
     * These views and the adapter are lateinit and are assigned only in initContentView, so any
     * View callback that arrives before it runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mSmartRefresh: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    private lateinit var adapter: CookBookFileListAdapter
    private lateinit var mData: ArrayList<CollectionFileEntity<CollectionFileItemEntity>>

    override fun getContentLayoutId(): Int {
        return R.layout.common_layout_refreshlist
    }

    override fun createPresenter(): CookBookFileListPresenter {
        return CookBookFileListPresenter(this)
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()

        mSmartRefresh = findViewById(R.id.smart_refresh) as SmartRefreshLayout
        mRvList = findViewById(R.id.rv_list) as RecyclerView

        adapter = CookBookFileListAdapter()
        mRvList.addItemDecoration(
            DividerGridItemDecorationNoTop(
                2,
                10f
            )
        )
        mRvList.layoutManager = GridLayoutManager(context, 2)
        // When the adapter reports a successful add, the popup from CollectionManager is closed
        // and the list is reloaded from the first page. A failed add leaves both as they are, and
        // the other two callbacks do nothing here.
        adapter.setListener(object : CollectionCallback {
            override fun addFileResultCallback(isSuccess: Boolean) {
                if (isSuccess) {
                    CollectionManager.hidePopDialog()
                    presenter.refresh()
                }
            }

            override fun collectResultCallback(isCollect: Boolean, hint: String) {
            }

            override fun modifyResultCallback(str: ArrayList<String>) {
            }

        })
        mRvList.adapter = adapter

        initListener()
    }

    private fun initListener() {
        mSmartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refresh()
            }

        })
    }

    /**
     * Loading waits until the page becomes visible rather than running at view creation, and every
     * showing puts up the loading state and reloads from the start.
     */
    override fun onShow() {
        super.onShow()
        showLoading()
        presenter.refresh()
    }

    override fun showFailView(code: Int, message: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        // The error view's action button retries with a full refresh, not a load-more.
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.refresh()
            }
        })
        viewExtras.netErrorView.show()
    }

    override fun showMore(cookBooks: ArrayList<CollectionFileEntity<CollectionFileItemEntity>>) {
        // Appends the next page after stopping the load-more spinner; an empty page adds nothing.
        mSmartRefresh.finishLoadMore()
        adapter.addData(cookBooks)
    }

    override fun showRefresh(cookBooks: ArrayList<CollectionFileEntity<CollectionFileItemEntity>>) {
        mSmartRefresh.finishRefresh()
        // An empty refresh result keeps whatever the adapter already shows instead of clearing it.
        if (cookBooks.isNotEmpty()) {
            adapter.setData(cookBooks)
        }
    }

    override fun hideLoad() {
        // Both spinners are stopped because either a refresh or a load-more may be the one in
        // progress.
        mSmartRefresh.finishRefresh()
        mSmartRefresh.finishLoadMore()
    }

}
