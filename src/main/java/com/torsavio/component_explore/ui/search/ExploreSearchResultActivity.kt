/*
 * Shows search results for one keyword across two tabs, each backed by a fragment from
 * ExploreSearchPagerAdapter inside a ViewPager. The presenter holds the keyword from the launch
 * arguments and pushes it here through initDataView. A new search from the input box goes to
 * presenter.reSearch, which stores the keyword and calls back reSearch here. That callback updates
 * the adapter key and posts a SearchResultRefreshEvent so the tab fragments can reload. Tab
 * selection restyles the tab text and sends analytics events whose source id comes from the
 * presenter's mFrom and pathFrom. initDataView writes mAdapter.key, so initContentView must have
 * built the adapter before it runs.
 */
package com.torsavio.component_explore.ui.search

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.smartcook.SearchResultRefreshEvent
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.ExploreSearchPagerAdapter
import com.torsavio.component_explore.entry.FileItem
import org.greenrobot.eventbus.EventBus

/**
 * 搜索详情页面
 *
 */
@Route(path = "/explore/searchresult")
class ExploreSearchResultActivity : BizViewExtraActivity<ExploreSearchResultPresenter>(),
    ExploreSearchResultContract.View {

    private lateinit var mIvBack: ImageView
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mEtSearch: EditText
    private lateinit var mCleanText: ImageView
    private lateinit var mAdapter: ExploreSearchPagerAdapter

    /**
     * Each entry pairs a fragment route with its tab title, and the adapter receives this list in
     * this order; the first entry is the tab styled as selected in refreshTabs.
     */
    private val arrayFrags = arrayListOf(
        FileItem("huofen://explore/fragment/choicesearchresult", "精选"),
        FileItem("huofen://explore/fragment/marscyclesearchresult", "火粉圈")
    )

    override fun createPresenter(): ExploreSearchResultPresenter {
        return ExploreSearchResultPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_explore_search_result
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        viewExtras.titleBar.hideDefaultTitleBar()

        // Draws a white status bar with dark icons and a white navigation bar, and keeps content
        // out from under the system bars.
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 1.0f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true)
            .init()

        mIvBack = findViewById(R.id.iv_title_bar_arrow_back2)
        mTabLayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.viewpager)
        mEtSearch = findViewById(R.id.et_input)
        mCleanText = findViewById(R.id.ib_clean)

        mAdapter = ExploreSearchPagerAdapter(supportFragmentManager, arrayFrags)
        mViewPager.adapter = mAdapter

        // setupWithViewPager creates plain tabs from the adapter, and refreshTabs then swaps them
        // for custom tab views.
        mTabLayout.setupWithViewPager(mViewPager)
        refreshTabs()

        mEtSearch.apply {
            setOnEditorActionListener { _, actionId, _ ->
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // Trims leading and trailing spaces and control characters, so a query of only
                    // spaces counts as empty and shows the toast.
                    val keyw = text.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(keyw)) {
                        // 精选搜索不能没有keyword
                        ToastHelper.toast("搜索不能为空")
                        return@setOnEditorActionListener false
                    } else {
                        // The presenter saves the keyword and calls back reSearch on this
                        // activity, which hides the keyboard and tells the tab pages to reload.
                        presenter.reSearch(keyw)
                        return@setOnEditorActionListener false
                    }
                }
                return@setOnEditorActionListener false
            }

            addTextChangedListener(object : CustomTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    // Shows the clear button only while the box has text; setText in initDataView
                    // and in the clear button also pass through this watcher.
                    mCleanText.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                }
            })
        }

        mCleanText.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mEtSearch.setText("")
            }
        })

        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // Closes the page and then hides the soft keyboard.
                finish()
                viewExtras.keyBoardView.hiddenKeyboard()
            }
        })
    }

    private fun refreshTabs() {
        // Drops the default tabs made by setupWithViewPager so that only the custom views below
        // remain, one per adapter item.
        mTabLayout.removeAllTabs()
        mAdapter.datas.forEachIndexed { index, item ->
            //为TableLayout添加tab名称和图标
            mTabLayout.newTab().let { tab ->
                tab.setCustomView(R.layout.view_tabitem_14)
                tab.customView!!.findViewById<TextView>(R.id.tv_tab).apply {
                    text = item.text
                    setTextColor(resources.getColor(R.color.black))
                    // The first tab starts selected, so it gets the selected style by hand: 22dp
                    // condensed medium text. The other tabs get 17dp default text.
                    if (index == 0) {
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                        typeface = Typeface.create("sans-serif-condensed-medium", Typeface.NORMAL)
                    } else {
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                        typeface = Typeface.DEFAULT
                    }
                }

                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.GONE

                mTabLayout.addTab(tab)
            }
        }

        // Restyles tabs on selection changes: the selected tab gets 22dp condensed text and black
        // color, and an unselected tab gets the secondary font color and 17 text size. This
        // listener is added on each call to refreshTabs.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val tv = tab?.customView!!.findViewById<TextView>(R.id.tv_tab)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                tv.typeface = Typeface.create("sans-serif-condensed-medium", Typeface.NORMAL)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tv = tab?.customView!!.findViewById<TextView>(R.id.tv_tab)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                tv.typeface = Typeface.create("sans-serif-condensed-medium", Typeface.NORMAL)
                tv.setTextColor(resources.getColor(R.color.black))
                // Sends analytics for the new tab, then hides the keyboard so it does not cover
                // the results.
                onBuriedDataCollect(tv.text?.toString() ?: "", tab?.position ?: 0)
                viewExtras.keyBoardView.hiddenKeyboard()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tv = tab?.customView!!.findViewById<TextView>(R.id.tv_tab)
                tv.setTextColor(resources.getColor(R.color.hxr_font_color_3))
                tv.isSelected = false
                tv.textSize = 17f
                tv.typeface = Typeface.DEFAULT
                tab?.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            }

        })
    }

    /**
     * Called through presenter.initData. It gives the launch keyword to the adapter for the tab
     * pages and shows it in the search box.
     */
    override fun initDataView() {
        mAdapter.key = presenter.keyWord
        mEtSearch.setText(presenter.keyWord)
    }

    /**
     * Maps the presenter's mFrom and pathFrom to a source id. With mFrom 1 the id is "2", or ""
     * when pathFrom is 1. With mFrom 2, pathFrom 1, 2 and any other value give "5", "4" and "1".
     * Any other mFrom gives "". An empty id skips the tab-name events, but the tab click event is
     * always sent.
     */
    fun onBuriedDataCollect(clickTabName: String, position: Int) {
        val from = if (presenter.mFrom == 1) {
            when (presenter.pathFrom) {
                1 -> {
                    ""
                }
                else -> {
                    "2"
                }
            }
        } else if (presenter.mFrom == 2) {
            when (presenter.pathFrom) {
                1 -> {
                    "5"
                }
                2 -> {
                    "4"
                }
                else -> {
                    "1"
                }
            }
        } else {
            ""
        }

        if (!TextUtils.isEmpty(from)) {
            var buriedPointMap = HashMap<String, String>()
            if ("智慧菜谱" == clickTabName) {
                buriedPointMap?.put("fromId", from)
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(
                        App.getContext(),
                        " SMARTCOOK_FRAGMENT_ENTER",
                        buriedPointMap
                    )
            } else if ("社区菜谱" == clickTabName) {
                buriedPointMap?.put("fromId", from)
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(
                        App.getContext(),
                        "EXPLORE_SOCIATY_COOK_CLICK",
                        buriedPointMap
                    )
            } else if ("网络菜谱" == clickTabName) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(), "SMARTCOOK_SEARCH_MENU", HashMap<String, String>().apply {
                        // The network recipe event uses its own ids: "1"→"2", "2"→"4", "4"→"5",
                        // "5"→"6". Any other id passes through as it is.
                        this["fromId"] = when (from) {
                            "1" -> {
                                "2"
                            }
                            "2" -> {
                                "4"
                            }
                            "4" -> {
                                "5"
                            }
                            "5" -> {
                                "6"
                            }
                            else -> {
                                from
                            }
                        }
                    })
            }
        }

        var tabClickMap = HashMap<String, String>()
        // The click event uses a 1-based tab position, so the second tab (position 1) sends "2".
        tabClickMap?.put("fromId", (position + 1).toString())
        MarsBuriedUtil.getInstance()
            .onEventObjectWithUser(App.getContext(), "EXPLORE_SEARCH_TAB_CLICK", tabClickMap)
    }

    override fun onResume() {
        super.onResume()

        //搜索页
        MarsBuriedUtil.getInstance()
            .onEventObjectWithUser("EXPLORE_SEARCH", HashMap<String, String>())
    }

    /**
     * Called back from the presenter after it updates its keyword. The adapter key is updated for
     * pages created later, and the EventBus post reaches the subscribers that are already showing
     * results.
     */
    override fun reSearch(keyWord: String) {
        viewExtras.keyBoardView.hiddenKeyboard()
        mAdapter.key = keyWord
        EventBus.getDefault().post(SearchResultRefreshEvent(keyWord))
    }

    override fun showFailView(code: Int, msg: String) {
        viewExtras.titleBar.setDefaultTitleBarStyle()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        // Retry shows the loading state and runs presenter.initData again, which pushes the
        // keyword to the view and saves it to history again.
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showInitLoading()
            presenter.initData()
        }
        viewExtras.netErrorView.show()
    }
}
