/*
 * Shows food search results for one keyword as two swipeable tabs, with a search box that starts a
 * new search. FoodSearchResultPresenter supplies the keyword and the entry values mFrom and
 * pathFrom, and calls initDataView once the view exists, so initContentView must already have
 * created mAdapter and mEtSearch. A new search goes from the editor action to presenter.reSearch,
 * which stores the keyword and calls back reSearch here to hide the keyboard, hand the key to the
 * adapter and post a FoodSearchResultRefreshEvent. Tab selection and onResume send analytics
 * events whose fromId values come from the presenter's entry fields.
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
import com.tortelin.mylibrary.smartcook.FoodSearchResultRefreshEvent
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.ExploreSearchPagerAdapter
import com.torsavio.component_explore.entry.FileItem
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

@Route(path = "/explore/searchresultfood")
class FoodSearchResultActivity : BizViewExtraActivity<FoodSearchResultPresenter>(), FoodSearchResultContract.View {

    /**
     * Each FileItem is one tab page, and the order matters: onBuriedDataCollect reports the
     * position plus one, and refreshTabs styles index 0 as the selected tab.
     */
    private val arrayFrags = arrayListOf(FileItem("huofen://sm/smartcookbook/recommenditem", "智慧菜谱"),
            FileItem("https://www.baidu.com/s?wd=", "网络菜谱"))

    private lateinit var mIvBack: ImageView

    private lateinit var mAdapter: ExploreSearchPagerAdapter

    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager

    private lateinit var mEtSearch: EditText
    private lateinit var mCleanText: ImageView

    /**
     * Replaces the tabs made by setupWithViewPager with custom views built from mAdapter.datas.
     * The first tab starts in the enlarged selected style because the pager opens on page 0.
     */
    private fun refreshTabs() {
        mTabLayout.removeAllTabs()
        for ((index, item) in mAdapter.datas.withIndex()) {
            val tab = mTabLayout.newTab()
            tab.setCustomView(R.layout.view_tabitem_15)
            val textView = tab.customView?.findViewById<TextView>(R.id.tv_tab)
            textView!!.text = item.text
            textView.setTextColor(resources.getColor(R.color.black))
            if (index == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                textView.setTypeface(Typeface.create("sans-serif-condensed-medium", Typeface.NORMAL))
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                textView.setTypeface(Typeface.DEFAULT)
            }
            // The underline view is hidden on every tab here, and onTabUnselected later sets it to
            // INVISIBLE.
            tab.customView?.findViewById<View>(R.id.iv_line)!!.visibility = View.GONE
            mTabLayout.addTab(tab)
        }

        // Selected tabs get 22dp medium text, and unselected tabs go back to 17 with the default
        // face and the secondary colour.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val textView = tab?.customView?.findViewById<TextView>(R.id.tv_tab)
                textView!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                textView.setTypeface(Typeface.create("sans-serif-condensed-medium", Typeface.NORMAL))
            }

            // Unlike onTabReselected, selecting a tab also records analytics and hides the
            // keyboard, so swiping pages counts as a tab click.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val textView = tab?.customView?.findViewById<TextView>(R.id.tv_tab)
                textView!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                textView.setTypeface(Typeface.create("sans-serif-condensed-medium", Typeface.NORMAL))
                textView.setTextColor(resources.getColor(R.color.black))
                onBuriedDataCollect(textView.text?.toString() ?: "", tab?.position ?: 0)
                viewExtras.keyBoardView.hiddenKeyboard()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val textView = tab?.customView?.findViewById<TextView>(R.id.tv_tab)
                textView!!.setTextColor(resources.getColor(R.color.hxr_font_color_3))
                textView.isSelected = false
                textView.textSize = 17f
                textView.typeface = Typeface.DEFAULT

                tab!!.customView?.findViewById<View>(R.id.iv_line)!!.visibility = View.INVISIBLE
            }

        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_explore_search_result_food
    }

    /**
     * All views and mAdapter are assigned here. They are lateinit, so initDataView and reSearch
     * would throw if the presenter called them before this runs.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        //设置状态栏
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 1.0f).navigationBarColorInt(Color.WHITE).fitsSystemWindows(true).init()
        mIvBack = findViewById(R.id.iv_title_bar_arrow_back2)
        // Finishes the activity first, then hides the keyboard.
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
                viewExtras.keyBoardView.hiddenKeyboard()
            }

        })

        mTabLayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.viewpager)
        mEtSearch = findViewById(R.id.et_input)
        mCleanText = findViewById(R.id.ib_clean)

        mAdapter = ExploreSearchPagerAdapter(supportFragmentManager, arrayFrags)
        mViewPager.adapter = mAdapter
        // setupWithViewPager has to come before refreshTabs, because refreshTabs rebuilds the tabs
        // it creates.
        mTabLayout.setupWithViewPager(mViewPager)

        refreshTabs()

        mEtSearch.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                // Characters up to and including space are trimmed, so a query of only spaces
                // counts as empty and is rejected with a toast.
                val key = mEtSearch.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(key)) {
                    ToastHelper.toast("搜索不能为空")
                    return@setOnEditorActionListener false
                }
                presenter.reSearch(key)
            }
            // The listener returns false in every case, so the action is never reported as
            // consumed.
            return@setOnEditorActionListener false
        }
        mEtSearch.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Keeps the clear button in step with the text. Clearing sets empty text, and this
                // watcher then hides the button.
                mCleanText.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }

        })

        mCleanText.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mEtSearch.setText("")
            }

        })
    }

    /**
     * Called by the presenter after onCreate has read the arguments, so keyWord already holds the
     * incoming key.
     */
    override fun initDataView() {
        mAdapter.key = presenter.keyWord
        mEtSearch.setText(presenter.keyWord)
    }

    /**
     * @param text 标签名称
     * @param pos  标签位置
     */
    fun onBuriedDataCollect(text: String, pos: Int) {
        // Maps the entry to a fromId string. With mFrom 1, pathFrom 1 gives an empty value and any
        // other pathFrom gives "2". With mFrom 2, pathFrom 1 gives "5", 2 gives "4" and anything
        // else gives "1". Other mFrom values give an empty value.
        val fromId = when {
            presenter.mFrom == 1 -> {
                if (presenter.pathFrom != 1) {
                    "2"
                } else {
                    ""
                }
            }
            presenter.mFrom == 2 -> {
                if (presenter.pathFrom == 1) {
                    "5"
                } else if (presenter.pathFrom == 2) {
                    "4"
                } else {
                    "1"
                }
            }
            else -> ""
        }

        // An empty fromId skips the per-tab event, but the tab-position event below is still sent.
        if (!TextUtils.isEmpty(fromId)) {
            val map = HashMap<String, String>()
            if ("智慧菜谱" == text) {
                map["fromId"] = fromId
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), " SMARTCOOK_FRAGMENT_ENTER", map)
            } else if ("社区菜谱" == text) {
                map["fromId"] = fromId
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "EXPLORE_SOCIATY_COOK_CLICK", map)
            } else if ("网络菜谱" == text) {
                // The web tab shifts the code to 1→2, 2→4, 4→5, 5→6. For example, mFrom 2 with
                // pathFrom 0 gives "1", which is sent as "2".
                var from = fromId
                if ("1" == from) {
                    from = "2"
                } else if ("2" == fromId) {
                    from = "4"
                } else if ("4" == fromId) {
                    from = "5"
                } else if ("5" == (fromId)) {
                    from = "6"
                }
                map["fromId"] = from
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_SEARCH_MENU", map)
            }
        }

        // Sent on every selection. The first tab reports "1" and the second reports "2".
        val map = HashMap<String, String>()
        map["fromId"] = (pos + 1).toString()
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "EXPLORE_SEARCH_TAB_CLICK", map)
    }

    /**
     * Fires on each resume, including returning from another screen, not only on first entry.
     */
    override fun onResume() {
        super.onResume()
        MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_SEARCH", HashMap<String, String>())
    }

    override fun createPresenter(): FoodSearchResultPresenter {
        return FoodSearchResultPresenter(this)
    }

    /**
     * Called back from presenter.reSearch after the keyword is stored there. Pages are told about
     * the new key only through the posted event.
     */
    override fun reSearch(keyWord: String) {
        viewExtras.keyBoardView.hiddenKeyboard()
        mAdapter.key = keyWord
        EventBus.getDefault().post(FoodSearchResultRefreshEvent(keyWord))
    }

    override fun showFailView(code: Int, msg: String) {
        viewExtras.titleBar.setDefaultTitleBarStyle()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        // The retry button shows the loading state and reruns initData, which calls initDataView
        // and saves the key to history again.
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showInitLoading()
            presenter.initData()
        }
        viewExtras.netErrorView.show()
    }

}
