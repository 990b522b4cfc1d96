/*
 * A test activity on the library's BizViewExtraActivity base, with a plain ViewPresenter and the
 * activity_test_mine layout. While the content view is set up, it hides the default title bar,
 * finds the view pager and builds a MainPagerAdapter over the fragments list. It then starts
 * FavouriteActivity.
 */
package com.torsavio.component_mine.app_test

import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.component_mine.R
import com.torsavio.component_mine.ui.favourite.FavouriteActivity

class MainActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Starts empty, and the adapter keeps this same list, so the pager count follows whatever is
     * added here.
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    private lateinit var adapter: MainPagerAdapter
    private lateinit var viewpager: ViewPager;
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter();
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_test_mine
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()

        viewpager = findViewById(R.id.viewPager)
        adapter = MainPagerAdapter(supportFragmentManager, fragments);

        // FavouriteActivity opens as soon as the content view is set up, with no user action
        // needed.
        startActivity(Intent(MainActivity@ this,FavouriteActivity::class.java))
    }
}
