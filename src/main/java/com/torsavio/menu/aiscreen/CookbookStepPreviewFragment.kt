/*
 * Shows a cookbook's steps as swipeable pages with a page indicator, plus a bottom button that
 * asks the presenter to start cooking. The presenter drives this view through the contract:
 * showStepPager fills the pager, and showCookBtnState decides whether the button is shown and
 * whether it reads as running or ready to start. The lateinit views are bound in initContentView,
 * so those callbacks must arrive after it or they throw on first access.
 */
package com.torsavio.menu.aiscreen

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.view.IndicatorLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.aiscreen.adapter.CookbookStepPageAdapter
import com.torsavio.menu.data.CookBookDetailMenuEntity

@Route(path = "/sm/aiscreen/steppreview")
class CookbookStepPreviewFragment : ViewPagerDelayedFragment<CookbookStepPreviewPresenter>(), CookbookStepPreviewContract.View {
    private lateinit var mPager: ViewPager
    private lateinit var mPagerAdapter: CookbookStepPageAdapter
    private lateinit var mIndicator: IndicatorLayout
    private lateinit var mBottomLayout: LinearLayout
    private lateinit var mTvRunState: TextView
    override fun createPresenter(): CookbookStepPreviewPresenter {
        return CookbookStepPreviewPresenter(this)
    }

    private fun initListener() {
        // Taps, filtered through OnMultiClickListener, go straight to presenter.startCook; the
        // button's state is only updated later, by showCookBtnState.
        mBottomLayout!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {

                presenter.startCook()

            }
        })
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.titleBar.hideTitleBarBottomLine()
        mPager = findViewById<ViewPager>(R.id.step_pager)
        mIndicator = findViewById<IndicatorLayout>(R.id.vp_indicator)
        mBottomLayout = findViewById<LinearLayout>(R.id.bottom_layout)
        mTvRunState = findViewById<TextView>(R.id.tv_run_state)
        initListener()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_cookbook_step_preview_page
    }

    override fun showMenuInfo(info: CookBookDetailMenuEntity) {
    }

    override fun onResume() {
        super.onResume()

    }


    /**
     * When isCooked is false the button becomes INVISIBLE, so it keeps its layout space and the
     * pager above does not resize.
     */
    override fun showCookBtnState(isCooked: Boolean, isRunMenu: Boolean) {
        if (isCooked) {
            mBottomLayout!!.visibility = View.VISIBLE
            var hasRuned: Boolean = isRunMenu

            // If isRunMenu is false and currentMenuId is not "0", the device's running menu id is
            // compared as text. For example, a running id of 42 becomes "42", matches
            // currentMenuId "42", and marks the menu as running.
            if (hasRuned) {
            } else {
                if(presenter.currentMenuId != "0"){
                    // context!! requires the fragment to be attached when this is called.
                    val tongMenuId: Int = presenter.deviceProvider.getDeviceRunningMenu(context!!, presenter.iotId)
                    if ("$tongMenuId" == presenter.currentMenuId) hasRuned = true
                }
            }
            // The running state uses the orange background; the idle state also clears any
            // compound drawables on the label before applying the primary selector.
            if (hasRuned) {
                mTvRunState!!.text = "设备运行中..."
                mBottomLayout!!.setBackgroundResource(R.drawable.cookbook_bg_orange_btn)
            } else {
                mTvRunState!!.text = "启动蒸烤箱"
                mTvRunState!!.setCompoundDrawables(null, null, null, null)
                mBottomLayout!!.setBackgroundResource(R.drawable.base_btn_primary_selector)
            }
        } else mBottomLayout!!.visibility = View.INVISIBLE
    }

    /**
     * A new adapter is built on each call, the indicator count and selection are reset to the
     * first page, and the page listener keeps the indicator on whichever page is selected
     * afterwards.
     */
    override fun showStepPager(steps: java.util.ArrayList<CookBookDetailMenuEntity.CookStepsDTO>) {
        mPagerAdapter = CookbookStepPageAdapter(context!!, steps)
        mIndicator!!.setCount(steps!!.size)
        mPager!!.adapter = mPagerAdapter
        mPager!!.setCurrentItem(0)
        mIndicator!!.selectIndex(0)
        mPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                mIndicator!!.selectIndex(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

}
