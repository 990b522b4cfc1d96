/*
 * Sets the page up in initContentView: it styles the status and navigation bars, sets the title
 * bar, then builds the two tab fragments and links the TabLayout to the ViewPager. The presenter
 * is a plain ViewPresenter with no page-specific logic.
 */
package com.torsavio.menu.collection.activity

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.menu.R
import com.torsavio.menu.activity.BrowseHistoryFragment
import com.torsavio.menu.activity.CollectionFileListFragment
import com.torsavio.menu.adapter.CookbookFilePagerAdapter

/**
 * 我的收藏 (login required): the user's collection folders and the recipes they looked at, one
 * tab each.
 */
@Route(path = "/menu/collectionList", extras = 1)
class CookBookCollectionAndHistoryActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager

    override fun getContentLayoutId(): Int = R.layout.activity_cookbook_collection_and_history

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // The status bar is white with dark icons so that they stay visible, the navigation bar is
        // white, and fitsSystemWindows keeps the content below the status bar.
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 1.0f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true)
            .init()
        viewExtras.titleBar.setDefaultTitleBarStyle("我的收藏")
        viewExtras.titleBar.hideTitleBarBottomLine()
        mTabLayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.viewpager)
        // The order must match the titles list passed below: folders first, history second.
        val fragments = arrayListOf<Fragment>(CollectionFileListFragment(), BrowseHistoryFragment())
        mViewPager.adapter = CookbookFilePagerAdapter(supportFragmentManager, arrayListOf("收藏夹", "浏览记录"), fragments)
        // setupWithViewPager builds the tabs from the adapter, so each tab takes its title from
        // the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)
}
