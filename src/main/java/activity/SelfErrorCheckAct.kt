/*
 * Shows a two-level catalogue of self-check entries in an expandable list. The presenter delivers
 * categories through refreshCategory, which fills the top TabLayout, and choosing a top tab
 * rebuilds the sub tab row from that category's subCategoryList. Choosing a sub tab stores both
 * tab indices on the presenter, resets its page to 1 and asks it for the list, which arrives
 * through refreshSelfErrorCheckList or, when paging, showMoreSelfErrorCheckList. Pull-to-refresh
 * and load-more call back into the presenter, and helpful/not-helpful taps are throttled by the
 * presenter's isClickable flag. A scroll listener on the NestedScrollView cross-fades the search
 * box with the right-hand icon.
 */
package activity

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.EmptyView
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.android.material.tabs.TabLayout
import com.torsavio.component_service.R
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import data.SelfErrorCheckCategory
import data.SelfErrorCheckEntity
import data.SelfErrorCheckSubCategoryItem
import view.DevInstructionSearchEnterView
import view.ExpandableLVAdapter
import view.ExpandableListViewNew
import view.KefuBottomDialog

/**
 * View side of SelfErrorCheckContract. The presenter from createPresenter holds the data list, the
 * selected indices fisrtPosition and secondPosition, the page counter and the feedback gate, and
 * the listeners here read and write those fields.
 */
@Route(path = "/aftersales/selferrorcheck")
class SelfErrorCheckAct : BizViewExtraActivity<SelfErrorCheckPresenter>(), SelfErrorCheckContract.View {

    private val TAG:String = SelfErrorCheckAct::class.java.simpleName
    private var mBack: ImageView? = null
    private var mRightIv: ImageView? = null
    private var mTabLayout: TabLayout? = null
    private var mTabSubLayout: TabLayout? = null
    private var mSmartRefresh: SmartRefreshLayout? = null
    private var mElv: ExpandableListViewNew? = null
    private var mNestedSV: NestedScrollView? = null
    private var mDataList: ArrayList<SelfErrorCheckEntity>? = null
    private var mHintTv: TextView? = null
    private var mEmptyView: EmptyView? = null
    private var mSearchView: DevInstructionSearchEnterView? = null
    private var mScrollChangeListener: View.OnScrollChangeListener? = null
    private var mKefuBottomDialog: KefuBottomDialog? = null
    private var tv_kf: TextView? = null
    /**
     * Categories from the latest refreshCategory call. The top-tab listener looks up sub
     * categories here by tab position, so this must be set before any tab is added.
     */
    private var mTabDatas:ArrayList<SelfErrorCheckCategory>? = ArrayList<SelfErrorCheckCategory>()
    /**
     * Every top-tab event sets this, and the end of the next scroll callback clears it. While it
     * is set, that callback treats the smoothed offset as 0, so the search box snaps back to full
     * size and position.
     */
    private var isTabChange:Boolean = false

    private var mLinearLayoutManager:LinearLayoutManager? = null

    private var mAdapter: ExpandableLVAdapter? = null


    override fun getContentLayoutId(): Int {
        return R.layout.activity_self_error_check
    }

    override fun initContentView(savedInstanceState: View?) {
        super.initContentView(savedInstanceState)
        val params = HashMap<String, String>()
        MarsBuriedUtil.getInstance().onEventObjectWithUserAndFromId("SALE_INSTRUCTION", "4", params)
        viewExtras.titleBar.hideDefaultTitleBar()
        mBack = findViewById<View>(R.id.iv_back_search) as ImageView
        mRightIv = findViewById<View>(R.id.right_iv_search) as ImageView
        mBack?.setOnClickListener {
            onBackPressed()
        }
        mRightIv?.setOnClickListener{
            rightClick()
        }
        initView()
    }

    private fun goToSearchAct() {
        val bundle = Bundle()
        // Passes model "2" to the search page, the same value 2 that initView passes to
        // mSearchView.setType.
        bundle.putString("model", "2")
        ARouter.getInstance().build("/aftersales/search")
                .with(bundle).navigation(this@SelfErrorCheckAct)
    }

    /**
     * Holds the oldScrollY values from the last two scroll callbacks and shifts them on each call.
     * Together with the current scrollY and oldScrollY they form a four-sample average that
     * smooths the fade.
     */
    private var tempOldScrollY = 0
    private var tempScrollY = 0

    fun initListener() {
        // Created once from initView, after mSearchView has been found. It caches the search
        // view's FrameLayout params and changes topMargin on that same object in every callback.
        mScrollChangeListener = object : View.OnScrollChangeListener {
            private var TOP_MARGIN: Int = 0
            private var searchLayoutParams: FrameLayout.LayoutParams
            private var MAX_MARGIN: Int = 0
            init {
                searchLayoutParams = this@SelfErrorCheckAct.mSearchView!!.layoutParams as FrameLayout.LayoutParams
                MAX_MARGIN = SizeUtils.dp2px(44f)//搜索框距离顶部的最大边距
            }

            override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

                var aplha:Float
                var scrollYTemp:Int = 0
                if (!isTabChange){
                    // Example: scrollY 200, oldScrollY 180, history 160 and 140 give
                    // (200+180+160+140)/4 = 170.
                    scrollYTemp = (scrollY + oldScrollY+tempScrollY+tempOldScrollY)/4
                    // Landing exactly at the top forces the offset to 0 at once, instead of
                    // waiting for the average to decay over several callbacks.
                    if (oldScrollY != 0 && scrollY == 0){
                        scrollYTemp = 0
                    }
                }
                // The margin shrinks by one pixel per 100 of averaged scroll and is clamped to
                // TOP_MARGIN, which stays 0.
                var searchLayoutNewTopMargin:Int = MAX_MARGIN-scrollYTemp/100
                searchLayoutNewTopMargin = if (searchLayoutNewTopMargin < TOP_MARGIN) TOP_MARGIN else searchLayoutNewTopMargin

                // Example, taking MAX_MARGIN as 132. An offset of 20 gives margin 132 and icon
                // alpha 20/132 ≈ 0.15, so the search alpha is 0.85. An offset of 170 gives margin
                // 131 and alpha ≈ 1.30, so the search alpha clamps to 0 and the search box is
                // gone.
                aplha = scrollYTemp*1.0f/searchLayoutNewTopMargin
                aplha = if (aplha < 0) 0f else aplha
                mRightIv?.alpha = aplha
                mRightIv?.visibility = if (aplha > 0) View.VISIBLE else View.GONE

                var searchAlpha = 1-aplha
                searchAlpha = if (searchAlpha < 0) 0f else searchAlpha
                mSearchView!!.alpha = searchAlpha
                mSearchView!!.visibility = if (searchAlpha > 0) View.VISIBLE else View.GONE

                // The top margin scales with the search alpha: MAX_MARGIN when fully shown and 0
                // when hidden. The 0.85 case above gives about 112.
                searchLayoutParams.topMargin = (searchAlpha*100*MAX_MARGIN/100).run {
                    if (this < 0) 0f else this
                }.toInt()
                mSearchView?.layoutParams = searchLayoutParams
                // Shifts the scroll history and consumes the tab-change flag, so only the first
                // callback after a tab event is zeroed.
                tempOldScrollY = tempScrollY
                tempScrollY = oldScrollY
                isTabChange = false
                Log.d(TAG, "onScrollChange scrolly =     searchLayoutNewTopMargin = " + searchLayoutNewTopMargin+"    searchLayoutParams.topMargin     "+searchLayoutParams.topMargin+"    scrollY = "+scrollY+"   aplha = "+aplha)
            }
        }
        mNestedSV?.setOnScrollChangeListener(mScrollChangeListener)
        mTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Repeats onTabSelected in full, so selecting the current tab again restyles it and
            // rebuilds its sub tabs.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.customView!!.findViewById<TextView>(R.id.tv_tab).setTextColor(resources.getColor(R.color.color_4178F5))
                tab?.customView?.findViewById<TextView>(R.id.tv_tab)!!.isSelected = true
                tab!!.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 16f
                presenter.fisrtPosition = tab.position
                // Indexes mTabDatas by tab position. An empty sub list hides the sub tab row and
                // the list and shows the empty view; no list load is started in that case.
                val subs:ArrayList<SelfErrorCheckSubCategoryItem> = getSecondSubList(mTabDatas?:ArrayList(), tab.position)
                if (subs.size > 0) {
                    refreshSubTabs(subs)
                } else {
                    showNoSublistData()
                }
                isTabChange = true

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView!!.findViewById<TextView>(R.id.tv_tab).setTextColor(resources.getColor(R.color.color_4178F5))
                tab?.customView?.findViewById<TextView>(R.id.tv_tab)!!.isSelected = true
                tab!!.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 16f
                presenter.fisrtPosition = tab.position
                val subs:ArrayList<SelfErrorCheckSubCategoryItem> = getSecondSubList(mTabDatas?:ArrayList(), tab.position)
                if (subs.size > 0) {
                    refreshSubTabs(subs)
                } else {
                    showNoSublistData()
                }
                isTabChange = true
            }

            // Restores the unselected look (grey 14sp text, hidden underline). It also raises
            // isTabChange, like the other two callbacks.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView!!.findViewById<TextView>(R.id.tv_tab).setTextColor(resources.getColor(R.color.hxr_font_color_3))
                tab?.customView?.findViewById<TextView>(R.id.tv_tab)!!.isSelected = false
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 14f
                tab!!.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
                isTabChange = true
            }
        })

        mTabSubLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tv_tab)!!.isSelected = true
                presenter.secondPosition = tab!!.position
                presenter.mCurrentPage = 1
                presenter.getSelfErrorCheckList()
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {

                tab?.customView?.findViewById<TextView>(R.id.tv_tab)!!.isSelected = true
                presenter.secondPosition = tab!!.position
                // Every sub-tab choice, including reselection, restarts paging at page 1 before
                // asking the presenter for the list.
                presenter.mCurrentPage = 1
                presenter.getSelfErrorCheckList()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tv_tab)!!.isSelected = false
            }
        })
    }

    private fun initView() {
        mNestedSV = findViewById<View>(R.id.nestedsv) as NestedScrollView
        mElv = findViewById<View>(R.id.elv) as ExpandableListViewNew
        mTabLayout = findViewById<View>(R.id.tab_layout) as TabLayout
        mTabSubLayout = findViewById<View>(R.id.tab_sub_layout) as TabLayout
        mHintTv = findViewById(R.id.hint_tv)
        mEmptyView = findViewById(R.id.empty_view)
        mEmptyView?.setData("暂无相关内容", R.drawable.base_icon_no_data_found)
        mSearchView = findViewById<View>(R.id.search_view) as DevInstructionSearchEnterView
        mSearchView?.setType(2)
        mSmartRefresh = findViewById(R.id.smart_refresh)
        mAdapter = ExpandableLVAdapter(this, ArrayList())
        mElv?.setAdapter(mAdapter)
        mElv?.setOnGroupExpandListener(object: ExpandableListView.OnGroupExpandListener{
            override fun onGroupExpand(groupPosition: Int) {
                // Relies on fisrtPosition and secondPosition still pointing at the category and
                // sub category whose list is shown. Each expand logs a click event keyed by
                // category id, sub category id and the expanded entry's id.
                val item:SelfErrorCheckSubCategoryItem = (presenter.dataList[presenter.fisrtPosition] as SelfErrorCheckCategory).subCategoryList[presenter.secondPosition]
                val params = HashMap<String, String>()
                params["categoryId"] = (presenter.dataList[presenter.fisrtPosition] as SelfErrorCheckCategory).id.toString()
                params["subId"] = item.id.toString()
                params["contentId"] = (mAdapter!!.data[groupPosition] as SelfErrorCheckEntity).id.toString()
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SALE_SELFERRORCHECK_DETAIL_CLICK", params)
            }
        })
        mAdapter?.setOnClickListener(object:ExpandableLVAdapter.OnClickListener{
            override fun clickHelpful(position: Int) {
                // While isClickable is false, for 3 s after a successful submission, taps on
                // either button are ignored.
                if (presenter.isClickable) {
                    presenter.returnFeedBackHelpful(position, 1)
                }
            }

            override fun clickNotHelpful(position: Int) {
                if (presenter.isClickable) {
                    presenter.returnFeedBackHelpful(position, 0)
                }
            }
        })
        tv_kf = findViewById<View>(R.id.tv_kf) as TextView
        tv_kf?.setOnClickListener{showKefuBottomDialog()}
        mSmartRefresh?.setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
            }

            // Reloads the list for the tabs currently stored on the presenter. mCurrentPage is not
            // reset here, only by the sub-tab listener.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.getSelfErrorCheckList()
            }
        })

        initListener()
    }

    /**
     * Rebuilds the top tabs in the unselected style. Adding the first tab to the emptied TabLayout
     * selects it, so onTabSelected runs during this loop and reads mTabDatas.
     */
    private fun refreshTabs(tabDatas: ArrayList<SelfErrorCheckCategory>) {
        mTabLayout?.removeAllTabs()
        for (bean in tabDatas) {
            val tabItem: TabLayout.Tab = mTabLayout!!.newTab()
            tabItem.setCustomView(R.layout.view_tabitem_1)
            tabItem.customView!!.findViewById<TextView>(R.id.tv_tab).text = bean.title
            tabItem.customView!!.findViewById<TextView>(R.id.tv_tab).setTextColor(resources.getColor(R.color.hxr_font_color_3))
            tabItem.customView?.findViewById<TextView>(R.id.tv_tab)!!.isSelected = false
            tabItem.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 14f
            tabItem.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            mTabLayout?.addTab(tabItem)
        }
        // Guards get(0) on an empty category list. With no categories or no sub categories, the
        // empty state is shown instead.
        val subs:ArrayList<SelfErrorCheckSubCategoryItem> = if (tabDatas.isEmpty()) ArrayList() else getSecondSubList(tabDatas, 0)
        if (subs.size > 0) {
            refreshSubTabs(subs)
        } else {
            showNoSublistData()
        }
    }

    /**
     * Replaces the sub tabs with plain titled tabs. As with the top row, the first addTab selects
     * tab 0 and fires onTabSelected, which starts a load.
     */
    fun refreshSubTabs(tabs: ArrayList<SelfErrorCheckSubCategoryItem>) {
        mTabSubLayout?.removeAllTabs()
        for (bean in tabs) {
            val tabItem: TabLayout.Tab = mTabSubLayout!!.newTab()
            tabItem.setCustomView(R.layout.view_tabitem_2)
            tabItem.customView!!.findViewById<TextView>(R.id.tv_tab).text = bean.title
            mTabSubLayout?.addTab(tabItem)
        }
        // 选中第一个子分类，触发列表加载
        mTabSubLayout?.postDelayed({
            // Tab 0 is already selected at this point, so this select arrives as onTabReselected
            // and repeats the same page-1 load.
            mTabSubLayout?.getTabAt(0)?.select()
        }, 100)
    }

    /**
     * listPosition must be a valid index into tempDatas, otherwise get throws. subCategoryList
     * must be an ArrayList for the cast to succeed.
     */
    fun getSecondSubList(tempDatas:ArrayList<SelfErrorCheckCategory>,listPosition:Int):ArrayList<SelfErrorCheckSubCategoryItem>{
        return tempDatas.run {
            get(listPosition)
        }.subCategoryList as ArrayList<SelfErrorCheckSubCategoryItem>
    }
    override fun createPresenter(): SelfErrorCheckPresenter {
        return SelfErrorCheckPresenter(this)
    }

    override fun rightClick() {
        goToSearchAct()
    }

    /**
     * The assignment must come first, because refreshTabs fires tab listeners that read mTabDatas.
     */
    override fun refreshCategory(result: ArrayList<SelfErrorCheckCategory>) {
        mTabDatas = result
        refreshTabs(result)
    }

    /**
     * Also hides the sub tab row, since the selected category has no sub categories to choose
     * from.
     */
    fun showNoSublistData() {
        viewExtras.dataEmptyView.finishRefresh()
        mSmartRefresh?.finishRefresh()
        mHintTv!!.visibility = View.GONE
        mEmptyView!!.visibility = View.VISIBLE
        mTabSubLayout!!.visibility = View.GONE
        mElv!!.visibility = View.GONE
    }

    /**
     * Replaces the adapter data with this first page. An empty page shows the empty view and turns
     * off load-more; otherwise load-more is turned back on.
     */
    override fun refreshSelfErrorCheckList(datas: ArrayList<SelfErrorCheckEntity>) {
        viewExtras.dataEmptyView.finishRefresh()
        mSmartRefresh?.finishRefresh()
        if (datas.isEmpty()) {
            showNoData()
            mSmartRefresh?.setEnableLoadMore(false)
        } else {
            mSmartRefresh?.setEnableLoadMore(true)
            mEmptyView!!.visibility = View.GONE
            mElv!!.visibility = View.VISIBLE
            mHintTv!!.visibility = View.VISIBLE
            mTabSubLayout!!.visibility = View.VISIBLE
            mAdapter?.setData(datas)
            viewExtras.dataEmptyView.hidden()
        }
    }

    /**
     * Failures show nothing here. On success the feedback buttons are locked for 3000 ms through
     * the presenter flag.
     */
    override fun refreshFeedBackHelpful(isSuccess: Boolean) {
        if (isSuccess) {
            ToastHelper.toast("感谢您的反馈")
            presenter.isClickable = false
            Handler().postDelayed(Runnable {
                presenter.isClickable = true
            }, 3000)
        }
    }

    /**
     * Appends a further page. An empty page means no more data, so load-more is turned off and the
     * current list stays as it is.
     */
    override fun showMoreSelfErrorCheckList(datas: ArrayList<SelfErrorCheckEntity>) {
        mSmartRefresh?.finishLoadMore()
        if (datas.isEmpty()) {
            mSmartRefresh?.setEnableLoadMore(false)
        } else {
            mHintTv!!.visibility = View.VISIBLE
            mEmptyView!!.visibility = View.GONE
            mTabSubLayout!!.visibility = View.VISIBLE
            mElv!!.visibility = View.VISIBLE
            mAdapter?.addData(datas)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Creates the dialog on first use and reuses the same instance afterwards.
     */
    private fun showKefuBottomDialog() {
        if (mKefuBottomDialog == null) {
            mKefuBottomDialog = KefuBottomDialog()
        }
        mKefuBottomDialog?.showDialog(this)
    }

    override fun showFailView(code: Int, msg: String?) {
        super.showFailView(code, msg)
        viewExtras.dataEmptyView.finishRefresh()
        mSmartRefresh?.finishRefresh()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        // The retry button starts over from the category request rather than the list, so tabs and
        // sub tabs are rebuilt from fresh data.
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showLoading()
            presenter.getSelfErrorCheckCategory()
        }
    }

    /**
     * Unlike showNoSublistData, this leaves the sub tab row visible so another sub category can
     * still be chosen.
     */
    override fun showNoData() {
        viewExtras.dataEmptyView.finishRefresh()
        mSmartRefresh?.finishRefresh()
        mEmptyView!!.visibility = View.VISIBLE
        mElv!!.visibility = View.GONE
    }
}
