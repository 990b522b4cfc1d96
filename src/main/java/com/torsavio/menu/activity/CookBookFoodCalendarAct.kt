/*
 * Displays a pageable food calendar. The screen sets up its title bar and a banner pager that
 * neither autoplays nor loops, then waits for its presenter to deliver a FoodCalendarDTO through
 * showData. The pager starts empty, is refilled with the DTO's days, and moves to the day at
 * dayOfWeekIndex. Page selection drives a separate index view, and the two stay in step only
 * through the registered page callback.
 */
package com.torsavio.menu.activity

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDays
import com.torsavio.menu.data.FoodCalendarDTO
import com.torsavio.menu.template.views.CookBookPageIndexView
import com.torsavio.menu.view.bannerViewPager.BannerAdapter
import com.torsavio.menu.view.bannerViewPager.banner.BannerViewPager
import com.torsavio.menu.view.bannerViewPager.banner.GalleryTransformer
import com.renlano.huofen.util.SizeUtils

@Route(path = "/menu/foodCalendar")
class CookBookFoodCalendarAct : BizViewExtraActivity<CookBookFoodCalendarPresenter>(), CookBookFoodCalendarContract.View {


    private lateinit var mPageIndexView: CookBookPageIndexView

    private lateinit var viewPager2: BannerViewPager<CookBookDays>

    /**
     * Set only in showData after a non-null result; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFoodCalendarDTO: FoodCalendarDTO

    override fun getContentLayoutId() = R.layout.activity_cookbook_food_calendar

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("美食日历")
        viewExtras.titleBar.setTitleBarBottomLineColor(resources.getColor(R.color.color_F5F5F5))
        viewExtras.titleBar.setTitleBarBottomLineHeight(SizeUtils.dp2px(1f))
        initView()
    }

    private fun initView() {
        viewPager2 = findViewById(R.id.viewpager2)
        val myAdapterDelegate = BannerAdapter(this)
        viewPager2.setLifecycleRegistry(lifecycle)
        viewPager2.setAutoPlay(false)
        viewPager2.setCanLoop(false)
        viewPager2.setInterval(2)
        viewPager2.setRevealWidth(15)
        viewPager2.setPageMargin(12)
        viewPager2.setPageTransformer(GalleryTransformer())
        viewPager2.setCanShowIndicator(false)
        viewPager2.setAdapter(myAdapterDelegate)
        // create is first called with an empty list; showData calls it again with the received
        // days.
        viewPager2.create(arrayListOf());
        // Looked up before initListener registers the page callback, because that callback writes
        // to this lateinit field.
        mPageIndexView = findViewById(R.id.page_index_view)
        initListener()
    }

    fun initListener() {
        viewPager2.setOnBannerPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Pager positions are zero-based while the index view is given a one-based number,
                // so selecting position 0 shows 1 and position 6 shows 7.
                mPageIndexView.setData(position + 1)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun showData(dto: FoodCalendarDTO?) {
        // A null result shows a toast and leaves both the pager and mFoodCalendarDTO unchanged.
        if (dto == null) {
            ToastHelper.toast("数据为空")
            return
        }
        mFoodCalendarDTO = dto
        viewPager2.create(dto.days)
        // Called after create so the index refers to the new days list; for example,
        // dayOfWeekIndex 2 selects the third day.
        viewPager2.setCurrentItem(dto.dayOfWeekIndex,false)
    }

    override fun createPresenter(): CookBookFoodCalendarPresenter {
        return CookBookFoodCalendarPresenter(this)
    }


}
