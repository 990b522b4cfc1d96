/*
 * Shows search results as a refreshable, pageable list and opens a video or article screen when an
 * entry is tapped. Pull-to-refresh, load-more, the error retry button and a
 * SearchResultRefreshEvent all call the presenter. The presenter answers through showRefresh,
 * which replaces the list or shows the empty layout, and showMore, which appends or adds a footer
 * when nothing came back. The fragment subscribes to the EventBus in initContentView and
 * unsubscribes in onDestroy. Likes go to the presenter, while the dislike action only sends users
 * who are not logged in to the login route.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.smartcook.SearchResultRefreshEvent
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.ChoicenessNewAdapter
import com.torsavio.component_explore.adapter.MarsCycleListAdapter
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.ui.DYVideoActivity
import com.torsavio.component_explore.ui.FrgScrollListener
import com.torsavio.component_explore.ui.exploreitem.ExploreArticleActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

@Route(path = "/explore/fragment/choicesearchresult")
class ChoiceSearchResultFrag : ViewPagerDelayedFragment<ChoiceSearchResultPresenter>(),
    ChoiceSearchResultContract.View {
    private val TAG = "ChoiceSearchResultFrag"

    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: ChoicenessNewAdapter
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private var mScrollingListener: FrgScrollListener? = null

    override fun createPresenter(): ChoiceSearchResultPresenter = ChoiceSearchResultPresenter(this)

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_marscycle_search
    }

    private lateinit var mLlError: LinearLayout
    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Registered here and unregistered in onDestroy, which ties the event subscription to this
        // fragment's lifetime.
        EventBus.getDefault().register(this)
        viewExtras.titleBar.hideDefaultTitleBar()

        mRefreshLayout = findViewById(R.id.swipe_refresh)
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(true)
        // Both callbacks end the spinner right after asking the presenter, so it stops without
        // waiting for the reply, and the data arrives later through showRefresh or showMore.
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

        mRvList = findViewById(R.id.rv)

        val manager = LinearLayoutManager(context)
        mRvList.layoutManager = manager

        // The adapter starts empty; showRefresh fills it and showMore appends to it.
        mAdapter = ChoicenessNewAdapter(arrayListOf())
        mRvList.adapter = mAdapter

        mAdapter.clickLikeListener = object : MarsCycleListAdapter.OnClickLikeListener {
            override fun clickDislike(position: Int, id: Int, index: Int) {
                if(!UserLocalDataUtil.isLogin()){
                    RouterUtil.excuter("huofen://account/login")
                }
            }

            // A video passes the whole serialized entity under CurrentChosenItemEntity, while an
            // article receives only its id, converted to a string, under id.
            override fun clickItem(item: ChosenItemEntity) {
                if (item.isVideo) {
                    val intent = Intent(context, DYVideoActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("CurrentChosenItemEntity", item)
                    intent.putExtras(bundle)
                    startActivity(intent)
                } else {
                    val intent = Intent(context, ExploreArticleActivity::class.java)
                    intent.putExtra("id", item.id.toString())
                    startActivity(intent)
                }
            }

            // position, cancel and id are passed to the presenter unchanged.
            override fun clickLike(position: Int, cancel: Boolean, id: Int) {
                presenter.likeOrCancle(position, cancel, id)
            }
        }

        mLlError = findViewById(R.id.ll_data_error)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe
    fun onResearchEvent(event: SearchResultRefreshEvent) {
        presenter.keyWord = event.keyWord
        presenter.refreshList()
    }

    /**
     * The footer is inflated with the RecyclerView as its parent but not attached, so the adapter
     * decides where it goes.
     */
    fun setFooterView(view: RecyclerView) {
        val footerView = LayoutInflater.from(context)
            .inflate(R.layout.fragment_exploreitem_footer, view, false)
        mAdapter.setFooterView(footerView)
    }

    fun setScrollingListener(listener: FrgScrollListener) {
        mScrollingListener = listener
    }

    /**
     * The retry button shows the initial loading state and asks the presenter to reload the list.
     */
    override fun showFailView(code: Int, message: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction();

        viewExtras.netErrorView.setOnActionButtonClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                showInitLoading()
                presenter.refreshList()
            }

        })
        viewExtras.netErrorView.show()

    }

    override fun showMore(datas: ArrayList<ChosenItemEntity>) {
        // An empty page ends the load-more state and adds the footer instead of appending
        // anything.
        if (datas.isEmpty()) {
            mRefreshLayout.finishLoadMore()
            setFooterView(mRvList)
        } else {

            mAdapter.addData(datas)
        }
    }

    override fun showRefresh(datas: ArrayList<ChosenItemEntity>) {
        // An empty result hides the list and shows the error layout. Otherwise, any footer from an
        // earlier empty page is removed before the new data replaces the old.
        if (datas.isEmpty()) {
            mLlError.visibility=View.VISIBLE
            mRvList.visibility=View.GONE
        }else{
            mLlError.visibility=View.GONE
            mRvList.visibility=View.VISIBLE
            mAdapter.removeAllFooterView()
            mRefreshLayout.finishRefresh()
            mAdapter.setNewData(datas)

        }

    }

}
