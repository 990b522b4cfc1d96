/*
 * Hosts ExploreFragment in a ViewPager inside an activity with a plain presenter and a hidden
 * default title bar. initContentView must run after the base class has inflated the layout,
 * because it looks up the pager by id. The fragment list is filled before the pager adapter is
 * created, and the adapter keeps that same list.
 */
package com.torsavio.component_explore.app_test

import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.component_explore.R
import com.torsavio.component_explore.ui.ExploreFragment

class MainActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var adapter: MainPagerAdapter
    private lateinit var viewpager: ViewPager
    /**
     * The adapter keeps this list, so its size is the page count the pager sees.
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_test_main
    }

    /**
     * The parent call runs first so the layout and viewExtras exist before the title bar is hidden
     * and the pager is looked up.
     */
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        fragments.add(ExploreFragment())
        viewExtras.titleBar.hideDefaultTitleBar()
        viewpager = findViewById(R.id.viewPager)
        adapter = MainPagerAdapter(supportFragmentManager, fragments)
        viewpager.adapter = adapter
    }
}
