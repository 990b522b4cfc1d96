/*
 * Hosts two fixed tabs, 蒸菜 and 烤菜, over a `ViewPager` whose pages come from
 * `SmartCookbookTabPagerAdapter`. The device and menu identifiers are read from the fragment
 * arguments in `onCreate`. `initContentView` then builds the tabs, wires the listeners and sets
 * the adapter, passing those identifiers to every page. Tab clicks move the pager, and page swipes
 * move the tab indicator, so the two stay in step in both directions. The tab titles and the
 * pager's type list are separate lists, and they must keep the same order and count.
 */
package com.torsavio.menu.aiscreen

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.view.flycotablayout.CommonTabLayout
import com.tortelin.mylibrary.view.flycotablayout.listener.CustomTabEntity
import com.tortelin.mylibrary.view.flycotablayout.listener.OnTabSelectListener
import com.torsavio.menu.R
import com.torsavio.menu.aiscreen.adapter.SmartCookbookTabPagerAdapter
import com.torsavio.menu.aiscreen.bean.SmartCookTabEntity
import com.torsavio.menu.aiscreen.bean.SmartCookbookTabEntity

@Route(path = "/sm/aiscreen/tabpage")
class SmartCookbookTabPagerFragment : ViewPagerDelayedFragment<ViewPagerPresenter<BaseView,BaseModel>>() {

    private lateinit var mTablayout: CommonTabLayout
    private lateinit var mViewPager: ViewPager

    /**
     * These are only assigned in `onCreate` when arguments exist. Without arguments, reading them
     * in `showPager` throws. The catch block there swallows the exception, and the pager is left
     * without an adapter.
     */
    private lateinit var mIotId: String
    private lateinit var mProductKey: String
    private lateinit var mProductType: String
    private lateinit var mMac: String
    private lateinit var currentMenuId: String


    private fun initTabs() {
        val tabList: ArrayList<CustomTabEntity> = ArrayList()
        // Tab indices map directly to pager pages, so this order must match the order of `types`
        // in `showPager`.
        tabList.add(SmartCookTabEntity("蒸菜", 0, 0))
        tabList.add(SmartCookTabEntity("烤菜", 0, 0))
        mTablayout.setTabData(tabList)
        initListener()
    }


    private fun showPager() {
        try {
            val types: ArrayList<SmartCookbookTabEntity> = ArrayList()
            types.add(SmartCookbookTabEntity("蒸菜"))
            types.add(SmartCookbookTabEntity("烤菜"))
            // `BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT` lets only the visible page reach the resumed
            // state; neighbouring pages stay started.
            val adapter = SmartCookbookTabPagerAdapter(
                childFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                types,
                currentMenuId,
                mIotId,
                mProductKey,
                mProductType,
                mMac
            )
            mViewPager.adapter = adapter
            // Always opens on the first tab; the tab layout's own selection is not changed here.
            mViewPager.currentItem = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_cookbook_tab
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.getTitleBar().hideDefaultTitleBar()
        viewExtras.getTitleBar().hideTitleBarBottomLine()

        mTablayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.pager)

        // `initTabs` also attaches both listeners, so they are in place before `showPager` sets
        // the adapter and the first page.
        initTabs()
        showPager()
    }



    fun initListener(){
        mTablayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mViewPager.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {}
        })

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                mTablayout.setCurrentTab(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * A missing key falls back to an empty string, so only a missing arguments bundle leaves these
     * fields unset. They are filled before `super.onCreate` runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val arguments = arguments
        if (arguments != null) {
            mIotId = arguments.getString("iotId", "")
            mProductKey = arguments.getString("productKey", "")
            mProductType = arguments.getString("productType", "")
            mMac = arguments.getString("mac", "")
            currentMenuId = arguments.getString("currentMenuId", "")
        }

        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): ViewPagerPresenter<BaseView, BaseModel> {
        return ViewPagerPresenter(this)
    }


}
