/*
 * A home container fragment holding a non-swipeable `ViewPager` with two pages:
 * `HomeMainPageFragment` at index 0 and `ProductCenterPageFragment` at index 1. The page is chosen
 * through `MainShowTypeEvent` on EventBus. Type 1 selects page 0 and any other type selects page
 * 1. `showInit` posts type 1 itself, so a registered fragment also receives its own event.
 * `currentShow` stops `showInit` from reposting while page 0 is already recorded. `onShow` and
 * visibility changes forward refresh and status-bar calls to the main page.
 */
package com.tortelin.zalbezo.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.aliyun.iot.ilop.homepage.productcenter.ProductCenterPageFragment
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.ui.home.adp.NewHomePageAdapter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.event.MainShowTypeEvent
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.view.NonScrollViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeNewFragment : ViewPagerDelayedFragment<ViewPagerPresenter<BaseView, BaseModel>>() {
    private lateinit var mPager: NonScrollViewPager
    private var mAdapter: NewHomePageAdapter? = null
    private var mainFragment: HomeMainPageFragment? = null
    /**
     * The value -1 means no page has been recorded yet, so the first `showInit` always selects
     * page 0 and posts the event.
     */
    private var currentShow = -1

    override fun isDelayed(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_new_home_main_with_pager
    }

    override fun createPresenter(): ViewPagerPresenter<BaseView, BaseModel> {
        return ViewPagerPresenter(this)
    }

    override fun initContentView(rootView: View?) {
        // The base class supplies a title bar container, which this screen does not use.
        getTitleBarContainer().visibility = View.GONE
        mPager = findViewById(R.id.viewpager)
        // With only two pages, a limit of 2 keeps both fragments alive.
        // `BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT` still lets only the visible one reach resumed.
        mPager.offscreenPageLimit = 2
        // This instance is kept in a field so that `onShow` and `onUserVisibleChanged` can call
        // into the same instance the adapter holds.
        mainFragment = HomeMainPageFragment()
        val fragmentArrayList = arrayListOf<Fragment>(
            mainFragment!!,
            ProductCenterPageFragment()
        )

        mAdapter = NewHomePageAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentArrayList)
        mPager.adapter = mAdapter
        showInit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeMainShowType(event: MainShowTypeEvent) {
        // Only type 1 maps to page 0, and every other value goes to page 1. `currentShow` is not
        // updated here.
        if (event.type == 1) {
            //首页
            mPager.currentItem = 0
        } else {
            mPager.currentItem = 1
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This registration pairs with the unregister in `onDestroy` and lets
        // `onChangeMainShowType` receive posts on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onShow() {
        super.onShow()
        // `showInit` switches back to page 0 only when `currentShow` is not already 0.
        showInit()
        // The main page is refreshed only when it is the page currently shown.
        if (::mPager.isInitialized && mPager.currentItem == 0) {
            mainFragment?.refreshMain()
        }
    }


    override fun onUserVisibleChanged(isVisible: Boolean) {
        // The status-bar calls are skipped until the pager exists. They run before the base class
        // handles the change.
        if (::mPager.isInitialized) {
            mainFragment?.let {
                if (!isVisible) it.onHideStatusBar()
                else it.onShowStatusBar()
            }
        }
        super.onUserVisibleChanged(isVisible)
    }


    private fun showInit() {
        if (currentShow != 0) {
            currentShow = 0
            // The page is set directly, and the event posted next also reaches this fragment once
            // it is registered, which sets the same page again.
            mPager.setCurrentItem(0)
            EventBus.getDefault().post(MainShowTypeEvent(1))
        }
    }

    private fun showDevice(deviceFlag: Boolean) {
        // The adapter is reattached if it was cleared, so the `setCurrentItem` calls below have
        // pages to select.
        if (mPager.adapter == null) {
            mPager.adapter = mAdapter
        }
        if (deviceFlag) {
            //如果设备不为空
            if (currentShow != 0) {
                currentShow = 0
                mPager.setCurrentItem(0)
                EventBus.getDefault().post(MainShowTypeEvent(1))
            }
        } else {
            if (currentShow != 0) {
                currentShow = 0
                mPager.setCurrentItem(0)
                EventBus.getDefault().post(MainShowTypeEvent(1))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching a destroyed fragment and matches the
        // register call in `onViewCreated`.
        EventBus.getDefault().unregister(this)
    }
}
