/*
 * Shows a paged list of activity entries with pull-to-refresh, load-more, empty and error states.
 * initContentView wires the views and adapter, then asks ActionPresenter for the first page. The
 * presenter replies through showRefresh for page one, showMore for later pages and showFailView on
 * failure. The refresh layout's load-more switch is shared state: an empty later page turns it off
 * and a non-empty first page turns it back on. Search keyword changes arrive over EventBus between
 * onCreate and onDestroy and are passed to the presenter.
 */
package com.torsavio.component_explore.ui.action

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.smartcook.SearchResultRefreshEvent
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.ActionItemEntry
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The router creates this fragment from this path.
 */
@Route(path = "/explore/fragment/action")
class ActionFragment : ViewPagerDelayedFragment<ActionPresenter>(), ActionContract.View {

    //下拉刷新控件
    private lateinit var mRefreshLayout: SmartRefreshLayout

    //列表控件
    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<ActionItemEntry, BaseViewHolder>

    override fun getContentLayoutId(): Int = R.layout.fragment_action
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.dataEmptyView.subTip = "没有数据"
        viewExtras.dataEmptyView.pictureResource = R.drawable.explore_bg_empty_data
        viewExtras.dataEmptyView.actionButtonText = "刷新"
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        // The empty view's button shows the initial loading state and reloads from page one, the
        // same path the error view's retry takes.
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                showInitLoading()
                presenter.refreshList()
            }
        })
        viewExtras.netErrorView.tip = "服务出错"
        mRefreshLayout = findViewById<View>(R.id.swipe_refresh) as SmartRefreshLayout
        mRvList = findViewById<View>(R.id.rv_list) as RecyclerView
        mRvList.layoutManager = LinearLayoutManager(context)
        // Items are separated by a 10dp transparent gap, so the decoration adds spacing only and
        // draws nothing visible.
        val dividerItemWidthDecoration = DividerItemWidthDecoration(
            context,
            LinearLayout.VERTICAL, SizeUtils.dp2px(10f), R.color.transparent
        )
        mRvList.addItemDecoration(dividerItemWidthDecoration)
        // Each row binds the image, title, participation text, time range and time-state label,
        // while the address and join-count views are always hidden. Every view is cast to a
        // nullable type and used through ?., so a missing view is skipped instead of throwing.
        mAdapter = object : BaseQuickAdapter<ActionItemEntry, BaseViewHolder>(R.layout.view_item_action_recycleview) {
            override fun convert(helper: BaseViewHolder, item: ActionItemEntry?) {
                //活动照片
                val imgThumb = helper.getView<View>(R.id.iv_thumb) as ImageView?
                ImageUtils.showImageWithDefault(
                    context,
                    imgThumb,
                    item?.image
                )
                //活动标题
                val tvTitle = helper.getView<View>(R.id.tv_title) as TextView?
                tvTitle?.text = item?.title
                //用户参活动状态
                val tvState = helper.getView<View>(R.id.tv_state) as TextView?
                tvState?.text = item?.typeText
                //活动地址
                val tvAddr = helper.getView<View>(R.id.tv_action_addr) as TextView?
                tvAddr?.visibility = View.GONE
                //活动时间
                val tvTime = helper.getView<View>(R.id.tv_action_time) as TextView?
                if (tvTime != null) {
                    // The resource string is used as a format pattern with startTime then endTime
                    // as its arguments; a null item passes null for both.
                    val timeString = resources.getString(R.string.explore_action_label_time)
                    tvTime.text = String.format(timeString, item?.startTime, item?.endTime)
                }
                //活动参与人数
                val tvJoinCount = helper.getView<View>(R.id.tv_action_join) as TextView?
                tvJoinCount?.visibility = View.GONE
                //活动状态
                val tvActionState = helper.getView<View>(R.id.tv_action_state) as TextView?
                tvActionState?.text = item?.timeStateString
                // A timeState of exactly 2 selects the status background; any other value, or a
                // null item, selects the category background.
                val actionState = if (item != null && item.timeState == 2) {
                    R.drawable.explore_bg_action_status
                } else {
                    R.drawable.explore_bg_marscycle_category
                }
                tvActionState?.setBackgroundResource(actionState)


            }
        }
        // The tapped entry's link goes to the router unchanged; the cast relies on the adapter
        // holding only ActionItemEntry rows.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as ActionItemEntry
            RouterUtil.excuter(item.link)
        }
        // Both callbacks end the indicator right after asking the presenter, so the spinner stops
        // before the response arrives. The rows change later, when showRefresh or showMore is
        // called.
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
                mRefreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshList()
                mRefreshLayout.finishRefresh()
            }

        })
        // A blank 90dp footer is added after the last row.
        val footView = View(context)
        footView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dip2px(90f)
        )
        mAdapter.setFooterView(footView)
        mRvList.adapter = mAdapter

        // The first request comes last because the presenter's reply writes into mAdapter and
        // mRefreshLayout, which must already be set.
        presenter.requestActionList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from here until the matching unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun createPresenter(): ActionPresenter {
        return ActionPresenter(this)
    }

    @Subscribe
    fun onResearchEvent(event: SearchResultRefreshEvent) {
        // The presenter ignores this unless it already holds a non-empty keyword.
        presenter.reSearch(event.keyWord)
    }

    override fun showFailView(typeCode: Int, message: String?) {
        // An unknown code yields null, and subTip then keeps whatever it held before.
        val errorType: ErrorTypeConst?
        errorType = ErrorTypeConst.getTypeByCode(typeCode)
        viewExtras.netErrorView.tip = message
        if (errorType != null) {
            viewExtras.netErrorView.subTip = errorType.subtips
        }
        viewExtras.netErrorView.actionButtonText = "刷新"
        // The retry goes through refreshList, so it always reloads page one.
        viewExtras.netErrorView.setOnActionButtonClickListener { //刷新的时候应该是 初始化的loading
            showInitLoading()
            presenter.refreshList()
        }
        viewExtras.netErrorView.show()
    }

    override fun showMore(datas: List<ActionItemEntry>) {
        // An empty later page is treated as the end of the list, so load-more stays off until a
        // non-empty first page arrives.
        if (datas.isEmpty()) {
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            mAdapter.addData(datas)
        }
    }

    override fun showRefresh(datas: List<ActionItemEntry>) {
        // An empty first page shows the empty view but leaves the old rows and the load-more
        // switch as they were.
        if (datas.isEmpty()) {
            viewExtras.dataEmptyView.show()
        } else {
            viewExtras.dataEmptyView.hidden()
            mAdapter.setNewData(datas)
            mRefreshLayout.setEnableLoadMore(true)
        }

    }

}
