/*
 * Shows the user's coupon wallet as a tab strip over a ViewPager2, with one page per coupon
 * category. The presenter delivers categories through showCategory, which labels each tab with its
 * count and builds the pager adapter. On failure, showFailView shows an error view whose button
 * asks the presenter for the categories again. Tab taps and page swipes are wired in both
 * directions so the tab strip and the pager stay on the same position.
 */
package com.torsavio.component_mine.ui.coupon

import android.graphics.Color
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.flycotablayout.CommonTabLayout
import com.tortelin.mylibrary.view.flycotablayout.listener.OnTabSelectListener
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.CouponCategoryEntity
import com.torsavio.component_mine.ui.coupon.adapter.MyCouponAdapter

/**
 * 我的优惠卷
 */
@Route(path = "/coupon/mycoupon")
class MyCouponActivity : BizViewExtraActivity<MyCouponPresenter>(), MyCouponContract.View{

    companion object {
        //未使用
        const val COUPON_TOUSE_CODE = 101
        //已使用
        const val COUPON_USED = 102
        //不可用
        const val COUPON_UNABLE_USE = 103
    }

    private lateinit var mViewpager :ViewPager2
    private lateinit var mTabLayout : CommonTabLayout
    private var currentTabIndex = 0
    private var mAdapter : MyCouponAdapter? = null

    /**
     * 设置默认标题
     */
    override fun initContentView(rootView: View?) {
        super.initContentView(rootView)
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true,1f)
                .navigationBarColorInt(Color.WHITE)
                .fitsSystemWindows(true).init()
        viewExtras.titleBar.setDefaultTitleBarStyle("我的券包")
        mViewpager = findViewById(R.id.viewpager)
        mTabLayout = findViewById(R.id.tab_layout)
        // A tab tap moves the pager with smooth scrolling, and the page callback below moves the
        // tab back, so either control keeps the other in step.
        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                mViewpager.setCurrentItem(position,true)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        mViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mTabLayout.currentTab = position
            }
        })
    }

    /**
     * 页面布局
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_mycoupon
    }


    override fun createPresenter(): MyCouponPresenter {
        return MyCouponPresenter(this)
    }

    override fun showCategory(categorys: ArrayList<CouponCategoryEntity>) {
        // The names are rewritten in place on the shared list, so a category named "A" with num 3
        // is labelled "A(3)" on both the tab and anything else reading statusName.
        categorys.forEach {
            it.statusName = "${it.statusName}(${it.num})"
        }
        // The adapter is built only on the first call, so later calls refresh the tab labels while
        // the pager keeps the list it was given first.
        if (mAdapter == null){
            mAdapter = MyCouponAdapter(this,categorys)
            mViewpager.adapter = mAdapter
        }
        // The tabs get the same list as the pager, so tab i always matches page i.
        mTabLayout.tabData = categorys
    }

    /**
     * The code and msg arguments are not used here, and every failure shows the same retry view.
     */
    override fun showFailView(code: Int, msg: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // Retrying starts again from the category request, which on success comes back
                // through showCategory.
                presenter.requestCategory()
            }
        })
        viewExtras.netErrorView.show()
    }
}
