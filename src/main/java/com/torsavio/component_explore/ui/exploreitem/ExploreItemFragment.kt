/*
 * Shows a two-column staggered feed of information items with pull-to-refresh, load-more, like and
 * dislike actions. All data work goes through ExploreItemPresenter, which answers through the
 * contract's View callbacks: showRefreshView, showLoadmoreView, showFailView, showDislikeReason
 * and showDislikeItemChange. initContentView wires the views, adapter listeners and refresh
 * listener, and onResume issues the item request each time the page becomes visible. The dislike
 * flow runs as a chain: row click, login check, presenter fetches reasons, dialog, submit, then
 * the row is removed. Between onCreate and onDestroy the fragment is registered on EventBus, so
 * search-refresh events re-run the presenter's search.
 */
package com.torsavio.component_explore.ui.exploreitem

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dialog.DislikeDialog
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.smartcook.SearchResultRefreshEvent
import com.tortelin.mylibrary.util.ToastUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.ExploreItemListAdapter
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.torsavio.component_explore.entry.InfomationItemEntry
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * ARouter looks this fragment up by this path.
 */
@Route(path = "/explore/fragment/information")
class ExploreItemFragment : ViewPagerDelayedFragment<ExploreItemPresenter>(),ExploreItemContract.View {

    /**
     * These three are assigned only in initContentView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: ExploreItemListAdapter
    private lateinit var mRvList: RecyclerView
    private lateinit var mRefreshLayout: SmartRefreshLayout

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_exploreitem
    }

    override fun initContentView(savedInstanceState: View?) {
        super.initContentView(savedInstanceState)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.dataEmptyView.setTip("暂无相关内容")
        viewExtras.dataEmptyView.setSubTip("换个方式再试一下吧")
        viewExtras.dataEmptyView.setRefreshEnable(true)
        viewExtras.dataEmptyView.setBackground(R.color.hxr_color_bg_default)
        viewExtras.dataEmptyView.setPictureResource(R.drawable.explore_bg_empty_data)
        viewExtras.dataEmptyView.setActionButtonText("刷新")
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        // The empty view's button goes back to the full-page loading state and then asks the
        // presenter to reload from the start.
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                showInitLoading()
                presenter.refreshInfo()
            }
        })
        mRefreshLayout = findViewById(R.id.swipe_refresh)
        mRvList = findViewById(R.id.rv_list)
        // The grid has two vertical columns, and the decoration spaces them by 10dp, converted to
        // pixels for the current screen.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRvList.layoutManager = manager
        val dp = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f))
        mRvList.addItemDecoration(dp)

        mAdapter = ExploreItemListAdapter()
        mRvList.adapter = mAdapter

        // The position indexes the adapter's data, and the cast expects every element to be an
        // InfomationItemEntry. A click event with fromId "3" and the item id is recorded before
        // the presenter handles the item.
        mAdapter.setOnItemClickListener { adapter, _, positon ->
            val informationItemEntry = adapter.data[positon] as InfomationItemEntry
            val map = HashMap<String, String>()
            map["fromId"] = "3"
            map["newsId"] = informationItemEntry.id.toString()
            MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(
                            App.getContext(),
                            "EXPLORE_MARSCIRCLE_DETAIL_CLICK",
                            map
                    )
            presenter.clickItem(informationItemEntry)
        }

        mAdapter.clickLikeListener = object :ExploreItemListAdapter.OnClickLikeListener{
            // Without a login, the router opens the login page and no reason request is sent.
            override fun clickDislike(id: Int,positon: Int) {
                if (UserLocalDataUtil.isLogin()) {
                    presenter.requestDislikeReason(id,positon)
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }

            override fun clickLike(position: Int, like: Boolean) {
                presenter.likeOrCancle(position, like)
            }

        }

        mRefreshLayout.setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
            // The footer is closed right after the request is issued, not when data arrives; the
            // page shows up later through showLoadmoreView.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMoreInfo()
                mRefreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshInfo()
                mRefreshLayout.finishRefresh()
            }

        })
        // The loading state stays until a presenter callback replaces it; the request itself comes
        // from onResume.
        showInitLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // register needs at least one @Subscribe method (onResearchEvent) and is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With the default thread mode, this runs on whichever thread posts the event.
     */
    @Subscribe()
    fun onResearchEvent(researchEvent: SearchResultRefreshEvent) {
        this.presenter.reSearch(researchEvent.keyWord)
    }

    override fun createPresenter(): ExploreItemPresenter {
        return ExploreItemPresenter(this)
    }

    /**
     * code and msg are not used; every failure shows the same error view, whose button reloads
     * like the empty view's does.
     */
    override fun showFailView(code: Int, msg: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                showInitLoading()
                presenter.refreshInfo()
            }

        })
        viewExtras.netErrorView.show()
    }

    override fun showLoadmoreView(datas: MutableList<InfomationItemEntry>) {
        // An empty page marks the end of the list: load-more stays off until a non-empty refresh
        // turns it back on.
        if (datas.isEmpty()) {
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            mAdapter.addData(datas)
        }
    }

    override fun showRefreshView(datas: MutableList<InfomationItemEntry>) {
        // An empty refresh shows the empty view but leaves the adapter's old rows in place; a
        // non-empty one replaces them all.
        if (datas.isEmpty()) {
            viewExtras.dataEmptyView.show()
        } else {
            viewExtras.dataEmptyView.hidden()
            mRefreshLayout.setEnableLoadMore(true)
            mAdapter.setNewData(datas)
        }
    }

    override fun onResume() {
        super.onResume()
        // The request repeats on every resume, so coming back to this page reloads its items.
        presenter.requestItemInfo()
    }

    override fun showDislikeReason(id: Int, position: Int, datas: DislikeReasonEntry) {
        val dialog = DislikeDialog()
        dialog.setTabs(datas)
        // context must be a FragmentActivity here. The submit callback records fromId "1" with the
        // reason, then hands the feedback and the row position to the presenter.
        dialog.show(context as FragmentActivity, object : DislikeDialog.OnInputListener{
            override fun submit(strs: String) {
                val map = HashMap<String, String>()
                map["publishId"] = id.toString()
                map["reason"] = strs
                map["fromId"] = "1"
                MarsBuriedUtil.getInstance()
                        .onEventObjectWithUser(
                                App.getContext(),
                                "EXPLORE_DETAIL_DISLIKE_CLICK",
                                map
                        )
                val feedbackWebBody = FeedbackWebBody(id, 1, strs, 1)
                presenter.submitDislike(position,feedbackWebBody)
            }
        })
    }

    override fun showDislikeItemChange(position: Int) {
        ToastUtil.show("反馈已收到，将减少相关内容")
        // The position may be stale by the time feedback succeeds. For example, if a refresh left
        // 3 rows, position 5 is skipped and only the toast shows.
        if (mAdapter.data.size>position) {
            mAdapter.remove(position)
        }
    }

}
