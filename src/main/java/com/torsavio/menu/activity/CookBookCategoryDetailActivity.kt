/*
 * Shows one recipe category as tabs over a ViewPager, filled by the
 * CookBookCategoryDetailPresenter that createPresenter builds. The presenter drives the screen
 * through showTabs, showTitle and showIndex. showFailView turns the error view into a retry that
 * calls presenter.initCategory again. showIndex only takes effect after showTabs has given the
 * pager an adapter.
 */
package com.torsavio.menu.activity

import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.torsavio.menu.R
import com.torsavio.menu.adapter.CookbookPagerAdapter
import com.torsavio.menu.data.CookBookClassifyEntity

/**
 * One recipe category (arguments itemId, subItemId and title): a tab for "全部" and each
 * sub-category, each tab a page of that sub-category's recipes (CookBookListFragment).
 */
@Route(path = "/menu/menuCategoryItemDetail")
class CookBookCategoryDetailActivity : BizViewExtraActivity<CookBookCategoryDetailPresenter>(),
    CookBookCategoryDetailContract.View {

    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager

    override fun getContentLayoutId(): Int = R.layout.activity_cookbook_category_detail

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // Gives a white status bar with dark icons and a white navigation bar.
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 1.0f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true)
            .init()
        viewExtras.titleBar.setDefaultTitleBarStyle("")
        mTabLayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.viewpager)
    }

    override fun showTabs(tabs: ArrayList<CookBookClassifyEntity.SubListDTO>) {
        // The loading view is cleared here, so a retry from showFailView ends once tabs arrive.
        hideLoading()
        // With this behaviour, only the visible page's fragment is resumed; the other pages stop
        // at started.
        mViewPager.adapter = CookbookPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            tabs
        )
        // Rebuilds the tab strip from the adapter's page titles each time tabs are set.
        mTabLayout.setupWithViewPager(mViewPager)
        // A list of one or zero tabs hides the strip; two or more show it.
        mTabLayout.visibility = if (tabs.size > 1) View.VISIBLE else View.GONE
    }

    override fun showIndex(index: Int) {
        mViewPager.currentItem = index
    }

    override fun showTitle(title: String) {
        viewExtras.titleBar.changeTitleText(title)
    }

    override fun showFailView(code: Int, msg: String?) {
        super.showFailView(code, msg)
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        viewExtras.netErrorView.setOnActionButtonClickListener {
            // Loading is shown again before the new request, and showTabs hides it.
            showLoading()
            presenter.initCategory()
        }
    }

    override fun createPresenter(): CookBookCategoryDetailPresenter = CookBookCategoryDetailPresenter(this)
}
