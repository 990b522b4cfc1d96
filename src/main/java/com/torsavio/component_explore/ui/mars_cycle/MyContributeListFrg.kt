/*
 * Shows, inside a pager tab, a pull-to-refresh list of feed items the user has contributed, driven
 * by a MyContibuteListPresenter. Loads start from refreshTabs, pull-to-refresh or the error view's
 * retry button, and each asks the presenter with a type that is then kept in presenter.mType.
 * Results come back through showRefreshView, which replaces the list or swaps it for the empty
 * view, and showLoadmoreView, which appends a page or turns off load-more. That same mType also
 * decides where a tapped item opens, so refresh, retry and navigation all follow the last
 * requested tab.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.EmptyView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.MyContributeListAdapter
import com.torsavio.component_explore.entry.MyFeedItemDTO
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

@Route(path = "/community/myContributelistfrg")
class MyContributeListFrg : ViewPagerDelayedFragment<MyContibuteListPresenter>(),
        MyContibuteListContract.View {

    private val TAG = "MyContributeListFragment"
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: MyContributeListAdapter
    /**
     * Set only in initContentView, yet showRefreshView dereferences it with !!, so results must
     * not arrive before the content view is built.
     */
    private var mEmptyView: EmptyView? = null

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        Logger.t(TAG).d("onUserFirstSight")
    }

    override fun onShow() {
        super.onShow()
        Logger.t(TAG).d("onShow")
    }

    override fun onHidden() {
        super.onHidden()
        Logger.t(TAG).d("onHidden")
    }

    override fun onResume() {
        super.onResume()
        Logger.t(TAG).d("onResume")
    }

    /**
     * The tab index is passed on unchanged as the request type, and later calls read it back from
     * presenter.mType.
     */
    override fun refreshTabs(tab: Int) {
        presenter.requestInfo(tab)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my_contribute_list
    }


    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.titleBar.hideTitleBarBottomLine()
        mEmptyView = findViewById(R.id.empty_view)
        mEmptyView?.setData("暂无相关内容", R.drawable.base_icon_no_data_found)
        mRefreshLayout = findViewById(R.id.swipe_refresh) as SmartRefreshLayout
        mRvList = findViewById(R.id.rv_list) as RecyclerView
        mRvList.layoutManager = LinearLayoutManager(context)
        // Adds a transparent 10dp gap between rows instead of a visible line.
        mRvList.addItemDecoration(DividerItemWidthDecoration(context,
                1,
                SizeUtils.dp2px(10F),R.color.transparent))
        mAdapter = MyContributeListAdapter()
        mRvList.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as MyFeedItemDTO
            if (item.state == 2) {
                if (presenter.mType == 0) {
                    RouterUtil.excuter("huofen://community/womDetail?womId=" + item.id)
                } else if (presenter.mType == 1) {
                    RouterUtil.excuter("huofen://publish/productDetail?womId=" + item.id + "&type=" + 1)
                }
            }
        }
        initListener()
    }

    private fun initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(
                object : OnRefreshLoadMoreListener {
                    // Closes the footer at once without requesting anything, so further pages only
                    // arrive when the presenter calls showLoadmoreView.
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        mRefreshLayout.finishLoadMore()
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        // The spinner is closed as soon as the request is issued rather than when
                        // showRefreshView receives data.
                        presenter.refreshInfo(presenter.mType)
                        mRefreshLayout.finishRefresh()
                    }

                })
    }

    override fun lazyLoad() {
        super.lazyLoad()
        Logger.t(TAG).d("onViewCreatedFirstSight")
    }

    override fun createPresenter(): MyContibuteListPresenter {
        return MyContibuteListPresenter(this)
    }

    /**
     * The retry button re-requests with the current presenter.mType, so it reloads the tab that
     * failed.
     */
    override fun showFailView(errorCode: Int, message: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.requestInfo(presenter.mType)
            }
        })
        viewExtras.netErrorView.show()
    }

    override fun showLoadmoreView(datas: MutableList<MyFeedItemDTO>) {
        // An empty page is taken as the end of the list and disables load-more. Only a non-empty
        // refresh in showRefreshView turns it back on.
        if (datas.isEmpty()) {
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            mAdapter.addData(datas)
        }
    }

    override fun showRefreshView(datas: MutableList<MyFeedItemDTO>) {
        // An empty result hides the whole refresh layout, pull gesture included, and shows the
        // empty view. A non-empty result restores the layout and replaces the adapter data.
        if (datas.isEmpty()) {
            mRefreshLayout.visibility = View.GONE
            mEmptyView!!.visibility = View.VISIBLE
        } else {
            mRefreshLayout.visibility = View.VISIBLE
            mEmptyView!!.visibility = View.GONE
            mRefreshLayout.setEnableLoadMore(true)
            mAdapter.setNewData(datas)
        }
    }
}
