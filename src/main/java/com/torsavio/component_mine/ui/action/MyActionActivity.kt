/*
 * Shows a two-page screen whose tab bar is linked to a ViewPager: the first page is a fragment
 * looked up by route and given a type argument, and the second is MyIntroduceFragment. The pages
 * are kept in mFragments, and the adapter reads them by position, so their order must match the
 * titles in getPageTitle. The screen loads no data of its own, so it uses a plain ViewPresenter.
 */
package com.torsavio.component_mine.ui.action

import android.graphics.Color
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_mine.R

/**
 * 功能描述: 我的活动页面
 */
open class MyActionActivity : BizViewExtraActivity<ViewPresenter<BaseView,BaseModel>>(){

    private lateinit var mViewPager: ViewPager
    private lateinit var mTablayout: TabLayout
    private lateinit var mAdapter: FragmentPagerAdapter
    private val mFragments: ArrayList<Fragment> = arrayListOf()



    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_mine_myaction
    }

    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true,1F)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true)
            .init()
        viewExtras.titleBar.setDefaultTitleBarStyle("我的活动")
        viewExtras.titleBar.hideTitleBarBottomLine()

        mTablayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.viewpager)
        val actionFragment : Fragment
        actionFragment = RouterUtil.getFragmentByRoute("huofen://explore/fragment/action")
        // The ?. call stores the type only when the routed fragment already carries an arguments
        // bundle; if it has none, nothing is stored.
        actionFragment.arguments?.putString("type","3")
        val introduceFragment : MyIntroduceFragment
        introduceFragment = MyIntroduceFragment()
        mFragments.add(actionFragment)
        mFragments.add(introduceFragment)
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // Any position other than 0 gets the referral title, so a third fragment added to
                // mFragments would be titled the same way.
                return if (position == 0){ "活动" } else{ "转介绍" }
            }
        }
        mViewPager.adapter = mAdapter
        // This must run after the adapter is set, because setupWithViewPager builds the tabs from
        // the adapter's page titles.
        mTablayout.setupWithViewPager(mViewPager)
    }

}
