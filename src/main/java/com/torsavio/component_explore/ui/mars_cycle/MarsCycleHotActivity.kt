/*
 * Shows a ranked list of hot items whose pages are fetched by MarsCycleHotPresenter and delivered
 * back through showRefreshView, showLoadmoreView and showFailView. The first page replaces the
 * adapter data and later pages are appended. As soon as a page comes back with fewer than 20
 * entries, load-more is switched off and a footer is added; 20 is the page size the hot model
 * requests. Pull-to-refresh is disabled, so the empty and error views restart the list from page 1
 * through refreshInfo. Tapping a row reports a click event and opens either a video route or
 * ExploreArticleActivity, depending on the entry.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.InfomationItemEntry
import com.torsavio.component_explore.ui.exploreitem.ExploreArticleActivity
import com.torsavio.component_explore.views.FooterView
import com.torsavio.component_explore.views.MarsCycleHotItemView
import com.renlano.huofen.util.SizeUtils
import com.renlano.huofen.util.TimeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

class MarsCycleHotActivity : BizViewExtraActivity<MarsCycleHotPresenter>(),
    MarsCycleHotContract.View {

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    /**
     * Built in initContentView with a row layout holding one MarsCycleHotItemView; its data is
     * replaced on refresh and extended on load-more.
     */
    private lateinit var mAdapter: BaseQuickAdapter<InfomationItemEntry, BaseViewHolder>
    private lateinit var mTvTime: TextView


    override fun getContentLayoutId(): Int {
        return R.layout.activity_marscycle_hot
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 1.0f)
            .fitsSystemWindows(true)
            .init()
        // Sets the title and the empty-data view that showRefreshView displays when the first page
        // has no entries.
        viewExtras.titleBar.setDefaultTitleBarStyle("大家都在看")
        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.explore_bg_empty_data)
        viewExtras.dataEmptyView.setActionButtonText("刷新")
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        // Retrying from the empty view shows the initial loading state and asks the presenter for
        // page 1 again.
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                showInitLoading();
                presenter.refreshInfo();
            }
        })
        mTvTime = findViewById(R.id.tv_update_time);
        // The label holds today's device date in yyyy-MM-dd form, computed once when the view is
        // built rather than taken from the loaded data.
        val nowString = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        UIUtils.setText(mTvTime, "更新于" + nowString);
        mRefreshLayout = findViewById(R.id.swipe_refresh)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(this)
        // One-pixel divider indented 12dp at the start, with no line after the last row.
        val divider = DividerItemWidthDecoration(this, 1, 1, R.color.hxr_color_line_alpha8);
        divider.setStartMargin(SizeUtils.dp2px(12.0f));
        divider.setNeedBottomLine(false);
        mRvList.addItemDecoration(divider)
        mAdapter = object :
            BaseQuickAdapter<InfomationItemEntry, BaseViewHolder>(R.layout.view_marscycle_hot_rv_item) {
            override fun convert(helper: BaseViewHolder, item: InfomationItemEntry?) {
                val itemView = helper.getView<MarsCycleHotItemView>(R.id.view_item)
                itemView.setCustomHeight(SizeUtils.dp2px(48f))
                // Rank is the adapter position plus one, and only ranks 1 to 3 get the top flag:
                // position 0 shows 1 with true, position 3 shows 4 with false.
                val position = helper.absoluteAdapterPosition;
                itemView.showItem(position + 1, item?.title ?: "",position + 1 <=3);
            }
        }
        mRvList.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val entry = adapter.data[position] as InfomationItemEntry;
            if (entry.isVideo) {
                //跳转视频详情
                if (!TextUtils.isEmpty((entry.file))) {
                    val bundle = Bundle()
                    val videoBean = VideoBean(entry.title, entry.videoCover,entry.file,0,-1,entry.id)
                    val map = HashMap<String, String>()
                    map["newsId"] = entry.id.toString()
                    // The click event carries the entry id as newsId, under the same event name
                    // used for articles below.
                    MarsBuriedUtil.getInstance()
                        .onEventObjectWithUser("EXPLORE_ALLLOOK_Detail_CLICK", map)
                    bundle.putSerializable("video", videoBean)
                    // The VideoBean travels as a Serializable under the key "video" to the routed
                    // page.
                    ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation()
                } else {
                    ToastHelper.toast("视频源为空")
                }
            } else {
                //跳转文章详情
                val map = HashMap<String, String>()
                map["newsId"] = entry.id.toString()
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser("EXPLORE_ALLLOOK_Detail_CLICK", map)
                val intent = Intent(this@MarsCycleHotActivity, ExploreArticleActivity::class.java)
                // The article screen receives the id as a String extra, not an Int.
                intent.putExtra("id", entry.id.toString())
                startActivity(intent)
            }
        }
        // With pull-to-refresh off, no gesture reaches onRefresh; refreshes come from the
        // empty-view and error-view buttons.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMoreInfo();
                // The indicator is closed right after the request is issued; the new page reaches
                // the list later through showLoadmoreView.
                mRefreshLayout.finishLoadMore();
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshInfo();
                mRefreshLayout.finishRefresh();
            }
        })
    }

    override fun createPresenter(): MarsCycleHotPresenter {
        return MarsCycleHotPresenter(this);
    }


    override fun showFailView(errorCode: Int, errorMsg: String?) {
        // The tip always comes from errorMsg. The sub-tip is set only when ErrorTypeConst knows
        // the code; otherwise the view keeps whatever sub-tip it already holds.
        val errorType = ErrorTypeConst.getTypeByCode(errorCode);
        viewExtras.netErrorView.setTip(errorMsg);
        if (errorType != null) {
            viewExtras.netErrorView.setSubTip(errorType.subtips);
        }
        viewExtras.netErrorView.setActionButtonText("刷新");
        // The retry button restarts from page 1, like the empty view's button.
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showInitLoading();
            presenter.refreshInfo();
        };
        viewExtras.netErrorView.show();
    }


    override fun showLoadmoreView(datas: MutableList<InfomationItemEntry>) {
        // An empty later page marks the end of the list: load-more is turned off and the footer is
        // added even though no rows were appended.
        if (datas.isEmpty()) {
            mRefreshLayout.setEnableLoadMore(false);
            addFooter(true);
        } else {
            mAdapter.addData(datas);
            // A full page of 20 keeps load-more on; a page of, say, 7 is treated as the last one
            // and adds the footer.
            addFooter(datas.size < 20);
        }
    }

    override fun showRefreshView(datas: MutableList<InfomationItemEntry>) {
        if (datas.isEmpty()) {
            viewExtras.dataEmptyView.show();
        } else {
            viewExtras.dataEmptyView.hidden();
            // Load-more is re-enabled here because an earlier short page may have switched it off
            // in addFooter.
            mRefreshLayout.setEnableLoadMore(true);
            // setNewData replaces the whole list, so after a refresh the ranks start from 1 again.
            mAdapter.setNewData(datas);
            addFooter(datas.size < 20);
        }
    }

    /**
     * Does nothing for false. For true it sets a new FooterView and stops further load-more
     * requests, so callers pass whether the page was short.
     */
    private fun addFooter(isEnd: Boolean) {
        if (isEnd) {
            val footView = FooterView(this);
            mAdapter.setFooterView(footView);
            mRefreshLayout.setEnableLoadMore(false);
        }
    }


}
