/*
 * Shows explore categories as pages in a ViewPager under a strip of custom tabs, plus entry points
 * for text search, photo search, contributing photos and publishing. The presenter made in
 * createPresenter loads the categories. showCategory then puts a fixed item first, fills the
 * adapter and rebuilds the tabs. On failure, showFailView shows an error view whose retry asks the
 * presenter again. A page index left in the memory cache under "explore_index" is applied after
 * data arrives and on each onShow, then cleared. initContentView must run before showCategory,
 * because the lateinit views and mAdapter are set only there.
 */
package com.torsavio.component_explore.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.photopicker.PhotoPickHelper
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.StatusBarUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.android.material.tabs.TabLayout
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.ExplorePagerAdapter
import com.torsavio.component_explore.entry.CategoryTemplateEntry
import com.torsavio.component_explore.entry.FileItem
import com.torsavio.component_explore.ui.search.ExploreSearchAct

@Deprecated(message = "发现模块改造ExploreNewFragment")
class ExploreFragment : ViewPagerDelayedFragment<ExplorePresenter>(), ExploreContract.View {
    private lateinit var mAdapter: ExplorePagerAdapter
    private lateinit var mTvSearch: TextView
    private lateinit var mTvPhotoSearch: TextView
    private lateinit var mTvContribute: TextView
    private lateinit var mTablayout: TabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mLlSearch: LinearLayout
    private lateinit var mIvPublish: ImageView


    /**
     * Runs ARouter injection on this instance at construction, before any view exists.
     */
    init {
        ARouter.getInstance().inject(this)
    }

    /**
     * 重置tab 根据返回结果
     */
    private fun initTabs(list: ArrayList<String?>) {
        // Clears the tabs that setupWithViewPager built from the pager, so the strip holds one
        // custom tab per title, in adapter order.
        mTablayout.removeAllTabs()
        list.forEach {
            val tab = mTablayout.newTab()
            // Every tab starts in the unselected look (14sp title, underline invisible); the
            // listener below switches styles on selection.
            tab.setCustomView(R.layout.explore_view_custom_tabview)
            tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).text = it
            tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).setTextColor(resources.getColor(R.color.hxr_font_color_3))
            tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).textSize = 14f
            tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            mTablayout.addTab(tab)
        }
        // Selected and reselected tabs get the blue 16sp title with the line shown, and unselected
        // tabs go back to 14sp with the line hidden; this listener is added again on every
        // initTabs call.
        mTablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).setTextColor(
                    resources.getColor(
                        R.color.explore_color_primary_blue
                    )
                )
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).textSize = 16f
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).setTextColor(
                    resources.getColor(
                        R.color.explore_color_primary_blue
                    )
                )
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).textSize = 16f
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE

                // The title is read back from the tab's own view; a null text becomes an empty
                // string.
                var name = tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).text?.toString() ?: ""
                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(),
                    "EXPLORE_TAB_CLICK",
                    hashMapOf("tabName" to name)
                )

                // Beyond the generic click event, two specific titles each log one extra event
                // with fromId 3, and other titles log nothing more.
                val map=hashMapOf("fromId" to "3" )
                if("智慧菜谱"==name){
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(
                        App.getContext(),
                        " SMARTCOOK_FRAGMENT_ENTER",
                        map
                    )
                }else if("社区菜谱"==name){
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "EXPLORE_SOCIATY_COOK_CLICK",map)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).setTextColor(
                    resources.getColor(
                        R.color.hxr_font_color_3
                    )
                )
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).textSize = 14f
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE

            }

        })
        // addTab already selected tab 0 before the listener existed, so this call reaches
        // onTabReselected, which applies the highlighted style without logging the click events.
        mTablayout.getTabAt(0)?.select()
    }

    /**
     * Applies a pending page index once: with "2" cached and 5 pages, the pager moves to page 2
     * and the key is blanked; with "7" the key is kept for a later call; a non-numeric value is
     * swallowed and stays cached.
     */
    private fun showFrom() {
        val param =CacheUtils.MEMORY.get("explore_index")

        if (!TextUtils.isEmpty(param)) {
            try {
                val index = param!!.toInt()
                if (index < mAdapter.count) {
                    mViewPager.currentItem = index
                    CacheUtils.MEMORY.put("explore_index","" )
                }
            } catch (e: NumberFormatException) {

            }
        }
    }

    /**
     * Needs mLlSearch to be bound already, so it runs after the findViewById calls in
     * initContentView.
     */
    private fun showTitle() {
       StatusBarUtils.from(activity)
            .setTransparentStatusbar(true)
            .setLightStatusBar(true)
            .setActionbarView(mLlSearch)
            .process()

    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_explore
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        getViewExtras().titleBar.hideDefaultTitleBar()

        mTvSearch = findViewById(R.id.tv_search)
         mTvPhotoSearch = findViewById(R.id.tv_photo_search)
         mTvContribute = findViewById(R.id.tv_contribute)
        mTablayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.viewpager)
        mLlSearch = findViewById(R.id.ll_search)
        mIvPublish = findViewById(R.id.iv_publish_float)
        // Publishing needs a logged-in user; otherwise the login route is opened instead of the
        // publish screen.
        mIvPublish.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (UserLocalDataUtil.isLogin()) {
                    startActivity(Intent(context, ExplorePublishActivity::class.java))
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }


        })
        showTitle()

        // The adapter starts with no items; pages arrive only through setNewData in showCategory.
        mAdapter = ExplorePagerAdapter(
            childFragmentManager,
            arrayListOf<FileItem>()
        )
        mViewPager.adapter = mAdapter
        // Links tab and page selection; initTabs later swaps these tabs for custom views.
        mTablayout.setupWithViewPager(mViewPager)
        // Logs the event with fromId 2, then routes to the OCR material screen with from=1 in the
        // bundle.
        mTvPhotoSearch.setOnClickListener {
            val params= hashMapOf("fromId" to "2" )
            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_TAKEPHOTOOFMATERIALS",params)
            val bundle = Bundle()
            bundle.putInt("from", 1 )
            ARouter.getInstance().build("/menu/ocrMaterial").with(bundle).navigation()
        }
        mTvContribute.setOnClickListener {
            // The cast requires the fragment to be attached to a FragmentActivity.
            PhotoPickHelper.startPicker(context as FragmentActivity, PhotoPickHelper.REQUEST_CODE, PhotoPickHelper.MAX_IMG)
        }

        mTvSearch.setOnClickListener {
            // Uses the overload that takes no context, unlike the other events here.
            MarsBuriedUtil.getInstance().onEventObjectWithUser( "EXPLORE_SEARCH", HashMap<String,String>())
            startActivity(Intent(context, ExploreSearchAct::class.java))
        }


    }



    /**
     * Each time the fragment becomes visible, any index cached since the last visit is applied.
     */
    override fun onShow() {
        super.onShow()
        showFrom()
    }

    /**
     * Mutates template.data in place: the fixed item at index 0 shifts the server categories by
     * one, so a cached index of 1 opens the first server category, and tab i still matches page i.
     */
    override fun showCategory(template: CategoryTemplateEntry) {
        //添加智慧菜谱tab
        template.data.add(
            0,
            FileItem("huofen://sm/smartcookbook/recommenditem", "智慧菜谱")
        )
        mAdapter.setNewData(template.data)
        val tabList = arrayListOf<String?>()
        template.data.forEach {
            tabList.add(it.text)
        }
        initTabs(tabList)
        showFrom()
    }

    /**
     * The retry shows the loading state and asks the presenter for categories again; the listener
     * is reset on every failure.
     */
    override fun showFailView(errorCode: Int, errorMessage: String?) {
        getViewExtras().netErrorView.setDefaultNetErrorStyleWithAction()
        getViewExtras().netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showInitLoading()
                presenter.getCategory()

            }
        })
        getViewExtras().netErrorView.show()
    }


    /**
     * The presenter receives this fragment as its view, so results come back through showCategory
     * or showFailView.
     */
    override fun createPresenter(): ExplorePresenter {
        return ExplorePresenter(this)
    }

}
