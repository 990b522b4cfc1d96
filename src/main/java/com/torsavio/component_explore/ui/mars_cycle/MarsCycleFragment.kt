/*
 * Shows a two-column staggered feed of posts and hands all loading, liking, disliking and feedback
 * to the presenter, which answers through the View callbacks that fill the adapter or show the
 * empty and error views. Pull-to-refresh, load-more, every onResume and EventBus search-refresh
 * events each ask the presenter for data. EventBus registration in onCreate and unregistration in
 * onDestroy bound when events are delivered. Disliking runs as a chain: a login check, then the
 * presenter fetches reasons, showDislikeReason opens a dialog, submit sends feedback, and
 * showDislikeItemChange removes the card.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Intent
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
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.smartcook.SearchResultRefreshEvent
import com.tortelin.mylibrary.util.ToastUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.MarsCycleListAdapter
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.torsavio.component_explore.entry.MarsContributionEntry
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Description: 火星圈
 */
@Route(path = "/explore/fragment/marscycle")
class MarsCycleFragment : ViewPagerDelayedFragment<MarsCyclePresenter>(), MarsCycleContract.View {

    /**
     * These lateinit views and the adapter are assigned only in initContentView, so any callback
     * that reaches them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mRvList: RecyclerView
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mAdapter: MarsCycleListAdapter

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_exploreitem
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.explore_bg_empty_data)
        viewExtras.dataEmptyView.setActionButtonText("刷新")
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        // The empty view's button shows the initial loading state and then requests the first page
        // again.
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                showInitLoading()
                presenter.refreshInfo()
            }
        })

        mRefreshLayout = findViewById(R.id.swipe_refresh) as SmartRefreshLayout
        mRvList = findViewById(R.id.rv_list) as RecyclerView
        // The layout has two vertical columns, and the decoration spaces them by 4dp, which is
        // converted to pixels before use.
        mRvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val dividerItemDecoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(4F))
        mRvList.addItemDecoration(dividerItemDecoration)

        mAdapter = MarsCycleListAdapter()
        mRvList.adapter = mAdapter

        // The position indexes the adapter's current data. A tap logs a click event with fromId
        // "2" and the post id, then opens the detail screen with the id passed as the string extra
        // "womId".
        mAdapter.setOnItemClickListener { _, _, position ->
            val data = mAdapter.data[position]

            val map = hashMapOf<String, String>("fromId" to "2",
                "newsId" to data.id.toString())
            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "EXPLORE_MARSCIRCLE_DETAIL_CLICK", map)

            val intent = Intent(context, MarsCycleDetailActivity::class.java)
            intent.putExtra("womId", data.id.toString())
            startActivity(intent)
        }

        mAdapter.clickLikeListener = object : MarsCycleListAdapter.OnClickLikeListener{
            override fun clickLike(position: Int, isCancel: Boolean, newsId: Int) {
                // newsId is not forwarded here, so the presenter identifies the post by its list
                // position alone.
                presenter.likeOrCancle(position, isCancel)
            }

            override fun clickDislike(position: Int, newsId: Int, newsType: Int) {
                // A user who is not logged in is routed to the login page, and no reason request
                // is made.
                if (UserLocalDataUtil.isLogin())
                    presenter.requestDislikeReason(position, newsId)
                else
                    RouterUtil.excuter("huofen://account/login")
            }

            override fun clickItem(data: ChosenItemEntity) {
            }
        }

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshInfo()
                // The refresh indicator is closed right after the request is issued, without
                // waiting for the presenter's result.
                mRefreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMoreInfo()
                mRefreshLayout.finishLoadMore()
            }
        })


    }

    override fun createPresenter() = MarsCyclePresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events are received from creation until destruction, so a search refresh also reaches
        // this screen while it is not visible.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onResearchEvent(researchEvent: SearchResultRefreshEvent) {
        presenter.reSearch(researchEvent.keyWord)
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including a return from the detail screen, asks the presenter for item
        // info again.
        presenter.requestItemInfo()
    }

    override fun showDislikeItemChange(position: Int) {
        ToastUtil.show("反馈已收到，将减少相关内容")
        // The item is removed only when the position is inside the current list. With 3 items,
        // position 3 is ignored and only the toast appears.
        if (mAdapter.data.size > position)
            mAdapter.remove(position)
    }

    override fun showDislikeReason(publishId: Int, position: Int, datas: DislikeReasonEntry) {
        val dialogInputDiscription = DislikeDialog()
        dialogInputDiscription.setTabs(datas)
        // The cast requires the host context to be a FragmentActivity.
        dialogInputDiscription.show(context as FragmentActivity, object :DislikeDialog.OnInputListener{
            override fun submit(msg: String) {
                val map = hashMapOf("publishId" to publishId.toString(),
                    "reason" to msg,
                    "fromId" to "1")
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "EXPLORE_DETAIL_DISLIKE_CLICK", map)

                val feedBackWebBody = FeedbackWebBody(publishId, 2, msg, 1)
                presenter.submitFeedback(position, feedBackWebBody)
            }
        })
    }

    override fun showLoadmoreView(datas: MutableList<MarsContributionEntry>) {
        // An empty page turns off load-more, and only a non-empty refresh turns it back on.
        if (datas.isEmpty())
            mRefreshLayout.setEnableLoadMore(false)
        else
            mAdapter.addData(datas)
    }

    override fun showRefreshView(datas: MutableList<MarsContributionEntry>) {
        // An empty refresh shows the empty view and leaves the adapter's current items untouched.
        if (datas.isEmpty()) {
            viewExtras.dataEmptyView.show()
        } else {
            viewExtras.dataEmptyView.hidden()
            mRefreshLayout.setEnableLoadMore(true)
            mAdapter.setNewData(datas)
        }
    }

    override fun showFailView(code: Int, msg: String?) {
        // getTypeByCode may return null, and then no subtip is set. The tip is set to msg in every
        // case, even when msg is null.
        val errorType = ErrorTypeConst.getTypeByCode(code)
        viewExtras.netErrorView.setTip(msg)
        errorType?.let {
            viewExtras.netErrorView.setSubTip(errorType.subtips)
        }
        viewExtras.netErrorView.setActionButtonText("刷新")
        // Retrying from the error view shows the initial loading state and refreshes from the
        // first page.
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showInitLoading()
            presenter.refreshInfo()
        }
        viewExtras.netErrorView.show()
    }
}
