/*
 * Hosts a two-page pager whose tabs appear in two stacked headers: a white-text header and a
 * black-text header that fade into each other as the current page scrolls. Both TabLayouts are
 * bound to the same ViewPager, so a change in either moves the pager and updates both tab rows.
 * Cart badges in both headers are kept equal from presenter results and EventBus events. EventBus
 * is registered in onCreate and unregistered in onDestroy. initContentView binds the views, then
 * wires the listeners, then builds the tabs; lazyLoad and every retry button ask the presenter for
 * the page info.
 */
package template

import android.animation.ArgbEvaluator
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.tortelin.mylibrary.entry.HxrSkinEntity
import com.tortelin.mylibrary.event.ChangeToExquisiteLifeFrgEvent
import com.tortelin.mylibrary.event.LoginOutEvent
import com.tortelin.mylibrary.event.ShoppingCartAddEvent
import com.tortelin.mylibrary.event.ShoppingCartCountEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrSkinManager
import com.tortelin.mylibrary.util.OnSkinChangeListener
import com.tortelin.mylibrary.util.StatusBarUtils
import com.tortelin.mylibrary.view.blurview.widget.RealtimeBlurView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_service.R
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.TangramEngine
import com.tmall.wireless.tangram3.eventbus.BusSupport

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import template.fragment.AfterSalesMainPageFragment
import template.fragment.ExquisiteLifeFragment
import template.fragment.FrgScrollListener

import view.ShoppingCartBlackView
import view.ShoppingCartWhiteView

/**
 * Acts as the View side of AfterSalesContract; createPresenter builds the presenter with this
 * fragment, and the presenter answers through showCartCount and showFailView.
 */
class AfterSalesMainFragment : ViewPagerDelayedFragment<AfterSalesPresenter>(), AfterSalesContract.View {
    private val TAG = "AfterSalesMainFragment"
    private lateinit var mTablayout: TabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mAdapter: AfterSalesPagerAdapter

    /**
     * mLayoutTop and mLayoutTop2 are cross-faded by refreshTitleViewUI, so their alphas always add
     * up to 1 after a scroll update.
     */
    private lateinit var mLayoutTop: RelativeLayout
    private lateinit var mLayoutTop2: FrameLayout
    private lateinit var mTablayout2: TabLayout
    /**
     * Destroyed in onDestroy only when it is non-null.
     */
    private var engine: TangramEngine? = null
    private var busSupport: BusSupport? = null
    private lateinit var mIvSearch: ImageView
    private lateinit var mIvShoppingCart1: ShoppingCartWhiteView
    private lateinit var mIvSearch2: ImageView
    private lateinit var mIvShoppingCart2: ShoppingCartBlackView
    private lateinit var mBlurView: RealtimeBlurView
    private lateinit var mRlTop2: RelativeLayout
    private var evaluator: ArgbEvaluator? = null
    /**
     * Kept in a field so that onDestroy can remove the same instance that initListener registered.
     */
    private var mOnSkinChangeListener: OnSkinChangeListener? = null
    private var mHxrSkinEntity: HxrSkinEntity? = null

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_aftersales_main
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        Logger.t(TAG).d("onUserFirstSight")
        //首次可见
    }

    override fun lazyLoad() {
        super.lazyLoad()
        Logger.t(TAG).d("onViewCreatedFirstSight")
        presenter.initInfo()
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_bg_empty_data)
        viewExtras.dataEmptyView.setActionButtonText("刷新")
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                presenter.initInfo()
            }
        })
        mLayoutTop = findViewById(R.id.layout_top)
        mTablayout = findViewById(R.id.view_top_tablayout)
        mViewPager = findViewById(R.id.viewpager)
        // Each child page reports its scroll progress through this listener, and the value goes
        // straight to refreshTitleViewUI to cross-fade the two headers.
        mAdapter = AfterSalesPagerAdapter(childFragmentManager,
            object : FrgScrollListener {
                override fun scoll(progress: Float) {
                    refreshTitleViewUI(progress)
                }

            })
        mViewPager.adapter = mAdapter
        mTablayout.setupWithViewPager(mViewPager)
        mIvSearch = findViewById(R.id.iv_search)
        mIvShoppingCart1 = findViewById(R.id.iv_shopping_cart01)
        mLayoutTop2 = findViewById(R.id.layout_top2)
        mRlTop2 = findViewById(R.id.rl_top2)
        mBlurView = findViewById(R.id.blurview)
        mTablayout2 = findViewById(R.id.view_top_tablayout2)
        mIvSearch2 = findViewById(R.id.iv_search2)
        mIvShoppingCart2 = findViewById(R.id.iv_shopping_cart02)
        // setupWithViewPager fills a TabLayout with tabs built from the adapter's titles, so
        // initTabs must run after both calls or its custom tabs would be replaced.
        mTablayout2.setupWithViewPager(mViewPager)
        evaluator = ArgbEvaluator()
        // Makes the status bar transparent with light styling and hands mLayoutTop to the helper;
        // mLayoutTop2 is given its status bar spacing by hand below.
        StatusBarUtils.from(activity)
            .setTransparentStatusbar(true)
            .setLightStatusBar(true)
            .setActionbarView(mLayoutTop)
            .process()
        val statusbarHeight: Int = ImmersionBar.getStatusBarHeight(this)
        // The second header covers the status bar plus a 52dp bar; for example, a 72px status bar
        // at density 3 gives 72 + 156 = 228px. The -1 width is MATCH_PARENT.
        val height: Int = statusbarHeight + SizeUtils.dp2px(52f)
        mLayoutTop2.layoutParams = FrameLayout.LayoutParams(
            -1,
            height
        )
        // The top padding pushes the tabs and icons below the status bar, while the header
        // background still reaches behind it.
        mRlTop2.setPadding(0, statusbarHeight, 0, 0)
        initListener()
        initTabs()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The handlers below touch lateinit views, so they rely on events arriving only after
        // initContentView has run.
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (mOnSkinChangeListener != null) {
            HxrSkinManager.get().removeSkinChangeListener(mOnSkinChangeListener!!)
        }
        if (engine != null) {
            engine!!.destroy()
        }
    }

    /**
     * Selects the second tab in both layouts; because both are bound to the pager, each selection
     * also moves the pager and runs changeToViewTop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeToExquisiteLifeFrgEvent) {
        //切换到精致生活
        val tabAt = mTablayout.getTabAt(1)
        tabAt?.select()
        val tabAt2 = mTablayout2.getTabAt(1)
        tabAt2?.select()
    }

    override fun onHidden() {
        super.onHidden()
        Logger.t(TAG).d("onHidden")
    }

    /**
     * Handlers without a thread mode run on the thread that posts the event. The event itself is
     * ignored; any logout resets both badges to zero.
     */
    @Subscribe
    fun onLoginOut(event: LoginOutEvent?) {
        mIvShoppingCart1.setCount(0)
        mIvShoppingCart2.setCount(0)
    }


    override fun onResume() {
        super.onResume()
        Logger.t(TAG).d("onResume")
        // The refresh event is posted only while the fragment is marked as visible to the user and
        // busSupport is set, but the cart count is always requested again.
        if (userVisibleHint) {
            busSupport?.post(BusSupport.obtainEvent("onrefresh", "AfterSales", null, null))
        }
        presenter.getCartCount()
    }

    @Subscribe
    fun onShoppingCartAdd(countEvent: ShoppingCartAddEvent) {
        //刷新购物车中，状态
        mIvShoppingCart1.addCount(countEvent.addCount)
        mIvShoppingCart2.addCount(countEvent.addCount)
    }

    @Subscribe
    fun onShoppingCartChange(countEvent: ShoppingCartCountEvent) {
        mIvShoppingCart1.setCount(countEvent.count)
        mIvShoppingCart2.setCount(countEvent.count)
    }

    override fun onShow() {
        super.onShow()
        Logger.t(TAG).d("onShow")
        Logger.t("BusSupport").d("busSupport=$busSupport")
        // Unlike onResume, this posts the refresh without checking userVisibleHint.
        busSupport?.post(BusSupport.obtainEvent("onrefresh", "AfterSales", null, null))
        //可见
        presenter.checkOnShow()
    }

    override fun createPresenter(): AfterSalesPresenter {
        return AfterSalesPresenter(this)
    }

    private fun initTabs() {
        // The order must match the adapter pages, because changeToViewTop casts position 0 and
        // position 1 to specific fragment types.
        val tablist = arrayListOf("主页", "精致生活")
        mTablayout.removeAllTabs()
        tablist.forEachIndexed { i, s ->
            val tab = mTablayout.newTab()
            tab.setCustomView(R.layout.view_tabitem_11)
            val view = tab.customView
            val tv_tab = view!!.findViewById<TextView>(R.id.tv_tab)
            tv_tab.text = s
            // The first header's tabs use white text, and the second header's tabs use black text.
            tv_tab.setTextColor(resources.getColor(R.color.white))

            // The first tab starts at the selected size of 21dp and the others at 16dp; the
            // selection listeners keep this rule afterwards.
            if (i == 0) {
                tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
            } else {
                tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }
            val iv_line = tab.customView!!.findViewById<View>(R.id.iv_line)
            iv_line.visibility = View.GONE
            mTablayout.addTab(tab)
        }
        // Added after the tabs exist, so the first tab's automatic selection in addTab does not
        // reach this listener.
        mTablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val view = tab.customView
                val tv_tab = view!!.findViewById<TextView>(R.id.tv_tab)
                tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
                changeToViewTop(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val view = tab.customView
                val tv_tab = view!!.findViewById<TextView>(R.id.tv_tab)
                tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        mTablayout2.removeAllTabs()
        tablist.forEachIndexed { i, s ->
            val tab = mTablayout2.newTab()
            tab.setCustomView(R.layout.view_tabitem_11)
            val view = tab.customView
            val tv_tab = view!!.findViewById<TextView>(R.id.tv_tab)
            tv_tab.text = s
            tv_tab.setTextColor(resources.getColor(R.color.black))
            if (i == 0) {
                tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
            } else {
                tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }
            val iv_line = tab.customView!!.findViewById<View>(R.id.iv_line)
            iv_line.visibility = View.GONE
            mTablayout2.addTab(tab)
        }
        mTablayout2.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val view = tab.customView
                val tv_tab = view!!.findViewById<TextView>(R.id.tv_tab)
                tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
                changeToViewTop(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val view = tab.customView
                val tv_tab = view!!.findViewById<TextView>(R.id.tv_tab)
                tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Tab 0 is already selected by addTab, so TabLayout reports a reselection here:
        // onTabReselected is empty and changeToViewTop does not run at startup.
        mTablayout.getTabAt(0)?.select()
        mTablayout2.getTabAt(0)?.select()
    }

    /**
     * progress is expected to lie between 0 and 1; for example, 0.3 gives the second header alpha
     * 0.3 and the first header alpha 0.7.
     */
    fun refreshTitleViewUI(progress: Float) {
        mLayoutTop2.alpha = progress
        mLayoutTop.alpha = 1 - progress
    }

    /**
     * Whatever the scroll state, this shows the first header fully and then scrolls the chosen
     * page back to its top. Any position other than 0 or 1 only resets the alphas.
     */
    private fun changeToViewTop(position: Int) {
        mLayoutTop2.alpha = 0f
        mLayoutTop.alpha = 1f
        when (position) {
            0 -> {
                // The cast assumes page 0 of the adapter is an AfterSalesMainPageFragment.
                val fragmentItem = mAdapter.getFragmentItem(position) as AfterSalesMainPageFragment
                fragmentItem.smoothScrollToTop()
            }
            1 -> {
                val fragmentItem = mAdapter.getFragmentItem(position) as ExquisiteLifeFragment
                fragmentItem.smoothScrollToTop()
            }
        }
    }

    override fun showUnLogin() {
    }

    override fun hideUnLogin() {
    }

    /**
     * Sets the absolute count on both badges so the two headers stay equal.
     */
    override fun showCartCount(count: Int) {
        //购物车
        mIvShoppingCart1.setCount(count)
        mIvShoppingCart2.setCount(count)
    }

    override fun showFailView(code: Int, message: String?) {
        // The retry listener is set again on every failure and reloads through presenter.initInfo,
        // the same entry point lazyLoad uses.
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView
            .setOnActionButtonClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View?) {
                    presenter.initInfo()
                }
            })
        viewExtras.netErrorView.show()
    }

    /**
     * Each action is wired twice, once per header, so the search and cart icons behave the same
     * whichever header is showing.
     */
    private fun initListener() {
        // 搜索
        mIvSearch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://mall/search")
            }
        })
        mIvSearch2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://mall/search")
            }
        })
        // 购物车
        mIvShoppingCart1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://mall/cart/list")
            }
        })
        mIvShoppingCart2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://mall/cart/list")
            }
        })

        /**
         * 换肤监听
         */
        mOnSkinChangeListener = object : OnSkinChangeListener {
            override fun onSkinChange(entity: HxrSkinEntity?) {
                mHxrSkinEntity = entity
            }
        }
        mOnSkinChangeListener?.let { HxrSkinManager.get().addSkinChangeListener(it) }
    }
}
