/*
 * Shows search results as a two-column staggered grid. The presenter from createPresenter does the
 * loading and calls back into the show* methods, which fill, extend or empty the adapter or show
 * the empty or error overlays. A new search arrives as a SearchResultRefreshEvent on EventBus,
 * which is registered in onCreate and unregistered in onDestroy. Pull-to-refresh, load-more, like
 * and dislike actions pass to the presenter with the row position, so the adapter list and the
 * presenter's positions must stay aligned.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dialog.DislikeDialog
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.smartcook.SearchResultRefreshEvent
import com.tortelin.mylibrary.util.ToastUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.ChoicenessAdapter
import com.torsavio.component_explore.adapter.MarsCycleListAdapter
import com.torsavio.component_explore.entry.ChoicenessItemEntity
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.ExploreBannerInfoEntity
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.torsavio.component_explore.ui.exploreitem.ExploreArticleActivity
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The ARouter path lets other modules build this fragment by route string instead of by class
 * reference.
 */
@Route(path = "/explore/fragment/marssearch")
class SearchMarsCycleFragment : BizViewExtraFragment<SearchMarsCyclePresenter>(), SearchMarsCycleContract.View {
    /**
     * Holds ChoicenessItemEntity wrappers; the position arguments that the presenter passes back
     * index into this list.
     */
    private lateinit var mAdapter: ChoicenessAdapter
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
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
        // The empty view's refresh button shows the initial loading state first, then asks the
        // presenter to reload from the start.
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                showInitLoading()
                presenter.refreshInfo()
            }
        })
        mRefreshLayout = findViewById(R.id.swipe_refresh) as SmartRefreshLayout
        mRvList = findViewById(R.id.rv_list) as RecyclerView
        // Two vertical columns; the divider decoration below is also built for 2 spans, so both
        // counts must change together.
        val staggered: StaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRvList.layoutManager = staggered
        val staggeredGrid = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f))
        mRvList.addItemDecoration(staggeredGrid)
        mAdapter = ChoicenessAdapter(arrayListOf())
        mRvList.adapter = mAdapter
        // Rows with a null itemInfo are ignored. A userId of 0 opens a video route or an article
        // screen, depending on isVideo. Any other userId opens MarsCycleDetailActivity with the
        // item id under "womId".
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val info = adapter.data[position] as ChoicenessItemEntity
            val item = info.itemInfo
            if (item != null) {
                if (item.userId == 0) {
                    if (item.isVideo) {
                        // A video with an empty file gets a toast instead of navigation, so the
                        // player is never opened without a source.
                        if (!TextUtils.isEmpty(item.file)) {
                            val bundle = Bundle()
                            val videoBean = VideoBean(item.title, item.videoCover, item.file, 0, -1, item.id)
                            // The player route receives the VideoBean as a Serializable under the
                            // key "video".
                            bundle.putSerializable("video", videoBean)
                            ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation()
                        } else {
                            ToastHelper.toast("视频源为空")
                        }
                    } else {
                        val intent = Intent(context, ExploreArticleActivity::class.java)
                        intent.putExtra("id", item.id.toString())
                        intent.putExtra("categoryId", item.categoryId.toString())
                        // Goes through context?, so nothing starts if the fragment is no longer
                        // attached.
                        context?.startActivity(intent)
                    }
                } else {
                    val intent = Intent(context, MarsCycleDetailActivity::class.java)
                    intent.putExtra("womId", item.id.toString())
                    startActivity(intent)
                }
            }
        }
        mAdapter.clickLikeListener = object : MarsCycleListAdapter.OnClickLikeListener {
            override fun clickItem(info: ChosenItemEntity) {

            }

            // The position is passed along so the presenter can refer back to the right row.
            override fun clickLike(id: Int, isCancel: Boolean, position: Int) {
                presenter.likeOrCancle(id, isCancel, position)
            }

            override fun clickDislike(id: Int, position: Int, categoryId: Int) {
                // Dislike reasons are only requested for a logged-in user; otherwise the login
                // route is opened and the click goes no further.
                if (UserLocalDataUtil.isLogin()) {
                    presenter.requestDislikeReason(id, position, categoryId)
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        }
        // Both callbacks close their indicator right after starting the request. New rows arrive
        // later through showRefreshView or showLoadmoreView.
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                presenter.loadMoreInfo()
                mRefreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                presenter.refreshInfo()
                mRefreshLayout.finishRefresh()
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so the check guards a repeated
        // onCreate on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onResearchEvent(event: SearchResultRefreshEvent) {
        // Forwards the event's keyword unchanged; the presenter decides how the new search
        // replaces the shown results.
        presenter.reSearch(event.keyWord)
    }

    override fun createPresenter(): SearchMarsCyclePresenter {
        return SearchMarsCyclePresenter(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so coming back from a detail screen requests
        // the item list again.
        presenter.requestItemInfo()
    }

    override fun showDislikeItemChange(position: Int) {
        ToastUtil.show("反馈已收到，将减少相关内容")
        // The size check skips removal when the list has shrunk since the dislike began. For
        // example, position 5 after a refresh that left 3 rows is ignored rather than removed.
        if (mAdapter.data.size > position) {
            mAdapter.remove(position)
        }
    }

    override fun showDislikeReason(id: Int, position: Int, reasons: DislikeReasonEntry, categoryId: Int, fromId: Int) {
        val dislikeDialog = DislikeDialog()
        dislikeDialog.setTabs(reasons)
        // The dialog needs the context to be a FragmentActivity; the cast throws if it is not.
        dislikeDialog.show(context as FragmentActivity, object : DislikeDialog.OnInputListener {
            override fun submit(name: String) {
                val map: HashMap<String, String> = hashMapOf()
                map.put("publishId", id.toString())
                map.put("reason", name)
                map.put("fromId", "1")
                // The analytics event is recorded before the feedback request, whatever the
                // outcome of that request.
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "EXPLORE_DETAIL_DISLIKE_CLICK", map)
                val mFeedbackBody = FeedbackWebBody(id, fromId, name, 1)
                // The presenter gets the position back so that a successful submit can end in
                // showDislikeItemChange for the same row.
                presenter.submitFeedback(position, mFeedbackBody)
            }
        })
    }

    override fun showFailView(errorType: Int, errorInfo: String?) {
        // An unknown errorType gives null; the sub-tip is then left as it was.
        val errorTypeEntry: ErrorTypeConst? = ErrorTypeConst.getTypeByCode(errorType)
        viewExtras.netErrorView.setTip(errorInfo)
        if (errorTypeEntry != null) {
            viewExtras.netErrorView.setSubTip(errorTypeEntry.subtips)
        }
        viewExtras.netErrorView.setActionButtonText("刷新")
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showInitLoading()
            presenter.refreshInfo()
        }
        viewExtras.netErrorView.show()
    }

    override fun showLoadmoreView(list: List<ChosenItemEntity?>) {
        // An empty or null page marks the end, so load-more is switched off until a non-empty
        // refresh turns it back on.
        if (list.isNullOrEmpty()) {
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            val itemList = mutableListOf<ChoicenessItemEntity>()
            list?.forEach {
                // Each result is wrapped as a TYPE_COMMON entry and added to the existing rows.
                var itemEntry = ChoicenessItemEntity(ChoicenessItemEntity.TYPE_COMMON, it, null)
                itemList.add(itemEntry)
            }
            mAdapter.addData(itemList)
        }
    }

    override fun showRefreshView(list: List<ChosenItemEntity?>, banners: List<ExploreBannerInfoEntity.BannerItemEntity?>) {
        // An empty result shows the empty view but leaves the old adapter rows and the load-more
        // setting as they were.
        if (list.isNullOrEmpty()) {
            viewExtras.dataEmptyView.show()
        } else {
            viewExtras.dataEmptyView.hidden()
            mRefreshLayout.setEnableLoadMore(true)
            val itemList = mutableListOf<ChoicenessItemEntity>()
            list?.forEach {
                var itemEntry = ChoicenessItemEntity(ChoicenessItemEntity.TYPE_COMMON, it, null)
                itemList.add(itemEntry)

            }
            // setNewData replaces all rows, so any earlier load-more pages are dropped.
            mAdapter.setNewData(itemList)
        }
    }

}
