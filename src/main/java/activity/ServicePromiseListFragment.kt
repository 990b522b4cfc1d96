/*
 * Shows one of three modes, chosen by the presenter through showServicePromiseImg,
 * showSpecialServiceImg or showVideoList: two server-hosted images, each in its own scroll view,
 * or a pull-to-refresh video list. Pull-to-refresh and load-more gestures go to
 * ServicePromiseListPresenter, which answers through showRefresh, loadMore or showFailView.
 * Tapping a list item that has a video packs it into a VideoBean and navigates with ARouter. All
 * lateinit views are bound in initContentView, so the presenter's callbacks must not arrive before
 * it has run.
 */
package activity

import adapter.ServicePromiseListAdapter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.service.VideoSourceTypeEnum
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_service.R
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import data.VideoPlayEntity

import view.ServicePromiseListItemView

class ServicePromiseListFragment : ViewPagerDelayedFragment<ServicePromiseListPresenter>(), ServicePromiseListContract.View {


    /**
     * Wraps the video list and is hidden in both image modes.
     */
    private lateinit var mSmartRefresh: SmartRefreshLayout

    /**
     * Made visible only by showServicePromiseImg.
     */
    private lateinit var mSvPage1: ScrollView

    /**
     * Made visible only by showSpecialServiceImg.
     */
    private lateinit var mSvPage2: ScrollView

    private lateinit var mIvHint1: ImageView

    private lateinit var mIvHint2: ImageView

    private lateinit var mRvList: RecyclerView

    /**
     * Starts empty; showRefresh replaces its rows and loadMore appends to them.
     */
    private lateinit var adapter: ServicePromiseListAdapter

    override fun getContentLayoutId(): Int {
        return R.layout.layout_fragment_service_promise
    }

    /**
     * The default title bar is hidden before initView binds the views and attaches the refresh
     * listener.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        initView()
    }

    private fun hideEmpty() {
        viewExtras.dataEmptyView.hidden()
    }

    private fun showEmpty() {
        viewExtras.dataEmptyView.show()
    }

    private fun initView() {
        mSmartRefresh = findViewById(R.id.smart_refresh)
        mSvPage1 = findViewById(R.id.sv_page1)
        mSvPage2 = findViewById(R.id.sv_page2)
        mIvHint1 = findViewById(R.id.iv_hint1)
        mIvHint2 = findViewById(R.id.iv_hint2)

        // Each image URL is the server host plus a fixed asset path, and the view's height is
        // adjusted to fit the loaded image.
        ImageUtils.showImageWithAdjustedHeight(context, mIvHint1, ServerUrlManager.getHost() + "assets/images/service_promise.png")
        ImageUtils.showImageWithAdjustedHeight(context, mIvHint2, ServerUrlManager.getHost() + "assets/images/special_service.png")

        mRvList = findViewById(R.id.rv_list)
        adapter = ServicePromiseListAdapter(ArrayList())
        adapter.itemClick = object : ServicePromiseListItemView.onClickListener {
            override fun onClick(data: VideoPlayEntity) {
                // An item without a video only shows a toast and does not navigate.
                if (data.video != null) {
                    val bundle = Bundle()
                    var duration = 0
                    // If data.size cannot be parsed as an integer, the exception is swallowed and
                    // duration stays 0. For example, "120" gives 120, and "abc" gives 0.
                    try {
                        duration = Integer.valueOf(data.size).toInt()
                    } catch (ignored: Exception) {
                    }

                    // The source type is tagged FROM_SERVICE_PROMISE so the player knows where the
                    // video came from.
                    val video = VideoBean(data.title, data.image, data.video, duration, VideoSourceTypeEnum.FROM_SERVICE_PROMISE.index, data.id)
                    bundle.putSerializable("video", video)
                    // The route reads the VideoBean from the bundle under the "video" key.
                    ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation()
                } else {
                    ToastHelper.toast("视频源为空")
                }
            }
        }
        // Adds a transparent 10dp gap between rows.
        mRvList.addItemDecoration(DividerItemWidthDecoration(context, 1, SizeUtils.dp2px(10f), R.color.transparent))
        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.adapter = adapter
        initListener()
    }

    private fun initListener() {
        // A pull calls refreshData, which restarts at page 1. Scrolling to the end calls loadMore,
        // which asks for the page after the last one that succeeded.
        mSmartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
            }
        })
    }

    /**
     * The refresh spinner is stopped first in both branches. An empty first page disables
     * load-more, shows the empty view and clears the adapter with an explicit notify. A non-empty
     * page turns load-more back on, since an earlier empty page may have turned it off.
     */
    override fun showRefresh(result: ArrayList<VideoPlayEntity>) {
        mSmartRefresh.finishRefresh()
        if (result.isEmpty()) {
            mSmartRefresh.setEnableLoadMore(false)
            showEmpty()
            adapter.setData(ArrayList<VideoPlayEntity>())
            adapter.notifyDataSetChanged()
        } else {
            hideEmpty()
            mSmartRefresh.setEnableLoadMore(true)
            adapter.setData(result)
        }

    }


    /**
     * Stops both spinners because either a refresh or a load-more may have failed. The retry
     * button always reloads from page 1, even after a failed load-more.
     */
    override fun showFailView(code: Int, message: String?) {
        super.showFailView(code, message)
        viewExtras.getDataEmptyView().finishRefresh()
        mSmartRefresh.finishRefresh()
        mSmartRefresh.finishLoadMore()
        viewExtras.getNetErrorView().setActionButtonText("重新加载")
        viewExtras.getNetErrorView().setActionButtonVisible(true)
        viewExtras.getNetErrorView().setOnActionButtonClickListener(View.OnClickListener { v ->
            showLoading()
            presenter.refreshData()
        })
    }

    /**
     * An empty page marks the end of the list by disabling load-more until a later non-empty
     * refresh re-enables it. A non-empty page is appended to the existing rows.
     */
    override fun loadMore(datas: ArrayList<VideoPlayEntity>) {
        mSmartRefresh.finishLoadMore()
        if (datas.isEmpty()) {
            mSmartRefresh.setEnableLoadMore(false)
            return
        }
        adapter.addData(datas)
    }

    /**
     * Each of the three mode methods leaves exactly one of the two scroll views and the refresh
     * layout visible.
     */
    override fun showServicePromiseImg() {
        mSvPage1.visibility = View.VISIBLE
        mSvPage2.visibility = View.GONE
        mSmartRefresh.visibility = View.GONE
    }

    override fun showSpecialServiceImg() {
        mSvPage1.visibility = View.GONE
        mSvPage2.visibility = View.VISIBLE
        mSmartRefresh.visibility = View.GONE
    }

    override fun showVideoList() {
        mSvPage1.visibility = View.GONE
        mSvPage2.visibility = View.GONE
        mSmartRefresh.visibility = View.VISIBLE
    }

    override fun createPresenter(): ServicePromiseListPresenter {
        return ServicePromiseListPresenter(this);
    }
}
