/*
 * Shows the favourites screen as a TabLayout bound to a ViewPager whose pages come from
 * FavouritePagerAdapter. The adapter starts with an empty list. After the view is created, the
 * presenter loads the categories and hands them back through showCategory, which refills the
 * adapter. On failure, showFailView shows the network error view, and its action button reruns
 * presenter.init() to retry the whole load.
 */
package com.torsavio.component_mine.ui.favourite

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.CategoryTemplateEntry
import com.torsavio.component_mine.entry.FileItem

open class FavouriteActivity : BizViewExtraActivity<FavouritePresenter>(), FavouriteContract.View {
    private lateinit var mTablayout: TabLayout
    private lateinit var mViewPager: ViewPager
    /**
     * Created empty in initContentView and refilled through setNewData, so showCategory depends on
     * initContentView having run first.
     */
    private lateinit var mAdapter: FavouritePagerAdapter
    override fun getContentLayoutId(): Int {
        return R.layout.activity_favourite
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .navigationBarColorInt(-0x1)
                .fitsSystemWindows(true)
                .init()

        viewExtras.titleBar.setDefaultTitleBarStyle("我的收藏")
        mTablayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.viewpager)
        val fm = supportFragmentManager
        mAdapter = FavouritePagerAdapter(fm, ArrayList<FileItem>())
        mViewPager.adapter = mAdapter
        // Binding the tabs after the adapter is attached lets the tabs take their labels from the
        // adapter's getPageTitle.
        mTablayout.setupWithViewPager(mViewPager)
    }

    override fun createPresenter(): FavouritePresenter {
        return FavouritePresenter(this)
    }

    override fun showCategory(template: CategoryTemplateEntry) {
        val datas = template.data
        // The last category is dropped before display, and an empty list is passed on as it is.
        // datas points to the entry's own list, so the removal also changes template.data.
        if (template.data.size > 0) {
            datas.removeAt(template.data.size - 1)
        }
        mAdapter.setNewData(datas)
    }

    override fun showFailView(code: Int, message: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.init()
            }
        })
        viewExtras.netErrorView.show()
    }
}
