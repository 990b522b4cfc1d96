/*
 * Builds a two-page explore screen whose ViewPager is bound to two TabLayouts: one with white text
 * in the first header and one with black text in a second header that starts hidden. Page
 * fragments report scroll progress through the adapter's listener, and refreshTitleViewUI
 * cross-fades the two headers by that fraction. Selecting a tab resets the headers to the first
 * one and scrolls that page's fragment to its top. An EventBus event jumps to the second page and
 * shows the second header. initContentView must run first, since it registers with EventBus and,
 * through initView, assigns every lateinit view; onDestroy unregisters.
 */
package com.torsavio.component_explore.ui

import android.animation.ArgbEvaluator
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.event.GoToHuoFenCircleEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.service.device.IMenuDeviceRefreshListener
import com.tortelin.mylibrary.util.StatusBarUtils
import com.tortelin.mylibrary.view.blurview.widget.RealtimeBlurView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R
import com.torsavio.component_explore.ui.mars_cycle.ChoicenessFragment
import com.torsavio.component_explore.ui.mars_cycle.MarsCycleNew
import com.torsavio.component_explore.ui.search.ExploreSearchAct
import com.renlano.huofen.util.SizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExploreNew : ViewPagerDelayedFragment<ViewPagerPresenter<BaseView, BaseModel>>() {

    private val TAG = "ExploreNew"
    private lateinit var mViewPager: ViewPager
    private lateinit var mTablayout: TabLayout
    private lateinit var mAdapter: ExplorePagerAdapterNew
    private lateinit var mLayoutTop2: FrameLayout
    private lateinit var mRlTop2: RelativeLayout
    private lateinit var mLayoutTop: RelativeLayout
    private lateinit var mIvSearch: ImageView
    private lateinit var mIvSearch2: ImageView
    private lateinit var mBlurView: RealtimeBlurView
    private lateinit var mTablayout2: TabLayout

    private var evaluator: ArgbEvaluator? = null

    /**
     * Snaps the headers back to the first one, with the second fully transparent. If the adapter
     * already holds the page's fragment, it scrolls that fragment to its top. The cast is chosen
     * by position: 0 must be a ChoicenessFragment and 1 a MarsCycleNew. Any other position only
     * resets the headers.
     */
    private fun changeToViewTop(position: Int) {
        mLayoutTop2.alpha = 0F
        mLayoutTop.alpha = 1.0F
        // The adapter gives null for a page it has not created yet; returning here skips the cast
        // and the scroll.
        if (mAdapter.getFragmentItem(position) == null) {
            return
        }
        when (position) {
            0 -> {
                var cf: ChoicenessFragment = mAdapter.getFragmentItem(position) as ChoicenessFragment
                cf.smoothScrollToTop()
            }
            1 -> {
                var cf: MarsCycleNew = mAdapter.getFragmentItem(position) as MarsCycleNew
                cf.smoothScrollToTop()
            }
        }
    }

    /**
     * Fills both tab layouts with the same two titles, and the only difference is text colour. The
     * selected tab's text is 21dp and the others are 16dp. Each layout's listener keeps these
     * sizes in step as the selection moves.
     */
    private fun initTabs() {
        val orderStrs = arrayListOf<String>().apply {
            add("精选")
            add("火粉圈")
        }
        // setupWithViewPager has already filled this layout from the adapter, so the old tabs are
        // cleared before the custom-view tabs are added.
        mTablayout.removeAllTabs()
        orderStrs.forEachIndexed { index, name ->
            var tab = mTablayout.newTab()
            tab.setCustomView(R.layout.view_tabitem_11)
            val tabName = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
            tabName.text = name
            tabName.setTextColor(resources.getColor(R.color.white))
            // Index 0 starts at the selected size because it is the first tab added, and so it is
            // the one selected at start.
            if (index == 0) {
                tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f);
            } else {
                tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            }

            val lineView = tab.customView!!.findViewById<View>(R.id.iv_line)
            lineView.visibility = View.GONE
            mTablayout.addTab(tab)
        }

        // Both layouts share one ViewPager, so a selection in either one moves the pager. The
        // pager then selects the matching tab in the other layout, and that layout's listener runs
        // too.
        mTablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabName = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabName = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
                changeToViewTop(tab.position)
                // changeToViewTop has just set the second header to alpha 0. Here, for the second
                // page, the second header is forced fully visible again, so the order of these
                // calls matters.
                if (tab.position == 1) {
                    mTablayout2.getTabAt(1)?.select()
                    refreshTitleViewUI(1.0f)
                }
            }

        })

        mTablayout2.removeAllTabs()
        orderStrs.forEachIndexed { index, name ->
            var tab = mTablayout2.newTab()
            tab.setCustomView(R.layout.view_tabitem_11)
            val tabName = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
            tabName.text = name
            tabName.setTextColor(resources.getColor(R.color.black))
            if (index == 0) {
                tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f);
            } else {
                tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            }
            val lineView = tab.customView!!.findViewById<View>(R.id.iv_line)
            lineView.visibility = View.GONE
            mTablayout2.addTab(tab)
        }

        mTablayout2.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabName = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabName = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
                changeToViewTop(tab.position)
            }
        })
       mTablayout.getTabAt(0)?.select()
       mTablayout2.getTabAt(0)?.select()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_explore_new
    }

    /**
     * Registers with EventBus here to pair with the unregister in onDestroy, then builds all views
     * and listeners through initView.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        EventBus.getDefault().register(this)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_bg_empty_data)
        viewExtras.dataEmptyView.setActionButtonText("刷新")
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
            }
        })
        initView()
    }

    /**
     * Both search icons, one in each header, log the same event and open the search activity, so
     * search works whichever header is visible.
     */
    fun initListener() {
        mIvSearch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_SEARCH", HashMap<String,
                        String>())
                startActivity(Intent(context, ExploreSearchAct::class.java))
            }
        })
        mIvSearch2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_SEARCH", HashMap<String,
                        String>())
                startActivity(Intent(context, ExploreSearchAct::class.java))
            }
        })
    }

    fun initView() {
        mLayoutTop = findViewById<RelativeLayout>(R.id.layout_top)
        mTablayout = findViewById(R.id.view_top_tablayout)
        mViewPager = findViewById(R.id.viewpager)
        // The adapter's page fragments call scoll with a scroll fraction, which becomes the header
        // cross-fade through refreshTitleViewUI.
        mAdapter = ExplorePagerAdapterNew(childFragmentManager, object : FrgScrollListener {
            override fun scoll(scroll: Float) {
                refreshTitleViewUI(scroll)
            }
        })
        mViewPager.adapter = mAdapter
        mTablayout.setupWithViewPager(mViewPager)
        mIvSearch =
            findViewById<ImageView>(R.id.iv_search)
        mLayoutTop2 = findViewById<FrameLayout>(R.id.layout_top2)
        mRlTop2 = findViewById<RelativeLayout>(R.id.rl_top2)
        mBlurView = findViewById<RealtimeBlurView>(R.id.blurview)
        mTablayout2 = findViewById<TabLayout>(R.id.view_top_tablayout2)
        mIvSearch2 = findViewById<ImageView>(R.id.iv_search2)
        // Binding a second layout to the same pager keeps the page and both tab rows in step.
        mTablayout2.setupWithViewPager(mViewPager)
        evaluator = ArgbEvaluator()

        // Makes the status bar transparent with light-mode icons, and passes the first header as
        // the action bar view.
        var builder =
            StatusBarUtils.from(activity).setTransparentStatusbar(true).setLightStatusBar(true);
        builder.setActionbarView(mLayoutTop).process()

        // The second header's height is the status bar height plus 52dp in pixels. For example, a
        // 72px status bar plus 52dp at density 3 (156px) gives 228px. The top padding set below
        // keeps its content out from under the status bar.
        var statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        var height = SizeUtils.dp2px(52F)
        height = statusBarHeight + height
        mLayoutTop2.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            height)
        mRlTop2.setPadding(0, statusBarHeight, 0, 0)

        // initTabs must come after both setupWithViewPager calls, because it discards the tabs
        // those bindings created.
        initListener()
        initTabs()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each time the screen is shown, asks the first page to refresh its collection count. This
     * happens only when that fragment already exists and implements IMenuDeviceRefreshListener.
     */
    override fun onShow() {
        super.onShow()
        val fragment = mAdapter.getFragmentItem(0)
        if (fragment != null && fragment is IMenuDeviceRefreshListener) {
            Logger.t("SelectDeviceRefresh===").d("刷新我的收藏菜谱数量")
            (fragment as IMenuDeviceRefreshListener).refreshCollectionCount()
        }

    }

    /**
     * Runs on the main thread because it changes views. Selecting tab 1 moves the pager and,
     * through the shared binding, the first layout as well. The forced alpha that follows then
     * leaves the second header showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowZixunEvent(event: GoToHuoFenCircleEvent) {
        mTablayout2.getTabAt(1)?.select()
        refreshTitleViewUI(1.0f)

    }



    /**
     * Cross-fades the two headers, whose alphas always add up to 1. For example, scroll 0 shows
     * only the first header, 1 shows only the second, and 0.3 gives alphas of 0.3 and 0.7. The
     * value is used as it comes, with no clamping.
     */
    fun refreshTitleViewUI(scroll: Float) {
        mLayoutTop2.alpha = scroll
        mLayoutTop.alpha = 1.0F - scroll
    }

    /**
     * Supplies the base fragment's presenter, built around this fragment as its view.
     */
    override fun createPresenter(): ViewPagerPresenter<BaseView, BaseModel> {
        return ViewPagerPresenter<BaseView, BaseModel>(this)
    }
}
